/*
 * Hosts five bottom-navigation tabs, with a registration sheet that slides up over them.
 * MainScreen collects the stored auth state as a flow and passes it to every tab. Each tab also
 * gets callbacks that either change the selected tab or raise the sheet. The selected tab and the
 * sheet's visibility are the only local state. Sign-in goes through the Hilt view model, while
 * sign-out calls UserPreferences directly.
 */
package com.dalvanex.app.feature.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.feature.dashboard.DashboardScreen
import com.dalvanex.app.feature.insights.InsightsTab
import com.dalvanex.app.feature.practice.PracticeTab
import com.dalvanex.app.feature.profile.ProfileTab
import com.dalvanex.app.feature.regwall.RegWallSheet
import com.dalvanex.app.feature.strategylab.StrategyLabTab
import kotlinx.coroutines.launch

@Composable
fun MainScreen() {
    // hiltViewModel scopes this to the nearest ViewModelStoreOwner, so the same instance survives
    // recomposition and configuration changes.
    val mainVm: MainViewModel = hiltViewModel()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Until the flow first emits, every tab receives AuthState.Empty.
    val authState by UserPreferences.authState(context).collectAsState(initial = AuthState.Empty)

    // The Unit key runs this once when MainScreen enters composition, not on each recomposition;
    // it runs again only if the screen leaves and re-enters.
    LaunchedEffect(Unit) { mainVm.ensureAttributionFetched() }

    // rememberSaveable keeps the chosen tab across rotation and process recreation, whereas
    // showRegWall uses plain remember and resets to hidden.
    var selectedTab by rememberSaveable { mutableStateOf(MainTab.Home) }
    var showRegWall  by remember { mutableStateOf(false) }

    Scaffold(
        bottomBar = { BottomNavBar(selected = selectedTab, onSelect = { selectedTab = it }) }
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {

            // Keyed on selectedTab, so each switch crossfades the old tab out and the new one in;
            // the label only names the animation for tooling.
            AnimatedContent(
                targetState = selectedTab,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "tab"
            ) { tab ->
                when (tab) {
                    MainTab.Home -> DashboardScreen(
                        authState = authState,
                        onShowRegWall = { showRegWall = true },
                        onGoToTab = { selectedTab = it }
                    )
                    // Tabs can redirect to one another: opening a portfolio here selects Practice,
                    // and Practice can jump back to AiLab.
                    MainTab.AiLab -> StrategyLabTab(
                        authState = authState,
                        onUnlockClick = { showRegWall = true },
                        onPortfolioOpenRequested = { selectedTab = MainTab.Practice }
                    )
                    MainTab.Insights -> InsightsTab(
                        authState = authState,
                        onUnlockClick = { showRegWall = true }
                    )
                    MainTab.Practice -> PracticeTab(
                        authState = authState,
                        onGoToAiLab = { selectedTab = MainTab.AiLab },
                        onShowRegWall = { showRegWall = true }
                    )
                    // The scope comes from rememberCoroutineScope, so a sign-out still running is
                    // cancelled if MainScreen leaves composition.
                    MainTab.Profile -> ProfileTab(
                        authState = authState,
                        onSignInClick = { showRegWall = true },
                        onSignOutClick = { scope.launch { UserPreferences.signOut(context) } }
                    )
                }
            }

            // Registration wall sheet
            AnimatedVisibility(
                visible = showRegWall,
                enter = slideInVertically(tween(320)) { it } + fadeIn(tween(220)),
                exit  = slideOutVertically(tween(260)) { it } + fadeOut(tween(180))
            ) {
                // Only onDismiss sets showRegWall back to false; onAuth just hands the data to the
                // view model.
                RegWallSheet(
                    onDismiss = { showRegWall = false },
                    onAuth    = { data ->
                        mainVm.signIn(data)
                    }
                )
            }
        }
    }
}
