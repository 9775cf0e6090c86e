// Stand-in for Google Mobile Ads internals (com.google.android.gms.internal.ads): the load-result
// listener types, callbacks and events that SwitchableHolder uses.
package com.google.android.gms.internal.ads

/** Receives ad events. */
interface SC {
    fun n1(event: Any)
}

interface gj : SC

/** Success half of a load callback. */
interface xt {
    fun b(result: Any?)
}

/** Failure half of a load callback. */
interface Vw {
    fun u(t: Throwable)
}

/** A load-result event. */
class t5_2(val a: Int, val b: loading.LoadResult)

/** A failure event: message and code. */
class rx(val a: String?, val b: Int)

/** An overlay event: code a_4, placement id b. */
class hu(val a_4: Int, val b: String?)
