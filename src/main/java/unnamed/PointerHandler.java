/*
 * Runs the stored block inside the pointer input scope's awaitPointerEventScope. If the call
 * suspends, the COROUTINE_SUSPENDED marker is returned so the coroutine machinery can resume it
 * later. Otherwise Unit is returned and the block's own value is dropped.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class PointerHandler implements PointerInputEventHandler {
    public final int kind;
    public final Function2 block;

    public PointerHandler(Function2 block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // Both branches make the same call, so the value of kind does not change the result.
        switch (this.kind) {
            case 0: {
                Object invoke = pointerInputScope.awaitPointerEventScope(block, continuation);
                return invoke == CoroutineSingletons.COROUTINE_SUSPENDED ? invoke : Unit.INSTANCE;
            }
            default: {
                Object invoke = pointerInputScope.awaitPointerEventScope(block, continuation);
                return invoke == CoroutineSingletons.COROUTINE_SUSPENDED ? invoke : Unit.INSTANCE;
            }
        }
    }
}
