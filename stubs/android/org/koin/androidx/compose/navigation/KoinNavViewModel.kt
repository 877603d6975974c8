/*
 * Stands in for koin-androidx-compose-navigation (not served): koinNavViewModel resolves the
 * ViewModel through koin-androidx-compose's koinViewModel, which already scopes it to the current
 * navigation back-stack entry (the LocalViewModelStoreOwner inside a NavHost destination).
 */
package org.koin.androidx.compose.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
inline fun <reified T : ViewModel> koinNavViewModel(): T = koinViewModel()
