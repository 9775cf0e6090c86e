package accessibility

import pager.PagerView

/** Accessibility actions of a pager act on this pager. */
class PageAccessibilityProvider(val pager: PagerView)
