package app.tasks

import signin.SignInCallback
import signin.SignInClient

/** Hands a sign-in result (TaskRunnable kind 0) to the connection callback. */
class SignInCoordinator(val callback: SignInCallback, val signInClient: SignInClient, val scopes: Set<*>?)
