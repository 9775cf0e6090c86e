/*
 * Declares a token class that is built with an integer kind.
 */
package tokens

class CancelToken(kind: Int)
