/*
 * Supplies the pieces of an update screen and a skill-install screen as one two-argument function
 * object, and picks what to do from the integer index fixed at construction. The companion holds
 * thirty shared instances with the indices 0 to 29. Each call passes a composer and a number of
 * flags. Indices 0 to 28 either emit content or emit nothing: a row with a spinner and two texts,
 * a rounded card, cached vector icons, status icons, spinners and headings. The last index draws
 * nothing; it turns a color constant into a saved value.
 */
package unnamed

import com.garnolio.kimiclaw.R

/**
 * index is the only state and never changes, so two instances with the same index behave the same.
 * Because the constructor is public, any index outside 0 to 28 falls to the else branch of invoke,
 * which expects a SaveScope and a ColorConstant rather than a composer.
 */
class UpdateScreenContent(val index: Int) : BinaryFunction {

  companion object {
    /**
     * Index 0 is the only branch that starts and fills its own layout node: a spinner, then the
     * checking_update and fetching_latest_version texts.
     */
    @JvmField
    val CHECKING_UPDATE_ROW: UpdateScreenContent =
        UpdateScreenContent(0)
    /**
     * Index 1 draws a rounded card whose inside is UpdateCardContent.CONTENT.
     */
    @JvmField
    val ROUNDED_SURFACE: UpdateScreenContent =
        UpdateScreenContent(1)
    /**
     * Indices 2, 3, 4 and 14 draw vector icons that are built once and then kept in their cache
     * objects.
     */
    @JvmField
    val BACK_ICON: UpdateScreenContent =
        UpdateScreenContent(2)
    @JvmField
    val CLEAR_LOGS_ICON: UpdateScreenContent =
        UpdateScreenContent(3)
    @JvmField
    val COPY_LOGS_ICON: UpdateScreenContent =
        UpdateScreenContent(4)
    @JvmField
    val UPDATE_FAILED_ICON: UpdateScreenContent =
        UpdateScreenContent(5)
    @JvmField
    val UPDATE_FAILED_TITLE: UpdateScreenContent =
        UpdateScreenContent(6)
    /**
     * Index 7 reaches a branch that emits nothing. Indices 10, 16, 19, 20, 25 and 28 do the same,
     * so each fills a content slot with a callback that has no output.
     */
    @JvmField
    val UPDATE_FAILED_EMPTY: UpdateScreenContent =
        UpdateScreenContent(7)
    @JvmField
    val UPDATE_SUCCESS_ICON: UpdateScreenContent =
        UpdateScreenContent(8)
    @JvmField
    val UPDATE_SUCCESS_TITLE: UpdateScreenContent =
        UpdateScreenContent(9)
    @JvmField
    val UPDATE_SUCCESS_EMPTY: UpdateScreenContent =
        UpdateScreenContent(10)
    /**
     * Index 11 shares its body with 17 and 23: a 32-unit spinner in the fixed progress color.
     */
    @JvmField
    val CHECKING_UPDATE_SPINNER: UpdateScreenContent =
        UpdateScreenContent(11)
    @JvmField
    val CHECKING_UPDATE_TITLE: UpdateScreenContent =
        UpdateScreenContent(12)
    @JvmField
    val FETCHING_LATEST_VERSION_TEXT: UpdateScreenContent =
        UpdateScreenContent(13)
    @JvmField
    val NEW_VERSION_ICON: UpdateScreenContent =
        UpdateScreenContent(14)
    @JvmField
    val NEW_VERSION_TITLE: UpdateScreenContent =
        UpdateScreenContent(15)
    @JvmField
    val NEW_VERSION_EMPTY: UpdateScreenContent =
        UpdateScreenContent(16)
    @JvmField
    val UPDATING_SPINNER: UpdateScreenContent =
        UpdateScreenContent(17)
    @JvmField
    val UPDATING_TITLE: UpdateScreenContent =
        UpdateScreenContent(18)
    @JvmField
    val UPDATING_EMPTY: UpdateScreenContent =
        UpdateScreenContent(19)
    @JvmField
    val EMPTY_CONTENT: UpdateScreenContent =
        UpdateScreenContent(20)
    @JvmField
    val SKILL_INSTALL_FAILED_ICON: UpdateScreenContent =
        UpdateScreenContent(21)
    @JvmField
    val SKILL_INSTALL_FAILED_TITLE: UpdateScreenContent =
        UpdateScreenContent(22)
    @JvmField
    val SKILL_INSTALLING_SPINNER: UpdateScreenContent =
        UpdateScreenContent(23)
    @JvmField
    val SKILL_INSTALLING_TITLE: UpdateScreenContent =
        UpdateScreenContent(24)
    @JvmField
    val SKILL_INSTALLING_EMPTY: UpdateScreenContent =
        UpdateScreenContent(25)
    @JvmField
    val SKILL_INSTALL_SUCCESS_ICON: UpdateScreenContent =
        UpdateScreenContent(26)
    @JvmField
    val SKILL_INSTALL_SUCCESS_TITLE: UpdateScreenContent =
        UpdateScreenContent(27)
    @JvmField
    val SKILL_INSTALL_SUCCESS_EMPTY: UpdateScreenContent =
        UpdateScreenContent(28)
    /**
     * Index 29 draws nothing. invoke treats its arguments as a SaveScope and a ColorConstant and
     * returns either false or a converted color.
     */
    @JvmField
    val COLOR_SAVE: UpdateScreenContent =
        UpdateScreenContent(29)
  }

  /**
   * For indices 0 to 28, p1 must be a Composer and p2 a Number, because the casts throw
   * ClassCastException otherwise, and the result is always the unit marker. The else branch takes
   * other argument types and returns a Boolean or whatever colorToArgb yields, which is why the
   * return type is Any?.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // Root modifier that every size, height and padding modifier in the branches is chained from.
    val modifiers = ModifierFactory.INSTANCE
    // Returned by every drawing branch, including the early skips, so a caller gets the same value
    // whether or not anything was emitted.
    val unit = UnitMarker.INSTANCE
    when (index) {
      0 -> {
        val composer = p1 as Composer
        val value = p2 as Number
        // Skip check repeated in every drawing branch. When the low two bits of the flag number
        // equal 2 and the composer reports it can skip, the group is skipped and nothing is
        // emitted. Example: flags 6 give 6 and 3 = 2, so a skippable composer returns at once;
        // flags 4 give 0, so the branch always draws.
        if ((value.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        // 16 and 24 are each used twice. 16 goes to Y00.K and is also the height of the first
        // spacer; 24 goes to Y00.K and is also the spinner size. Changing either value therefore
        // moves both places.
        val alignment = Alignments.ROW_ALIGNMENT
        val float = 16f
        val float2 = 24f
        val modifier = Y00.K(modifiers, float, float2)
        // The policy, the key hash and the locals are all read before startNode, and the setters
        // after creation or reuse hand them to the node.
        val policy = RememberHelpers.rowPolicy(Arrangements.ROW_ARRANGEMENT, alignment, composer, 48)
        val composerImpl = composer as ComposerImpl
        val keyHash = java.lang.Long.hashCode(composerImpl.compositeKey)
        val locals = composerImpl.currentLocals()
        // The node's modifier setter receives the value returned by Y00.H, not the modifier built
        // by Y00.K.
        val modifier2 = Y00.H(composer, modifier)
        LayoutNodeHost.COMPANION.javaClass
        val factory = LayoutNodeSetters.FACTORY
        composerImpl.startNode()
        // On the first composition the node is created through the factory. On later passes the
        // existing node is reused, and the setters below run in both cases.
        if (composerImpl.isInserting) {
          composerImpl.createNode(factory)
        } else {
          composerImpl.reuseNode()
        }
        // Order of the writes: policy, locals, key hash, the attach update, then the modifier.
        // They target the node just created or reused, so they must stay between startNode and the
        // first child.
        NodeUpdater.setValue(composer, LayoutNodeSetters.SET_POLICY, policy)
        NodeUpdater.setValue(composer, LayoutNodeSetters.SET_LOCALS, locals)
        NodeUpdater.setKeyHash(composer, keyHash, LayoutNodeSetters.SET_KEY_HASH)
        NodeUpdater.runUpdate(composer, LayoutNodeSetters.ON_ATTACH)
        NodeUpdater.setValue(composer, LayoutNodeSetters.SET_MODIFIER, modifier2)
        // First child: a 24-unit spinner whose color is read from Y00.v(composer) rather than the
        // fixed palette that indices 11, 17 and 23 use.
        ProgressSpinner.show(
            SizeModifiers.size(modifiers, float2),
            Y00.v(composer).progressColor(),
            2,
            0L,
            0,
            0.0f,
            composer,
            390,
            56
        )
        // Gaps between children are fixed: 16 units of height after the spinner and 8 between the
        // two texts.
        Spacers.space(composer, SizeModifiers.height(modifiers, float))
        val string = StringResources.get(composer, R.string.checking_update)
        val comp = Y00.A(composer)
        // The title uses the theme's titleStyle and textColor with TextAlignValue(3). Index 12
        // shows the same string as a standalone heading with fixed palette values instead.
        TextLabel.draw(
            string,
            null,
            Y00.v(composer).textColor(),
            0L,
            null,
            null,
            0L,
            TextAlignValue(3),
            0L,
            0,
            false,
            0,
            0,
            comp.titleStyle,
            composer,
            0,
            0,
            130042
        )
        Spacers.space(composer, SizeModifiers.height(modifiers, 8f))
        // The second line shows the same string as index 13, but colored with mutedTextColor and
        // drawn in captionStyle.
        val string2 = StringResources.get(composer, R.string.fetching_latest_version)
        val level3 = Y00.A(composer)
        TextLabel.draw(
            string2,
            null,
            Y00.v(composer).mutedTextColor(),
            0L,
            null,
            null,
            0L,
            TextAlignValue(3),
            0L,
            0,
            false,
            0,
            0,
            level3.captionStyle,
            composer,
            0,
            0,
            130042
        )
        // Closes the node begun by startNode, so the spinner, spacers and both texts emitted in
        // between become its children. This call must stay after the last child.
        composerImpl.endGroup(true)
        return unit
      }
      1 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        // Full-width modifier, with 60 passed as the lower height value of the range.
        val modifier = SizeModifiers.heightRange(SizeModifiers.FULL_WIDTH, 60f, 0.0f, 2)
        // Corners rounded by 16.
        val shape = RoundedShapes.rounded(16)
        val composerImpl = composer as ComposerImpl
        // The theme read sits in its own group keyed 30667509, and endGroup(false) closes that
        // group before the card is drawn.
        composerImpl.startGroup(30667509)
        val colors = composerImpl.readLocal(ThemeLocals.SURFACE_COLORS) as SurfaceColors
        composerImpl.endGroup(false)
        // Draws the card in the surface background color and hands its inside to
        // UpdateCardContent.CONTENT.
        SurfaceBox.draw(
            modifier,
            shape,
            colors.background(),
            0L,
            0.0f,
            0.0f,
            UpdateCardContent.CONTENT,
            composer,
            6 or 12582912,
            120
        )
        return unit
      }
      2 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        // Lazy cache. The first call builds the vector and stores it in BackIconCache.icon, and
        // every later call takes the stored value, so the path is built once unless that field is
        // cleared.
        val group = BackIconCache.icon
        val imageVector: ImageVector = if (group != null) group else {
          val builder = ImageVectorBuilder(
              "AutoMirrored.Filled.ArrowBack", 24f, 24f,
              24f, 24f, 0L, 0, true, 96
          )
          val fillType = VectorDefaults.DEFAULT_FILL_TYPE
          val color = ColorConstant.DEFAULT_FILL
          val solidColorBrush = SolidColorBrush(color)
          val pathBuilder = PathBuilder(0)
          // The path runs on a 24 by 24 viewport. It starts at (20,11), goes left to (7.83,11), up
          // to (13.42,5.41), then (12,4), to the tip at (4,12), down to (12,20), then
          // (13.41,18.59), back to (7.83,13), right to (20,13) and up 2 to its start, forming a
          // left-pointing arrow.
          pathBuilder.moveTo(20f, 11f)
          pathBuilder.horizontalLineTo(7.83f)
          pathBuilder.lineToRelative(5.59f, -5.59f)
          pathBuilder.lineTo(12f, 4f)
          pathBuilder.lineToRelative(-8f, 8f)
          pathBuilder.lineToRelative(8f, 8f)
          pathBuilder.lineToRelative(1.41f, -1.41f)
          pathBuilder.lineTo(7.83f, 13f)
          pathBuilder.horizontalLineTo(20f)
          pathBuilder.verticalLineToRelative(-2f)
          pathBuilder.close()
          // Every subpath goes in one addPath call, so they all share the single solid brush.
          ImageVectorBuilder.addPath(builder, pathBuilder.nodes, solidColorBrush)
          val imageVector = builder.build()
          BackIconCache.icon = imageVector
          imageVector
        }
        val value2 = Palette.ICON_COLOR
        // Drawn at 24 units, the same as the viewport, with the content description Back and the
        // ICON_COLOR tint.
        IconComposable.show(imageVector, "Back", SizeModifiers.size(modifiers, 24f), value2, composer, 3504, 0)
        return unit
      }
      3 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        // Same build-once pattern as the back icon, cached in DeleteIconCache.icon.
        val group = DeleteIconCache.icon
        val imageVector: ImageVector = if (group != null) group else {
          val builder = ImageVectorBuilder(
              "Filled.Delete", 24f, 24f, 24f,
              24f, 0L, 0, false, 96
          )
          val fillType = VectorDefaults.DEFAULT_FILL_TYPE
          val color = ColorConstant.DEFAULT_FILL
          val solidColorBrush = SolidColorBrush(color)
          val pathBuilder = PathBuilder(0)
          // First subpath: the can body, spanning x 6 to 18 and y 7 to 21, with curved bottom
          // corners from (6,19) to (8,21) and from (16,21) to (18,19).
          pathBuilder.moveTo(6f, 19f)
          pathBuilder.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
          pathBuilder.horizontalLineToRelative(8f)
          pathBuilder.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
          pathBuilder.verticalLineTo(7f)
          pathBuilder.horizontalLineTo(6f)
          pathBuilder.verticalLineToRelative(12f)
          pathBuilder.close()
          // Second subpath: the lid, spanning x 5 to 19 and y 4 to 6, with a raised handle from x
          // 9.5 to 14.5 that reaches y 3.
          pathBuilder.moveTo(19f, 4f)
          pathBuilder.horizontalLineToRelative(-3.5f)
          pathBuilder.lineToRelative(-1f, -1f)
          pathBuilder.horizontalLineToRelative(-5f)
          pathBuilder.lineToRelative(-1f, 1f)
          pathBuilder.horizontalLineTo(5f)
          pathBuilder.verticalLineToRelative(2f)
          pathBuilder.horizontalLineToRelative(14f)
          pathBuilder.verticalLineTo(4f)
          pathBuilder.close()
          ImageVectorBuilder.addPath(builder, pathBuilder.nodes, solidColorBrush)
          val imageVector = builder.build()
          DeleteIconCache.icon = imageVector
          imageVector
        }
        val value2 = Palette.ICON_COLOR
        // Drawn at 22 units, below the 24-unit viewport, so the path is scaled down. The copy icon
        // uses the same size.
        IconComposable.show(imageVector, "Clear Logs", SizeModifiers.size(modifiers, 22f), value2, composer, 3504, 0)
        return unit
      }
      4 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        // Same build-once pattern, cached in CopyIconCache.icon.
        val group = CopyIconCache.icon
        val imageVector: ImageVector = if (group != null) group else {
          val builder = ImageVectorBuilder(
              "Filled.ContentCopy", 24f, 24f, 24f,
              24f, 0L, 0, false, 96
          )
          val fillType = VectorDefaults.DEFAULT_FILL_TYPE
          val color = ColorConstant.DEFAULT_FILL
          val solidColorBrush = SolidColorBrush(color)
          val pathBuilder = PathBuilder(0)
          // Back sheet: an L-shaped edge 2 units wide. It runs from (16,1) to (4,1), curves to
          // (2,3), goes down to (2,17), steps to (4,17) and back up to (4,3), then right to
          // (16,3).
          pathBuilder.moveTo(16f, 1f)
          pathBuilder.lineTo(4f, 1f)
          pathBuilder.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
          pathBuilder.verticalLineToRelative(14f)
          pathBuilder.horizontalLineToRelative(2f)
          pathBuilder.lineTo(4f, 3f)
          pathBuilder.horizontalLineToRelative(12f)
          pathBuilder.lineTo(16f, 1f)
          pathBuilder.close()
          // Front sheet outer edge: spans x 6 to 21 and y 5 to 23, with curved corners at all four
          // sides.
          pathBuilder.moveTo(19f, 5f)
          pathBuilder.lineTo(8f, 5f)
          pathBuilder.curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
          pathBuilder.verticalLineToRelative(14f)
          pathBuilder.curveToRelative(0f, 1.1f, 0.9f, 2f, 2f, 2f)
          pathBuilder.horizontalLineToRelative(11f)
          pathBuilder.curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
          pathBuilder.lineTo(21f, 7f)
          pathBuilder.curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
          pathBuilder.close()
          // Front sheet inner rectangle: x 8 to 19, y 7 to 21, inside the outer edge drawn just
          // before.
          pathBuilder.moveTo(19f, 21f)
          pathBuilder.lineTo(8f, 21f)
          pathBuilder.lineTo(8f, 7f)
          pathBuilder.horizontalLineToRelative(11f)
          pathBuilder.verticalLineToRelative(14f)
          pathBuilder.close()
          ImageVectorBuilder.addPath(builder, pathBuilder.nodes, solidColorBrush)
          val imageVector = builder.build()
          CopyIconCache.icon = imageVector
          imageVector
        }
        val value2 = Palette.ICON_COLOR
        // The content description is Copy Logs, and the tint is the same ICON_COLOR as the back
        // and delete icons.
        IconComposable.show(imageVector, "Copy Logs", SizeModifiers.size(modifiers, 22f), value2, composer, 3504, 0)
        return unit
      }
      // Failure icon at 32 units in the error color with no content description. Index 21 draws
      // exactly the same.
      5 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        // The vector comes from StatusIcons, so no cache is handled in this branch, unlike the
        // back, delete, copy and download icons.
        val imageVector = StatusIcons.failureIcon()
        val value2 = Palette.ERROR_COLOR
        IconComposable.show(imageVector, null, SizeModifiers.size(modifiers, 32f), value2, composer, 3504, 0)
        return unit
      }
      // Heading pattern shared by indices 6, 9, 12, 15, 18, 22, 24 and 27: a string resource at
      // font size 18, heading weight and TITLE_COLOR, with the same trailing integers. Only the
      // string resource differs between them.
      6 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.update_failed)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Empty slot. The skip check still runs, but both paths return the unit marker, so the flags
      // never change the result.
      7 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          // Here the return sits outside the canSkip test, so a composer that cannot skip also
          // returns without emitting anything.
          if (composerImpl.canSkip()) composerImpl.skipGroup()
          return unit
        }
        return unit
      }
      // Success icon at 32 units in SUCCESS_COLOR with no content description, identical to index
      // 26.
      8 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val imageVector = StatusIcons.successIcon()
        val value2 = Palette.SUCCESS_COLOR
        IconComposable.show(imageVector, null, SizeModifiers.size(modifiers, 32f), value2, composer, 3504, 0)
        return unit
      }
      // Heading for update_success, following the shared heading pattern.
      9 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.update_success)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Empty slot, same body as index 7.
      10 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) composerImpl.skipGroup()
          return unit
        }
        return unit
      }
      // Spinner body shared with indices 17 and 23. Its color is the fixed PROGRESS_COLOR and its
      // size is 32, unlike index 0's 24-unit spinner, whose color comes from Y00.v.
      11 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        ProgressSpinner.show(
            SizeModifiers.size(modifiers, 32f),
            Palette.PROGRESS_COLOR,
            2,
            0L,
            0,
            0.0f,
            composer,
            438,
            56
        )
        return unit
      }
      // Heading for checking_update. Index 0 renders the same string inside its row with theme
      // styles.
      12 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.checking_update)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Secondary line: font size 14, no weight, and ICON_COLOR, the same palette value the back,
      // delete and copy icons are tinted with.
      13 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.fetching_latest_version)
        val value2 = Palette.ICON_COLOR
        val textSize = TextUnits.fontSize(14)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            24960,
            0,
            262122
        )
        return unit
      }
      // Same build-once pattern, cached in DownloadIconCache.icon.
      14 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val group = DownloadIconCache.icon
        val imageVector: ImageVector = if (group != null) group else {
          val builder = ImageVectorBuilder(
              "Filled.Download", 24f, 24f, 24f,
              24f, 0L, 0, false, 96
          )
          val fillType = VectorDefaults.DEFAULT_FILL_TYPE
          val color = ColorConstant.DEFAULT_FILL
          val solidColorBrush = SolidColorBrush(color)
          val pathBuilder = PathBuilder(0)
          // First subpath: a bar spanning x 5 to 19 between y 18 and 20.
          pathBuilder.moveTo(5f, 20f)
          pathBuilder.horizontalLineToRelative(14f)
          pathBuilder.verticalLineToRelative(-2f)
          pathBuilder.horizontalLineTo(5f)
          pathBuilder.verticalLineTo(20f)
          pathBuilder.close()
          // Second subpath: an arrow whose shaft spans x 9 to 15 from y 3 to 9, and whose head
          // runs from (5,9) to the tip at (12,16) and back to (19,9).
          pathBuilder.moveTo(19f, 9f)
          pathBuilder.horizontalLineToRelative(-4f)
          pathBuilder.verticalLineTo(3f)
          pathBuilder.horizontalLineTo(9f)
          pathBuilder.verticalLineToRelative(6f)
          pathBuilder.horizontalLineTo(5f)
          pathBuilder.lineToRelative(7f, 7f)
          pathBuilder.lineTo(19f, 9f)
          pathBuilder.close()
          ImageVectorBuilder.addPath(builder, pathBuilder.nodes, solidColorBrush)
          val imageVector = builder.build()
          DownloadIconCache.icon = imageVector
          imageVector
        }
        val value2 = Palette.PROGRESS_COLOR
        // Tinted with PROGRESS_COLOR, the same as the spinners, rather than ICON_COLOR, and given
        // no content description.
        IconComposable.show(imageVector, null, SizeModifiers.size(modifiers, 32f), value2, composer, 3504, 0)
        return unit
      }
      // Heading for new_version_found, following the shared heading pattern.
      15 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.new_version_found)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Empty slot, same body as index 7.
      16 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) composerImpl.skipGroup()
          return unit
        }
        return unit
      }
      // Same spinner as index 11.
      17 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        ProgressSpinner.show(
            SizeModifiers.size(modifiers, 32f),
            Palette.PROGRESS_COLOR,
            2,
            0L,
            0,
            0.0f,
            composer,
            438,
            56
        )
        return unit
      }
      // Heading for updating_openclaw_title, following the shared heading pattern.
      18 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.updating_openclaw_title)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Empty slot, same body as index 7.
      19 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) composerImpl.skipGroup()
          return unit
        }
        return unit
      }
      // EMPTY_CONTENT reaches the same no-op body as the *_EMPTY entries.
      20 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) composerImpl.skipGroup()
          return unit
        }
        return unit
      }
      // Same failure icon as index 5.
      21 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val imageVector = StatusIcons.failureIcon()
        val value2 = Palette.ERROR_COLOR
        IconComposable.show(imageVector, null, SizeModifiers.size(modifiers, 32f), value2, composer, 3504, 0)
        return unit
      }
      // Heading for skill_install_failed_title, following the shared heading pattern.
      22 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.skill_install_failed_title)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Same spinner as index 11.
      23 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        ProgressSpinner.show(
            SizeModifiers.size(modifiers, 32f),
            Palette.PROGRESS_COLOR,
            2,
            0L,
            0,
            0.0f,
            composer,
            438,
            56
        )
        return unit
      }
      // Heading for skill_installing_title, following the shared heading pattern.
      24 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.skill_installing_title)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Empty slot, same body as index 7.
      25 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) composerImpl.skipGroup()
          return unit
        }
        return unit
      }
      // Same success icon as index 8.
      26 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val imageVector = StatusIcons.successIcon()
        val value2 = Palette.SUCCESS_COLOR
        IconComposable.show(imageVector, null, SizeModifiers.size(modifiers, 32f), value2, composer, 3504, 0)
        return unit
      }
      // Heading for skill_install_success_title, following the shared heading pattern.
      27 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) {
            composerImpl.skipGroup()
            return unit
          }
        }
        val string = StringResources.get(composer, R.string.skill_install_success_title)
        val value2 = Palette.TITLE_COLOR
        val textSize = TextUnits.fontSize(18)
        TextLabel.draw(
            string,
            null,
            value2,
            textSize,
            FontWeightStyle.HEADING,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            1597824,
            0,
            262058
        )
        return unit
      }
      // Empty slot, same body as index 7.
      28 -> {
        val composer = p1 as Composer
        val dynamicLayer = p2 as Number
        if ((dynamicLayer.toInt() and 3) == 2) {
          val composerImpl = composer as ComposerImpl
          if (composerImpl.canSkip()) composerImpl.skipGroup()
          return unit
        }
        return unit
      }
      else -> {
        // Reached by index 29 and by any other index outside 0 to 28. Both arguments are cast
        // first, so arguments of the wrong types throw ClassCastException before anything is
        // returned.
        val scope = p1 as SaveScope
        // Only the a field of the color is read. The branch returns either a Boolean or the result
        // of colorToArgb, so a caller of COLOR_SAVE must handle both result types.
        val colorValue = (p2 as ColorConstant).a
        // 16 marks an unspecified color, which is saved as false
        return if (colorValue == 16L) false else TextFunctions.colorToArgb(colorValue)
      }
    }
  }
}
