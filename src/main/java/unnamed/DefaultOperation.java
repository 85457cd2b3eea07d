/*
 * When applied, this operation hands the applier the Function2 held in argument slot 1 and the
 * value held in slot 0.
 */
package unnamed;

public final class DefaultOperation extends Sm0 {
    /**
     * This is the single shared instance, and its three numbers go straight to the superclass.
     */
    public static final DefaultOperation INSTANCE = new DefaultOperation(0, 2, 1);

    @Override
    public final void a(KP args, androidx.compose.runtime.Applier applier, IG0 slots, ApplyContext tracker, Tm0 context) {
        // Argument 1 must be a Function2, or the cast throws.
        applier.apply((kotlin.jvm.functions.Function2) args.c(1), args.c(0));
    }

    public DefaultOperation(int i, int i1, int i2) { super(i, i1, i2); }
}
