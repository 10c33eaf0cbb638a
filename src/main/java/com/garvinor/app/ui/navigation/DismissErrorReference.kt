/*
 * Wraps the view model's dismissError as a plain no-argument function.
 */
package com.garvinor.app.ui.navigation

import com.garvinor.app.ui.auth.AuthViewModel

private class DismissErrorReference(private val viewModel: AuthViewModel) :
    () -> Unit by viewModel::dismissError
