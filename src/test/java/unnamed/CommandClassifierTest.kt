package unnamed

import android.app.Activity
import com.termux.app.BootstrapChecker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommandClassifierTest {
    @Before
    fun installPrefix() {
        BootstrapChecker.ensureBootstrap(Robolectric.buildActivity(Activity::class.java).get(), {}, null)
    }

    private fun classify(command: String) = runBlocking { CommandClassifier.classifyCommand(command) }

    @Test
    fun hostToolsStayOnTheHost() {
        assertEquals(ExecutionEnvironment.HOST, classify("ls -la /sdcard | grep foo && FOO=1 wc -l x"))
        assertEquals(ExecutionEnvironment.HOST, classify("find . -name '*.txt' -exec cat {} ;"))
    }

    @Test
    fun unresolvableOrUnknownCommandsGoToDebian() {
        assertEquals(ExecutionEnvironment.DEBIAN, classify("no-such-program --flag"))
        assertEquals(ExecutionEnvironment.DEBIAN, classify("echo $(whoami)"))
        assertEquals(ExecutionEnvironment.DEBIAN, classify("bash -c 'ls'"))
        assertEquals(ExecutionEnvironment.DEBIAN, classify("FOO=\"unclosed ls"))
        assertEquals(ExecutionEnvironment.DEBIAN, classify("timeout 5 no-such-program app.js"))
        // The word after a keyword such as `do`, or inside a brace group, is a command as well.
        assertEquals(ExecutionEnvironment.DEBIAN, classify("for f in a b; do no-such-program; done"))
        assertEquals(ExecutionEnvironment.DEBIAN, classify("{ no-such-program; }"))
    }
}
