/*
 * Holds four fixed side insets; toString prints each one by name.
 */
package graphics

class InsetValues(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    override fun toString() = "Insets{left=$left, top=$top, right=$right, bottom=$bottom}"
}
