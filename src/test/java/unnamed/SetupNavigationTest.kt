package unnamed

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimiclaw.KimiClawService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupNavigationTest {

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @Test
    fun setupRouteOpensOnThePermissionChecklist() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val service = Robolectric.buildService(KimiClawService::class.java).create().get()
        val view = ComposeView(activity)
        view.setContent {
            val navController = rememberNavController()
            val appModel: MainViewModel = viewModel()
            val statusModel: WelcomeViewModel = viewModel()
            val actionModel: KimiAuthViewModel = viewModel()
            val snackbar = remember { SnackbarHostState() }
            NavHost(navController, startDestination = "setup") {
                setupMainNavigation(service, appModel, statusModel, actionModel, { _, _ -> null }, snackbar, activity, { null },
                    navController, { null }, { null }, { null }, { null }, { null }, { null })
            }
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        val shown = texts((view.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
        for (text in listOf("Permissions", "Notifications", "Auto-start", "Free space", "Get started")) {
            assertTrue("$text in $shown", text in shown)
        }
        assertTrue(shown.toString(), "Not granted" in shown)
    }
}
