package unnamed

import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerIcon

/**
 * Modifier body that dims the element while it is pressed, hovered, focused or dragged, draws a
 * highlight behind it, shows a hand pointer when enabled and makes it clickable through the same
 * interaction source.
 */
class PressFeedbackModifier(
  val interactionSource: DataSource,
  val enabled: Boolean,
  val disabledAlpha: Float,
  val onClick: Function0<*>,
) : TernaryFunction {

  override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? {
    val modifier = receiver as UiModifier
    val yq = composer as ComposerCore
    yq.startReplaceGroup(-1340986991)
    yq.startReplaceGroup(30667509)
    val colors = yq.consume(ThemeLocals.localColors) as ColorPalette
    yq.end(false)
    val color = colors.highlightColor()
    yq.startReplaceGroup(484218865)
    yq.startReplaceGroup(2056478405)
    val empty = ComposerEmpty.value
    // The pressed flag is remembered once for this call site and starts false. Only the effect
    // collecting from the source flips it.
    var o3 = yq.rememberedValue()
    if (o3 === empty) {
      o3 = StateUtils.mutableState(false)
      yq.updateRememberedValue(o3)
    }
    val state_pressed = o3 as MutableState2
    yq.end(false)
    yq.startReplaceGroup(2056480794)
    val source = interactionSource
    val f = yq.changed(source)
    var o4 = yq.rememberedValue()
    // The collector is rebuilt when the interaction source changes. The launched effect keyed on
    // the same source then restarts, so the old collector stops.
    if (f || o4 === empty) {
      o4 = PressedStateEffect(source, state_pressed, null)
      yq.updateRememberedValue(o4)
    }
    val p = o4 as BinaryFunction
    yq.end(false)
    EffectsUtil.launchedEffect(yq, p, source)
    yq.end(false)
    var o5 = yq.rememberedValue()
    if (o5 === empty) {
      o5 = StateUtils.mutableState(false)
      yq.updateRememberedValue(o5)
    }
    val state_hovered = o5 as MutableState2
    val f1 = yq.changed(source)
    var o6 = yq.rememberedValue()
    if (f1 || o6 === empty) {
      o6 = HoveredStateEffect(source, state_hovered, null)
      yq.updateRememberedValue(o6)
    }
    EffectsUtil.launchedEffect(yq, o6 as BinaryFunction, source)
    var o7 = yq.rememberedValue()
    if (o7 === empty) {
      o7 = StateUtils.mutableState(false)
      yq.updateRememberedValue(o7)
    }
    val state_focused = o7 as MutableState2
    val f2 = yq.changed(source)
    var o8 = yq.rememberedValue()
    if (f2 || o8 === empty) {
      o8 = FocusedStateEffect(source, state_focused, null)
      yq.updateRememberedValue(o8)
    }
    EffectsUtil.launchedEffect(yq, o8 as BinaryFunction, source)
    var o9 = yq.rememberedValue()
    if (o9 === empty) {
      o9 = StateUtils.mutableState(false)
      yq.updateRememberedValue(o9)
    }
    val state_dragged = o9 as MutableState2
    val f3 = yq.changed(source)
    var o10 = yq.rememberedValue()
    if (f3 || o10 === empty) {
      o10 = DraggedStateEffect(source, state_dragged, null)
      yq.updateRememberedValue(o10)
    }
    EffectsUtil.launchedEffect(yq, o10 as BinaryFunction, source)
    val enabled = this.enabled
    // Pressed takes priority and gives 0.5. Hovered, focused or dragged gives 0.8, and otherwise
    // the alpha is 1.0. When disabled, disabledAlpha applies whatever the state.
    val alpha = if (enabled) {
      if (state_pressed.value as Boolean) {
        0.5f
      } else if ((state_hovered.value as Boolean) || (state_focused.value as Boolean) || (state_dragged.value as Boolean)) {
        0.8f
      } else {
        1.0f
      }
    } else {
      disabledAlpha
    }
    yq.startReplaceGroup(322550327)
    val c = yq.changedFloat(alpha)
    var o11 = yq.rememberedValue()
    // A new layer block is created only when the alpha value changes.
    if (c || o11 === empty) {
      o11 = AlphaLayerBlock(alpha)
      yq.updateRememberedValue(o11)
    }
    val p1 = o11 as UnaryFunction
    yq.end(false)
    val bd1 = modifier.graphicsLayer { p1(this) }
    yq.startReplaceGroup(322552467)
    val z1 = yq.changedBoolean(enabled) or yq.changed(state_dragged) or yq.changedLong(color)
    var o12 = yq.rememberedValue()
    if (z1 || o12 === empty) {
      o12 = HighlightDrawBlock(enabled, color, state_dragged)
      yq.updateRememberedValue(o12)
    }
    val p2 = o12 as UnaryFunction
    yq.end(false)
    val bd2 = LayoutUtils.drawBehind(bd1, p2)
    val bd3 = PointerIconModifiers.pointerHoverIcon(bd2, if (enabled) PointerIcon.Hand else PointerIcon.Default)
    yq.startReplaceGroup(322565328)
    val d = onClick
    val f5 = yq.changed(d)
    var o13 = yq.rememberedValue()
    if (f5 || o13 === empty) {
      o13 = IndexedCallback(23, d)
      yq.updateRememberedValue(o13)
    }
    val function = o13 as Function0<*>
    yq.end(false)
    // Passing the same interaction source to clickable lets its press events reach the collectors
    // above.
    val bd4 = Clickables.clickable(bd3, this.interactionSource, null, this.enabled, null, function, 24)
    yq.end(false)
    return bd4
  }
}
