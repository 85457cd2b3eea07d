/*
 * Continuation frame for EmailCommands.createFolder: savedFirst and savedSecond keep locals across
 * suspension. On resumption it stores the result, sets label's sign bit as the resumed-call
 * marker, and re-enters createFolder with itself.
 */
package unnamed;

import org.json.JSONException;

public final class CreateFolderContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

   Object savedFirst;
   Object savedSecond;
   final EmailCommands handler;
   int label;
   Object result;


   public CreateFolderContinuation(final EmailCommands handler, final kotlin.coroutines.Continuation<Object> completion) {
      super(completion);
      this.handler = handler;
   }

   @Override
   public final Object invokeSuspend(final Object object) {
      this.result = object;
      this.label |= 0x80000000;
      return this.handler.createFolder(null, this);
   }
}
