package wrapper

/** Wraps an object so that it can be handed to a remote service. */
class ObjectHandle(val value: Any?)
