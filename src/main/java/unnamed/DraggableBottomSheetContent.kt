/*
 * Composable body that lays out a bottom sheet's content in a padded column and switches between
 * an initial view and a result view depending on the current value of sheetState. Callbacks are
 * stored in the composer and rebuilt only when the inputs they depend on change, so recomposition
 * reuses the same function instances. Both branches build a SheetActionCallback from the same
 * drag, anchor, subtitle and tag inputs, and differ only in its final mode argument (0 or 1).
 */
package unnamed

class DraggableBottomSheetContent(
  val title: String,
  val sheetState: MutableValue,
  val offsetState: MutableValue,
  val dismissible: Boolean,
  val dragState: DraggableBottomSheetOffsetState,
  val anchorConfig: UnaryFunction,
  val subtitle: String,
  val secondaryTag: String,
  val onDismiss: Function0<*>?,
  val bottomInsets: OnboardingNavigator,
) : TernaryFunction {

  override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
    val flags = (changed as Number).toInt()
    // When the masked change flags equal 16 and the composer reports it may skip, nothing is
    // recomposed and the whole group is jumped over.
    if ((flags and 0x11) == 16 && (composer as Composer).skipping()) {
      (composer as Composer).skipToGroupEnd()
    } else {
      val b = sheetState
      // z is true once the sheet has left its initial state, and it is passed on together with the
      // remembered SheetStateAction.
      val z = b.value !is SheetContentInitial
      val yq1 = composer as Composer
      yq1.startReplaceGroup(1777966120)
      val a = title
      val f = yq1.changed(a)
      var o3 = yq1.rememberedValue()
      val empty = Composer.Empty
      // The action is rebuilt only when title changes or nothing has been remembered yet, so it
      // keeps the offsetState and sheetState it captured on that first build.
      if (f || o3 === empty) {
        o3 = SheetStateAction(a, offsetState, b, 3)
        yq1.updateRememberedValue(o3)
      }
      val function = o3 as Function0<*>
      yq1.end(false)
      fx.a(z, function, yq1, 0, 0)
      val bd = ReaderScreen.paddingSides(ReaderScreen.paddingSymmetric(EmptyModifier.instance, 16f, 0.0f, 2), 0.0f, 0.0f, 0.0f, 32f, 7)
      // The column's modifier, measure policy and locals are all resolved before the node is
      // started, because they are applied to it as updates straight after creation.
      val eo = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, yq1, 0)
      val hashCode = yq1.compoundKeyHash.hashCode()
      val jp = yq1.currentLocals()
      val bd1 = ReaderScreen.materialize(yq1, bd)
      val b1 = NodeOps.nodeFactory
      yq1.startReusableNode()
      // A new layout node is created only while the composer is inserting; otherwise the existing
      // node is reused.
      if (yq1.inserting) {
        yq1.createNode(b1)
      } else {
        yq1.useNode()
      }
      NodeUpdates.update(yq1, NodeOps.setMeasurePolicy, eo)
      NodeUpdates.update(yq1, NodeOps.setLocals, jp)
      NodeUpdates.updateKeyHash(yq1, hashCode, NodeOps.setCompositeKeyHash)
      NodeUpdates.attach(yq1, NodeOps.initNode)
      NodeUpdates.update(yq1, NodeOps.setModifier, bd1)
      val value = b.value
      val e = dragState
      val f1 = anchorConfig
      val g = subtitle
      val h = secondaryTag
      val c2 = offsetState
      // Initial state: shows initialContent with a mode-0 SheetActionCallback and, where allowed,
      // a dismiss callback.
      if (value is SheetContentInitial) {
        yq1.startReplaceGroup(2127775507)
        yq1.startReplaceGroup(-485547529)
        val z2 = yq1.changedInstance(e) or yq1.changed(f1) or yq1.changed(g) or yq1.changed(h)
        var o4 = yq1.rememberedValue()
        if (z2 || o4 === empty) {
          val cz = SheetActionCallback(e, b, c2, h, f1, g, 0)
          yq1.updateRememberedValue(cz)
          o4 = cz
        }
        val function1 = o4 as Function0<*>
        yq1.end(false)
        yq1.startReplaceGroup(-485545374)
        val d = dismissible
        val function2: Function0<*>?
        if (d && onDismiss != null) {
          yq1.startReplaceGroup(-485543395)
          val j = bottomInsets
          val f2 = yq1.changed(j)
          var o5 = yq1.rememberedValue()
          if (f2 || o5 === empty) {
            o5 = NavigatorCallback(j, 3)
            yq1.updateRememberedValue(o5)
          }
          function2 = o5 as Function0<*>
          yq1.end(false)
        } else {
          function2 = null
        }
        yq1.end(false)
        SheetContents.initialContent(d, function1, function2, yq1, 0)
        yq1.end(false)
      } else {
        // Any sheet value other than the two known kinds closes its group and then throws
        // NoWhenBranchMatchedException.
        if (value !is SheetContentResult) {
          yq1.startReplaceGroup(-485553365)
          yq1.end(false)
          throw NoWhenBranchMatchedException()
        }
        yq1.startReplaceGroup(2128185327)
        val d = value
        val a2 = d.result
        yq1.startReplaceGroup(-485530409)
        val z2 = yq1.changedInstance(e) or yq1.changed(f1) or yq1.changed(g) or yq1.changed(h)
        var o4 = yq1.rememberedValue()
        if (z2 || o4 === empty) {
          // Same inputs as the initial branch but mode 1, remembered under a different group key
          // so the two callbacks never share a slot.
          val cz = SheetActionCallback(e, b, c2, h, f1, g, 1)
          yq1.updateRememberedValue(cz)
          o4 = cz
        }
        val function1 = o4 as Function0<*>
        yq1.end(false)
        yq1.startReplaceGroup(-485528589)
        val f2 = yq1.changed(a)
        var o5 = yq1.rememberedValue()
        if (f2 || o5 === empty) {
          // Mode 4 of SheetStateAction, again rebuilt only when title changes.
          o5 = SheetStateAction(a, c2, b, 4)
          yq1.updateRememberedValue(o5)
        }
        val function2 = o5 as Function0<*>
        yq1.end(false)
        SheetContents.resultContent(a2, d.label, d.detail, function1, function2, yq1, 0)
        yq1.end(false)
      }
      // Closes the column node group opened by startReusableNode.
      yq1.end(true)
    }
    return Unit
  }

}
