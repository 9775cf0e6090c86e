package runtime

import expressions.ExpressionsRuntime

/** A runtime in the expression tree, with its path and child runtimes. */
class RuntimeNode(val runtime: ExpressionsRuntime, val path: String) {
    /**
     * Starts empty; each child is a runtime nested under this one.
     */
    val children = ArrayList<RuntimeNode>()
}
