package menu

interface MenuEntry {
    fun isEnabled(): Boolean

    fun hasSubMenu(): Boolean
}

/** A menu that closes and performs its items' actions (flags as in MenuBuilder). */
interface MenuModel {
    fun close(animate: Boolean)

    fun performItemAction(item: MenuEntry, presenter: Any?, flags: Int): Boolean
}

/** The open submenu of a cascading popup. */
class CascadingEntry(@JvmField val menu: MenuModel)

/** While closingImmediately is set, the popup's menus close without animation. */
class CascadingPopup {
    /**
     * JvmField, so Java reads and writes the plain field without accessors.
     */
    @JvmField
    var closingImmediately = false
}
