/*
 * Renders one navigation destination chosen by kind. Kinds 0 to 4 read arguments from a
 * BackStackEntry or obtain a view model, then show a markdown, web, image preview, dashboard web
 * or feedback screen; any other kind renders the LogEntry at an index of a list. In the five
 * destination kinds, arg is a NavController2, and a NavigationAction built from it is stored
 * through the composer, reused across calls and passed to the screen as onBack. In the list case,
 * arg is the list of entries.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import java.net.URLDecoder

class ComposableRoute constructor(@JvmField val arg: Any, @JvmField val kind: Int) : ComposableFunction4 {
    override fun invoke(receiver: Any, argument: Any, composerArg: Any, changed: Any): Any {
        when (kind) {
            0 -> {
                val backStackEntry = argument as BackStackEntry
                val attr = backStackEntry.arguments
                // Missing arguments or keys become an empty string before UTF-8 decoding, so
                // a%20b.md becomes a b.md and an absent key gives an empty path; a malformed
                // escape such as %zz makes URLDecoder throw IllegalArgumentException.
                val filePath = URLDecoder.decode(attr?.getString("assetFileName") ?: "", "UTF-8")
                val title = URLDecoder.decode(attr?.getString("title") ?: "", "UTF-8")
                val composerImpl = composerArg as Yq
                composerImpl.X(1060725178)
                val controller = arg as NavController2
                val controllerChanged = composerImpl.h(controller)
                var remembered = composerImpl.M()
                // A new NavigationAction is built and stored with h0 only when h returns true for
                // the controller or M yields exactly Pq.a; otherwise the stored instance is
                // reused, so the screen gets the same callback object between calls.
                if (controllerChanged || remembered === Pq.a) {
                    remembered = NavigationAction(controller, 2)
                    composerImpl.h0(remembered)
                }
                val onBack = remembered as Function0<*>
                composerImpl.p(false)
                emit(composerImpl) { MarkdownViewerScreen(filePath, title, onBack as () -> Any?) }
                return Unit
            }

            1 -> {
                val backStackEntry = argument as BackStackEntry
                val attr = backStackEntry.arguments
                val url = URLDecoder.decode(attr?.getString("url") ?: "", "UTF-8")
                val title = URLDecoder.decode(attr?.getString("title") ?: "", "UTF-8")
                val composerImpl = composerArg as Yq
                composerImpl.X(1060751194)
                val controller = arg as NavController2
                val controllerChanged = composerImpl.h(controller)
                var remembered = composerImpl.M()
                if (controllerChanged || remembered === Pq.a) {
                    remembered = NavigationAction(controller, 3)
                    composerImpl.h0(remembered)
                }
                val onBack = remembered as Function0<*>
                composerImpl.p(false)
                emit(composerImpl) { WebViewerScreen(url, title, onBack as () -> Any?) }

                return Unit
            }

            2 -> {
                val backStackEntry = argument as BackStackEntry
                val attr = backStackEntry.arguments

                val str = attr?.getString("images") ?: ""
                // initialIndex defaults to 0 only when the entry has no arguments at all.
                val initialIndex = attr?.getInt("initialIndex") ?: 0
                // Entries that are not integers are dropped: "3,x,5" gives [3, 5], and an empty
                // string gives an empty list.
                val imagesList = str.split(",").mapNotNull { it.toIntOrNull() }
                val composerImpl = composerArg as Yq
                composerImpl.X(1060782714)
                val controller = arg as NavController2
                val controllerChanged = composerImpl.h(controller)
                var remembered = composerImpl.M()
                if (controllerChanged || remembered === Pq.a) {
                    remembered = NavigationAction(controller, 7)
                    composerImpl.h0(remembered)
                }
                val onBack = remembered as Function0<*>
                composerImpl.p(false)
                emit(composerImpl) { ImagePreviewScreen(imagesList, initialIndex, onBack as () -> Any?) }

                return Unit
            }

            3 -> {
                val composer = composerArg as Qq
                val owner = b70.a(composer)
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // Extras come from the owner when it is a tR, otherwise cv.b is used; a missing
                // owner fails with IllegalStateException from error().
                val extras: ev = if (owner is tR) owner.f() else cv.b
                val viewModel = cw0.u(WebViewModel::class, owner, extras, composer) as WebViewModel
                val composerImpl = composer as Yq
                composerImpl.X(1060554906)
                val controller = arg as NavController2
                val controllerChanged = composerImpl.h(controller)
                var remembered = composerImpl.M()
                if (controllerChanged || remembered === Pq.a) {
                    remembered = NavigationAction(controller, 8)
                    composerImpl.h0(remembered)
                }
                val onBack = remembered as Function0<*>
                composerImpl.p(false)
                emit(composerImpl) { DashboardWebViewScreen(viewModel, onBack as () -> Any?) }

                return Unit
            }

            4 -> {
                val backStackEntry = argument as BackStackEntry
                val attr = backStackEntry.arguments
                var source = attr?.getString("source") ?: "unknown"
                val composer = composerArg as Qq
                val owner = b70.a(composer)
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras: ev = if (owner is tR) owner.f() else cv.b
                val viewmodel = (cw0.u(FeedbackUploader::class, owner, extras, composer) as FeedbackUploader)
                    .apply { this.source = source }
                val composerImpl = composer as Yq
                composerImpl.X(1060697498)
                val controller = arg as NavController2
                val controllerChanged = composerImpl.h(controller)
                var remembered = composerImpl.M()
                if (controllerChanged || remembered === Pq.a) {
                    remembered = NavigationAction(controller, 19)
                    composerImpl.h0(remembered)
                }
                val onBack = remembered as Function0<*>
                composerImpl.p(false)
                // Unlike the other branches, FeedbackScreen is called directly with the composer
                // and 0 rather than through emit.
                FeedbackScreen(viewmodel, onBack, composerImpl, 0)

                return Unit
            }

            else -> {
                val itemScope = receiver as x30
                val index = (argument as Number).toInt()
                val composerImpl = composerArg as Yq
                val changedFlags = (changed as Number).toInt()
                // Fold in change flags for the scope and the index; skip the item when nothing changed.
                var dirty = if ((changedFlags and 6) == 0) {
                    (if (composerImpl.f(itemScope)) 4 else 2) or changedFlags
                } else {
                    changedFlags
                }
                // Example: changedFlags 0, with f and d both false, gives dirty 2 and then 18.
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or if (composerImpl.d(index)) 32 else 16
                }
                // The second argument is false only when the bits under 0x93 are exactly 0x92;
                // with dirty 18 the masked value is 18, so it is true. When P returns false, S
                // runs and nothing is rendered.
                if (composerImpl.P(dirty and 1, (dirty and 0x93) != 146)) {
                    // An index outside the list throws IndexOutOfBoundsException, and an element
                    // that is not a LogEntry throws ClassCastException.
                    val log = (arg as List<*>)[index] as LogEntry
                    composerImpl.X(2025684802)
                    ComposeHelpers.CopyableRow(log, null, composerImpl, 0)
                    composerImpl.p(false)
                } else {
                    composerImpl.S()
                }
                return Unit
            }
        }
    }
}
