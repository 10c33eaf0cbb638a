/*
 * Exposes restoreBackupOnly as a plain function taking one String.
 */
package com.garvinor.app.ui.navigation

import com.garvinor.app.ui.auth.AuthViewModel

private class RestoreBackupOnlyReference(private val viewModel: AuthViewModel) :
    (String) -> Unit by viewModel::restoreBackupOnly
