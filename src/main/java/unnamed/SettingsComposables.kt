package unnamed

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The settings and feedback pages and the rows and dialogs they draw, moved out of
// KimiClawComposablesKt as they stand.

/**
 * A clickable row: title and optional subtitle in a weighted column, then the optional value and
 * the right_b arrow. The defaults bits select parameter defaults: 2 for subtitle, 4 for value, 8
 * for valueColor.
 */
fun LabeledTextRow(
    title: String,
    subtitle: String?,
    value: String?,
    valueColor: Long,
    onClick: Function0<*>,
    composer: Qq,
    changed: Int,
    defaults: Int
) {
    val comp = composer as Yq
    comp.Y(-1153909144)
    // Each parameter owns a 3-bit slot in this mask: title bits 1-3, subtitle 4-6, value 7-9,
    // valueColor 10-12, onClick 13-15. A slot reads 4 when its comparison call returned true and 2
    // when it returned false.
    val titleDirty = (if (comp.f(title)) 4 else 2) or changed
    val subtitleDefault = defaults and 2
    val subtitleDirty: Int
    var shownSubtitle: String?
    if (subtitleDefault != 0) {
        // A defaulted subtitle puts 0x30 into its slot without comparing the argument.
        subtitleDirty = titleDirty or 0x30
        shownSubtitle = subtitle
    } else {
        shownSubtitle = subtitle
        subtitleDirty = titleDirty or (if (comp.f(subtitle)) 32 else 16)
    }
    val valueDefault = defaults and 4
    val valueDirty: Int
    var shownValue: String?
    if (valueDefault != 0) {
        valueDirty = subtitleDirty or 0x180
        shownValue = value
    } else {
        shownValue = value
        valueDirty = subtitleDirty or (if (comp.f(value)) 256 else 128)
    }
    var color = valueColor
    // valueColor is compared only when the caller supplied it; a defaulted color leaves 1024 in
    // its slot.
    var dirty = valueDirty or (if ((defaults and 8) == 0 && comp.e(color)) 2048 else 1024)
    // onClick is compared only when the caller left its slot in changed at zero.
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (comp.h(onClick)) 16384 else 8192)
    }
    // 0x2493 keeps bit 0 and the 2-bit of every slot. 9362 (0x2492) needs bit 0 clear and the
    // 2-bit set in every slot, so a single slot reading 4 runs the full body.
    if ((dirty and 0x2493) == 9362 && comp.B()) {
        comp.S()
    } else {
        comp.U()
        // With bit 0 of changed set and comp.z() false, defaults are not resolved again: subtitle,
        // value and color keep the arguments as passed.
        if ((changed and 1) != 0 && !comp.z()) {
            comp.S()
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
        } else {
            // Defaulted subtitle and value become null here, which hides their Text below.
            if (subtitleDefault != 0) {
                shownSubtitle = null
            }
            if (valueDefault != 0) {
                shownValue = null
            }
            // The default color comes from colors.d() of the rR0.b local. The color slot is then
            // cleared, so the slot forwarded with the value Text reads zero.
            if ((defaults and 8) != 0) {
                comp.X(30667509)
                val colors = comp.j(rR0.b) as Z10
                comp.p(false)
                color = colors.d()
                dirty = dirty and 0x1c00.inv()
            }
        }
        comp.q()
        val modifier = Yc0.a
        val clickable = cn.b(rG0.a, false, null, onClick, 15)
        val padding = 16f
        val padded = Y00.K(clickable, padding, padding)
        val alignment = U61.m
        val rowPolicy = bz0.a(Sb.a, alignment, comp, 48)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, padded)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        val setMeasurePolicy = Jq.e
        bt0.C(comp, setMeasurePolicy, rowPolicy)
        val setLocals = Jq.d
        bt0.C(comp, setLocals, localMap)
        val setHash = Jq.f
        bt0.t(comp, hash, setHash)
        val applyHash = Jq.g
        bt0.y(comp, applyHash)
        val setModifier = Jq.c
        bt0.C(comp, setModifier, materialized)
        if (!(1.0f > 0.0)) {
            nX.a("invalid weight; must be greater than zero")
        }
        val weight = t30(1.0f, true)
        val columnPolicy = Co.a(Sb.c, U61.o, comp, 0)
        val columnHash = java.lang.Long.hashCode(comp.T)
        val columnLocals = comp.l()
        val columnModifier = Y00.H(comp, weight)
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, setMeasurePolicy, columnPolicy)
        bt0.C(comp, setLocals, columnLocals)
        xI0.t(columnHash, comp, setHash, comp, applyHash)
        bt0.C(comp, setModifier, columnModifier)
        val titleStyle = Y00.A(comp).c
        // Only the title slot (bits 1-3) carries on as the Text's first slot.
        FQ0.b(title, null, Y00.v(comp).i(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, comp,
            dirty and 0xe, 0, 131066)
        comp.X(148329141)
        // An empty subtitle is treated like null: there is no spacer and no Text.
        if (shownSubtitle != null && shownSubtitle.length != 0) {
            xu0.a(comp, rG0.c(modifier, 2f))
            val subtitleStyle = Y00.A(comp).i
            // Shifts the subtitle slot from bits 4-6 down to bits 1-3, the Text's first slot.
            FQ0.b(shownSubtitle, null, Y00.v(comp).k(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle,
                comp, (dirty shr 3) and 0xe, 0, 131066)
        }
        comp.p(false)
        comp.p(true)
        xu0.a(comp, rG0.i(modifier, 12f))
        comp.X(1801941484)
        // The value Text and the 4f gap after it appear only for a non-empty value. The 12f gap
        // before it is always drawn.
        if (shownValue != null && shownValue.length != 0) {
            // The value slot moves from bits 7-9 to 1-3 (shr 6), and the color slot moves from
            // bits 10-12 to 7-9 (shr 3, so 2048 becomes 256). These match the Text's text and
            // color slots.
            FQ0.b(shownValue, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, Y00.A(comp).c, comp,
                ((dirty shr 6) and 0xe) or ((dirty shr 3) and 0x380), 0, 131066)
            xu0.a(comp, rG0.i(modifier, 4f))
        }
        comp.p(false)
        val arrow = x31.c0(R.drawable.right_b, comp, 0)
        val tint = (Y00.v(comp).r.value as ko).a
        pV.b(arrow, null, rG0.f(modifier, 20f), tint, comp, 440)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        // The restart lambda re-runs with the resolved subtitle, value and color, but with the
        // original changed and defaults masks.
        scope.d = { c, _ -> LabeledTextRow(title, shownSubtitle, shownValue, color, onClick, c, RecomposeFlags.updateChangedFlags(changed or 1), defaults) }
    }
}

/**
 * Settings page with a confirmation dialog, a pending-item dialog and a storage-access dialog.
 * changed holds the slots of the first ten parameters and changed1 the slots of the remaining six.
 */
fun SettingsScreen(
    state: EW0,
    toggled: Boolean,
    onBack: Function0<*>,
    onFirstItem: Function0<*>,
    onSecondItem: Function0<*>,
    onThirdItem: Function0<*>,
    onFourthItem: Function0<*>,
    onFifthItem: Function0<*>,
    onSixthItem: Function0<*>,
    onSeventhItem: Function0<*>,
    onEighthItem: Function0<*>,
    onNinthItem: Function0<*>,
    onConfirmAction: Function0<*>,
    onSubmit: tP,
    onGrantStorageAccess: Function0<*>,
    events: FF0,
    composer: Qq,
    changed: Int,
    changed1: Int
) {
    val comp = composer as Yq
    comp.Y(-569396453)
    // Each argument is compared only when the caller left its slot in changed at zero; otherwise
    // the caller's slot is kept.
    var dirty = if ((changed and 6) == 0) (if (comp.f(state)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.g(toggled)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (comp.h(onBack)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (comp.h(onFirstItem)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (comp.h(onSecondItem)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (comp.h(onThirdItem)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (comp.h(onFourthItem)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (comp.h(onFifthItem)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (comp.h(onSixthItem)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (comp.h(onSeventhItem)) 536870912 else 268435456)
    }
    // changed1 repeats the same 3-bit layout starting again at bit 1, covering onEighthItem
    // through events.
    var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (comp.h(onEighthItem)) 4 else 2) else changed1
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (comp.h(onNinthItem)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (comp.h(onConfirmAction)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (comp.h(onSubmit)) 2048 else 1024)
    }
    if ((changed1 and 0x6000) == 0) {
        dirty1 = dirty1 or (if (comp.h(onGrantStorageAccess)) 16384 else 8192)
    }
    if ((changed1 and 0x30000) == 0) {
        dirty1 = dirty1 or (if (comp.h(events)) 131072 else 65536)
    }
    // 0x12492493 covers bit 0 and the 2-bit of ten slots (expected 0x12492492 = 306783378), and
    // 0x12493 covers six slots in dirty1 (expected 74898). Both must match, and comp.B() must be
    // true, before the body is skipped.
    if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x12493) == 74898 && comp.B()) {
        comp.S()
    } else {
        val empty = Pq.a
        comp.X(-222063556)
        // Three holders are created once for this call site: showConfirm and showPending start
        // false, and pendingItem starts null.
        var cached = comp.M()
        if (cached === empty) {
            cached = bt0.w(false)
            comp.h0(cached)
        }
        val showConfirm = cached as We0
        var cached1 = eV.f(comp, false, -222061508)
        if (cached1 === empty) {
            cached1 = bt0.w(false)
            comp.h0(cached1)
        }
        val showPending = cached1 as We0
        var cached2 = eV.f(comp, false, -222059540)
        if (cached2 === empty) {
            cached2 = bt0.w(null)
            comp.h0(cached2)
        }
        val pendingItem = cached2 as We0
        comp.p(false)
        val dialogState = Wg.P(comp)
        val unitKey = fV0.a
        comp.X(-222053942)
        val eventsChanged = comp.h(events)
        var cached3 = comp.M()
        // The event collector is rebuilt whenever events changes.
        if (eventsChanged || cached3 === empty) {
            cached3 = rE0(events, pendingItem, showPending, null)
            comp.h0(cached3)
        }
        val collectEvents = cached3 as wP
        comp.p(false)
        tO0.g(comp, collectEvents, unitKey)
        comp.X(-222046805)
        // onBack sits in bits 7-9 and counts as changed only when that slot reads 4, i.e. 4 shl 6
        // = 256.
        val backDirty = dirty and 0x380
        val backChanged = backDirty == 256
        var cached4 = comp.M()
        if (backChanged || cached4 === empty) {
            cached4 = V30(onBack, showPending, showConfirm)
            comp.h0(cached4)
        }
        val handleBack = cached4 as Function0<*>
        comp.p(false)
        fx.a(false, handleBack, comp, 0, 1)
        qa0.k(Zv0.u(comp, R.string.settings_title), false, onBack, null, false, null,
            Wg.O(964401359,
                sE0(onFirstItem, onSecondItem, toggled, onFourthItem, onEighthItem, state, onThirdItem, showConfirm,
                    onNinthItem, onSeventhItem, onSixthItem, onFifthItem), comp), comp, backDirty or 0x180000, 58)
        comp.X(-221827075)
        if (showConfirm.value as Boolean) {
            comp.X(-221825546)
            var cached5 = comp.M()
            if (cached5 === empty) {
                cached5 = { showConfirm.value = false }
                comp.h0(cached5)
            }
            val dismiss = cached5 as Function0<*>
            comp.p(false)
            comp.X(-221823789)
            // onConfirmAction is dirty1's third slot (bits 7-9); 4 shl 6 = 256.
            val confirmChanged = (dirty1 and 0x380) == 256
            var cached6 = comp.M()
            if (confirmChanged || cached6 === empty) {
                cached6 = { showConfirm.value = false; onConfirmAction.invoke() }
                comp.h0(cached6)
            }
            val confirm = cached6 as Function0<*>
            comp.p(false)
            comp.X(-221819713)
            // The alternative action is rebuilt whenever dialogState differs.
            val dialogChanged = comp.f(dialogState)
            var cached7 = comp.M()
            if (dialogChanged || cached7 === empty) {
                cached7 = Tv(dialogState, showConfirm, pendingItem, showPending)
                comp.h0(cached7)
            }
            val alternative = cached7 as Function0<*>
            comp.p(false)
            PermissionVerificationDialog(dismiss, confirm, alternative, comp, 6)
        }
        comp.p(false)
        comp.X(-221803101)
        // Needs showPending and a non-null pendingItem together; either one alone shows nothing.
        if ((showPending.value as Boolean) && (pendingItem.value as Pe?) != null) {
            val item = (pendingItem.value as Pe?)!!
            comp.X(-221798569)
            var cached5 = comp.M()
            if (cached5 === empty) {
                cached5 = { showPending.value = false }
                comp.h0(cached5)
            }
            val dismiss = cached5 as Function0<*>
            comp.p(false)
            comp.X(-221796577)
            // onSubmit is dirty1's fourth slot (bits 10-12); 4 shl 9 = 2048.
            val submitChanged = (dirty1 and 0x1c00) == 2048
            var cached6 = comp.M()
            if (submitChanged || cached6 === empty) {
                cached6 = Jl(onSubmit, showPending, 4)
                comp.h0(cached6)
            }
            val submit = cached6 as tP
            comp.p(false)
            ee1.j(item, dismiss, submit, comp, 48)
        }
        comp.p(false)
        val storageTitle = Zv0.u(comp, R.string.storage_access_dialog_title)
        val storageDescription = h9(Zv0.u(comp, R.string.storage_access_dialog_desc))
        val cancelText = Zv0.u(comp, R.string.cancel)
        val authorizeText = Zv0.u(comp, R.string.perm_go_authorize)
        comp.X(-221780004)
        // onGrantStorageAccess is dirty1's fifth slot (bits 13-15); 4 shl 12 = 16384.
        val grantChanged = (dirty1 and 0xe000) == 16384
        var cached8 = comp.M()
        if (grantChanged || cached8 === empty) {
            cached8 = { onGrantStorageAccess.invoke() }
            comp.h0(cached8)
        }
        val grant = cached8 as Function0<*>
        comp.p(false)
        // The storage dialog is called on every full run, independent of the two flags above.
        Wg.b(dialogState, storageTitle, storageDescription, cancelText, authorizeText, null, null, grant, null, comp,
            0, 352)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SettingsScreen(state, toggled, onBack, onFirstItem, onSecondItem, onThirdItem, onFourthItem, onFifthItem, onSixthItem, onSeventhItem, onEighthItem, onNinthItem, onConfirmAction, onSubmit, onGrantStorageAccess, events, c, RecomposeFlags.updateChangedFlags(changed or 1), changed1) }
    }
}

fun AddImageButton(onClick: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-426850796)
    val dirty = (if (comp.h(onClick)) 4 else 2) or changed
    if ((dirty and 3) == 2 && comp.B()) {
        comp.S()
    } else {
        val modifier = Yc0.a
        val rounded = T51.U(T51.M(modifier, 1.0f), Sy0.a(16f))
        comp.X(30667509)
        val colorsLocal = rR0.b
        val colors = comp.j(colorsLocal) as Z10
        comp.p(false)
        val background = backgroundColor(rounded, (colors.g.value as ko).a, Ie.d)
        comp.X(-659096572)
        val clickChanged = (dirty and 0xe) == 4
        var cached = comp.M()
        if (clickChanged || cached === Pq.a) {
            cached = { onClick.invoke() }
            comp.h0(cached)
        }
        val handleClick = cached as Function0<*>
        comp.p(false)
        val clickable = Lv0.u(7, comp, background, handleClick, false)
        val boxPolicy = eh.d(U61.g, false)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, clickable)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, Jq.e, boxPolicy)
        bt0.C(comp, Jq.d, localMap)
        bt0.t(comp, hash, Jq.f)
        bt0.y(comp, Jq.g)
        bt0.C(comp, Jq.c, materialized)
        val icon = x31.c0(R.drawable.add, comp, 0)
        val description = Zv0.u(comp, R.string.feedback_add_image)
        val iconModifier = rG0.f(modifier, 30f)
        comp.X(30667509)
        val iconColors = comp.j(colorsLocal) as Z10
        comp.p(false)
        pV.b(icon, description, iconModifier, (iconColors.o.value as ko).a, comp, 392)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> AddImageButton(onClick, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun PermissionVerificationDialog(
    onDismiss: Function0<*>,
    onConfirm: Function0<*>,
    onAlternative: Function0<*>,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(446536512)
    if (((changed or (if (comp.h(onConfirm)) 32 else 16) or (if (comp.h(onAlternative)) 256 else 128)) and 0x93) == 146 &&
        comp.B()
    ) {
        comp.S()
    } else {
        qa0.c(onDismiss, sD(0.0f, 0L, null, 27), Wg.O(-1990434298, qE0(onConfirm, onAlternative, 0), comp), comp,
            390, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> PermissionVerificationDialog(onDismiss, onConfirm, onAlternative, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun FeedbackImageItem(item: ImageItem, onRemove: Function0<*>, onRetry: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-1654197571)
    val dirty = changed or (if (comp.h(item)) 4 else 2) or (if (comp.h(onRemove)) 32 else 16) or
        (if (comp.h(onRetry)) 256 else 128)
    if ((dirty and 0x93) == 146 && comp.B()) {
        comp.S()
    } else {
        val uri = item.uri
        comp.X(-1322185258)
        val context = comp.j(AndroidCompositionLocals_androidKt.b) as Context
        comp.X(1223896055)
        // A new uri resets the bitmap state to null, so nothing from the previous uri is drawn
        // until the state is filled again.
        val uriChanged = comp.f(uri)
        var cached = comp.M()
        val empty = Pq.a
        if (uriChanged || cached === empty) {
            cached = bt0.w(null)
            comp.h0(cached)
        }
        val bitmapState = cached as We0
        comp.p(false)
        comp.X(1223898861)
        val loadChanged = comp.h(context) or comp.h(uri) or comp.f(bitmapState)
        var cached1 = comp.M()
        if (loadChanged || cached1 === empty) {
            cached1 = { scope: Any?, _: Any? -> (scope as CoroutineScope).launch { bitmapState.value = loadImageBitmap(context, uri) } }
            comp.h0(cached1)
        }
        val loadImage = cached1 as wP
        comp.p(false)
        tO0.g(comp, loadImage, uri)
        val bitmap = bitmapState.value as ImageBitmap?
        comp.p(false)
        val modifier = Yc0.a
        val fullWidth = T51.M(modifier, 1.0f)
        val corner = 12f
        val framed = T51.O(T51.U(fullWidth, Sy0.a(corner)), 0.5f, Y00.v(comp).l(), Sy0.a(corner))
        comp.X(1011672552)
        val uploadStatus = item.status
        val failed = uploadStatus is UploadFailed
        val retryModifier: bd0
        // Only a failed upload makes the tile clickable for retry.
        if (failed) {
            comp.X(1011675115)
            val retryChanged = (dirty and 0x380) == 256
            var cached2 = comp.M()
            if (retryChanged || cached2 === empty) {
                cached2 = { onRetry.invoke() }
                comp.h0(cached2)
            }
            val retry = cached2 as Function0<*>
            comp.p(false)
            retryModifier = Lv0.u(7, comp, modifier, retry, false)
        } else {
            retryModifier = modifier
        }
        comp.p(false)
        val combined = framed.then(retryModifier)
        val boxPolicy = eh.d(U61.c, false)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, combined)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        val setMeasurePolicy = Jq.e
        bt0.C(comp, setMeasurePolicy, boxPolicy)
        val setLocals = Jq.d
        bt0.C(comp, setLocals, localMap)
        val setHash = Jq.f
        bt0.t(comp, hash, setHash)
        val applyHash = Jq.g
        bt0.y(comp, applyHash)
        val setModifier = Jq.c
        bt0.C(comp, setModifier, materialized)
        val boxScope = jF.c
        val shape = Ie.d
        if (bitmap != null) {
            comp.X(2108387944)
            fx.e(bitmap, null, rG0.c, ContentScale.Crop, comp)
            comp.p(false)
        } else {
            comp.X(2108612725)
            eh.a(backgroundColor(rG0.c, Y00.v(comp).h(), shape), comp, 0)
            comp.p(false)
        }
        comp.X(-209066689)
        // A pending upload adds an overlay and hides the close_f remove button below.
        val uploading = uploadStatus is UploadPending
        val center = U61.g
        if (uploading) {
            val overlay = backgroundColor(rG0.c, (Y00.v(comp).o.value as ko).a, shape)
            val overlayPolicy = eh.d(center, false)
            val overlayHash = java.lang.Long.hashCode(comp.T)
            val overlayLocals = comp.l()
            val overlayMaterialized = Y00.H(comp, overlay)
            comp.a0()
            if (comp.S) {
                comp.k(constructor)
            } else {
                comp.k0()
            }
            bt0.C(comp, setMeasurePolicy, overlayPolicy)
            bt0.C(comp, setLocals, overlayLocals)
            xI0.t(overlayHash, comp, setHash, comp, applyHash)
            bt0.C(comp, setModifier, overlayMaterialized)
            fu0.a(rG0.f(modifier, 24f), (Y00.v(comp).p.value as ko).a, 2f, 0L, 0, 0.0f, comp, 390, 56)
            comp.p(true)
        }
        comp.p(false)
        comp.X(-209048908)
        if (failed) {
            val overlay = backgroundColor(rG0.c, (Y00.v(comp).o.value as ko).a, shape)
            val overlayPolicy = eh.d(center, false)
            val overlayHash = java.lang.Long.hashCode(comp.T)
            val overlayLocals = comp.l()
            val overlayMaterialized = Y00.H(comp, overlay)
            comp.a0()
            if (comp.S) {
                comp.k(constructor)
            } else {
                comp.k0()
            }
            bt0.C(comp, setMeasurePolicy, overlayPolicy)
            bt0.C(comp, setLocals, overlayLocals)
            xI0.t(overlayHash, comp, setHash, comp, applyHash)
            bt0.C(comp, setModifier, overlayMaterialized)
            pV.b(x31.c0(R.drawable.exclamation_f, comp, 0), null, rG0.f(modifier, 24f), Y00.v(comp).f(), comp, 440)
            comp.p(true)
        }
        comp.p(false)
        comp.X(-209029320)
        if (!uploading) {
            val aligned = boxScope.l(modifier, U61.e)
            comp.X(-209024041)
            val removeChanged = (dirty and 0x70) == 32
            var cached2 = comp.M()
            if (removeChanged || cached2 === empty) {
                cached2 = { onRemove.invoke() }
                comp.h0(cached2)
            }
            val remove = cached2 as Function0<*>
            comp.p(false)
            val iconModifier = rG0.f(Y00.J(Lv0.u(7, comp, aligned, remove, false), 4f), 20f)
            pV.b(x31.c0(R.drawable.close_f, comp, 0), Zv0.u(comp, R.string.content_desc_delete), iconModifier,
                Y00.v(comp).i(), comp, 8)
        }
        comp.p(false)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> FeedbackImageItem(item, onRemove, onRetry, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun FeedbackScreen(viewModel: FeedbackUploader, onBack: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(1289497564)
    val dirty = (if (comp.h(viewModel)) 4 else 2) or changed or (if (comp.h(onBack)) 32 else 16)
    if ((dirty and 0x13) == 18 && comp.B()) {
        comp.S()
    } else {
        val context = comp.j(AndroidCompositionLocals_androidKt.b) as Context
        val contentState = bt0.l(viewModel.f, comp)
        val contactState = bt0.l(viewModel.contact, comp)
        val submitState = bt0.l(viewModel.fileTransferStatusManager, comp)
        // The page is busy (its input disabled, the loading text over it) unless the status is Idle.
        val busy = submitState.value !is Idle
        val attachmentsState = bt0.l(viewModel.queue, comp)
        val optionsState = bt0.l(viewModel.m, comp)
        var collectingText = Zv0.u(comp, R.string.feedback_collecting)
        var loadingText: String? = Zv0.u(comp, R.string.feedback_submitting)
        val status = submitState.value as TransferStatus
        // Idle clears loadingText. FL0 shows the collecting text. Collecting extends the collecting text
        // with status.percent and '%'. Uploading keeps the submitting text. Any other status throws.
        if (status is Idle) {
            loadingText = null
        } else if (status !is FL0) {
            if (status !is Collecting) {
                if (status !is Uploading) {
                    throw NoWhenBranchMatchedException()
                }
            } else {
                collectingText = xI0.m(StringBuilder().append(collectingText).append(' '), status.percent, '%')
                loadingText = collectingText
            }
        } else {
            loadingText = collectingText
        }
        comp.X(560651289)
        var cached = comp.M()
        val empty = Pq.a
        if (cached === empty) {
            cached = eN()
            comp.h0(cached)
        }
        val focusRequester = cached as eN
        comp.p(false)
        val unitKey = fV0.a
        comp.X(560653073)
        var cached1 = comp.M()
        if (cached1 === empty) {
            cached1 = { scope: Any?, _: Any? -> (scope as CoroutineScope).launch { focusRequester.requestFocus() } }
            comp.h0(cached1)
        }
        val focusEffect = cached1 as wP
        comp.p(false)
        tO0.g(comp, focusEffect, unitKey)
        val successText = Zv0.u(comp, R.string.feedback_submit_success)
        val failedText = Zv0.u(comp, R.string.feedback_submit_failed)
        comp.X(560660820)
        // The result effect is rebuilt when the view model, either message or onBack (bits 4-6,
        // value 32) changes.
        val resultChanged = comp.h(viewModel) or comp.f(successText) or ((dirty and 0x70) == 32) or comp.f(failedText)
        var cached2 = comp.M()
        if (resultChanged || cached2 === empty) {
            cached2 = { scope: Any?, _: Any? ->
                // A sent feedback closes the screen; a failure shows its reason.
                (scope as CoroutineScope).launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            is FeedbackSuccess -> { Toaster.show(successText); onBack.invoke() }
                            is StatusMessage -> Toaster.show(failedText + ": " + event.message)
                        }
                    }
                }
            }
            comp.h0(cached2)
        }
        val resultEffect = cached2 as wP
        comp.p(false)
        tO0.g(comp, resultEffect, unitKey)
        val firstContract = U1(0)
        comp.X(560680231)
        val firstChanged = comp.h(viewModel)
        var cached3 = comp.M()
        if (firstChanged || cached3 === empty) {
            cached3 = xJ(viewModel, 0)
            comp.h0(cached3)
        }
        val firstResult = cached3 as tP
        comp.p(false)
        val firstLauncher = Y00.R(firstContract, firstResult, comp)
        val secondContract = U1(1)
        comp.X(560688802)
        val secondChanged = comp.h(viewModel)
        var cached4 = comp.M()
        if (secondChanged || cached4 === empty) {
            cached4 = xJ(viewModel, 1)
            comp.h0(cached4)
        }
        val secondResult = cached4 as tP
        comp.p(false)
        val secondLauncher = Y00.R(secondContract, secondResult, comp)
        val title = Zv0.u(comp, R.string.feedback_title)
        val content = Wg.O(-762012528, BJ(busy, viewModel, focusRequester, contentState, optionsState,
            contactState, secondLauncher, firstLauncher, attachmentsState), comp)
        qa0.k(title, false, onBack, null, busy, loadingText, content, comp, ((dirty shl 3) and 0x380) or 0x180000,
            10)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> FeedbackScreen(viewModel, onBack, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun SectionHeader(title: String, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-689572184)
    val dirty = changed or (if (comp.f(title)) 4 else 2)
    if ((dirty and 3) == 2 && comp.B()) {
        comp.S()
    } else {
        comp.X(-1012411812)
        val typography = comp.j(rR0.c) as s00
        comp.p(false)
        val style = typography.i
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        val color = colors.k()
        FQ0.b(title, Y00.N(rG0.a, 32f, 20f, 0.0f, 8f, 4), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style,
            comp, (dirty and 0xe) or 0x30, 0, 131064)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SectionHeader(title, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun SettingsCard(content: Ep, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(1815215579)
    if ((changed and 3) == 2 && comp.B()) {
        comp.S()
    } else {
        val fill = rG0.a
        val padding = 16f
        val padded = Y00.L(fill, padding, 0.0f, 2)
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        val cardColors = ee1.C(colors.a(), comp, 0)
        co.f(padded, Sy0.a(padding), cardColors, ee1.D(62, 0), Wg.O(-687126451, ax(content, 1), comp), comp, 196614,
            16)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SettingsCard(content, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun SettingsDivider(composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-1969114464)
    if (changed == 0 && comp.B()) {
        comp.S()
    } else {
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        val color = colors.l()
        val inset = 16f
        fx.c(Y00.N(Yc0.a, inset, 0.0f, inset, 0.0f, 10), 0.5f, color, comp, 54, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SettingsDivider(c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
