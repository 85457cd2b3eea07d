package unnamed

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The setup wizard's choice of step (SetupStateLambda, the wizard's effect on entry). */
@RunWith(RobolectricTestRunner::class)
class SetupStepTest {
    private var completed = 0

    @Suppress("UNCHECKED_CAST")
    private fun step(permissions: Boolean, apiKey: Boolean, install: Boolean, loggedIn: Boolean): Any? {
        val current = mutableStateOf<Any?>(SetupStep.PERMISSIONS)
        val effect = SetupStateLambda(permissions, apiKey, install, { completed++ }, current, mutableStateOf(loggedIn), null)
        runBlocking { (effect as suspend (Any?) -> Any?).invoke(null) }
        return current.value
    }

    @Test
    fun finishedSetupCompletesWithoutChangingTheStep() {
        assertEquals(SetupStep.PERMISSIONS, step(permissions = false, apiKey = true, install = true, loggedIn = true))
        assertEquals(1, completed)
    }

    @Test
    fun missingPermissionsComeFirstThenTheKeyAndLoginThenInstall() {
        assertEquals(SetupStep.PERMISSIONS, step(permissions = false, apiKey = true, install = false, loggedIn = true))
        assertEquals(SetupStep.API_KEY, step(permissions = true, apiKey = true, install = false, loggedIn = false))
        assertEquals(SetupStep.API_KEY, step(permissions = true, apiKey = false, install = true, loggedIn = true))
        assertEquals(SetupStep.INSTALL, step(permissions = true, apiKey = true, install = false, loggedIn = true))
        assertEquals(0, completed)
    }
}
