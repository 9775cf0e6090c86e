// Stand-ins for Google Mobile Ads internals that the code hands around: listeners, values, a
// multi-role holder and the bookkeeping of the shared audio-track release executor.
package com.google.android.gms.internal.ads

import androidx.recyclerview.widget.w_2
import java.util.concurrent.ExecutorService

interface Md

interface Mq

interface on

interface sl

/** Takes what fo.c hands on. */
interface Tq {
    fun a(mq: Mq, on: on)
}

object fo {
    @JvmStatic
    fun c(tq: Tq, mq: Mq, on: on) = tq.a(mq, on)
}

/** Told when an audio track has been released. */
interface jq {
    fun a(value: w_2)
}

/** A task of several variants (the int); this one tells [listener] of [value]. */
class gn(private val listener: jq, variant: Int, private val value: w_2) : Runnable {
    override fun run() = listener.a(value)
}

/** Audio-track releases: a lock, the count still pending and their shared executor. */
object TF {
    @JvmField
    val c0 = Any()

    @JvmField
    var e0 = 0

    @JvmField
    var d0: ExecutorService? = null
}

/** Four open slots; the constructor's arguments only tell which role an instance plays. */
class wd(kind: Int, flag: Boolean) {
    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null
}
