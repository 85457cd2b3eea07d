package unnamed;

import com.garnolio.kimiclaw.R;

import kotlin.jvm.functions.Function0;

/**
 * Holds eleven bodies chosen by caseIndex. Values 0 to 10 each have their own branch, and any
 * other value, negative ones included, falls to the default branch. Every branch returns Unit and
 * works with the same block. The first argument must be a ComposerImpl and the second a Number, or
 * the casts throw.
 */
public final class ScreenLambda implements Function2 {
    public final int caseIndex;
    public final Function0 block;

    /**
     * caseIndex is final, so an instance always runs the same branch. block is passed on unchanged
     * to whatever that branch wires it into.
     */
    public ScreenLambda(int caseIndex, Function0 block) {
        this.caseIndex = caseIndex;
        this.block = block;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        ModifierFactory modifierFactory = ModifierFactory.INSTANCE;
        // Cases 0 to 2 read this local copy and the later cases read this.block directly; both are
        // the same reference.
        Function0 block = this.block;
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                {
                    Composer2 composer = (Composer2) composerObject;
                    // Every branch shares this skip rule. Only when the low two bits of changed
                    // equal 2 and the composer reports skipping does it jump to the group end and
                    // emit nothing. For example, changed 6 gives 6 & 3 = 2 and may skip, while
                    // changed 7 gives 3 and always emits.
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // This starts the outer of this branch's two nodes; the second endGroup at the
                    // end of the branch closes it.
                    VerticalAlignment vertical = SocketAndContactUtils.START;
                    ScrollStateHolder scrollState = RememberHelpers.remember(ArrangementKeys.SCROLL_ARRANGEMENT, vertical, composer, 48);
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // Long.hashCode folds the 64-bit key into an int as high word XOR low word, so
                    // 0x1_0000_0002 gives 1 ^ 2 = 3.
                    int hashCode = Long.hashCode(composerImpl.compositionKey);
                    LayoutMeasure layoutMeasure = composerImpl.layoutMeasure();
                    ContextElement2 modifier = ReaderScreen.composed(composer, modifierFactory);
                    // Dereferencing runtime throws NullPointerException here if it is null, before
                    // any node has been started.
                    ComposeRuntime.runtime.getClass();
                    ComposeFactory constructor = ComposeNodeKeys.constructor;
                    // Every node in this class keeps the same order: start, then create when
                    // inserting or reuse otherwise, then set measure, density, key hash, update
                    // block and modifier.
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ElementToString setMeasure = ComposeNodeKeys.setMeasure;
                    SetupHelper.set(composer, setMeasure, scrollState);
                    ElementToString setDensity = ComposeNodeKeys.setDensity;
                    SetupHelper.set(composer, setDensity, layoutMeasure);
                    Integer integer = hashCode;
                    ElementToString setCompositeKeyHash = ComposeNodeKeys.setCompositeKeyHash;
                    SetupHelper.recordIfInserting(composer, integer, setCompositeKeyHash);
                    NodeSetterBlock updateBlock = ComposeNodeKeys.updateBlock;
                    SetupHelper.emitLifecycleEvent(composer, updateBlock);
                    ElementToString setModifier = ComposeNodeKeys.setModifier;
                    SetupHelper.set(composer, setModifier, modifier);
                    String title = StringResolver.resolve(composer, R.string.app_no_update_title);
                    TextColor colors = ReaderScreen.colors(composer).title;
                    long titleColor = ReaderScreen.typography(composer).textPrimary();
                    ModifierValue fillWidth = PaddingModifiers.INSTANCE;
                    // The same 16 pads both the title and the description, so changing it moves
                    // both text blocks together.
                    float spacing = 16;
                    TextFunctions.text(title, ReaderScreen.paddingAll(fillWidth, spacing, spacing, spacing, 0.0F, 8), titleColor, 0L, null, null, 0L, new TextOverflowPolicy(3), 0L, 0, false, 0, 0, colors, composer, 0, 0, 130040);
                    String desc = StringResolver.resolve(composer, R.string.app_no_update_desc);
                    TextColor descColors = ReaderScreen.colors(composer).body;
                    long descColor = ReaderScreen.typography(composer).textSecondary();
                    TextFunctions.text(desc, ReaderScreen.paddingValues(fillWidth, spacing, 8, spacing, spacing), descColor, 0L, null, null, 0L, new TextOverflowPolicy(3), 0L, 0, false, 0, 0, descColors, composer, 0, 0, 130040);
                    // The 0.5-high divider sits between the description and the confirm row.
                    Dividers.divider(Backgrounds.background(PaddingModifiers.height(fillWidth, (float) 0.5), ReaderScreen.typography(composer).divider(), CloseUtils.DIVIDER_COLOR), composer, 0);
                    // block goes to Ids.clickable on the inner row, so the row holding the confirm
                    // text carries the block this lambda was built with.
                    ContextElement2 paddedModifier = ReaderScreen.padded(Ids.clickable(7, composer, fillWidth, block, false), 0.0F, 12, 1);
                    MeasurePolicy policy = Dividers.rowPolicy(SocketAndContactUtils.CENTER, false);
                    int hashCode1 = Long.hashCode(composerImpl.compositionKey);
                    LayoutMeasure layoutMeasure1 = composerImpl.layoutMeasure();
                    ContextElement2 modifier1 = ReaderScreen.composed(composer, paddedModifier);
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SetupHelper.set(composer, setMeasure, policy);
                    SetupHelper.set(composer, setDensity, layoutMeasure1);
                    ComposeHelpers.applyNodes(hashCode1, composer, setCompositeKeyHash, composer, updateBlock);
                    SetupHelper.set(composer, setModifier, modifier1);
                    String confirm = StringResolver.resolve(composer, R.string.confirm);
                    TextColor confirmColors = ReaderScreen.colors(composer).title;
                    TextFunctions.text(confirm, null, ReaderScreen.typography(composer).accent(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, confirmColors, composer, 0, 0, 131066);
                    // These two endGroup calls match the two nodes started in this branch: the
                    // inner row first, then the outer node.
                    composerImpl.endGroup(true);
                    composerImpl.endGroup(true);
                    return unit;
                }
            case 1:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // This branch hands block to a new case-0 instance, so case 1 draws a rounded
                    // surface around the case-0 content.
                    ContextElement2 modifier = ReaderScreen.padded(PaddingModifiers.INSTANCE, 60, 0.0F, 2);
                    Shape shape = RoundedCornerShapes.rounded(16);
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // startGroup and endGroup(false) must stay paired around the consume call;
                    // only the color scheme read sits inside this group.
                    composerImpl.startGroup(30667509);
                    ColorScheme colorScheme = (ColorScheme) composerImpl.consume(ColorSchemeLocals.LOCAL_COLOR_SCHEME);
                    composerImpl.endGroup(false);
                    Surface.surface(modifier, shape, colorScheme.surface(), 0L, 0.0F, 0.0F, ComposableLambdas.composableLambda(1737668531, new ScreenLambda(0, block), composer), composer, 12582918, 120);
                    return unit;
                }
            case 2:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // This branch starts three nested nodes. Each is closed by one endGroup(true)
                    // below, innermost first.
                    ScrollStateHolder scrollState = RememberHelpers.remember(ArrangementKeys.SCROLL_ARRANGEMENT, SocketAndContactUtils.CENTER_HORIZONTALLY, composer, 0);
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    int hashCode = Long.hashCode(composerImpl.compositionKey);
                    LayoutMeasure layoutMeasure = composerImpl.layoutMeasure();
                    ContextElement2 modifier = ReaderScreen.composed(composer, modifierFactory);
                    ComposeRuntime.runtime.getClass();
                    ComposeFactory constructor = ComposeNodeKeys.constructor;
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ElementToString setMeasure = ComposeNodeKeys.setMeasure;
                    SetupHelper.set(composer, setMeasure, scrollState);
                    ElementToString setDensity = ComposeNodeKeys.setDensity;
                    SetupHelper.set(composer, setDensity, layoutMeasure);
                    Integer integer = hashCode;
                    ElementToString setCompositeKeyHash = ComposeNodeKeys.setCompositeKeyHash;
                    SetupHelper.recordIfInserting(composer, integer, setCompositeKeyHash);
                    NodeSetterBlock updateBlock = ComposeNodeKeys.updateBlock;
                    SetupHelper.emitLifecycleEvent(composer, updateBlock);
                    ElementToString setModifier = ComposeNodeKeys.setModifier;
                    SetupHelper.set(composer, setModifier, modifier);
                    ContextElement2 modifier1 = ExtraModifiers.fillMax(PaddingModifiers.INSTANCE);
                    // 24 is both the horizontal padding and the size passed for the settings icon,
                    // so changing it changes both.
                    float padding = 24;
                    ContextElement2 modifier2 = ReaderScreen.paddingHorizontal(modifier1, padding, 12);
                    HorizontalAlignment horizontal = ArrangementKeys.HORIZONTAL_ARRANGEMENT;
                    Alignment alignment = SocketAndContactUtils.CENTER_VERTICALLY;
                    BoxMeasure box = ComposeMemo.rememberHolder(horizontal, alignment, composer, 54);
                    int hashCode1 = Long.hashCode(composerImpl.compositionKey);
                    LayoutMeasure layoutMeasure1 = composerImpl.layoutMeasure();
                    ContextElement2 modifier3 = ReaderScreen.composed(composer, modifier2);
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SetupHelper.set(composer, setMeasure, box);
                    SetupHelper.set(composer, setDensity, layoutMeasure1);
                    ComposeHelpers.applyNodes(hashCode1, composer, setCompositeKeyHash, composer, updateBlock);
                    SetupHelper.set(composer, setModifier, modifier3);
                    BoxMeasure box1 = ComposeMemo.rememberHolder(ArrangementKeys.VERTICAL_ARRANGEMENT, alignment, composer, 48);
                    int hashCode2 = Long.hashCode(composerImpl.compositionKey);
                    LayoutMeasure layoutMeasure2 = composerImpl.layoutMeasure();
                    ContextElement2 modifier4 = ReaderScreen.composed(composer, modifierFactory);
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    SetupHelper.set(composer, setMeasure, box1);
                    SetupHelper.set(composer, setDensity, layoutMeasure2);
                    ComposeHelpers.applyNodes(hashCode2, composer, setCompositeKeyHash, composer, updateBlock);
                    SetupHelper.set(composer, setModifier, modifier4);
                    // The image, spacer and name text are the only children of the innermost node.
                    Widgets.image(ContextUtils.painterResource(R.drawable.icon_kimi_claw, composer, 0), null, PaddingModifiers.height(PaddingModifiers.width(modifierFactory, 32), 40), null, null, 0.0F, composer, 440, 120);
                    SpacerComposable.spacer(composer, PaddingModifiers.width(modifierFactory, 10));
                    TextColor nameStyle = ReaderScreen.colors(composer).heading;
                    FontFamilyHolder weight = FontFamilyHolder.BOLD;
                    TextFunctions.text("Example App", null, ReaderScreen.typography(composer).textPrimary(), 0L, weight, null, 0L, null, 0L, 0, false, 0, 0, nameStyle, composer, 1572870, 0, 131002);
                    // This closes the innermost node; the settings icon that follows belongs to
                    // the middle node.
                    composerImpl.endGroup(true);
                    Owner owner = ContextUtils.painterResource(R.drawable.setting, composer, 0);
                    long iconTint = ReaderScreen.typography(composer).textPrimary();
                    // Here block is handed to Ids.clickable on the icon rather than on a row.
                    IconComposable.Icon(owner, "Settings", Ids.clickable(7, composer, PaddingModifiers.size(modifierFactory, padding), block, false), iconTint, composer, 56);
                    // This closes the middle node; the divider that follows is a child of the
                    // outer node.
                    composerImpl.endGroup(true);
                    Widgets.horizontalDivider(null, (float) 0.5, ReaderScreen.typography(composer).divider(), composer, 48, 1);
                    // This closes the outer node started at the top of this branch, leaving the
                    // group count balanced.
                    composerImpl.endGroup(true);
                    return unit;
                }
            case 3:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    ComposableLambda dialogContent = ScreenLambdas.dialogContent;
                    // Cases 3, 5, 7 and 9 differ only in the content lambda passed to showDialog;
                    // block is always the first argument.
                    CloseUtils.showDialog(this.block, null, false, null, null, null, dialogContent, composer, 805306368);
                    return unit;
                }
            case 4:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    NodeState defaults = ButtonDefaults.buttonColors;
                    // Cases 4, 6, 8, 10 and default all use an 8 rounded shape. They differ only
                    // in the color constant (PRIMARY for 4, 6 and 10; SURFACE for 8 and default)
                    // and in the content lambda.
                    ButtonColors buttonColors = ButtonDefaults.buttonColors(ColorConstant.PRIMARY, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedCornerShapes.rounded(8);
                    ComposableLambda buttonContent = ScreenLambdas.buttonContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, buttonContent, composer, 805306368, 486);
                    return unit;
                }
            case 5:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    ComposableLambda dialogBody = ScreenLambdas.dialogBody;
                    CloseUtils.showDialog(this.block, null, false, null, null, null, dialogBody, composer, 805306368);
                    return unit;
                }
            case 6:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    NodeState defaults = ButtonDefaults.buttonColors;
                    ButtonColors buttonColors = ButtonDefaults.buttonColors(ColorConstant.PRIMARY, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedCornerShapes.rounded(8);
                    ComposableLambda dismissContent = ScreenLambdas.dismissContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, dismissContent, composer, 805306368, 486);
                    return unit;
                }
            case 7:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    ComposableLambda sheetContent = ScreenLambdas.sheetContent;
                    CloseUtils.showDialog(this.block, null, false, null, null, null, sheetContent, composer, 805306368);
                    return unit;
                }
            case 8:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    NodeState defaults = ButtonDefaults.buttonColors;
                    ButtonColors buttonColors = ButtonDefaults.buttonColors(ColorConstant.SURFACE, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedCornerShapes.rounded(8);
                    ComposableLambda footerContent = ScreenLambdas.footerContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, footerContent, composer, 805306368, 486);
                    return unit;
                }
            case 9:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    ComposableLambda headerContent = ScreenLambdas.headerContent;
                    CloseUtils.showDialog(this.block, null, false, null, null, null, headerContent, composer, 805306368);
                    return unit;
                }
            case 10:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    NodeState defaults = ButtonDefaults.buttonColors;
                    ButtonColors buttonColors = ButtonDefaults.buttonColors(ColorConstant.PRIMARY, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedCornerShapes.rounded(8);
                    ComposableLambda rowContent = ContentLambdas.rowContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, rowContent, composer, 805306368, 486);
                    return unit;
                }
            default:
                {
                    Composer2 composer = (Composer2) composerObject;
                    if ((((Number) changed).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.isSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    NodeState defaults = ButtonDefaults.buttonColors;
                    // Any caseIndex above 10 or below 0 ends up here, with SURFACE colors and
                    // itemContent.
                    ButtonColors buttonColors = ButtonDefaults.buttonColors(ColorConstant.SURFACE, 0L, 0L, 0L, composer, 14);
                    Shape shape = RoundedCornerShapes.rounded(8);
                    ComposableLambda itemContent = ContentLambdas.itemContent;
                    CloseUtils.showButton(this.block, null, false, shape, buttonColors, null, null, itemContent, composer, 805306368, 486);
                    return unit;
                }
        }
    }
}
