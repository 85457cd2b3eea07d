package unnamed;

import com.garnolio.kimiclaw.R;

import kotlin.jvm.functions.Function0;

/**
 * Composable body with two shapes, chosen by variant. Variant 0 draws the install screen and
 * variant 1 draws a refresh button. The untyped fields hold different types per variant, so the
 * casts in invoke must match the constructor used.
 */
public final class InstallScreenContent implements BiInvoker {
   public final int variant;
   public final ObservableState muted;
   public final Object state;
   public final Object onRetry;
   public final Object onFeedback;

   /**
    * Variant 0: state is the InstallState to show, onRetry is the button action and onFeedback is
    * the feedback link action.
    */
   public InstallScreenContent(InstallState state, Function0 onRetry, ObservableState muted, Function0 onFeedback) {
      this.variant = 0;
      this.state = state;
      this.onRetry = onRetry;
      this.muted = muted;
      this.onFeedback = onFeedback;
   }

   /**
    * Variant 1: all four values are passed only to the refresh click lambda. They are never read
    * directly while drawing.
    */
   public InstallScreenContent(ObservableState muted, ObservableState state, StateValue onRetry, ObservableState onFeedback) {
      this.variant = 1;
      this.muted = muted;
      this.state = state;
      this.onRetry = onRetry;
      this.onFeedback = onFeedback;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      UnitResult unit = UnitResult.INSTANCE;
      Object onFeedback = this.onFeedback;
      Object onRetry = this.onRetry;
      Object state = this.state;
      EmptySentinel empty = ComposerSentinels.EMPTY;
      ModifierRoot root = ModifierRoot.INSTANCE;
      // Any variant other than 0 takes the refresh-button branch.
      switch (this.variant) {
         case 0:
            {
               ComposerApi composer = (ComposerApi) o;
               // nothing changed and skipping is allowed
               if ((((Number) o1).intValue() & 3) == 2) {
                  ComposerState composerState = (ComposerState) composer;
                  if (composerState.isSkipping()) {
                     composerState.skipGroup();
                     return unit;
                  }
               }
               UiHelpers.configureWindow(false, false, 0L, composer, 0);
               FillModifier fill = SizeModifiers.FILL;
               long background = ThemeAccess.colors(composer).background();
               RectShape rectangle = MaterialParts.RECTANGLE;
               UiModifier rootModifier = ModifierExtras.applyInsets(BackgroundModifiers.background(fill, background, rectangle));
               BoxAlignment topStart = Alignments.TOP_START;
               LayoutPolicy rootPolicy = BoxLayouts.policyFor(topStart, false);
               ComposerState composerState = (ComposerState) composer;
               int rootKey = Long.hashCode(composerState.compoundKey);
               LocalsMap rootLocals = composerState.localsMap();
               UiModifier rootMaterialized = ThemeAccess.materialize(composer, rootModifier);
               NodeOps.INSTANCE.getClass();
               NodeFactory nodeFactory = NodeSetters.CONSTRUCTOR;
               // On first composition inserting is true and a fresh node is built. Later passes
               // reuse the node, and the setters apply only changed values. Each node opened here
               // must be closed by a matching endGroup(true) further down.
               composerState.startNode();
               if (composerState.inserting) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.reuseNode();
               }
               NodeSetter setPolicy = NodeSetters.SET_POLICY;
               NodeApplier.set(composer, setPolicy, rootPolicy);
               NodeSetter setLocals = NodeSetters.SET_LOCALS;
               NodeApplier.set(composer, setLocals, rootLocals);
               Integer rootKeyValue = rootKey;
               NodeSetter setKey = NodeSetters.SET_KEY;
               NodeApplier.setKey(composer, rootKeyValue, setKey);
               NodeUpdater update = NodeSetters.UPDATE;
               NodeApplier.update(composer, update);
               NodeSetter setModifier = NodeSetters.SET_MODIFIER;
               NodeApplier.set(composer, setModifier, rootMaterialized);
               int layoutFlags = LayoutFlags.VALUE;
               // The surface sits 16 dp inside the screen edge with 16 dp rounded corners, and its
               // content is padded a further 32 dp.
               UiModifier contentBase = ModifierExtras.applyBlock(root, new ModifierLambda(22)).then(fill);
               float dp16 = 16;
               UiModifier columnModifier = ThemeAccess.padding(BackgroundModifiers.background(ThemeAccess.padding(contentBase, dp16), ThemeAccess.colors(composer).surfaceColor(), ShapeFactory.rounded(dp16)), 32);
               HorizontalAlign centerHorizontal = Alignments.CENTER_HORIZONTAL;
               ArrangementSpec arrangement = Arrangements.DEFAULT;
               ColumnPolicy columnPolicy = Columns.policy(arrangement, centerHorizontal, composer, 54);
               int columnKey = Long.hashCode(composerState.compoundKey);
               LocalsMap columnLocals = composerState.localsMap();
               UiModifier columnMaterialized = ThemeAccess.materialize(composer, columnModifier);
               composerState.startNode();
               if (composerState.inserting) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.reuseNode();
               }
               NodeApplier.set(composer, setPolicy, columnPolicy);
               NodeApplier.set(composer, setLocals, columnLocals);
               TextAndLayoutUtils.setKeyAndUpdate(columnKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, columnMaterialized);
               TextViews.text(StringResources.string(composer, R.string.install_installing_title), null, ThemeAccess.colors(composer).primaryColor(), 0L, null, null, 0L, null,
                     0L, 0, false, 0, 0, ThemeAccess.typography(composer).title, composer, 0, 0, 131066);
               Spacers.spacer(composer, SizeModifiers.height(root, 8));
               String hint = StringResources.string(composer, R.string.install_hint);
               long hintColor = ThemeAccess.colors(composer).primaryColor();
               TextStyleSpec hintStyle = ThemeAccess.typography(composer).body;
               TextViews.text(hint, null, hintColor, 0L, null, null, 0L, new TextAlignValue(3), 0L, 0, false, 0, 0, hintStyle, composer, 0, 0, 130042);
               float dp24 = 24;
               Spacers.spacer(composer, SizeModifiers.height(root, dp24));
               UiModifier fillWidth = SizeModifiers.FILL_WIDTH;
               // A layout weight must be positive. With the constant 1.0 this check never fires,
               // but any new weight must stay above zero.
               if (!(1.0F > 0.0)) {
                  Checks.illegalArgument("invalid weight; must be greater than zero");
               }
               // Weight 1 gives this box all column height left after the fixed-size items.
               UiModifier weighted = fillWidth.then(new WeightModifier(1.0F, false));
               LayoutPolicy centerPolicy = BoxLayouts.policyFor(Alignments.CENTER, false);
               int weightKey = Long.hashCode(composerState.compoundKey);
               LocalsMap weightLocals = composerState.localsMap();
               UiModifier weightMaterialized = ThemeAccess.materialize(composer, weighted);
               composerState.startNode();
               if (composerState.inserting) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.reuseNode();
               }
               NodeApplier.set(composer, setPolicy, centerPolicy);
               NodeApplier.set(composer, setLocals, weightLocals);
               TextAndLayoutUtils.setKeyAndUpdate(weightKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, weightMaterialized);
               // Aspect ratio 0.5625 is 9:16, so a 320 dp wide video area is 180 dp tall. The clip
               // is applied before the background so the fill keeps the rounded corners.
               UiModifier videoModifier = BackgroundModifiers.background(AspectModifiers.clip(AspectModifiers.aspectRatio(root, 0.5625F).then(fillWidth), ShapeFactory.rounded(dp16)), UiHelpers.colorOf(134217728), rectangle);
               LayoutPolicy videoPolicy = BoxLayouts.policyFor(topStart, false);
               int videoKey = Long.hashCode(composerState.compoundKey);
               LocalsMap videoLocals = composerState.localsMap();
               UiModifier videoMaterialized = ThemeAccess.materialize(composer, videoModifier);
               composerState.startNode();
               if (composerState.inserting) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.reuseNode();
               }
               NodeApplier.set(composer, setPolicy, videoPolicy);
               NodeApplier.set(composer, setLocals, videoLocals);
               TextAndLayoutUtils.setKeyAndUpdate(videoKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, videoMaterialized);
               BoxScopeImpl boxScope = BoxScopeImpl.INSTANCE;
               ObservableState mutedState = this.muted;
               boolean isMuted = (Boolean) mutedState.getValue();
               // Group keys must stay constant across passes. rememberedValue returns the EMPTY
               // sentinel only on the first pass, so the semantics lambda is built once.
               composerState.startGroup(35134021);
               Object cachedSemantics = composerState.rememberedValue();
               if (cachedSemantics == empty) {
                  cachedSemantics = new SemanticsLambda(6);
                  composerState.updateRememberedValue(cachedSemantics);
               }
               BlockFunction semantics = (BlockFunction) cachedSemantics;
               composerState.endGroup(false);
               MixedHelpers.videoPlayer(SemanticsModifiers.semantics(fill, semantics), isMuted, composer, 6);
               // The icon follows the current muted value. The description names the action a tap
               // performs, so a muted player is described as "unmute".
               PainterRef volumeIcon = UiHelpers.painterFor(((Boolean) mutedState.getValue()).booleanValue() ? R.drawable.voloff : R.drawable.volon, composer,
                     0);
               String volumeDescription;
               if ((Boolean) mutedState.getValue()) {
                  // Each branch uses its own group key so the composer keeps the two branches
                  // apart when muted flips.
                  composerState.startGroup(35150478);
                  volumeDescription = StringResources.string(composer, R.string.install_unmute);
               } else {
                  composerState.startGroup(35151916);
                  volumeDescription = StringResources.string(composer, R.string.install_mute);
               }
               composerState.endGroup(false);
               long iconTint = ((ColorBox) ThemeAccess.colors(composer).overlayIcon.getValue()).value;
               UiModifier toggleAlignment = ThemeAccess.padding(boxScope.align(root, Alignments.BOTTOM_END), 12);
               // The toggle lambda is remembered with no key, so it keeps the mutedState captured
               // on the first pass.
               composerState.startGroup(35161885);
               Object cachedToggle = composerState.rememberedValue();
               if (cachedToggle == empty) {
                  cachedToggle = new StateLambda(mutedState, 13);
                  composerState.updateRememberedValue(cachedToggle);
               }
               Function0 toggleMute = (Function0) cachedToggle;
               composerState.endGroup(false);
               IconViews.icon(volumeIcon, volumeDescription,
                     SizeModifiers.size(ThemeAccess.padding(BackgroundModifiers.background(ComposeSupport.clickable(7, composer, toggleAlignment, toggleMute, false), ((ColorBox) ThemeAccess.colors(composer).overlayBackground.getValue()).value,
                     ShapeFactory.rounded(10)), 6), 20), iconTint, composer, 8);
               // Close the video box first, then the weighted box that holds it.
               composerState.endGroup(true);
               composerState.endGroup(true);
               Spacers.spacer(composer, SizeModifiers.height(root, dp24));
               // Only these three subclasses are tested. Any other state leaves all three flags
               // false for the button content.
               InstallState installState = (InstallState) state;
               boolean isIdle = installState instanceof IdleInstallState;
               boolean isActive = installState instanceof ActiveInstallState;
               boolean isCompleted = installState instanceof CompletedInstallState;
               UiModifier buttonModifier = SizeModifiers.height(fillWidth, 56);
               RoundedShape buttonShape = ShapeFactory.rounded(dp16);
               ButtonDefaultsSpec buttonDefaults = ButtonColorsFactory.DEFAULTS;
               ButtonColorSet buttonColors = ButtonColorsFactory.colors(ThemeAccess.colors(composer).primaryColor(), ThemeAccess.colors(composer).background(), ThemeAccess.colors(composer).primaryColor(), ThemeAccess.colors(composer).primaryColor(), composer, 0);
               ComposableBlock buttonContent = ComposableBlocks.block(409923399, new InstallButtonContent(isIdle, isActive, isCompleted), composer);
               // the button is only enabled in the idle state
               MaterialParts.button((Function0) onRetry, buttonModifier, isIdle, buttonShape, buttonColors, null, null, buttonContent, composer, 805306416, 480);
               Spacers.spacer(composer, SizeModifiers.height(root, dp24));
               RowPolicy rowPolicy = Rows.policy(arrangement, Alignments.CENTER_VERTICAL, composer, 6);
               int rowKey = Long.hashCode(composerState.compoundKey);
               LocalsMap rowLocals = composerState.localsMap();
               UiModifier rowMaterialized = ThemeAccess.materialize(composer, fillWidth);
               composerState.startNode();
               if (composerState.inserting) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.reuseNode();
               }
               NodeApplier.set(composer, setPolicy, rowPolicy);
               NodeApplier.set(composer, setLocals, rowLocals);
               TextAndLayoutUtils.setKeyAndUpdate(rowKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, rowMaterialized);
               TextViews.text(StringResources.string(composer, R.string.install_has_issue), null, ThemeAccess.colors(composer).secondaryColor(), 0L, null, null, 0L, null, 0L, 0,
                     false, 0, 0, ThemeAccess.typography(composer).label, composer, 0, 0, 131066);
               Spacers.spacer(composer, SizeModifiers.width(root, 4));
               // Unlike the toggle, this lambda is rebuilt whenever onFeedback changes, so a tap
               // always reaches the current callback.
               composerState.startGroup(-1501333103);
               Function0 feedbackAction = (Function0) onFeedback;
               boolean changed = composerState.changed(feedbackAction);
               Object cachedFeedback = composerState.rememberedValue();
               if (changed || cachedFeedback == empty) {
                  cachedFeedback = new ActionLambda(20, feedbackAction);
                  composerState.updateRememberedValue(cachedFeedback);
               }
               Function0 openFeedback = (Function0) cachedFeedback;
               composerState.endGroup(false);
               UiModifier feedbackModifier = ComposeSupport.clickable(7, composer, root, openFeedback, false);
               TextViews.text(StringResources.string(composer, R.string.install_go_feedback), feedbackModifier, ThemeAccess.colors(composer).accentColor(), 0L, null, null, 0L, null, 0L, 0,
                     false, 0, 0, ThemeAccess.typography(composer).label, composer, 0, 0, 131064);
               // Close the feedback row, then the column, then the root box, in reverse order of
               // opening.
               composerState.endGroup(true);
               composerState.endGroup(true);
               composerState.endGroup(true);
               return unit;
            }
         default:
            {
               ComposerApi composer = (ComposerApi) o;
               // nothing changed and skipping is allowed
               if ((((Number) o1).intValue() & 3) == 2) {
                  ComposerState composerState = (ComposerState) composer;
                  if (composerState.isSkipping()) {
                     composerState.skipGroup();
                     return unit;
                  }
               }
               // Variant 1 draws a 40 dp tappable box with a 24 dp refresh icon centred in it.
               UiModifier sizeModifier = SizeModifiers.size(root, 40);
               ComposerState composerState = (ComposerState) composer;
               // The click lambda is built once, on the first pass, and reused afterwards.
               composerState.startGroup(201530719);
               Object cached = composerState.rememberedValue();
               if (cached == empty) {
                  RefreshLambda refresh = new RefreshLambda(this.muted, (ObservableState) state, (StateValue) onRetry, (ObservableState) onFeedback, 0);
                  composerState.updateRememberedValue(refresh);
                  cached = refresh;
               }
               Function0 onClick = (Function0) cached;
               composerState.endGroup(false);
               UiModifier clickable = ComposeSupport.clickable(7, composerState, sizeModifier, onClick, false);
               LayoutPolicy boxPolicy = BoxLayouts.policyFor(Alignments.BOX_CENTER, false);
               int boxKey = Long.hashCode(composerState.compoundKey);
               LocalsMap boxLocals = composerState.localsMap();
               UiModifier boxMaterialized = ThemeAccess.materialize(composerState, clickable);
               NodeOps.INSTANCE.getClass();
               NodeFactory nodeFactory = NodeSetters.CONSTRUCTOR;
               composerState.startNode();
               if (composerState.inserting) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.reuseNode();
               }
               NodeApplier.set(composerState, NodeSetters.SET_POLICY, boxPolicy);
               NodeApplier.set(composerState, NodeSetters.SET_LOCALS, boxLocals);
               NodeApplier.setKey(composerState, boxKey, NodeSetters.SET_KEY);
               NodeApplier.update(composerState, NodeSetters.UPDATE);
               NodeApplier.set(composerState, NodeSetters.SET_MODIFIER, boxMaterialized);
               PainterRef refreshIcon = UiHelpers.painterFor(R.drawable.refresh, composerState, 0);
               String description = StringResources.string(composerState, R.string.content_desc_refresh);
               composerState.startGroup(30667509);
               // The theme colours are read inside their own small group.
               ThemeColors theme = (ThemeColors) composerState.consume(ThemeLocals.COLORS);
               composerState.endGroup(false);
               long tint = theme.primaryColor();
               IconViews.icon(refreshIcon, description, SizeModifiers.size(root, 24), tint, composerState, 392);
               // Closes the box node opened above.
               composerState.endGroup(true);
               return unit;
            }
      }
   }
}
