package unnamed;

import org.json.JSONException;

public final class CreateFolderContinuation extends Continuation2 {

   Object savedFirst;
   Object savedSecond;
   final EmailCommandHandler handler;
   int label;
   Object result;


   public CreateFolderContinuation(final EmailCommandHandler handler, final Continuation2 completion) {
      super(completion);
      this.handler = handler;
   }

   @Override
   public final Object invokeSuspend(final Object object) throws JSONException {
      this.result = object;
      // The resumed value is stored and the top bit of label is set before createFolder is
      // re-entered with this continuation.
      this.label |= 0x80000000;
      return this.handler.createFolder(null, this);
   }
}
