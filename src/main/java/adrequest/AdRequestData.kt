package adrequest

// An ad request; params is the request data handed to the loader.
class AdRequestData(val params: Any?)
