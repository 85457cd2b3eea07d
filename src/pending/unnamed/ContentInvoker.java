package unnamed;

public final class ContentInvoker implements wP {
  public final Owner owner;
  public final String tag;
  public final ContextElement2 config;
  public final long seed;
  public final int flags;

  public ContentInvoker(Owner owner, String tag, ContextElement2 config, long seed, int flags) {
    this.owner = owner;
    this.tag = tag;
    this.config = config;
    this.seed = seed;
    this.flags = flags;
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    // The second argument must be a non-null Integer. Its value is otherwise unused.
    Qq composer = (Qq) arg1;
    ((Integer) arg2).getClass();
    // The lowest bit of flags is always set before Lv0.M.
    int changed = Lv0.M(flags |1);
    IconComposable.render(owner, tag, config, seed, composer, changed);
    return fV0.a;
  }
}
