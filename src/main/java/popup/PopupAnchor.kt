/*
 * Ties an anchor to one cascading popup, exposed as a Java field.
 */
package popup

import menu.CascadingPopup

class PopupAnchor(@JvmField val popup: CascadingPopup)
