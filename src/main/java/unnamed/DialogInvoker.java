/*
 * Wraps one of two dialog calls as a two-argument function that takes a Composer and a
 * changed-flags Integer. The constructor used fixes kind: 0 for a String target with a String
 * confirm value, 1 for a DialogTarget with two Function0 callbacks. invoke casts the shared Object
 * fields back according to kind and forwards them to ThreadStarter.show or CoroutineUtils.show,
 * then returns UnitResult.INSTANCE.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogInvoker implements Function2 {
   public final boolean dismissable;
   public final boolean showOnce;
   public final Object target;
   public final Object onConfirm;
   public final Function0 message;
   /**
    * Set only by the constructor and read by invoke to choose which cast and show call apply.
    */
   public final int kind;

   public DialogInvoker(String target, boolean dismissable, boolean showOnce, String onConfirm, Function0 message, int flags) {
      this.kind = 0;
      this.target = target;
      this.dismissable = dismissable;
      this.showOnce = showOnce;
      this.onConfirm = onConfirm;
      this.message = message;
   }

   public DialogInvoker(DialogTarget target, boolean dismissable, boolean showOnce, Function0 message, Function0 onConfirm, int flags) {
      this.kind = 1;
      this.target = target;
      this.dismissable = dismissable;
      this.showOnce = showOnce;
      this.message = message;
      this.onConfirm = onConfirm;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      Object result;
      // Any kind other than 0 falls to default, where the casts assume the second constructor
      // built this object; a mismatch throws ClassCastException.
      switch (this.kind) {
         case 0:
            Composer composer = (Composer) o;
            ((Integer) o1).getClass();
            // Each branch passes its own fixed constant through updateChangedFlags before handing
            // the result to the show call as its flags argument.
            int flags = ComposeFlags.INSTANCE.updateChangedFlags(24577);
            String confirm = (String) this.onConfirm;
            Function0 action = this.message;
            ThreadStarter.show((String) this.target, this.dismissable, this.showOnce, confirm, action, composer, flags);
            result = UnitResult.INSTANCE;
            break;
         default:
            composer = (Composer) o;
            ((Integer) o1).getClass();
            flags = ComposeFlags.INSTANCE.updateChangedFlags(1);
            action = this.message;
            Function0 confirmAction = (Function0) this.onConfirm;
            CoroutineUtils.show((DialogTarget) this.target, this.dismissable, this.showOnce, action, confirmAction, composer, flags);
            result = UnitResult.INSTANCE;
      }
      return result;
   }
}
