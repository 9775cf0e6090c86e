// Plain stand-in for the sign-in coordinator: sign-in itself is not rebuilt.
package app.tasks

import signin.SignInCallback
import signin.SignInClient

/** Hands a sign-in result (TaskRunnable kind 0) to the connection callback; sign-in itself is not rebuilt. */
class SignInCoordinator(val callback: SignInCallback, val signInClient: SignInClient, val scopes: Set<*>?)
