package unnamed

/**
 * Renders [owner] itself as `"(this)"` and any other element with its string value.
 */
class SelfReferenceStringifier(private val owner: Stringifiable) : Function1<Any?, CharSequence> {
    override fun invoke(arg: Any?): CharSequence {
        // This is an identity check, so only the owner instance itself prints as "(this)". An
        // equal but distinct object prints normally.
        if (arg === owner) return "(this)"
        return arg.toString()
    }
}
