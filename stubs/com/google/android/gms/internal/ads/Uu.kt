// Stands in for the ad SDK's list view of one multimap key (for lists without random access).
package com.google.android.gms.internal.ads

class Uu(val multimap: Any, val key: Any?, private val list: List<*>, val ancestor: Any?) : AbstractList<Any?>() {
    override val size get() = list.size

    override fun get(index: Int) = list[index]
}
