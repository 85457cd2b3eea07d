package unnamed

/**
 * Runs the owner's update block under read observation, but only while the owner
 * has an update block, is attached to the window and still hosts its view.
 */
internal class AttachedUpdateLambda(private val owner: FactoryViewContainer) : () -> Unit {
    override fun invoke() {
        // The parent check skips the update once the view has been moved out of this container.
        if (owner.hasUpdateBlock && owner.isAttachedToWindow && owner.view.parent === owner) {
            HostedViewContainer.snapshotObserver(owner).apply {
                observer.observeReads(
                    owner,
                    HostedViewContainer.UPDATE_CALLBACK,
                    owner.update
                )
            }
        }
    }
}
