package unnamed

import org.json.JSONObject

/**
 * The automation command message of the merged SharedUtils, moved out of it (the rest waits in
 * src/pending): what a click or find command without a target is told.
 */
object SharedUtils {
    @JvmStatic
    fun missingTargetMessage(commandJson: JSONObject): String {
        // The coordinate hint is added only when both x and y are present. For example,
        // {"x":5,"y":9} gets a suffix pointing to the tap command at (x=5, y=9).
        return StringHelpers.concat(
            "Missing 'target' in click/find command.",
            if (commandJson.has("x") && commandJson.has("y")) {
                " If you want to click at coordinates (x=" + commandJson.opt("x") + ", y=" +
                    commandJson.opt("y") + "), use the 'tap' command instead."
            } else {
                ""
            }
        )
    }
}
