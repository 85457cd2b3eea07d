/*
 * Subclass of Ue0. C and u wrap their observers in an action, run it through UH0.e and cast the
 * result, c runs o under the UH0.c lock, m delegates to UH0.a, and w always throws.
 */
package unnamed;

public final class GlobalSnapshot extends Ue0 {
   public GlobalSnapshot(long id, TH0 invalid, tP readObserver, tP writeObserver) {
      super(id, invalid, readObserver, writeObserver);
   }

   @Override
   public final Ue0 C(tP readObserver, tP writeObserver) {
      Cu action = new Cu(1, readObserver, writeObserver);
      return (Ue0) UH0.e(new qb(action, 7));
   }

   @Override
   public final void c() {
      // Holding UH0.c keeps o from running alongside other code that synchronizes on that object.
      synchronized (UH0.c) {
         o();
      }
   }

   @Override
   public final void k() {
      Bt0.C();
      throw null;
   }

   @Override
   public final void l() {
      Bt0.C();
      throw null;
   }

   @Override
   public final void m() {
      UH0.a();
   }

   @Override
   public final OH0 u(tP readObserver) {
      nQ action = new nQ(readObserver, 0);
      return (pv0) UH0.e(new qb(action, 7));
   }

   @Override
   public final ax0 w() {
      throw new IllegalStateException("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot");
   }
}
