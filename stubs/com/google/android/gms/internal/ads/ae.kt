// Stands in for a Google Mobile Ads internal future: it completes with a value (b) or a failure (c).
package com.google.android.gms.internal.ads

open class ae {
    var value: Any? = null
    var failure: Throwable? = null

    fun b(value: Any?) {
        this.value = value
    }

    fun c(failure: Throwable) {
        this.failure = failure
    }
}
