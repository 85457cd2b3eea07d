package unnamed;

public final class DefaultOperation extends Operation {
    public static final DefaultOperation INSTANCE = new DefaultOperation(0, 2, 1);

    @Override
    public final void apply(OperationArgs args, NodeApplier applier, SlotEditor slots, RememberTracker tracker, ErrorContext context) {
        // Argument 1 must be a BinaryFunction, or the cast throws.
        applier.insert(args.get(0), (BinaryFunction) args.get(1));
    }

    public DefaultOperation(int i, int i1, int i2) { super(i, i1, i2); }
}
