/*
 * Stores the twelve arguments for Setup.WelcomeScreen_T042LqI: a scope, a view model, nine
 * Function0 callbacks and one Function1 listener. When invoked with a Composer, it calls that
 * function again with the same values, the given Composer and changed flags from
 * Utils.changedFlagsFor(1), and then returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PointerSetup implements Function2 {
    public final l90 scope;
    public final AutoStartViewModel viewModel;
    public final Function0 firstCallback;
    public final Function0 secondCallback;
    public final Function0 thirdCallback;
    public final Function0 fourthCallback;
    public final Function1 listener;
    public final Function0 fifthCallback;
    public final Function0 sixthCallback;
    public final Function0 seventhCallback;
    public final Function0 eighthCallback;
    public final Function0 ninthCallback;

    /**
     * The fields keep the parameter order of WelcomeScreen_T042LqI, which invoke relies on: the
     * listener sits between the fourth and fifth callbacks, exactly as in the call.
     */
    public PointerSetup(l90 scope, AutoStartViewModel viewModel, Function0 firstCallback, Function0 secondCallback, Function0 thirdCallback, Function0 fourthCallback, Function1 listener, Function0 fifthCallback, Function0 sixthCallback, Function0 seventhCallback, Function0 eighthCallback, Function0 ninthCallback, int flags) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
        this.listener = listener;
        this.fifthCallback = fifthCallback;
        this.sixthCallback = sixthCallback;
        this.seventhCallback = seventhCallback;
        this.eighthCallback = eighthCallback;
        this.ninthCallback = ninthCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Arguments go out in the order they were captured; the Composer comes from invoke's first
        // argument.
        Setup.WelcomeScreen_T042LqI(this.scope, this.viewModel, this.firstCallback, this.secondCallback, this.thirdCallback, this.fourthCallback, this.listener, this.fifthCallback, this.sixthCallback, this.seventhCallback, this.eighthCallback, this.ninthCallback, composer, Utils.changedFlagsFor(1));
        return Unit.INSTANCE;
    }
}
