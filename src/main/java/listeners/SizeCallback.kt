/*
 * Single-method interface, so a Kotlin lambda can receive an integer size.
 */
package listeners

fun interface SizeCallback {
    fun invoke(size: Int)
}
