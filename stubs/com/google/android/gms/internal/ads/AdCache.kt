// Stand-ins for the Google Mobile Ads cache client: a binder service that returns cache entries
// in Parcels, read back through a proxy as the real client does.
package com.google.android.gms.internal.ads

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import app.adapter.Connection
import java.io.ByteArrayInputStream
import java.io.PushbackInputStream

/** The cache client; e is its service connection. */
class gr(@JvmField val e: Connection?)

/** A connection to the cache service; A() asks for the alternate call (code 2). */
class N6_2(private val service: P6_2, private val alternate: Boolean) {
    @Throws(RemoteException::class)
    fun t(): Any = service

    fun A() = alternate
}

/** A binder proxy: Z() gives a request Parcel, Q2 sends it with a code and returns the reply. */
open class Z5_2(private val remote: IBinder) {
    fun Z(): Parcel = Parcel.obtain()

    @Throws(RemoteException::class)
    fun Q2(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
        } finally {
            data.recycle()
        }
        return reply
    }
}

class P6_2(remote: IBinder) : Z5_2(remote)

/** A cache request: the key of the wanted entry. */
class O6_2(@JvmField val key: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(key)
}

/** Parcel helpers: a nullable Parcelable travels behind a presence flag. */
object b6_2 {
    @JvmStatic
    fun c(parcel: Parcel, value: Parcelable?) {
        parcel.writeInt(if (value == null) 0 else 1)
        value?.writeToParcel(parcel, 0)
    }

    @JvmStatic
    fun a(parcel: Parcel, creator: Parcelable.Creator<*>): Any? =
        if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}

/** An entry's contents; its first byte can be peeked and pushed back. */
class R6_2(val client: gr, contents: ByteArray) : PushbackInputStream(ByteArrayInputStream(contents))

/** A cache hit: the stream plus the entry's flags and value. */
class S6_2(val stream: R6_2, val flag: Boolean, val state: Boolean, val value: Long, val option: Boolean)

class Q6_2 : ae()
