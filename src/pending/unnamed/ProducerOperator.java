/*
 * Runs its stored block through CoroutineUtils.runScoped for each collector. f rebuilds the
 * operator with a new context, capacity and overflow policy, keeping the block and d.
 */
package unnamed;

public final class ProducerOperator extends xl {
	public final SuspendBlock scope;

	public ProducerOperator(
			BlockFunction scope,
			Context2 flow,
			Bounds context,
			int capacity,
			Parent onBufferOverflow) {
		super(flow, context, capacity, onBufferOverflow);
		this.scope = (SuspendBlock) scope;
	}

	@Override
	public final Producer f(
			Bounds context,
			int capacity,
			Parent onBufferOverflow) {
		return new ProducerOperator((BlockFunction) scope, d, context, capacity, onBufferOverflow);
	}

	@Override
	public final Object i(QL collector, St continuation) {
		Object l =
				CoroutineUtils.runScoped(
						new ProduceBlock(this, collector, null), continuation);
		// Passes COROUTINE_SUSPENDED up so the caller suspends; otherwise returns fV0.a after
		// completion.
		if (l == Xu.COROUTINE_SUSPENDED) {
			return l;
		}

		return fV0.a;
	}
}
