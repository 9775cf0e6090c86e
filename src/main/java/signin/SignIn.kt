// Plain stand-ins for the sign-in service's classes, enough for TaskRunnable kind 0 to run.
package signin

import accounts.AccountAccessor
import android.os.IBinder
import connection.ConnectionStatus

class SignInResponse(val status: ConnectionStatus, val resolveResponse: ResolveResponse)

/** Result of resolving the account; accessorBinder gives access to the signed-in account. */
class ResolveResponse(val status: ConnectionStatus, val accessorBinder: IBinder?)

open class SignInCallback(val connected: Boolean, val client: Any?) {
    var accountAccessor: AccountAccessor? = null
    var scopes: Set<*>? = null
    var failure: ConnectionStatus? = null

    open fun onConnectionFailed(status: ConnectionStatus) {
        // Keeps only the latest status; connected and client stay as they were.
        failure = status
    }
}

class SignInClient {
    /**
     * Starts true; disconnect() sets it false.
     */
    var connected = true

    fun disconnect() {
        connected = false
    }
}
