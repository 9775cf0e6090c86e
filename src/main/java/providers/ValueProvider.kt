/*
 * Single-method interface, so a lambda can supply any nullable value.
 */
package providers

fun interface ValueProvider {
    fun get(): Any?
}
