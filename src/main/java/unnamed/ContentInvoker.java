/*
 * Adapts a stored painter, tag, modifier, long and flags into a two-argument composable call:
 * invoke takes the Composer, ignores the Integer argument beyond casting it, and forwards every
 * stored value to IconComposable.render, returning fV0.a.
 */
package unnamed;

public final class ContentInvoker implements kotlin.jvm.functions.Function2 {
  public final androidx.compose.ui.graphics.painter.Painter owner;
  public final String tag;
  public final androidx.compose.ui.Modifier config;
  public final long seed;
  public final int flags;

  public ContentInvoker(androidx.compose.ui.graphics.painter.Painter owner, String tag, androidx.compose.ui.Modifier config, long seed, int flags) {
    this.owner = owner;
    this.tag = tag;
    this.config = config;
    this.seed = seed;
    this.flags = flags;
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
    ((Integer) arg2).getClass();
    // Bit 0 of flags is always set before the value passes through Lv0.INSTANCE.M.
    int changed = Lv0.INSTANCE.M(flags |1);
    IconComposable.render(owner, tag, config, seed, composer, changed);
    return fV0.a;
  }
}
