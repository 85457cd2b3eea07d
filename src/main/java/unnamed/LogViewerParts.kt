@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package unnamed

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.garnolio.kimiclaw.R

// The log viewer's pieces of the merged ComposeHelpers (moved out of src/pending/unnamed/ComposeHelpers.kt
// unchanged): the copyable log row, the live-logs header, the toolbar with its search field, filter
// and refresh buttons, and the log list (logList) that follows new lines. They stand as extensions of the ComposeHelpers companion.

fun ComposeHelpers.Companion.logEntryRow(entry: LogEntry, modifier: UiModifier, composer: ComposerHandle, changed: Int) {
    val yq = composer as ComposerState
    yq.startRestartGroup(1364121566)
    // 0x30 marks the modifier group as unchanged, so only entry changes decide skipping.
    val dirty = (if (yq.changed(entry)) 4 else 2) or changed or 0x30
    val actualModifier: UiModifier
    if ((dirty and 0x13) == 18 && yq.isSkipping()) {
        yq.skipToGroupEnd()
        actualModifier = modifier
    } else {
        val emptyModifier = EmptyModifier.instance
        val context = yq.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
        yq.startReplaceGroup(1685594873)
        var sourceSlot = yq.rememberedValue()
        val empty = ComposerConstants.EMPTY
        if (sourceSlot === empty) {
            sourceSlot = MutableInteractions()
            yq.updateRememberedValue(sourceSlot)
        }
        val interactions = sourceSlot as InteractionSourceLike
        yq.endGroup(false)
        var pressedSlot = yq.rememberedValue()
        if (pressedSlot === empty) {
            pressedSlot = RuntimeUtil.mutableStateOf(false)
            yq.updateRememberedValue(pressedSlot)
        }
        val pressed = pressedSlot as MutableStateLike
        var collectorSlot = yq.rememberedValue()
        if (collectorSlot === empty) {
            collectorSlot = PressCollector(interactions, pressed, null)
            yq.updateRememberedValue(collectorSlot)
        }
        EffectsUtil.launchedEffect(yq, collectorSlot as BinaryCallback, interactions)
        yq.startReplaceGroup(1685598903)
        val rowColor = if (pressed.value as Boolean) {
            yq.startReplaceGroup(30667509)
            val colors = yq.consume(ThemeLocals.colors) as ThemeColors
            yq.endGroup(false)
            colors.highlightColor()
        } else {
            ColorConstants.unspecified
        }
        yq.endGroup(false)
        val copiedMessage = ResourceStrings.stringResource(yq, R.string.log_copied)
        val fillMaxWidth = SizeModifiers.fillMaxWidth
        yq.startReplaceGroup(1685610760)
        val copyChanged = ((dirty and 0xe) == 4) or yq.changedInstance(context) or yq.changed(copiedMessage)
        var copySlot = yq.rememberedValue()
        if (copyChanged || copySlot === empty) {
            // Clicking the row runs this copy action. It is rebuilt when the entry, the
            // context or the copied-message text changes.
            copySlot = CopyLogAction(context, entry, copiedMessage, 11)
            yq.updateRememberedValue(copySlot)
        }
        val onClick = copySlot as Function0<*>
        yq.endGroup(false)
        val rowModifier = LayoutUtil.paddingHV(
            ClickableModifiers.clickable(
                BackgroundUtil.background(fillMaxWidth, rowColor, ModifierUtil.rectangleShape),
                interactions, null, false, null, onClick, 28,
            ),
            0.0f,
            4f,
            1,
        )
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.top, yq, 48)
        val hashCode = yq.compositeKeyHash.hashCode()
        val locals = yq.currentLocalsMap()
        val materialized = LayoutUtil.materialize(yq, rowModifier)
        val factory = NodeOps.constructorFactory
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        RuntimeUtil.updateNode(yq, NodeOps.setMeasurePolicy, rowPolicy)
        RuntimeUtil.updateNode(yq, NodeOps.setLocalsMap, locals)
        RuntimeUtil.updateKeyHash(yq, hashCode, NodeOps.setKeyHash)
        RuntimeUtil.applyNodeCallback(yq, NodeOps.onAttach)
        RuntimeUtil.updateNode(yq, NodeOps.setModifier, materialized)
        yq.startReplaceGroup(-2032420755)
        // The tag and its spacer appear only for a non-empty tag.
        if (entry.tag.length > 0) {
            val tagStyle = TextStyleSpec(0L, UnitUtil.sp(11), null, 0L, 0, 0L, 16777181)
            yq.startReplaceGroup(30667509)
            val colors = yq.consume(ThemeLocals.colors) as ThemeColors
            yq.endGroup(false)
            val tagColor = colors.secondaryTextColor()
            val tag = entry.tag
            actualModifier = emptyModifier
            TextUtil.text(tag, null, tagColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, tagStyle, yq, 0, 0, 131066)
            SpacerUtil.spacer(yq, SizeModifiers.width(actualModifier, 6f))
        } else {
            actualModifier = emptyModifier
        }
        yq.endGroup(false)
        val level = entry.level
        val levelLabel = level.label()
        val levelStyle = TextStyleSpec(0L, UnitUtil.sp(11), null, 0L, 0, 0L, 16777181)
        TextUtil.text(levelLabel, null, level.color(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, levelStyle, yq, 0, 0, 131066)
        SpacerUtil.spacer(yq, SizeModifiers.width(actualModifier, 6f))
        val fontSize = UnitUtil.sp(12)
        val lineHeight = UnitUtil.sp(18)
        val messageStyle = TextStyleSpec(0L, fontSize, null, 0L, 0, lineHeight, 16646109)
        val messageColor = level.color()
        // The weight is the constant 1.0f, so this guard never throws.
        if (!(1.0f > 0.0)) {
            ErrorUtil.throwIllegalArgument("invalid weight; must be greater than zero")
        }
        val weight = WeightModifier(1.0f, true)
        TextUtil.text(entry.message, weight, messageColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, messageStyle, yq, 0, 0, 131064)
        yq.endGroup(true)
    }
    val scope = yq.endRestartGroup()
    if (scope != null) {
        scope.updateScope = DispatchLambda(18, entry, actualModifier) as (Composer, Int) -> Unit
    }
}

fun ComposeHelpers.Companion.liveLogsHeader(count: Int, subtitle: String, modifier: UiModifier, composer: ComposerHandle, changed: Int) {
    val yq = composer as ComposerState
    yq.startRestartGroup(1648634489)
    val dirty = changed or (if (yq.changedInt(count)) 4 else 2) or (if (yq.changed(subtitle)) 32 else 16)
    if ((dirty and 0x93) == 146 && yq.isSkipping()) {
        yq.skipToGroupEnd()
    } else {
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.columnStart, yq, 0)
        val hashCode = yq.compositeKeyHash.hashCode()
        val locals = yq.currentLocalsMap()
        val materialized = LayoutUtil.materialize(yq, modifier)
        val factory = NodeOps.constructorFactory
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        val setMeasurePolicy = NodeOps.setMeasurePolicy
        RuntimeUtil.updateNode(yq, setMeasurePolicy, columnPolicy)
        val setLocalsMap = NodeOps.setLocalsMap
        RuntimeUtil.updateNode(yq, setLocalsMap, locals)
        val setKeyHash = NodeOps.setKeyHash
        RuntimeUtil.updateKeyHash(yq, hashCode, setKeyHash)
        val onAttach = NodeOps.onAttach
        RuntimeUtil.applyNodeCallback(yq, onAttach)
        val setModifier = NodeOps.setModifier
        RuntimeUtil.updateNode(yq, setModifier, materialized)
        val centerVertically = Alignments.centerVertically
        val emptyModifier = EmptyModifier.instance
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, yq, 48)
        val rowHash = yq.compositeKeyHash.hashCode()
        val rowLocals = yq.currentLocalsMap()
        val rowModifier = LayoutUtil.materialize(yq, emptyModifier)
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        RuntimeUtil.updateNode(yq, setMeasurePolicy, rowPolicy)
        RuntimeUtil.updateNode(yq, setLocalsMap, rowLocals)
        NodeUtil.setHashAndApply(rowHash, yq, setKeyHash, yq, onAttach)
        RuntimeUtil.updateNode(yq, setModifier, rowModifier)
        val title = ResourceStrings.stringResource(yq, R.string.live_logs)
        val titleStyle = LayoutUtil.typography(yq).title
        TextUtil.text(title, null, LayoutUtil.colors(yq).textColor(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, yq, 0, 0, 131066)
        yq.startReplaceGroup(-1537285778)
        // The count and its spacer are shown only for a positive count.
        if (count > 0) {
            SpacerUtil.spacer(yq, SizeModifiers.width(emptyModifier, 8f))
            val countText = count.toString()
            val countStyle = LayoutUtil.typography(yq).label
            TextUtil.text(countText, null, LayoutUtil.colors(yq).accentColor(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, countStyle, yq, 0, 0, 131066)
        }
        yq.endGroup(false)
        yq.endGroup(true)
        yq.startReplaceGroup(572833420)
        // The subtitle and its spacer are shown only when it is non-empty.
        if (subtitle.length > 0) {
            SpacerUtil.spacer(yq, SizeModifiers.height(emptyModifier, 8f))
            val subtitleStyle = LayoutUtil.typography(yq).body
            TextUtil.text(
                subtitle, null, LayoutUtil.colors(yq).accentColor(), 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                subtitleStyle, yq, (dirty shr 3) and 0xe, 24960, 110586,
            )
        }
        yq.endGroup(false)
        yq.endGroup(true)
    }
    val scope = yq.endRestartGroup()
    if (scope != null) {
        scope.updateScope = HeaderRestart(count, changed, 8, modifier, subtitle)
    }
}

fun ComposeHelpers.Companion.logToolbar(
    onQueryChange: UnaryCallback,
    autoScroll: Boolean,
    onToggleScroll: Function0<*>,
    filters: Set<*>,
    onFilterToggle: UnaryCallback,
    onFilterClear: UnaryCallback,
    onRefresh: Function0<*>,
    modifier: UiModifier,
    composer: ComposerHandle,
    changed: Int,
) {
    val yq = composer as ComposerState
    yq.startRestartGroup(296110400)
    val dirty = changed or (if (yq.changedInstance(onQueryChange)) 4 else 2) or
        (if (yq.changedBoolean(autoScroll)) 32 else 16) or
        (if (yq.changedInstance(filters)) 2048 else 1024) or
        (if (yq.changedInstance(onFilterToggle)) 16384 else 8192) or
        (if (yq.changedInstance(onFilterClear)) 131072 else 65536) or
        (if (yq.changedInstance(onRefresh)) 1048576 else 524288)
    // 4793490 is 0x492492: every parameter group covered by the mask reports unchanged.
    if ((0x492493 and dirty) == 4793490 && yq.isSkipping()) {
        yq.skipToGroupEnd()
    } else {
        val context = yq.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.columnStart, yq, 0)
        val hashCode = yq.compositeKeyHash.hashCode()
        val locals = yq.currentLocalsMap()
        val materialized = LayoutUtil.materialize(yq, modifier)
        val factory = NodeOps.constructorFactory
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        val setMeasurePolicy = NodeOps.setMeasurePolicy
        RuntimeUtil.updateNode(yq, setMeasurePolicy, columnPolicy)
        val setLocalsMap = NodeOps.setLocalsMap
        RuntimeUtil.updateNode(yq, setLocalsMap, locals)
        val setKeyHash = NodeOps.setKeyHash
        RuntimeUtil.updateKeyHash(yq, hashCode, setKeyHash)
        val onAttach = NodeOps.onAttach
        RuntimeUtil.applyNodeCallback(yq, onAttach)
        val setModifier = NodeOps.setModifier
        RuntimeUtil.updateNode(yq, setModifier, materialized)
        val searchHint = ResourceStrings.stringResource(yq, R.string.search)
        val emptyModifier = EmptyModifier.instance
        val fillMaxWidth = SizeModifiers.fillMaxWidth
        searchField(onQueryChange, searchHint, fillMaxWidth, yq, (dirty and 0xe) or 0x180)
        SpacerUtil.spacer(yq, SizeModifiers.height(emptyModifier, 10f))
        val intrinsic = IntrinsicSizeKind.Min
        val rowModifier = IntrinsicUtil.heightMin(fillMaxWidth)
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(8f), Alignments.top, yq, 6)
        val rowHash = yq.compositeKeyHash.hashCode()
        val rowLocals = yq.currentLocalsMap()
        val rowMaterialized = LayoutUtil.materialize(yq, rowModifier)
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        RuntimeUtil.updateNode(yq, setMeasurePolicy, rowPolicy)
        RuntimeUtil.updateNode(yq, setLocalsMap, rowLocals)
        NodeUtil.setHashAndApply(rowHash, yq, setKeyHash, yq, onAttach)
        RuntimeUtil.updateNode(yq, setModifier, rowMaterialized)
        val scrollModifier = RowScopeUtil.weightOne()
        val scrollIcon = if (autoScroll) R.drawable.bottomalign else R.drawable.pause_f
        val groupKey: Int
        val labelId: Int
        // Each autoScroll branch uses its own group key for its label, so switching states
        // does not reuse the other branch's slot.
        if (autoScroll) {
            groupKey = 418907216
            labelId = R.string.auto_scroll
        } else {
            groupKey = 418988591
            labelId = R.string.pause_scroll
        }
        toolbarButton(scrollModifier, scrollIcon, GroupUtil.groupedString(yq, groupKey, labelId, yq, false), onToggleScroll, yq, 3072)
        filterButton(RowScopeUtil.weightOne(), filters, onFilterToggle, onFilterClear, yq, (dirty shr 6) and 0x1ff0)
        val refreshModifier = RowScopeUtil.weightOne()
        val refreshLabel = ResourceStrings.stringResource(yq, R.string.refresh)
        yq.startReplaceGroup(-2064673243)
        val refreshChanged = if ((dirty and 0x380000) == 1048576) 1 else 0
        var refreshSlot = yq.rememberedValue()
        if (refreshChanged != 0 || refreshSlot === ComposerConstants.EMPTY) {
            refreshSlot = InvokeLambda(10, onRefresh)
            yq.updateRememberedValue(refreshSlot)
        }
        val onRefreshClick = refreshSlot as Function0<*>
        yq.endGroup(false)
        toolbarButton(refreshModifier, R.drawable.refresh, refreshLabel, onRefreshClick, yq, 0)
        yq.endGroup(true)
        yq.endGroup(true)
    }
    val scope = yq.endRestartGroup()
    if (scope != null) {
        scope.updateScope = ToolbarRestart(onQueryChange, autoScroll, onToggleScroll, filters, onFilterToggle, onFilterClear, onRefresh, modifier, changed)
    }
}

fun ComposeHelpers.Companion.filterButton(
    modifier: UiModifier,
    filters: Set<*>,
    onFilterToggle: UnaryCallback,
    onFilterClear: UnaryCallback,
    composer: ComposerHandle,
    changed: Int,
) {
    val yq = composer as ComposerState
    yq.startRestartGroup(1456444294)
    var dirty = if ((changed and 6) == 0) (if (yq.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (yq.changedInstance(filters)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (yq.changedInstance(onFilterToggle)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (yq.changedInstance(onFilterClear)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && yq.isSkipping()) {
        yq.skipToGroupEnd()
    } else {
        yq.startReplaceGroup(1097719377)
        var expandedSlot = yq.rememberedValue()
        val empty = ComposerConstants.EMPTY
        if (expandedSlot === empty) {
            expandedSlot = RuntimeUtil.mutableStateOf(false)
            yq.updateRememberedValue(expandedSlot)
        }
        val expanded = expandedSlot as MutableStateLike
        var sizeSlot = GroupUtil.endThenRemembered(yq, false, 1097721208)
        if (sizeSlot === empty) {
            sizeSlot = RuntimeUtil.mutableStateOf(SizeValue(0L))
            yq.updateRememberedValue(sizeSlot)
        }
        val anchorSize = sizeSlot as MutableStateLike
        yq.endGroup(false)
        val boxModifier = SizeModifiers.fillMaxHeight(modifier, 1.0f)
        val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
        val hashCode = yq.compositeKeyHash.hashCode()
        val locals = yq.currentLocalsMap()
        val materialized = LayoutUtil.materialize(yq, boxModifier)
        val factory = NodeOps.constructorFactory
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        RuntimeUtil.updateNode(yq, NodeOps.setMeasurePolicy, boxPolicy)
        RuntimeUtil.updateNode(yq, NodeOps.setLocalsMap, locals)
        RuntimeUtil.updateKeyHash(yq, hashCode, NodeOps.setKeyHash)
        RuntimeUtil.applyNodeCallback(yq, NodeOps.onAttach)
        RuntimeUtil.updateNode(yq, NodeOps.setModifier, materialized)
        val buttonModifier = SizeModifiers.fillMaxHeight(SizeModifiers.fillMaxWidth, 1.0f)
        yq.startReplaceGroup(1085241478)
        var placedSlot = yq.rememberedValue()
        val sizeState: MutableStateLike
        if (placedSlot === empty) {
            sizeState = anchorSize
            // The onPlaced callback writes the button's size into anchorSize, and that
            // packed size is passed to the dropdown.
            placedSlot = StateSetter(sizeState, 13)
            yq.updateRememberedValue(placedSlot)
        } else {
            sizeState = anchorSize
        }
        val onPlaced = placedSlot as UnaryCallback
        yq.endGroup(false)
        val placedModifier = ModifierUtil.onPlaced(buttonModifier, onPlaced)
        val label = ResourceStrings.stringResource(yq, R.string.filter)
        yq.startReplaceGroup(1085246273)
        var toggleSlot = yq.rememberedValue()
        if (toggleSlot === empty) {
            toggleSlot = StateAction(expanded, 29)
            yq.updateRememberedValue(toggleSlot)
        }
        val onClick = toggleSlot as Function0<*>
        yq.endGroup(false)
        toolbarButton(placedModifier, R.drawable.multiselected, label, onClick, yq, 3078)
        val isExpanded = expanded.value as Boolean
        val size = (sizeState.value as SizeValue).packed
        yq.startReplaceGroup(1085253186)
        var dismissSlot = yq.rememberedValue()
        if (dismissSlot === empty) {
            dismissSlot = DismissAction(expanded, 0)
            yq.updateRememberedValue(dismissSlot)
        }
        val onDismiss = dismissSlot as Function0<*>
        yq.endGroup(false)
        val shifted = dirty shl 6
        ScreenUtil.filterDropdown(
            isExpanded, size, filters, onDismiss, onFilterToggle, onFilterClear, yq,
            ((dirty shl 3) and 0x380) or 0xc00 or (0xe000 and shifted) or (shifted and 0x70000),
        )
        yq.endGroup(true)
    }
    val scope = yq.endRestartGroup()
    if (scope != null) {
        scope.updateScope = FilterRestart(modifier, filters, onFilterToggle, onFilterClear, changed, 5)
    }
}

fun ComposeHelpers.Companion.searchField(onQueryChange: UnaryCallback, placeholder: String, modifier: UiModifier, composer: ComposerHandle, changed: Int) {
    val yq = composer as ComposerState
    yq.startRestartGroup(-969599126)
    // Each parameter owns a group of bits in dirty: 4 (32 for the second) means changed, 2
    // (16) means unchanged. When the caller already set a group in changed, that group is
    // kept and the comparison is skipped.
    var dirty = if ((changed and 6) == 0) changed or (if (yq.changedInstance(onQueryChange)) 4 else 2) else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (yq.changed(placeholder)) 32 else 16)
    }
    // 0x13 covers bit 0 and the low bits of both parameter groups. 18 = 2 + 16 means both
    // are unchanged, so the body is skipped if the composer also allows skipping.
    if ((dirty and 0x13) == 18 && yq.isSkipping()) {
        yq.skipToGroupEnd()
    } else {
        yq.startReplaceGroup(1169547346)
        var querySlot = yq.rememberedValue()
        val empty = ComposerConstants.EMPTY
        if (querySlot === empty) {
            // query starts empty and is local to this call site. The parent hears about
            // edits only through onQueryChange.
            querySlot = RuntimeUtil.mutableStateOf("")
            yq.updateRememberedValue(querySlot)
        }
        val query = querySlot as MutableStateLike
        yq.endGroup(false)
        val emptyModifier = EmptyModifier.instance
        val fillMaxWidth = SizeModifiers.fillMaxWidth
        val radius = 12f
        val fieldModifier = LayoutUtil.paddingPair(
            BackgroundUtil.background(DrawUtil.clip(fillMaxWidth, Shapes.rounded(radius)), LayoutUtil.colors(yq).containerColor(), ModifierUtil.rectangleShape),
            radius,
            10f,
        )
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, Alignments.centerVertically, yq, 48)
        val hashCode = yq.compositeKeyHash.hashCode()
        val locals = yq.currentLocalsMap()
        val materialized = LayoutUtil.materialize(yq, fieldModifier)
        val factory = NodeOps.constructorFactory
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        RuntimeUtil.updateNode(yq, NodeOps.setMeasurePolicy, rowPolicy)
        RuntimeUtil.updateNode(yq, NodeOps.setLocalsMap, locals)
        RuntimeUtil.updateKeyHash(yq, hashCode, NodeOps.setKeyHash)
        RuntimeUtil.applyNodeCallback(yq, NodeOps.onAttach)
        RuntimeUtil.updateNode(yq, NodeOps.setModifier, materialized)
        val icon = ResourceUtil.painterResource(R.drawable.search, yq, 0)
        val iconColor = LayoutUtil.colors(yq).secondaryTextColor()
        IconUtil.icon(icon, null, SizeModifiers.size(emptyModifier, 18f), iconColor, yq, 440)
        SpacerUtil.spacer(yq, SizeModifiers.width(emptyModifier, 4f))
        val value = query.value as String
        val style = TextStyleSpec.copyOf(
            LayoutUtil.typography(yq).body, LayoutUtil.colors(yq).textColor(), 0L, null, null, null, 0L, 0L, null, 16777214,
        )
        yq.startReplaceGroup(2011267710)
        val callbackChanged = if ((dirty and 0xe) == 4) 1 else 0
        var changeSlot = yq.rememberedValue()
        // onValueChange is rebuilt only when onQueryChange changes. query is the same
        // state object every time.
        if (callbackChanged != 0 || changeSlot === empty) {
            changeSlot = QueryChange(onQueryChange, query, 3)
            yq.updateRememberedValue(changeSlot)
        }
        val onValueChange = changeSlot as UnaryCallback
        yq.endGroup(false)
        TextFieldUtil.basicTextField(
            value, onValueChange, null, false, style, null, null, true, 0, 0, null, null, null,
            LambdaUtil.composableLambda(949462027, PlaceholderDecoration(placeholder, query, 2), yq),
            yq, 100663296, 196608, 32476,
        )
        yq.endGroup(true)
    }
    val scope = yq.endRestartGroup()
    if (scope != null) {
        scope.updateScope = SearchRestart(onQueryChange, placeholder, modifier, changed, 9)
    }
}

fun ComposeHelpers.Companion.toolbarButton(modifier: UiModifier, iconRes: Int, label: String, onClick: Function0<*>, composer: ComposerHandle, changed: Int) {
    val yq = composer as ComposerState
    yq.startRestartGroup(388565815)
    var dirty = if ((changed and 6) == 0) (if (yq.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (yq.changedInt(iconRes)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (yq.changed(label)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (yq.changedInstance(onClick)) 2048 else 1024)
    }
    // 0x493 covers bit 0 and the low bits of four parameter groups. 1170 = 2 + 16 + 128 +
    // 1024 means all four report unchanged.
    if ((dirty and 0x493) == 1170 && yq.isSkipping()) {
        yq.skipToGroupEnd()
    } else {
        val heightModifier = SizeModifiers.fillMaxHeight(modifier, 1.0f)
        val radius = 10f
        val buttonModifier = LayoutUtil.paddingAll(
            ClickHelpers.clickable(
                7,
                yq,
                BackgroundUtil.background(DrawUtil.clip(heightModifier, Shapes.rounded(radius)), LayoutUtil.colors(yq).containerColor(), ModifierUtil.rectangleShape),
                onClick,
                false,
            ),
            radius,
        )
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.center, Alignments.centerVertically, yq, 54)
        val hashCode = yq.compositeKeyHash.hashCode()
        val locals = yq.currentLocalsMap()
        val materialized = LayoutUtil.materialize(yq, buttonModifier)
        val factory = NodeOps.constructorFactory
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        RuntimeUtil.updateNode(yq, NodeOps.setMeasurePolicy, rowPolicy)
        RuntimeUtil.updateNode(yq, NodeOps.setLocalsMap, locals)
        RuntimeUtil.updateKeyHash(yq, hashCode, NodeOps.setKeyHash)
        RuntimeUtil.applyNodeCallback(yq, NodeOps.onAttach)
        RuntimeUtil.updateNode(yq, NodeOps.setModifier, materialized)
        val icon = ResourceUtil.painterResource(iconRes, yq, (dirty shr 3) and 0xe)
        val iconColor = LayoutUtil.colors(yq).textColor()
        val emptyModifier = EmptyModifier.instance
        IconUtil.icon(icon, null, SizeModifiers.size(emptyModifier, 16f), iconColor, yq, 440)
        SpacerUtil.spacer(yq, SizeModifiers.width(emptyModifier, 4f))
        val style = LayoutUtil.typography(yq).body
        TextUtil.text(label, null, LayoutUtil.colors(yq).textColor(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, yq, (dirty shr 6) and 0xe, 0, 131066)
        yq.endGroup(true)
    }
    val scope = yq.endRestartGroup()
    if (scope != null) {
        scope.updateScope = ButtonRestart(modifier, iconRes, label, onClick, changed)
    }
}

fun ComposeHelpers.Companion.logList(entries: List<*>, autoScroll: Boolean, onScrollChange: UnaryCallback, modifier: UiModifier, composer: ComposerHandle, changed: Int) {
    val yq = composer as ComposerState
    yq.startRestartGroup(1076459482)
    val dirty = changed or (if (yq.changedInstance(entries)) 4 else 2) or
        (if (yq.changedBoolean(autoScroll)) 32 else 16) or
        (if (yq.changed(modifier)) 2048 else 1024)
    if ((dirty and 0x493) == 1170 && yq.isSkipping()) {
        yq.skipToGroupEnd()
    } else {
        // The list state is created with the current entry count.
        val listState = ListStates.rememberListState(entries.size, yq, 2)
        var scopeSlot = yq.rememberedValue()
        val empty = ComposerConstants.EMPTY
        if (scopeSlot === empty) {
            scopeSlot = EffectsUtil.createCompositionScope(yq)
            yq.updateRememberedValue(scopeSlot)
        }
        val scope = scopeSlot as CompositionScope
        val scrolling = listState.isScrollInProgress()
        val atEnd = listState.scrollInfo.atEnd.value as Boolean
        val scrollingKey: Boolean = scrolling
        val atEndKey: Boolean = atEnd
        yq.startReplaceGroup(-1239191344)
        val flagsChanged = yq.changedBoolean(scrolling) or yq.changedBoolean(atEnd)
        var scrollSlot = yq.rememberedValue()
        if (flagsChanged || scrollSlot === empty) {
            scrollSlot = ScrollEffect(scrolling, onScrollChange, atEnd, null)
            yq.updateRememberedValue(scrollSlot)
        }
        val scrollBlock = scrollSlot as BinaryCallback
        yq.endGroup(false)
        // This effect restarts whenever scrolling or atEnd flips.
        EffectsUtil.launchedEffect2(scrollingKey, atEndKey, scrollBlock, yq)
        val sizeKey: Int = entries.size
        val autoScrollKey: Boolean = autoScroll
        yq.startReplaceGroup(-1239183289)
        val autoChanged = ((dirty and 0x70) == 32) or yq.changedInstance(entries) or yq.changedInstance(scope) or yq.changed(listState)
        var autoSlot = yq.rememberedValue()
        if (autoChanged || autoSlot === empty) {
            autoSlot = AutoScrollEffect(autoScroll, entries, scope, listState, null)
            yq.updateRememberedValue(autoSlot)
        }
        val autoBlock = autoSlot as BinaryCallback
        yq.endGroup(false)
        // This effect restarts when the entry count or autoScroll changes. Replacing the
        // list with another of the same size rebuilds the block but does not restart the
        // effect.
        EffectsUtil.launchedEffect2(sizeKey, autoScrollKey, autoBlock, yq)
        val fillMaxSize = SizeModifiers.fillMaxSize
        val padding = 16f
        val padded = LayoutUtil.paddingHV(LayoutUtil.paddingEdges(fillMaxSize, 0.0f, 0.0f, 0.0f, padding, 7), padding, 0.0f, 2)
        yq.startReplaceGroup(30667509)
        val colorsLocal = ThemeLocals.colors
        val colors = yq.consume(colorsLocal) as ThemeColors
        yq.endGroup(false)
        val background = LayoutUtil.paddingHV(
            BackgroundUtil.background(padded, colors.containerColor(), ModifierUtil.rectangleShape),
            padding,
            0.0f,
            2,
        )
        val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false)
        val hashCode = yq.compositeKeyHash.hashCode()
        val locals = yq.currentLocalsMap()
        val materialized = LayoutUtil.materialize(yq, background)
        val factory = NodeOps.constructorFactory
        yq.startReusableNode()
        if (yq.inserting) {
            yq.createNode(factory)
        } else {
            yq.useNode()
        }
        RuntimeUtil.updateNode(yq, NodeOps.setMeasurePolicy, boxPolicy)
        RuntimeUtil.updateNode(yq, NodeOps.setLocalsMap, locals)
        RuntimeUtil.updateKeyHash(yq, hashCode, NodeOps.setKeyHash)
        RuntimeUtil.applyNodeCallback(yq, NodeOps.onAttach)
        RuntimeUtil.updateNode(yq, NodeOps.setModifier, materialized)
        // An empty list shows the no-data text in place of the lazy column.
        if (entries.isEmpty()) {
            yq.startReplaceGroup(1433368652)
            val noData = ResourceStrings.stringResource(yq, R.string.no_data)
            yq.startReplaceGroup(-1012411812)
            val typography = yq.consume(ThemeLocals.typography) as androidx.compose.material3.Typography
            yq.endGroup(false)
            val style = typography.body
            yq.startReplaceGroup(30667509)
            val textColors = yq.consume(colorsLocal) as ThemeColors
            yq.endGroup(false)
            TextUtil.text(noData, null, textColors.secondaryTextColor(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, yq, 0, 0, 131066)
            yq.endGroup(false)
        } else {
            yq.startReplaceGroup(1433624619)
            val listModifier = modifier.then(fillMaxSize)
            val contentPadding = LayoutUtil.contentPadding(1, 0.0f, 12)
            yq.startReplaceGroup(-369390130)
            val entriesChanged = yq.changedInstance(entries)
            var itemsSlot = yq.rememberedValue()
            if (entriesChanged || itemsSlot === empty) {
                itemsSlot = ListItemsBuilder(entries, 22)
                yq.updateRememberedValue(itemsSlot)
            }
            val content = itemsSlot as UnaryCallback
            yq.endGroup(false)
            ListUtil.lazyColumn(listModifier, listState, contentPadding, null, null, null, false, null, content, yq, 384)
            yq.endGroup(false)
        }
        yq.endGroup(true)
    }
    val restart = yq.endRestartGroup()
    if (restart != null) {
        restart.updateScope = LogListRestart(entries, autoScroll, onScrollChange, modifier, changed, 1)
    }
}

// What the pieces above call and no file holds, written from their call sites.

/** The log row's click: TaskRunner kind 11 copies "timestamp [LEVEL] message" and toasts. */
typealias CopyLogAction = TaskRunner

/** The log row's press state: true while its interaction source holds a press. */
class PressCollector(val interactions: MutableInteractionSource, val pressed: MutableState<Any?>, val continuation: Any?) : wP {
    override fun invoke(scope: Any?, unused: Any?): Any? = (scope as CoroutineScope).launch {
        interactions.interactions.collect { pressed.value = it is PressInteraction.Press }
    }
}

/** The field's change: the local text, then the caller's callback. */
class QueryChange(val onQueryChange: UnaryCallback, val query: MutableState<Any?>, val kind: Int) : UnaryCallback {
    override fun invoke(text: Any?): Any? { query.value = text; return onQueryChange(text) }
}

/** The search field's decoration: the placeholder while the text is empty, then the field. */
class PlaceholderDecoration(val placeholder: String, val query: MutableState<Any?>, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(innerTextField: Any?, composer: Any?, changed: Any?): Any? = emit(composer as Composer) {
        Box {
            if ((query.value as String).isEmpty()) Text(placeholder, color = MaterialTheme.colorScheme.onSurfaceVariant)
            (innerTextField as @Composable () -> Unit)()
        }
    }
}

/** The filter button's onPlaced: the button's size. */
class StateSetter(val state: MutableState<Any?>, val kind: Int) : UnaryCallback {
    override fun invoke(coordinates: Any?): Any? { state.value = SizeValue((coordinates as LayoutCoordinates).size.packedValue); return Unit }
}

class DismissAction(val state: MutableState<Any?>, val kind: Int) : () -> Unit {
    override fun invoke() { state.value = false }
}

class InvokeLambda(val kind: Int, val block: Function0<*>) : () -> Unit {
    override fun invoke() { block() }
}

/** The filter button's menu: every level, ticked while shown (a tap toggles it), and all levels. */
object ScreenUtil {
    fun filterDropdown(expanded: Boolean, anchorSize: Long, filters: Set<*>, onDismiss: Function0<*>, onToggle: UnaryCallback,
                       onClear: UnaryCallback, composer: Composer, changed: Int) = emit(composer) {
        DropdownMenu(expanded, { onDismiss() }) {
            DropdownMenuItem({ Text(stringResource(R.string.logcat_all_levels)) }, { onClear(null) })
            LogLevel.entries.forEach { level ->
                DropdownMenuItem({ Text(level.label(), color = colorOf(level.color())) }, { onToggle(level) },
                    leadingIcon = { Checkbox(level in filters, null) })
            }
        }
    }
}

// The pieces' restart lambdas: each composes its piece again with the same arguments.
class HeaderRestart(val count: Int, val changed: Int, val kind: Int, val modifier: UiModifier, val subtitle: String) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.liveLogsHeader(count, subtitle, modifier, c, updateChangedFlags(changed or 1))
}
class ToolbarRestart(val onQueryChange: UnaryCallback, val autoScroll: Boolean, val onToggleScroll: Function0<*>, val filters: Set<*>,
                     val onFilterToggle: UnaryCallback, val onFilterClear: UnaryCallback, val onRefresh: Function0<*>, val modifier: UiModifier,
                     val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.logToolbar(onQueryChange, autoScroll, onToggleScroll, filters, onFilterToggle,
        onFilterClear, onRefresh, modifier, c, updateChangedFlags(changed or 1))
}
class FilterRestart(val modifier: UiModifier, val filters: Set<*>, val onFilterToggle: UnaryCallback, val onFilterClear: UnaryCallback,
                    val changed: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.filterButton(modifier, filters, onFilterToggle, onFilterClear, c, updateChangedFlags(changed or 1))
}
class SearchRestart(val onQueryChange: UnaryCallback, val placeholder: String, val modifier: UiModifier, val changed: Int, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.searchField(onQueryChange, placeholder, modifier, c, updateChangedFlags(changed or 1))
}
class ButtonRestart(val modifier: UiModifier, val iconRes: Int, val label: String, val onClick: Function0<*>, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, f: Int) = ComposeHelpers.toolbarButton(modifier, iconRes, label, onClick, c, updateChangedFlags(changed or 1))
}

/**
 * The log sheet's content (fx.j on the dashboard, and the logcat page): the first commit's live-logs header, its toolbar
 * (search field, auto scroll, level filter, refresh), copy and clear, over the sheet's log panel (ComposeLambda2 kind 0,
 * when [panel]) or the page's copyable rows (ComposableRoute's log rows). Opening it reads the log again (the refresh
 * callback), and the lines follow new ones while auto scroll is on.
 */
@Composable
fun LogSheetContent(content: F60, callbacks: d31, copy: Function0<*>, clear: Function0<*>, modifier: Modifier, panel: Boolean) {
    val autoScroll = remember { mutableStateOf(true) }
    val panelScroll = rememberScrollState()
    LaunchedEffect(Unit) { callbacks.d?.invoke() }
    LaunchedEffect(content.logs.size, autoScroll.value) {
        if (panel && autoScroll.value && content.logs.isNotEmpty()) panelScroll.scrollTo(Int.MAX_VALUE)
    }
    Column(modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        ComposeHelpers.liveLogsHeader(content.logs.size, content.fileName, Modifier, currentComposer, 0)
        ComposeHelpers.logToolbar(callbacks.a!!, autoScroll.value, { autoScroll.value = !autoScroll.value }, content.levels, callbacks.b!!,
            callbacks.c!!, callbacks.d!!, Modifier.fillMaxWidth(), currentComposer, 0)
        Row(Modifier.height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ComposeHelpers.toolbarButton(Modifier.weight(1f), R.drawable.document_f1, stringResource(R.string.logcat_copy), copy, currentComposer, 0)
            ComposeHelpers.toolbarButton(Modifier.weight(1f), R.drawable.close_f, stringResource(R.string.logcat_clear), clear, currentComposer, 0)
        }
        if (panel) Card(Modifier.fillMaxWidth().weight(1f, false)) {
            ComposeLambda2(content.logs.size, panelScroll, content.logs.map { (it as LogEntry).let { e -> "${e.timestamp} ${e.level.name} ${e.component} ${e.message}" } })
                .invoke(this, currentComposer, 0)
        } else ComposeHelpers.logList(content.logs, autoScroll.value, { autoScroll.value = it as Boolean; Unit }, Modifier, currentComposer, 0)
    }
}
