// Stand-in for Material's SwipeDismissBehavior: which views may be swiped away and in which direction.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    // Swipe direction: 0 start to end, 1 end to start, 2 either.
    var swipeDirection = 2

    open fun canSwipeDismissView(view: View): Boolean = true
}
