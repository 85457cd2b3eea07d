package unnamed

/**
 * Resolves typefaces for font requests and caches the cacheable results.
 *
 * @param platform A reference to the platform [DurationCompanion]
 * @param settings A reference to the [FontSettings] whose weight adjustment is applied to requests
 */
internal class TypefaceLoader(
    val platform: DurationCompanion,
    val settings: FontSettings,
) : FontResolver {

    val cache = TypefaceCaches.shared
    val lock = AsyncFontAdapter()

    init {
        // Builds the async load scope; the scope itself is not kept.
        CoroutineUtils.scopeOf(
            AsyncFontAdapter.exceptionHandler + FontDispatchers.cacheDispatcher + EmptyContext + ScopeJob(null)
        )
    }

    val factory = ResolverHolder(13)

    /**
     * Returns the cached result for the request if it is cacheable. Otherwise creates the typeface
     * and, if the result is cacheable, stores it in the cache under its lock.
     */
    fun resolveFont(request: TypefaceRequest): TypefaceResult {
        // Return a cacheable cached result; drop a non-cacheable one
        val c = cache
        synchronized(c.monitor) {
            val cached = (c.entries as ResultCache).get(request) as TypefaceResult?
            if (cached != null) {
                if (cached.cacheable) return cached
                (c.entries as ResultCache).remove(request)
            }
        }
        // Create a font
        val result = try {
            val holder = factory
            val family = request.family
            val typefaceFactory = holder.value as TypefaceFactory
            val style = request.style
            val weight = request.weight
            if (family is DefaultFamily || family == null) TypefaceResult(typefaceFactory.createDefault(weight, style)) else if (family is NamedFamily) TypefaceResult(
                typefaceFactory.createNamed(
                    family,
                    weight,
                    style
                )
            ) else throw IllegalStateException("Could not load font")
        } catch (ex: Exception) {
            throw IllegalStateException("Could not load font", ex)
        }
        // Cache it under a lock
        synchronized(c.monitor) {
            if ((c.entries as ResultCache).get(request) == null) if (result.cacheable) {
                (c.entries as ResultCache).put(request, result)
            }
        }
        // Finally return
        return result
    }

    fun resolveWeighted(
        family: FontFamilyRef,
        style: FontWeightStyle,
        variant: Int,
        synthesis: Int
    ): TypefaceResult {
        val fontSettings = settings
        val adjustment = fontSettings.weightAdjustment
        val adjustedStyle =
            if (adjustment == 0 || adjustment == Int.MAX_VALUE) style else FontWeightStyle((style.weight + adjustment).coerceIn(1, 1000))
        val request = TypefaceRequest(family, adjustedStyle, variant, synthesis, null)
        return resolveFont(request)
    }
}
