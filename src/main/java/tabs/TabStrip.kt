package tabs

import v4.TabEntry
import v4.TabsController

// Tab title strip; host and items are unset until it is bound.
class TabStrip(val host: ControllerHost?, val items: List<TabEntry?>?)

class Tab(val position: Int)

interface ControllerHost {
    /**
     * The strip reaches its tabs controller through this property.
     */
    val controller: TabsController
}

interface TabListener {
    fun onTabSelected(tab: Tab)
    fun onTabClicked(tab: Tab)
}
