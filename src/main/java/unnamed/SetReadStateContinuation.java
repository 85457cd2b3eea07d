/*
 * Holds resume state for EmailCommands.setReadState; invokeSuspend saves the result, sets the sign
 * bit of label, then calls setReadState again with placeholder arguments and this continuation.
 */
package unnamed;

import org.json.JSONException;

public final class SetReadStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   final EmailCommands this$0;
   int label;
   Object L$0;
   Object L$1;
   Object result;

   public SetReadStateContinuation(EmailCommands commands, kotlin.coroutines.Continuation<Object> continuation) {
      super(continuation);
      this.this$0 = commands;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.setReadState(null, null, false, this);
   }
}
