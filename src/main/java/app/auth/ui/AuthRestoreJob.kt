/*
 * Resets authentication by nulling the repository's session state, then clearing the guest
 * session.
 */
package app.auth.ui

suspend fun authRestoreJob(viewModel: AuthViewModel) {
    val repo = viewModel.authRepository
    repo.sessionState.value = null
    repo.sessionPreferences.clearGuestSession()
}
