package pageraccess

import pager.PagerView

// Accessibility provider of a pager; its page actions move pager.
class PagerAccessibility(val pager: PagerView)
