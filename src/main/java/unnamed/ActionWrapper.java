/*
 * Adapts a call to ReaderScreen.run into a two-argument function. The flag, list, supplier and
 * processor are captured once at construction, and every invoke forwards them together with the
 * Composer passed as the first argument.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionWrapper implements Function2 {
    public final java.util.ArrayList items;

    public final Function0<?> supplier;

    public final Function1 processor;

    public final boolean enabled;

    public final int kind;

    /**
     * The kind value picks the invoke branch, and any value other than 0 takes the default branch.
     */
    public ActionWrapper(boolean z, java.util.ArrayList items, Function0<?> supplier, Function1 function1, int i, int kind) {
        this.kind = kind;

        this.enabled = z;
        this.items = items;
        this.supplier = supplier;
        this.processor = function1;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // Both kinds make the same call. The first argument must be a Composer, or the cast
        // throws.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) o;
                // The flags come from updateChangedFlags on the constant 385, not from the second
                // argument, which is ignored, so each call recomputes them.
                int resolve = ComposeFlags.INSTANCE.updateChangedFlags(385);
                boolean z = enabled;
                java.util.ArrayList items = this.items;
                Function0<?> supplier = this.supplier;
                Function1 function1 = this.processor;
                ReaderScreen.run(z, items, supplier, function1, composer, resolve);
                // A Unit result gives Function2 callers a non-null return value.
                return UnitValue.INSTANCE;
            }

            default: {
                Composer composer = (Composer) o;
                int resolve = ComposeFlags.INSTANCE.updateChangedFlags(385);
                boolean z = enabled;
                java.util.ArrayList items = this.items;
                Function0<?> supplier = this.supplier;
                Function1 function1 = this.processor;
                ReaderScreen.run(z, items, supplier, function1, composer, resolve);
                return UnitValue.INSTANCE;
            }
        }
    }
}
