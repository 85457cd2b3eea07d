/*
 * Emits one of several Compose UI fragments from a single Function2 body, choosing the fragment by
 * the caseIndex fixed at construction and wiring the stored Function0 block in as its action.
 * invoke receives a Composer and a change-flags number, may skip the body, and otherwise emits the
 * UI and returns Unit. Cases 0 and 2 build layout nodes by hand: for each node they open a
 * reusable node, create or reuse it, set its measure policy, composition locals, key hash and
 * modifier, emit the children, then close it with endNode. Case 1 puts a new case-0 instance
 * inside a rounded surface. Cases 3, 5, 7 and 9 call showDialog, and cases 4, 6, 8, 10 and every
 * other index call showButton, each with a shared content lambda.
 */
package unnamed;

import com.garnolio.kimiclaw.R;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A single class carries many screen fragments: each instance is bound to one branch of invoke by
 * caseIndex and to one callback, so callers build as many instances as they need, and case 1
 * builds its own case-0 child.
 */
public final class ScreenLambda implements Function2 {
    /**
     * Selects the branch of invoke. Indexes 0 through 10 have their own case, and any other value,
     * negative or larger, falls through to the default button branch.
     */
    public final int caseIndex;
    /**
     * Callback handed to the emitted UI: the click action in cases 0 and 2, and the first argument
     * to showDialog or showButton in the other cases. Case 1 passes it on to the nested case-0
     * instance, so both share one callback.
     */
    public final Function0 block;

    /**
     * Stores both values as given without checking them; an out-of-range index is resolved in
     * invoke by the default branch.
     */
    public ScreenLambda(int caseIndex, Function0 block) {
        this.caseIndex = caseIndex;
        this.block = block;
    }

    /**
     * Runs the branch for caseIndex against the given Composer. The first argument must be a
     * Composer and the second a Number, because every branch casts them; every path returns Unit.
     */
    @Override
    public final Object invoke(Object composerObject, Object changed) {
        // Empty base modifier that size chains start from and that layout nodes without their own
        // decoration are materialized from.
        Modifier modifierFactory = ModifierFactory.INSTANCE;
        Function0 block = this.block;
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                {
                    Composer composer = (Composer) composerObject;
                    // When the low two bits of the change flags equal 2 and the composer reports
                    // it is skipping, the branch jumps to its group end and emits nothing, so
                    // unchanged content is not rebuilt. Every branch begins with this same check.
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Column children are aligned to the start edge and stacked from the top by
                    // the TOP arrangement.
                    Alignment.Horizontal vertical = Alignment.Companion.getStart();
                    MeasurePolicy scrollState = Columns.policy(Arrangements.TOP, vertical, composer, 48);
                    Composer composerImpl = composer;
                    // The composite key hash and the composition-local map are read before the
                    // node is opened, so they describe this call position. They are written into
                    // the node further down.
                    int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                    CompositionLocalMap layoutMeasure = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifier = ThemeAccess.materialize(composer, modifierFactory);
                    NodeOps.INSTANCE.getClass();
                    Function0 constructor = ComposeNodeKeys.constructor;
                    // Inserting means this slot has no node yet, so one is built from the shared
                    // constructor; otherwise the existing node is reused. Either way the node
                    // stays open until its matching endNode, and children emitted before that call
                    // become its children.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    // Setter order for a fresh node: measure policy, composition-local map, key
                    // hash (recorded only while inserting), update block, then the materialized
                    // modifier. Cases 0 and 2 repeat this order for every node they open.
                    Object setMeasure = ComposeNodeKeys.setMeasure;
                    SetupHelper.set(composer, setMeasure, scrollState);
                    Object setDensity = ComposeNodeKeys.setLocalMap;
                    SetupHelper.set(composer, setDensity, layoutMeasure);
                    Integer integer = hashCode;
                    Object setCompositeKeyHash = ComposeNodeKeys.setCompositeKeyHash;
                    SetupHelper.recordIfInserting(composer, integer, setCompositeKeyHash);
                    Object updateBlock = ComposeNodeKeys.updateBlock;
                    SetupHelper.emitLifecycleEvent(composer, updateBlock);
                    Object setModifier = ComposeNodeKeys.setModifier;
                    SetupHelper.set(composer, setModifier, modifier);
                    // Title and description text come from string resources, so they follow the
                    // device locale.
                    String title = StringResources.string(composer, R.string.app_no_update_title);
                    TextStyle colors = ThemeAccess.typography(composer).title;
                    long titleColor = ThemeAccess.colors(composer).textColor();
                    Modifier fillWidth = SizeModifiers.fillMaxWidth;
                    // One spacing value is reused for several padding sides of both text blocks,
                    // so changing it moves the title and the description together.
                    float spacing = 16;
                    // Title text fills the width and uses the theme's title style and primary text
                    // color. The trailing integers are passed through to the text helper
                    // unchanged.
                    TextViews.text(title, ReaderScreen.paddingAll(fillWidth, spacing, spacing, spacing, 0.0F, 8), titleColor, 0L, null, null, 0L, new OO0(3), 0L, 0, false, 0, 0, colors, composer, 0, 0, 130040);
                    String desc = StringResources.string(composer, R.string.app_no_update_desc);
                    TextStyle descColors = ThemeAccess.typography(composer).body;
                    long descColor = ThemeAccess.colors(composer).secondaryColor();
                    // Description text uses the body style and the secondary color, with a padding
                    // of 8 on one side where the title used 0, which sets the gap between the two
                    // texts.
                    TextViews.text(desc, ReaderScreen.paddingValues(fillWidth, spacing, 8, spacing, spacing), descColor, 0L, null, null, 0L, new OO0(3), 0L, 0, false, 0, 0, descColors, composer, 0, 0, 130040);
                    // Thin full-width divider: a Box 0.5 high painted with the theme divider color
                    // in a rectangle shape, placed between the description and the confirm area.
                    BoxKt.Box(BackgroundModifiers.background(SizeModifiers.height(fillWidth, (float) 0.5), ThemeAccess.colors(composer).dividerColor(), MaterialParts.RECTANGLE), composer, 0);
                    // The whole full-width confirm area is clickable and runs block, then gets
                    // padding of 12. Making the box clickable rather than only the text keeps the
                    // touch target as wide as the dialog.
                    Modifier paddedModifier = ReaderScreen.padded(ComposeSupport.clickable(7, composer, fillWidth, block, false), 0.0F, 12, 1);
                    // Center alignment without propagating minimum constraints places the confirm
                    // label in the middle of the clickable area.
                    MeasurePolicy policy = BoxLayouts.policyFor(Alignment.Companion.getCenter(), false);
                    int hashCode1 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                    CompositionLocalMap layoutMeasure1 = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifier1 = ThemeAccess.materialize(composer, paddedModifier);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SetupHelper.set(composer, setMeasure, policy);
                    SetupHelper.set(composer, setDensity, layoutMeasure1);
                    // Combines in one helper call the key-hash recording and update-block steps
                    // that the first node performs as two separate calls.
                    NodeHelpers.setKeyHashAndApply(hashCode1, composer, setCompositeKeyHash, composer, updateBlock);
                    SetupHelper.set(composer, setModifier, modifier1);
                    String confirm = StringResources.string(composer, R.string.confirm);
                    TextStyle confirmColors = ThemeAccess.typography(composer).title;
                    // Confirm label uses the title style in the theme accent color and gets no
                    // modifier of its own; its position comes only from the enclosing centered
                    // box.
                    TextViews.text(confirm, null, ThemeAccess.colors(composer).accentColor(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, confirmColors, composer, 0, 0, 131066);
                    // The first endNode closes the clickable box and the second closes the column.
                    // Dropping or reordering one leaves a node open and nests the following UI
                    // wrongly.
                    composerImpl.endNode();
                    composerImpl.endNode();
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Surface fills the width, with a padding value of 60 applied through the
                    // padded helper.
                    Modifier modifier = ReaderScreen.padded(SizeModifiers.fillMaxWidth, 60, 0.0F, 2);
                    Shape shape = RoundedShapes.rounded(16);
                    Composer composerImpl = composer;
                    // The color scheme is read from the COLORS composition local inside its own
                    // replace group; the group is closed straight after the read so it holds only
                    // that read.
                    composerImpl.startReplaceGroup(30667509);
                    ColorScheme colorScheme = (ColorScheme) composerImpl.consume(ThemeLocals.COLORS);
                    composerImpl.endReplaceGroup();
                    // The surface content is a new case-0 instance with the same block, obtained
                    // through ComposableLambdas.remember under a fixed key. A tap on the inner
                    // confirm area therefore runs the callback this instance holds.
                    SurfaceBox.draw(modifier, shape, SetupNamesKt.surfaceColor(colorScheme), 0L, 0.0F, 0.0F, ComposableLambdas.remember(1737668531, new ScreenLambda(0, block), composer), composer, 12582918, 120);
                    return unit;
                }
            case 2:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Outer column centers its children horizontally; it contains the header row
                    // and, below it, a divider.
                    MeasurePolicy scrollState = Columns.policy(Arrangements.TOP, Alignment.Companion.getCenterHorizontally(), composer, 0);
                    Composer composerImpl = composer;
                    int hashCode = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                    CompositionLocalMap layoutMeasure = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifier = ThemeAccess.materialize(composer, modifierFactory);
                    NodeOps.INSTANCE.getClass();
                    Function0 constructor = ComposeNodeKeys.constructor;
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    Object setMeasure = ComposeNodeKeys.setMeasure;
                    SetupHelper.set(composer, setMeasure, scrollState);
                    Object setDensity = ComposeNodeKeys.setLocalMap;
                    SetupHelper.set(composer, setDensity, layoutMeasure);
                    Integer integer = hashCode;
                    Object setCompositeKeyHash = ComposeNodeKeys.setCompositeKeyHash;
                    SetupHelper.recordIfInserting(composer, integer, setCompositeKeyHash);
                    Object updateBlock = ComposeNodeKeys.updateBlock;
                    SetupHelper.emitLifecycleEvent(composer, updateBlock);
                    Object setModifier = ComposeNodeKeys.setModifier;
                    SetupHelper.set(composer, setModifier, modifier);
                    Modifier modifier1 = SizeModifiers.fillMaxWidth;
                    float padding = 24;
                    // Header row fills the width with horizontal padding built from the 24 value
                    // and 12.
                    Modifier modifier2 = ReaderScreen.paddingHorizontal(modifier1, padding, 12);
                    // Space-between arrangement pushes the logo-and-name group to one end and the
                    // settings icon to the other, with both vertically centered.
                    Arrangement.Horizontal horizontal = Arrangements.spaceBetween;
                    Alignment.Vertical alignment = Alignments.CENTER_VERTICALLY;
                    MeasurePolicy box = Rows.policy(horizontal, alignment, composer, 54);
                    int hashCode1 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                    CompositionLocalMap layoutMeasure1 = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifier3 = ThemeAccess.materialize(composer, modifier2);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SetupHelper.set(composer, setMeasure, box);
                    SetupHelper.set(composer, setDensity, layoutMeasure1);
                    NodeHelpers.setKeyHashAndApply(hashCode1, composer, setCompositeKeyHash, composer, updateBlock);
                    SetupHelper.set(composer, setModifier, modifier3);
                    // Inner row keeps the logo, a spacer and the app name together as one item of
                    // the outer row, so space-between treats them as a single block.
                    MeasurePolicy box1 = Rows.policy(Arrangements.ROW_ARRANGEMENT, alignment, composer, 48);
                    int hashCode2 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
                    CompositionLocalMap layoutMeasure2 = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifier4 = ThemeAccess.materialize(composer, modifierFactory);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SetupHelper.set(composer, setMeasure, box1);
                    SetupHelper.set(composer, setDensity, layoutMeasure2);
                    NodeHelpers.setKeyHashAndApply(hashCode2, composer, setCompositeKeyHash, composer, updateBlock);
                    SetupHelper.set(composer, setModifier, modifier4);
                    // App logo drawn 32 wide and 40 high with no content description.
                    Widgets.image(UiHelpers.painterFor(R.drawable.icon_kimi_claw, composer, 0), null, SizeModifiers.height(SizeModifiers.width(modifierFactory, 32), 40), null, null, 0.0F, composer, 440, 120);
                    // Fixed gap of 10 between the logo and the name.
                    Spacers.spacer(composer, SizeModifiers.width(modifierFactory, 10));
                    TextStyle nameStyle = ThemeAccess.typography(composer).heading;
                    FontWeight weight = FontWeight.Companion.getBold();
                    // App name uses the heading style forced to bold weight and the primary text
                    // color.
                    TextViews.text("Example App", null, ThemeAccess.colors(composer).textColor(), 0L, weight, null, 0L, null, 0L, 0, false, 0, 0, nameStyle, composer, 1572870, 0, 131002);
                    // Closes the inner row only; the settings icon that follows becomes the outer
                    // row's second child.
                    composerImpl.endNode();
                    Painter owner = UiHelpers.painterFor(R.drawable.setting, composer, 0);
                    long iconTint = ThemeAccess.colors(composer).textColor();
                    // Settings icon sized by the same 24 value used for the row padding, tinted
                    // with the text color and clickable to run block; "Settings" is its content
                    // description.
                    IconViews.icon(owner, "Settings", ComposeSupport.clickable(7, composer, SizeModifiers.size(modifierFactory, padding), block, false), iconTint, composer, 56);
                    // Closes the outer row, so the divider that follows sits below the row in the
                    // column, not beside it.
                    composerImpl.endNode();
                    Widgets.horizontalDivider(null, (float) 0.5, ThemeAccess.colors(composer).dividerColor(), composer, 48, 1);
                    // Third endNode, matching the column opened first; all three nodes of this
                    // branch are closed in reverse order of opening.
                    composerImpl.endNode();
                    return unit;
                }
            case 3:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Dialog branch: block goes first to showDialog, the shared dialogContent
                    // lambda supplies the body, and the other options are left null or false.
                    ComposableLambda dialogContent = ScreenLambdas.dialogContent;
                    CloseUtils.showDialog(this.block, null, false, null, null, null, dialogContent, composer, 805306368);
                    return unit;
                }
            case 4:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Button branch: colors are built from the divider color with the other color
                    // arguments left as 0, and the corners are rounded by 8.
                    Object defaults = ButtonColorsFactory.DEFAULTS;
                    ButtonColors buttonColors = ButtonColorsFactory.colors(AppColors.dividerColor, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedShapes.rounded(8);
                    ComposableLambda buttonContent = ScreenLambdas.buttonContent;
                    // block is handed to showButton as its first argument, and buttonContent
                    // supplies the label.
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, buttonContent, composer, 805306368, 486);
                    return unit;
                }
            case 5:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Same dialog call as case 3, but the body comes from the shared dialogBody
                    // lambda.
                    ComposableLambda dialogBody = ScreenLambdas.dialogBody;
                    CloseUtils.showDialog(this.block, null, false, null, null, null, dialogBody, composer, 805306368);
                    return unit;
                }
            case 6:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    Object defaults = ButtonColorsFactory.DEFAULTS;
                    // Same styling as case 4; only the content lambda differs.
                    ButtonColors buttonColors = ButtonColorsFactory.colors(AppColors.dividerColor, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedShapes.rounded(8);
                    ComposableLambda dismissContent = ScreenLambdas.dismissContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, dismissContent, composer, 805306368, 486);
                    return unit;
                }
            case 7:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Dialog branch that differs from cases 3 and 5 only in using sheetContent as
                    // the body.
                    ComposableLambda sheetContent = ScreenLambdas.sheetContent;
                    CloseUtils.showDialog(this.block, null, false, null, null, null, sheetContent, composer, 805306368);
                    return unit;
                }
            case 8:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    Object defaults = ButtonColorsFactory.DEFAULTS;
                    // Like case 4, but the button colors are built from the log background color.
                    ButtonColors buttonColors = ButtonColorsFactory.colors(AppColors.logBackground, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedShapes.rounded(8);
                    ComposableLambda footerContent = ScreenLambdas.footerContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, footerContent, composer, 805306368, 486);
                    return unit;
                }
            case 9:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Dialog branch with headerContent as its body; all four dialog cases keep the
                    // same option values.
                    ComposableLambda headerContent = ScreenLambdas.headerContent;
                    CloseUtils.showDialog(this.block, null, false, null, null, null, headerContent, composer, 805306368);
                    return unit;
                }
            case 10:
                {
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    Object defaults = ButtonColorsFactory.DEFAULTS;
                    // Divider-colored button whose content comes from ContentLambdas instead of
                    // ScreenLambdas.
                    ButtonColors buttonColors = ButtonColorsFactory.colors(AppColors.dividerColor, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedShapes.rounded(8);
                    ComposableLambda rowContent = ContentLambdas.rowContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, rowContent, composer, 805306368, 486);
                    return unit;
                }
            default:
                {
                    // Reached for every caseIndex outside 0 to 10, including negative values.
                    Composer composer = (Composer) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        Composer composerImpl = composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    Object defaults = ButtonColorsFactory.DEFAULTS;
                    // Log-background colored button with itemContent as its label; apart from the
                    // content it matches case 8.
                    ButtonColors buttonColors = ButtonColorsFactory.colors(AppColors.logBackground, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedShapes.rounded(8);
                    ComposableLambda itemContent = ContentLambdas.itemContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, itemContent, composer, 805306368, 486);
                    return unit;
                }
        }
    }
}
