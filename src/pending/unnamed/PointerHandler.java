package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer input handler that collects events into the block.
 */
public final class PointerHandler implements PointerInputEventHandler {
    public final int kind;
    public final PointerBlock block;

    public PointerHandler(PointerBlock block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Object invoke = AppUtils.collectInto(pointerInputScope, block, continuation);
                // The suspension marker is passed up so the coroutine can suspend. Any other
                // result is replaced by Unit.
                return invoke == CoroutineSingletons.COROUTINE_SUSPENDED ? invoke : Unit.INSTANCE;
            }
            default: {
                Object invoke = AppUtils.collectInto(pointerInputScope, block, continuation);
                return invoke == CoroutineSingletons.COROUTINE_SUSPENDED ? invoke : Unit.INSTANCE;
            }
        }
    }
}
