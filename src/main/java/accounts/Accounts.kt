package accounts

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

object Preconditions {
    /**
     * Returns the value unchanged when non-null; null throws NullPointerException with a fixed
     * message.
     */
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")
}

/** Binder interface "com.google.android.gms.common.internal.IAccountAccessor". */
interface AccountAccessor : IInterface

/** Local side: registers itself so that queryLocalInterface finds it in the same process. */
abstract class AccessorStub : Binder(), AccountAccessor {
    init {
        // Same-process callers find this stub only through this exact descriptor string.
        attachInterface(this, "com.google.android.gms.common.internal.IAccountAccessor")
    }

    override fun asBinder(): IBinder = this

    companion object {
        /** Transaction code of the accessor's one call. */
        const val code = 2
    }
}

/** Remote side: calls go over the binder with the given descriptor and transaction code. */
class AccountAccessorProxy(val binder: IBinder, val descriptor: String, val code: Int) : AccountAccessor {
    override fun asBinder() = binder
}
