/*
 * Maps a definition into a context, then installs that context through StringBuilders.
 */
package unnamed

class DefinitionRegistrar {
    val mapper = DefinitionMapper()

    fun register(definition: DefinitionData) {
        val context = mapper.map(definition)

        StringBuilders.install(context)
    }
}
