// Stand-in for Google Mobile Ads' internal flags (A8, c8): plain flags that keep the value they are given.
package com.google.android.gms.internal.ads

import android.content.Context

class AdFlag(@Volatile var value: Any?) {
    fun p(): Any? = value
}

object A8 {
    val j = AdFlag(false)
}

object c8 {
    val ib = AdFlag(false)
    val yb = AdFlag(false)

    // The real SDK loads server flag values here; the stand-ins keep their own.
    fun a(context: Context) {}
}
