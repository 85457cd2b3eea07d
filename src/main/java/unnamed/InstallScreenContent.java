/*
 * Composes one of two screens as a Compose function that takes a Composer and a changed-flags
 * Number. Variant 0 draws an install page: a rounded card column holding a title, a hint, a
 * portrait video frame with a mute toggle, a retry button and a feedback link. Variant 1 draws a
 * 40dp clickable box holding a 24dp refresh icon whose click runs a remembered RefreshLambda. Both
 * return early when the low flag bits equal 2 and the composer is skipping. Every layout node
 * follows the same sequence: startReusableNode, createNode or useNode, the setters, then a
 * matching endNode.
 */
package unnamed;

import com.garnolio.kimiclaw.R;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InstallScreenContent implements Function2 {
   /**
    * 0 selects the install page and 1 the refresh box; fixed by the constructor used.
    */
   public final int variant;
   /**
    * In variant 0 this drives video muting and the volume icon; in variant 1 it is handed to
    * RefreshLambda.
    */
   public final MutableState muted;
   /**
    * Holds an InstallState in variant 0 and a MutableState in variant 1; invoke casts it according
    * to variant.
    */
   public final Object state;
   /**
    * A Function0 retry action in variant 0, a MutableState in variant 1.
    */
   public final Object onRetry;
   /**
    * A Function0 feedback action in variant 0, a MutableState in variant 1.
    */
   public final Object onFeedback;

   /**
    * Builds variant 0: onRetry becomes the button's click action and onFeedback the action of the
    * feedback link.
    */
   public InstallScreenContent(InstallState state, Function0 onRetry, MutableState muted, Function0 onFeedback) {
      this.variant = 0;
      this.state = state;
      this.onRetry = onRetry;
      this.muted = muted;
      this.onFeedback = onFeedback;
   }

   /**
    * Builds variant 1; all four states reach RefreshLambda the first time the box composes.
    */
   public InstallScreenContent(MutableState muted, MutableState state, MutableState onRetry, MutableState onFeedback) {
      this.variant = 1;
      this.muted = muted;
      this.state = state;
      this.onRetry = onRetry;
      this.onFeedback = onFeedback;
   }

   /**
    * o is the Composer and o1 the changed-flags bitmask; both branches emit their UI and return
    * Unit.
    */
   @Override
   public final Object invoke(Object o, Object o1) {
      Unit unit = Unit.INSTANCE;
      Object onFeedback = this.onFeedback;
      Object onRetry = this.onRetry;
      Object state = this.state;
      // Sentinel that rememberedValue returns when a slot holds nothing yet; every remember block
      // below compares against it.
      Object empty = Composer.Companion.getEmpty();
      Modifier root = Modifier.Companion;
      switch (this.variant) {
         case 0:
            {
               Composer composer = (Composer) o;
               // nothing changed and skipping is allowed
               if ((((Number) o1).intValue() & 3) == 2) {
                  Composer composerState = composer;
                  if (composerState.getSkipping()) {
                     composerState.skipToGroupEnd();
                     return unit;
                  }
               }
               // Window setup runs on every composition of this branch, before the root node is
               // emitted.
               UiHelpers.configureWindow(false, false, 0L, composer, 0);
               Modifier fill = SizeModifiers.fillMaxSize;
               long background = ThemeAccess.colors(composer).background();
               Shape rectangle = MaterialParts.RECTANGLE;
               // Root modifier: fill the maximum size, paint the theme background on a rectangle,
               // then apply insets.
               Modifier rootModifier = ModifierExtras.applyInsets(BackgroundModifiers.background(fill, background, rectangle));
               Alignment topStart = Alignments.TOP_START;
               MeasurePolicy rootPolicy = BoxLayouts.policyFor(topStart, false);
               Composer composerState = composer;
               // The composite key hash is folded from long to int with Long.hashCode and later
               // written to the node through SET_KEY.
               int rootKey = Long.hashCode(composerState.getCompositeKeyHashCode());
               CompositionLocalMap rootLocals = composerState.getCurrentCompositionLocalMap();
               Modifier rootMaterialized = ThemeAccess.materialize(composer, rootModifier);
               NodeOps.INSTANCE.getClass();
               Function0 nodeFactory = NodeSetters.CONSTRUCTOR;
               // On first composition getInserting is true and a new node is created from the
               // factory; on recomposition useNode reuses the existing one. Each such start needs
               // an endNode later, or the node tree goes out of step.
               composerState.startReusableNode();
               if (composerState.getInserting()) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.useNode();
               }
               Object setPolicy = NodeSetters.SET_POLICY;
               NodeApplier.set(composer, setPolicy, rootPolicy);
               Object setLocals = NodeSetters.SET_LOCALS;
               NodeApplier.set(composer, setLocals, rootLocals);
               Integer rootKeyValue = rootKey;
               Object setKey = NodeSetters.SET_KEY;
               NodeApplier.setKey(composer, rootKeyValue, setKey);
               Object update = NodeSetters.UPDATE;
               NodeApplier.update(composer, update);
               Object setModifier = NodeSetters.SET_MODIFIER;
               NodeApplier.set(composer, setModifier, rootMaterialized);
               int layoutFlags = LayoutFlags.VALUE;
               // Card modifier order matters: ModifierLambda(22) block, fill size, 16dp padding
               // outside, surface-coloured background with 16dp rounded corners, then 32dp padding
               // inside the card.
               Modifier contentBase = ModifierExtras.applyBlock(root, new ModifierLambda(22)).then(fill);
               float dp16 = 16;
               Modifier columnModifier = ThemeAccess.padding(BackgroundModifiers.background(ThemeAccess.padding(contentBase, dp16), ThemeAccess.colors(composer).surfaceColor(), ShapeFactory.rounded(dp16)), 32);
               Alignment.Horizontal centerHorizontal = Alignments.CENTER_HORIZONTAL;
               Arrangement.HorizontalOrVertical arrangement = Arrangements.DEFAULT;
               // Column children are centred horizontally using the default arrangement.
               MeasurePolicy columnPolicy = Columns.policy(arrangement, centerHorizontal, composer, 54);
               int columnKey = Long.hashCode(composerState.getCompositeKeyHashCode());
               CompositionLocalMap columnLocals = composerState.getCurrentCompositionLocalMap();
               Modifier columnMaterialized = ThemeAccess.materialize(composer, columnModifier);
               composerState.startReusableNode();
               if (composerState.getInserting()) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.useNode();
               }
               NodeApplier.set(composer, setPolicy, columnPolicy);
               NodeApplier.set(composer, setLocals, columnLocals);
               // Sets the key and runs the update in one helper call; the root node did these as
               // two separate calls.
               NodeHelpers.setKeyHashAndApply(columnKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, columnMaterialized);
               TextViews.text(StringResources.string(composer, R.string.install_installing_title), null, ThemeAccess.colors(composer).primaryColor(), 0L, null, null, 0L, null,
                     0L, 0, false, 0, 0, ThemeAccess.typography(composer).title, composer, 0, 0, 131066);
               Spacers.spacer(composer, SizeModifiers.height(root, 8));
               // The hint is drawn in the primary colour with the body style, with an OO0(3)
               // argument that the title call leaves null.
               String hint = StringResources.string(composer, R.string.install_hint);
               long hintColor = ThemeAccess.colors(composer).primaryColor();
               TextStyle hintStyle = ThemeAccess.typography(composer).body;
               TextViews.text(hint, null, hintColor, 0L, null, null, 0L, new OO0(3), 0L, 0, false, 0, 0, hintStyle, composer, 0, 0, 130042);
               float dp24 = 24;
               Spacers.spacer(composer, SizeModifiers.height(root, dp24));
               Modifier fillWidth = SizeModifiers.fillWidth;
               // The guard never fires because the weight is the constant 1.0F;
               // LayoutWeightElement(1.0F, false) gives this box the column's remaining height
               // without forcing fill.
               if (!(1.0F > 0.0)) {
                  Checks.illegalArgument("invalid weight; must be greater than zero");
               }
               Modifier weighted = fillWidth.then(new LayoutWeightElement(1.0F, false));
               // Centred box that places the video frame inside the weighted area.
               MeasurePolicy centerPolicy = BoxLayouts.policyFor(Alignments.CENTER, false);
               int weightKey = Long.hashCode(composerState.getCompositeKeyHashCode());
               CompositionLocalMap weightLocals = composerState.getCurrentCompositionLocalMap();
               Modifier weightMaterialized = ThemeAccess.materialize(composer, weighted);
               composerState.startReusableNode();
               if (composerState.getInserting()) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.useNode();
               }
               NodeApplier.set(composer, setPolicy, centerPolicy);
               NodeApplier.set(composer, setLocals, weightLocals);
               NodeHelpers.setKeyHashAndApply(weightKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, weightMaterialized);
               // Frame aspect ratio 0.5625 is width over height, so a 360dp-wide frame is 640dp
               // tall; it fills the width, is clipped to 16dp rounded corners and has a background
               // colour.
               Modifier videoModifier = BackgroundModifiers.background(AspectModifiers.clip(AspectModifiers.aspectRatio(root, 0.5625F).then(fillWidth), ShapeFactory.rounded(dp16)), UiHelpers.colorOf(134217728), rectangle);
               MeasurePolicy videoPolicy = BoxLayouts.policyFor(topStart, false);
               int videoKey = Long.hashCode(composerState.getCompositeKeyHashCode());
               CompositionLocalMap videoLocals = composerState.getCurrentCompositionLocalMap();
               Modifier videoMaterialized = ThemeAccess.materialize(composer, videoModifier);
               composerState.startReusableNode();
               if (composerState.getInserting()) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.useNode();
               }
               NodeApplier.set(composer, setPolicy, videoPolicy);
               NodeApplier.set(composer, setLocals, videoLocals);
               NodeHelpers.setKeyHashAndApply(videoKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, videoMaterialized);
               BoxScope boxScope = BoxScopeInstance.INSTANCE;
               MutableState mutedState = this.muted;
               // Reading the muted state during composition means a toggle recomposes this block
               // and passes the new value to the player.
               boolean isMuted = (Boolean) mutedState.getValue();
               // The semantics lambda is remembered once inside a keyed group, so the modifier
               // keeps the same instance across recompositions.
               composerState.startReplaceGroup(35134021);
               Object cachedSemantics = composerState.rememberedValue();
               if (cachedSemantics == empty) {
                  cachedSemantics = new SemanticsLambda(6);
                  composerState.updateRememberedValue(cachedSemantics);
               }
               Function1 semantics = (Function1) cachedSemantics;
               composerState.endReplaceGroup();
               MixedHelpers.videoPlayer(SemanticsModifiers.semantics(fill, semantics), isMuted, composer, 6);
               // The drawable switches between voloff when muted and volon otherwise.
               Painter volumeIcon = UiHelpers.painterFor(((Boolean) mutedState.getValue()).booleanValue() ? R.drawable.voloff : R.drawable.volon, composer,
                     0);
               String volumeDescription;
               // Each branch opens its own replace group with a distinct key, so the two string
               // lookups keep separate slots; the single endReplaceGroup after the if closes
               // whichever group was opened.
               if ((Boolean) mutedState.getValue()) {
                  composerState.startReplaceGroup(35150478);
                  volumeDescription = StringResources.string(composer, R.string.install_unmute);
               } else {
                  composerState.startReplaceGroup(35151916);
                  volumeDescription = StringResources.string(composer, R.string.install_mute);
               }
               composerState.endReplaceGroup();
               long iconTint = ((ColorBox) ThemeAccess.colors(composer).overlayIcon.getValue()).value;
               // The toggle is aligned to the bottom-end of the frame and inset by 12dp.
               Modifier toggleAlignment = ThemeAccess.padding(boxScope.align(root, Alignments.BOTTOM_END), 12);
               // StateLambda(mutedState, 13) is remembered with no changed() check, so it stays
               // bound to the first muted state it was built with.
               composerState.startReplaceGroup(35161885);
               Object cachedToggle = composerState.rememberedValue();
               if (cachedToggle == empty) {
                  cachedToggle = new StateLambda(mutedState, 13);
                  composerState.updateRememberedValue(cachedToggle);
               }
               Function0 toggleMute = (Function0) cachedToggle;
               composerState.endReplaceGroup();
               // Modifiers apply in this order: alignment and 12dp padding, clickable, overlay
               // background with 10dp corners, 6dp padding, then a 20dp size.
               IconViews.icon(volumeIcon, volumeDescription,
                     SizeModifiers.size(ThemeAccess.padding(BackgroundModifiers.background(ComposeSupport.clickable(7, composer, toggleAlignment, toggleMute, false), ((ColorBox) ThemeAccess.colors(composer).overlayBackground.getValue()).value,
                     ShapeFactory.rounded(10)), 6), 20), iconTint, composer, 8);
               // Closes the video frame box, then the weighted centre box.
               composerState.endNode();
               composerState.endNode();
               Spacers.spacer(composer, SizeModifiers.height(root, dp24));
               // Only three subtypes are tested; any other InstallState leaves all three flags
               // false, and the button content gets no true flag.
               InstallState installState = (InstallState) state;
               boolean isIdle = installState instanceof IdleInstallState;
               boolean isActive = installState instanceof ActiveInstallState;
               boolean isCompleted = installState instanceof CompletedInstallState;
               // Full-width 56dp-tall button with 16dp corners; its colours come from the theme's
               // primary and background values.
               Modifier buttonModifier = SizeModifiers.height(fillWidth, 56);
               Shape buttonShape = ShapeFactory.rounded(dp16);
               Object buttonDefaults = ButtonColorsFactory.DEFAULTS;
               ButtonColors buttonColors = ButtonColorsFactory.colors(ThemeAccess.colors(composer).primaryColor(), ThemeAccess.colors(composer).background(), ThemeAccess.colors(composer).primaryColor(), ThemeAccess.colors(composer).primaryColor(), composer, 0);
               // The button content is a keyed composable block built from the three state flags.
               Object buttonContent = ComposableBlocks.block(409923399, new InstallButtonContent(isIdle, isActive, isCompleted), composer);
               // the button is only enabled in the idle state
               MaterialParts.button((Function0) onRetry, buttonModifier, isIdle, buttonShape, buttonColors, null, null, buttonContent, composer, 805306416, 480);
               Spacers.spacer(composer, SizeModifiers.height(root, dp24));
               // Row that holds the issue label and the feedback link, centred vertically.
               MeasurePolicy rowPolicy = Rows.policy(arrangement, Alignments.CENTER_VERTICAL, composer, 6);
               int rowKey = Long.hashCode(composerState.getCompositeKeyHashCode());
               CompositionLocalMap rowLocals = composerState.getCurrentCompositionLocalMap();
               Modifier rowMaterialized = ThemeAccess.materialize(composer, fillWidth);
               composerState.startReusableNode();
               if (composerState.getInserting()) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.useNode();
               }
               NodeApplier.set(composer, setPolicy, rowPolicy);
               NodeApplier.set(composer, setLocals, rowLocals);
               NodeHelpers.setKeyHashAndApply(rowKey, composer, setKey, composer, update);
               NodeApplier.set(composer, setModifier, rowMaterialized);
               TextViews.text(StringResources.string(composer, R.string.install_has_issue), null, ThemeAccess.colors(composer).secondaryColor(), 0L, null, null, 0L, null, 0L, 0,
                     false, 0, 0, ThemeAccess.typography(composer).label, composer, 0, 0, 131066);
               Spacers.spacer(composer, SizeModifiers.width(root, 4));
               // Unlike the other remembered lambdas, this one is rebuilt whenever the feedback
               // callback changes, so a new onFeedback takes effect on the next composition.
               composerState.startReplaceGroup(-1501333103);
               Function0 feedbackAction = (Function0) onFeedback;
               boolean changed = composerState.changed(feedbackAction);
               Object cachedFeedback = composerState.rememberedValue();
               if (changed || cachedFeedback == empty) {
                  cachedFeedback = new ActionLambda(20, feedbackAction);
                  composerState.updateRememberedValue(cachedFeedback);
               }
               Function0 openFeedback = (Function0) cachedFeedback;
               composerState.endReplaceGroup();
               Modifier feedbackModifier = ComposeSupport.clickable(7, composer, root, openFeedback, false);
               TextViews.text(StringResources.string(composer, R.string.install_go_feedback), feedbackModifier, ThemeAccess.colors(composer).accentColor(), 0L, null, null, 0L, null, 0L, 0,
                     false, 0, 0, ThemeAccess.typography(composer).label, composer, 0, 0, 131064);
               // Closes the row, the column and the root box, in that order; five nodes were
               // started in this branch and five are ended.
               composerState.endNode();
               composerState.endNode();
               composerState.endNode();
               return unit;
            }
         default:
            {
               Composer composer = (Composer) o;
               // nothing changed and skipping is allowed
               if ((((Number) o1).intValue() & 3) == 2) {
                  Composer composerState = composer;
                  if (composerState.getSkipping()) {
                     composerState.skipToGroupEnd();
                     return unit;
                  }
               }
               // 40dp touch target; the icon inside it is 24dp.
               Modifier sizeModifier = SizeModifiers.size(root, 40);
               Composer composerState = composer;
               // RefreshLambda is built only on first composition and reused afterwards, with no
               // changed() check on the four states.
               composerState.startReplaceGroup(201530719);
               Object cached = composerState.rememberedValue();
               if (cached == empty) {
                  RefreshLambda refresh = new RefreshLambda(this.muted, (MutableState) state, (MutableState) onRetry, (MutableState) onFeedback, 0);
                  composerState.updateRememberedValue(refresh);
                  cached = refresh;
               }
               Function0 onClick = (Function0) cached;
               composerState.endReplaceGroup();
               Modifier clickable = ComposeSupport.clickable(7, composerState, sizeModifier, onClick, false);
               MeasurePolicy boxPolicy = BoxLayouts.policyFor(Alignments.BOX_CENTER, false);
               int boxKey = Long.hashCode(composerState.getCompositeKeyHashCode());
               CompositionLocalMap boxLocals = composerState.getCurrentCompositionLocalMap();
               Modifier boxMaterialized = ThemeAccess.materialize(composerState, clickable);
               NodeOps.INSTANCE.getClass();
               Function0 nodeFactory = NodeSetters.CONSTRUCTOR;
               composerState.startReusableNode();
               if (composerState.getInserting()) {
                  composerState.createNode(nodeFactory);
               } else {
                  composerState.useNode();
               }
               // Same node emission as variant 0, with the key and the update set as separate
               // calls.
               NodeApplier.set(composerState, NodeSetters.SET_POLICY, boxPolicy);
               NodeApplier.set(composerState, NodeSetters.SET_LOCALS, boxLocals);
               NodeApplier.setKey(composerState, boxKey, NodeSetters.SET_KEY);
               NodeApplier.update(composerState, NodeSetters.UPDATE);
               NodeApplier.set(composerState, NodeSetters.SET_MODIFIER, boxMaterialized);
               Painter refreshIcon = UiHelpers.painterFor(R.drawable.refresh, composerState, 0);
               String description = StringResources.string(composerState, R.string.content_desc_refresh);
               // The colour scheme is read from the composition local inside its own group, and
               // the icon tint is derived from it.
               composerState.startReplaceGroup(30667509);
               ColorScheme theme = (ColorScheme) composerState.consume(ThemeLocals.COLORS);
               composerState.endReplaceGroup();
               long tint = SetupNamesKt.primaryColor(theme);
               IconViews.icon(refreshIcon, description, SizeModifiers.size(root, 24), tint, composerState, 392);
               // Only one node was opened in this branch, so a single endNode balances it.
               composerState.endNode();
               return unit;
            }
      }
   }
}
