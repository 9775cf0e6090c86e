package apiclient

import accounts.AccountAccessor

/** A client that fetches its remote service once an account accessor is known. */
fun interface RemoteClient {
    /**
     * Called once the accessor is known; scopes may hold any element type.
     */
    fun getRemoteService(accessor: AccountAccessor, scopes: Set<*>)
}
