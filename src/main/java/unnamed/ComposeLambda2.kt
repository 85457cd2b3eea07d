/*
 * Draws one of two composable bodies, chosen by the constructor that was used. Kind 0 lays out a
 * log panel: an outer padded column, a header row with a title and a line count, a spacer, a
 * rounded box, and inside it a scrollable column of coloured log lines or an empty-state message.
 * Kind 1 shows a placeholder over a text field only while the selected text state is empty, then
 * draws the wrapped inner field. Both kinds first read the changed flags and skip the whole body
 * when the composer allows it.
 */
package unnamed

import com.garnolio.kimiclaw.R

class ComposeLambda2 : TernaryFunction {

    /**
     * Set to 0 by the first constructor and 1 by the second; invoke sends every non-zero value to
     * the placeholder branch.
     */
    val kind: Int
    /**
     * Kind 0 shows this as the line total in the header, while kind 1 uses it as the index into
     * the state array.
     */
    val count: Int
    val state: Any?
    val data: Any?

    constructor(count: Int, state: ScrollPosition, data: List<*>) {
        this.kind = 0
        this.count = count
        this.state = state
        this.data = data
    }

    constructor(
        state: Array<MutableState2>,
        count: Int,
        data: InputFieldConfig
    ) {
        this.kind = 1
        this.state = state
        this.count = count
        this.data = data
    }

    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (this.kind) {
            0 -> {
                val cardScope = receiver as CardScope
                val composer2 = composerArg as Composer2
                val intValue = (changedArg as Number).toInt()
                // The body is skipped only when the masked flags equal 16 and the composer reports
                // skipping; for example 16 and 0x11 is 16, so it may skip, but 17 and 0x11 is 17,
                // so it recomposes.
                if ((intValue and 0x11) == 16 && (composer2 as ComposerImpl).isSkipping()) {
                    (composer2 as ComposerImpl).skipRemaining()
                } else {
                    // Base modifier, reused later for the spacer size and for each log line's
                    // padding.
                    val modifier = ModifierFactory.INSTANCE
                    val fullWidth = PaddingModifiers.fullWidth
                    val padded = ReaderScreen.padded(fullWidth, 16f)
                    val columnArrangement = DispatcherKeys.columnArrangement
                    val columnAlignment = SocketAndContactUtils.columnAlignment
                    val columnPolicy = RememberHelpers.columnPolicy(columnArrangement, columnAlignment, composer2, 0)
                    val composerImpl = composer2 as ComposerImpl
                    // The current key's hash is captured before the node opens and written to the
                    // node after its policy and locals.
                    val hash = composerImpl.currentKey.hashCode()
                    val locals = composerImpl.currentLocals()
                    val columnModifier = ReaderScreen.materialize(composer2, padded)
                    val nodeFactory = ComposeNodeKeys.nodeFactory
                    // Every node in this branch follows the same pattern: a new node is created on
                    // first composition (inserting), otherwise the existing one is reused, and
                    // then its policy, locals, hash and modifier are written so the node matches
                    // this pass. The row, the box and the inner column repeat this pattern.
                    composerImpl.beginNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.reuseNode()
                    }
                    val policyKey = ComposeNodeKeys.policyKey
                    SetupHelper.update(composer2, policyKey, columnPolicy)
                    val localsKey = ComposeNodeKeys.localsKey
                    SetupHelper.update(composer2, localsKey, locals)
                    val hashKey = ComposeNodeKeys.hashKey
                    SetupHelper.updateHash(composer2, hash, hashKey)
                    val reuseKey = ComposeNodeKeys.reuseKey
                    SetupHelper.applyKey(composer2, reuseKey)
                    val modifierKey = ComposeNodeKeys.modifierKey
                    SetupHelper.update(composer2, modifierKey, columnModifier)
                    val fullSize = PaddingModifiers.fullSize
                    // The row's measure policy comes from a remembered holder, unlike the columns,
                    // which call columnPolicy directly.
                    val rowPolicy = ComposeMemo.rememberHolder(DispatcherKeys.rowArrangement, SocketAndContactUtils.rowAlignment, composer2, 54)
                    val rowHash = composerImpl.currentKey.hashCode()
                    val rowLocals = composerImpl.currentLocals()
                    val rowModifier = ReaderScreen.materialize(composer2, fullSize)
                    composerImpl.beginNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.reuseNode()
                    }
                    SetupHelper.update(composer2, policyKey, rowPolicy)
                    SetupHelper.update(composer2, localsKey, rowLocals)
                    // Passes the same hash, hash key and reuse key that the outer column sent
                    // through two separate calls.
                    TextAndLayoutUtils.setKeyAndUpdate(rowHash, composer2, hashKey, composer2, reuseKey)
                    SetupHelper.update(composer2, modifierKey, rowModifier)
                    val s = StringResolver.getString(composer2, R.string.logcat_application_logs)
                    TextFunctions.showText(s, null, PermissionChecker.color(4289374890L), DpUnits.textSize(13), FontFamilyHolder.emphasis, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 1597824, 0, 262058)
                    // Formats the header count from count, so it can differ from the number of
                    // lines actually rendered below.
                    TextFunctions.showText(StringResolver.getFormattedString(R.string.logcat_lines_count, arrayOf<Any>(this.count), composer2), null, PermissionChecker.color(4287137928L), DpUnits.textSize(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 24960, 0, 262122)
                    // Closes the header row, which makes the spacer and the box siblings of the
                    // row inside the outer column.
                    composerImpl.endGroup(true)
                    // A single value of 12 serves as the spacer size, the box corner radius and
                    // the box padding.
                    val spacing = 12f
                    SpacerComposable.spacer(composer2, PaddingModifiers.sized(modifier, spacing))
                    // The clip is applied before the background, so the fill follows the rounded
                    // corners; the padding comes last, so it insets the content and not the fill.
                    val boxModifier = ReaderScreen.padded(
                        BackgroundModifiers.background(
                            Checks.clipped(fullWidth, RoundedShapes.rounded(spacing)),
                            PermissionChecker.color(4279045389L),
                            CloseUtils.defaultShape
                        ), spacing
                    )
                    val boxPolicy = BoxPolicies.policy(SocketAndContactUtils.boxAlignment, false)
                    val boxHash = composerImpl.currentKey.hashCode()
                    val boxLocals = composerImpl.currentLocals()
                    val boxNodeModifier = ReaderScreen.materialize(composer2, boxModifier)
                    composerImpl.beginNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.reuseNode()
                    }
                    SetupHelper.update(composer2, policyKey, boxPolicy)
                    SetupHelper.update(composer2, localsKey, boxLocals)
                    TextAndLayoutUtils.setKeyAndUpdate(boxHash, composer2, hashKey, composer2, reuseKey)
                    SetupHelper.update(composer2, modifierKey, boxNodeModifier)
                    // The inner column scrolls according to the ScrollPosition passed in as state.
                    val scrollModifier = ScrollModifiers.scrollable(fullWidth, this.state as ScrollPosition)
                    val innerPolicy = RememberHelpers.columnPolicy(columnArrangement, columnAlignment, composer2, 0)
                    val innerHash = composerImpl.currentKey.hashCode()
                    val innerLocals = composerImpl.currentLocals()
                    val innerModifier = ReaderScreen.materialize(composer2, scrollModifier)
                    composerImpl.beginNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.reuseNode()
                    }
                    SetupHelper.update(composer2, policyKey, innerPolicy)
                    SetupHelper.update(composer2, localsKey, innerLocals)
                    TextAndLayoutUtils.setKeyAndUpdate(innerHash, composer2, hashKey, composer2, reuseKey)
                    SetupHelper.update(composer2, modifierKey, innerModifier)
                    val list = this.data as List<*>
                    // The empty and non-empty branches open groups with different keys, so the
                    // composer can tell which branch was composed on the previous pass.
                    val empty = list.isEmpty()
                    val logFont = FontFamilies.logFont
                    if (empty) {
                        composerImpl.startGroup(-724180748)
                        val s2 = StringResolver.getString(composer2, R.string.logcat_no_logs_available)
                        val size = DpUnits.textSize(12)
                        TextFunctions.showText(s2, null, PermissionChecker.color(4287137928L), size, null, logFont, 0L, null, DpUnits.textSize(16), 0, false, 0, 0, null, composer2, 24960, 48, 259946)
                        composerImpl.endGroup(false)
                    } else {
                        composerImpl.startGroup(-723797588)
                        for (str in list as List<String>) {
                            val lineSize = DpUnits.textSize(11)
                            // Matches a line that starts with a month-day pair, a time with
                            // fractional seconds, whitespace, one level letter from EWIDVF, and
                            // then whitespace; group 1 captures that letter. A new matcher is
                            // built for each line.
                            val match = RegexReplacer("^\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d+\\s+([EWIDVF])\\s+").matchAt(str, 0)
                            val groups = match?.groupValues()
                            // Holds the captured letter, or null when the line does not match the
                            // prefix.
                            val level = if (groups != null) ListSlicer.getOrNull(groups, 1) as String? else null
                            // Colour by the logcat level letter, else by keywords in the line
                            val lineColor = when (level) {
                                "D" -> PermissionChecker.color(4286695300L)
                                "E" -> PermissionChecker.color(4294922834L)
                                "F" -> PermissionChecker.color(4294907716L)
                                "W" -> PermissionChecker.color(4294948685L)
                                "V" -> PermissionChecker.color(4290624957L)
                                "I" -> PermissionChecker.color(4284790262L)
                                else -> if (StringUtils.contains(str, " ERROR", false) == true || StringUtils.contains(str, "[ERROR]", false) == true || StringUtils.contains(str, "Fatal", false) == true) {
                                    // Keyword checks run only when no level letter was found, and
                                    // the first hit wins, so a line containing both "[WARN]" and
                                    // "DONE" gets the warning colour. The five level keywords
                                    // reuse the colour values of the letters E, W, I, D and V.
                                    PermissionChecker.color(4294922834L)
                                } else if (StringUtils.contains(str, " WARN", false) == true || StringUtils.contains(str, "[WARN]", false) == true) {
                                    PermissionChecker.color(4294948685L)
                                } else if (StringUtils.contains(str, " INFO", false) == true || StringUtils.contains(str, "[INFO]", false) == true) {
                                    PermissionChecker.color(4284790262L)
                                } else if (StringUtils.contains(str, " DEBUG", false) == true || StringUtils.contains(str, "[DEBUG]", false) == true) {
                                    PermissionChecker.color(4286695300L)
                                } else if (StringUtils.contains(str, " VERBOSE", false) == true || StringUtils.contains(str, "[VERBOSE]", false) == true) {
                                    PermissionChecker.color(4290624957L)
                                } else if (StringUtils.contains(str, "SUCCESS", false) == true || StringUtils.contains(str, "COMPLETE", false) == true || StringUtils.contains(str, "DONE", false) == true) {
                                    PermissionChecker.color(4285132974L)
                                } else if (StringUtils.contains(str, "STEP", false) == true || StringUtils.contains(str, "START", false) == true) {
                                    PermissionChecker.color(4282682111L)
                                } else {
                                    // A line with neither a level letter nor any listed keyword
                                    // falls through to this last colour.
                                    PermissionChecker.color(4294967295L)
                                }
                            }
                            val lineHeight = DpUnits.textSize(14)
                            // Each line is drawn at text size 11 with line height 14 in the log
                            // font.
                            TextFunctions.showText(str, ReaderScreen.paddedBy(modifier, 0.0f, 0.5f, 1), lineColor, lineSize, null, logFont, 0L, null, lineHeight, 0, false, 0, 0, null, composer2, 24624, 48, 259944)
                        }
                        composerImpl.endGroup(false)
                    }
                    // These three closes end the inner column, the box and the outer column, in
                    // the reverse order of their opening.
                    composerImpl.endGroup(true)
                    composerImpl.endGroup(true)
                    composerImpl.endGroup(true)
                }
                // Kind 0 returns here; kind 1 reaches the shared return at the end of invoke.
                return UnitResult.INSTANCE
            }
            else -> {
                val innerTextField = receiver as BinaryFunction
                val composer2 = composerArg as Composer2
                var changed = (changedArg as Number).toInt()
                // When neither of the two low change bits is set, the flags are filled in from the
                // composer: 4 if innerTextField changed, 2 if it did not.
                if ((changed and 6) == 0) {
                    changed = changed or (if ((composer2 as ComposerImpl).changed(innerTextField)) 4 else 2)
                }
                // For example, incoming flags of 16 gain 2 and become 18, and 18 and 0x13 is 18,
                // so the body is skipped when the composer allows it.
                if ((changed and 0x13) == 18 && (composer2 as ComposerImpl).isSkipping()) {
                    (composer2 as ComposerImpl).skipRemaining()
                } else {
                    val composerImpl = composer2 as ComposerImpl
                    // The group wraps the conditional placeholder, so whether it appears stays
                    // contained in one group.
                    composerImpl.startGroup(-742335641)
                    // Reads the text state at index count; the placeholder shows only while that
                    // text has length 0.
                    if (((this.state as Array<MutableState2>)[this.count].getValue() as CharSequence).length == 0) {
                        val config = this.data as InputFieldConfig
                        val size = DpUnits.textSize(16)
                        // The placeholder uses the base colour at 0.3 alpha.
                        val hintColor = Color2.withAlpha(Color2.baseColor, 0.3f)
                        TextFunctions.showText(config.placeholder, null, hintColor, size, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 24960, 0, 262122)
                    }
                    composerImpl.endGroup(false)
                    // The inner field is drawn after the placeholder and receives only the masked
                    // flags; for example 18 and 0xe gives 2.
                    innerTextField.invoke(composerImpl, changed and 0xe)
                }
            }
        }
        return UnitResult.INSTANCE
    }
}
