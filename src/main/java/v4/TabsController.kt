package v4

import pager.PagerView

// Tab of the strip; data.action runs when the tab is clicked.
class TabEntry(val data: TabData)

/**
 * A null action makes a click send nothing to the binder, as the tabs test checks.
 */
class TabData(val action: Any?)

// Owns the pager that the tabs switch and the handler that runs tab actions.
class TabsController(val pager: PagerView, val clickHandler: ClickHandler)

class ClickHandler(val context: BindingContext, val actionBinder: ActionBinder)

class BindingContext(val view: HostView?, val resolver: Any?)

class HostView(val actionHandler: Any?)

fun interface ActionBinder {
    /**
     * reason names what triggered the action. For a tab click it is "click".
     */
    fun handleAction(view: HostView?, resolver: Any?, action: Any, reason: String, handler: Any?)
}
