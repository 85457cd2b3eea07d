/*
 * ConfigEvent data value whose source defaults to "settings_restore".
 */
package unnamed

data class ConfigRestored(
    override val source: String = "settings_restore"
) : ConfigEvent()
