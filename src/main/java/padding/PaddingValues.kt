/*
 * Mutable start, top, end and bottom padding, each starting at zero.
 */
package padding

class PaddingValues {
    var start = 0
    var top = 0
    var end = 0
    var bottom = 0
}
