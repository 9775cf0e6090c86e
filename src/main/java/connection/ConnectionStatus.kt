package connection

/** A connection result: 0 is success, any other code a failure. */
class ConnectionStatus(val errorCode: Int)
