// Stand-in for Google Mobile Ads internals: Y3_2 is told of a failure, Z3_2 is that failure, Lw gives a created ad.
package com.google.android.gms.internal.ads

import wrappers.ObjectHandle

interface Y3_2 {
    fun a(item: Z3_2)
}

class Z3_2(message: String?) : Exception(message)

interface Lw {
    fun i(): ObjectHandle
}
