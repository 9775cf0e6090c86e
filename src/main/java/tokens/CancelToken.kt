package tokens

class CancelToken(val kind: Int)
