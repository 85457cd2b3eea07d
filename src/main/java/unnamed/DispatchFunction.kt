/*
 * Packs many small callbacks into one function object. The tag picks the branch, and each branch
 * casts receiver, argument and p1 to the types it expects. A mismatched type fails with
 * ClassCastException. Branches that register something return a DisposeAction or DisposeCallback
 * capturing what was registered. Other branches draw, place, format or post scripts, and fall
 * through to Unit. Any tag above 28 takes the final registry branch.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.garnolio.kimiclaw.R
import kotlin.jvm.internal.Ref

class DispatchFunction(val tag: Int, val receiver: Any?, val argument: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (tag) {
            // Releases the lock for this waiter. Tag 14 does the same for a LockRequest.
            0 -> {
                (receiver as SharedLockImpl).release(argument as LockWaiter)
            }
            // The registrar gets the captured context together with the incoming action wrapped in
            // an ActionWrapper.
            1 -> {
                val action = p1 as Function0<Unit>
                (receiver as Registrar).register(argument as Context, ActionWrapper(1, action))
            }
            // Cancels the job and completes the signal, then nulls both fields. A repeated call
            // finds nulls and does nothing more.
            2 -> {
                val taskHolder = receiver as TaskHolder
                val job = taskHolder.job
                job?.cancel()
                taskHolder.job = null
                val signalHolder = argument as SignalHolder
                val signal = signalHolder.signal
                signal?.complete(Unit)
                signalHolder.signal = null
            }
            // Registers the entry right away and returns a DisposeAction capturing the same
            // registry and entry.
            3 -> {
                val registry = receiver as ListenerRegistry
                val entry = argument as RegistryEntry
                registry.add(entry)
                return DisposeAction(2, registry, entry)
            }
            // Registers a broadcast receiver for power connect and disconnect events that updates
            // the given state. The returned DisposeAction captures the context and that receiver.
            4 -> {
                val powerReceiver = StateUpdatingReceiver(argument as MutableState2, 2)
                val filter = IntentFilter()
                filter.addAction("android.intent.action.ACTION_POWER_CONNECTED")
                filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
                val context = receiver as Context
                Receivers.register(context, powerReceiver, filter)
                return DisposeAction(3, context, powerReceiver)
            }
            // Content is drawn before the path, so the path is painted on top. Tag 6 does the same
            // with the path taken from a ShapeHolder.
            5 -> {
                val scope = p1 as DrawContentScope
                scope.drawContent()
                DrawCommands.drawPath(scope, receiver as ShapePath, argument as PaintBrush, 0.0f, null, 60)
            }
            6 -> {
                val scope = p1 as DrawContentScope
                scope.drawContent()
                DrawCommands.drawPath(scope, (receiver as ShapeHolder).path, argument as PaintBrush, 0.0f, null, 60)
            }
            7 -> {
                val owner = receiver as WaiterOwner
                (owner.waiters as ObservedList).remove(argument as Waiter)
            }
            // The rectangle overlay is drawn over the content only while the indicator is active
            // or pressed.
            8 -> {
                val scope = p1 as DrawContentScope
                scope.drawContent()
                val state = receiver as IndicatorState
                if (state.activeState.value as Boolean || state.pressedState.value as Boolean) {
                    DrawCommands.drawRect(scope, argument as FillBrush, 0L, 0L, 0.0f, null, 126)
                }
            }
            // Builds the animated avatar view filling its parent, since -1 is MATCH_PARENT for
            // both dimensions. It attaches the tap handler and stores the view in the given state
            // before returning it.
            9 -> {
                val context = p1 as Context
                val view = AvatarAnimationView(context)
                view.layoutParams = ViewGroup.LayoutParams(-1, -1)
                view.setRiveResource(R.raw.kimiavator_homepage_androidclaw, null, null, null, true)
                view.setOnClickListener(ClickHandler(receiver as TapHandler, 1))
                (argument as MutableState2).value = view
                return view
            }
            // Refreshes the status once before registering, so the status is current even if no
            // network change ever arrives. The !! throws if the system service is unavailable.
            10 -> {
                val connectivityManager = (receiver as Context).getSystemService(ConnectivityManager::class.java)!!
                val status = argument as MainViewModel
                val callback = NetworkChangeCallback(status)
                status.refresh()
                connectivityManager.registerDefaultNetworkCallback(callback)
                return DisposeAction(5, connectivityManager, callback)
            }
            // Picks the drag delta along the node's axis. For example, a packed value whose high
            // half holds the bits of 3.0f and whose low half holds -2.0f yields 3.0f when
            // horizontal and -2.0f when vertical.
            11 -> {
                val packed = (p1 as PackedOffset).packedValue
                val node = argument as ScrollDragNode
                val scaled = OffsetMath.scale(packed, 1.0f)
                // The low 32 bits hold the vertical component, the high 32 bits the horizontal one.
                val current = Float.fromBits(
                    (if (node.orientation == LayoutAxis.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
                )
                (receiver as DragCallbackHolder).state.onDelta.invoke(current)
            }
            // Formats one edit command as a debug line. The line is prefixed with " > " when the
            // command is the very instance held in receiver, and with three spaces otherwise, so
            // the current command stands out in a list.
            12 -> {
                val command = p1 as TextEditCommand
                val builder = StringBuilders.create(if (receiver === command) " > " else "   ")
                val commandDebugString = when (command) {
                    is CommitTextEdit -> {
                        // Only the text length is included, never the text itself. The composing
                        // branch below does the same.
                        val commitBuilder = StringBuilder("CommitTextCommand(text.length=")
                        commitBuilder.append(command.content.text.length)
                        commitBuilder.append(", newCursorPosition=")
                        StringBuilderAppends.appendAndBuild(commitBuilder, command.newCursorPosition, ')')
                    }
                    is ComposingTextEdit -> {
                        val composingBuilder = StringBuilder("SetComposingTextCommand(text.length=")
                        composingBuilder.append(command.content.text.length)
                        composingBuilder.append(", newCursorPosition=")
                        StringBuilderAppends.appendAndBuild(composingBuilder, command.newCursorPosition, ')')
                    }
                    is ComposingRegionEdit -> {
                        command.toString()
                    }
                    is SurroundingDeleteEdit -> {
                        command.toString()
                    }
                    is SurroundingCodePointDeleteEdit -> {
                        command.toString()
                    }
                    is SelectionEdit -> {
                        command.toString()
                    }
                    is FinishComposingEdit -> {
                        "FinishComposingTextCommand()"
                    }
                    is DeleteAllEdit -> {
                        "DeleteAllCommand()"
                    }
                    else -> {
                        "Unknown EditCommand: " + (command::class.simpleName ?: "{anonymous EditCommand}")
                    }
                }
                return builder.append(commandDebugString).toString()
            }
            // Adds the byte array as one binary form part. Its headers name the file from argument
            // and mark the content as a zip archive.
            13 -> {
                val form = p1 as FormPartsBuilder
                val headersBuilder = HeaderListBuilder(1)
                headersBuilder.append("Content-Disposition", "filename=\"" + (argument as String) + "\"")
                headersBuilder.append("Content-Type", "application/zip")
                val headers = headersBuilder.build()
                val bytes = receiver as ByteArray
                form.parts.add(BinaryFormPart(bytes, headers))
            }
            14 -> {
                (receiver as SharedLockImpl).release(argument as LockRequest)
            }
            15 -> {
                (receiver as HandlerHost).handler.removeCallbacks(argument as DelayedTask)
            }
            // Serves as a regex replacement callback. The start ref is written only for the first
            // match, with -1 meaning unset, while the end ref is overwritten on each match. For
            // matches ending at 4 and then 9, the end ref ends at 10. Returning an empty string
            // removes every match from the result.
            16 -> {
                val match = p1 as RegexMatch
                val startRef = receiver as Ref.IntRef
                if (startRef.element == -1) {
                    startRef.element = match.range().start
                }
                (argument as Ref.IntRef).element = match.range().end + 1
                return ""
            }
            // Builds name=value with the name appended as is. Mode ordinal 0 encodes the value
            // only when needsEncoding says it is required, 1 always encodes, and 2 uses the
            // component encoder.
            17 -> {
                val param = p1 as QueryParam
                val builder = StringBuilder().append(param.name).append('=')
                var value = param.value
                when ((argument as EncodingMode).ordinal) {
                    0 -> {
                        if (UrlEncoding.needsEncoding(value)) {
                            value = UrlEncoding.encode(value)
                        }
                    }
                    1 -> {
                        value = UrlEncoding.encode(value)
                    }
                    2 -> {
                        value = ComponentEncoder.encode(value, false)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return builder.append(value).toString()
            }
            // Adds the entry and marks the tracker active, then returns a DisposeAction capturing
            // the tracker and entry.
            18 -> {
                val tracker = receiver as VisibilityTracker
                val entry = argument as TrackedEntry
                tracker.entries.add(entry)
                tracker.active.value = true
                return DisposeAction(7, tracker, entry)
            }
            // Only a true p1 does anything. The escaped key is inserted twice, once as the object
            // key and once in the console message. Unlike tag 20, this script does not create the
            // installed-skills object when it is missing. Posting runs the script on the view's UI
            // thread.
            19 -> {
                if (p1 as Boolean) {
                    val s = escapeForJs(receiver as String)
                    val script = TextBlocks.dedent("\n                        (function() {\n                            window.__skillhubInstalledSkills['"
                            + s
                            + "'] = true;\n                            if (window.__setClawhubButtonInstalled) {\n                                window.__setClawhubButtonInstalled();\n                            }\n                            console.log('[SkillHub Hook] Skill "
                            + s
                            + " is installed, button updated');\n                        })();\n                    ")
                    val host = argument as WebHookHost
                    val postedScript = PostedScript(18, host, script)
                    host.view.post(postedScript)
                }
            }
            // A null WebView skips the script entirely.
            20 -> {
                if (p1 as Boolean) {
                    val view: View? = receiver as WebView?
                    if (view != null) {
                        val script = TextBlocks.dedent("\n                                            (function() {\n                                                window.__skillhubInstalledSkills = window.__skillhubInstalledSkills || {};\n                                                window.__skillhubInstalledSkills['"
                                + escapeForJs(argument as String)
                                + "'] = true;\n                                                if (window.__setClawhubButtonInstalled) {\n                                                    window.__setClawhubButtonInstalled();\n                                                }\n                                            })();\n                                        ")
                        view.post(PostedScript(19, view, script))
                    }
                }
            }
            // Adds argument to the registry's entries and returns a DisposeAction capturing both.
            21 -> {
                val registry = receiver as SaveableRegistry
                registry.entries.add(argument)
                return DisposeAction(8, registry, argument)
            }
            // Creates a registry from the parent, the restored values map passed in p1, and the
            // check.
            22 -> {
                return SaveableRegistry(receiver as ParentRegistry, p1 as Map<*, *>, argument as RestoreCheck)
            }
            // Places each collected child at its offset lambda's packed value, or at zero when
            // there is no lambda. A null result from collect places nothing.
            23 -> {
                val scope = p1 as PlacerScope
                val source = (argument as PlacementProvider).source
                val pairs = PlacementLists.collect(receiver as List<*>, source)
                if (pairs != null) {
                    val size = pairs.size
                    for (i in 0 until size) {
                        val pair = pairs[i] as PairValue
                        val placeable = pair.first() as MeasuredChild
                        val offset = pair.second() as Function0<*>?
                        PlacerScope.placeWithOffset(
                            scope, placeable,
                            if (offset != null) (offset.invoke() as IntOffsetValue).packed else 0L
                        )
                    }
                }
            }
            // Runs receiver immediately and hands back argument wrapped in a DisposeCallback.
            24 -> {
                (receiver as Function0<*>).invoke()
                return DisposeCallback(argument as Function0<Unit>, 10)
            }
            25 -> {
                (receiver as CancellableTask).finish(null)
            }
            // Takes x from the high 32 bits and y from the low 32 bits. For example, packed
            // 0x0000000A00000014 places the child at (10, 20). rtlAware selects the relative
            // variant.
            26 -> {
                val scope = p1 as PlacerScope
                val node = receiver as LambdaOffsetNode
                val xb = (node.offsetBlock.invoke(scope) as IntOffsetValue).packed
                val rtlAware = node.rtlAware
                val placeable = argument as MeasuredChild
                if (rtlAware) {
                    PlacerScope.placeRelative(scope, placeable, (xb shr 32).toInt(), (xb and 0xffffffffL).toInt())
                } else {
                    PlacerScope.place(scope, placeable, (xb shr 32).toInt(), (xb and 0xffffffffL).toInt(), null, 12)
                }
            }
            // Rounds node.x and node.y to whole pixels with the scope's roundToPx before placing
            // with a layer.
            27 -> {
                val scope = p1 as PlacerScope
                val node = receiver as FixedOffsetNode
                val rtlAware = node.rtlAware
                val placeable = argument as MeasuredChild
                if (rtlAware) {
                    PlacerScope.placeRelativeWithLayer(scope, placeable, scope.roundToPx(node.x), scope.roundToPx(node.y))
                } else {
                    PlacerScope.placeWithLayer(scope, placeable, scope.roundToPx(node.x), scope.roundToPx(node.y))
                }
            }
            // inPlacement is true only while the collected placements run.
            28 -> {
                val scope = p1 as PlacerScope
                val placeAll = PlaceAllAction(1, argument as ArrayList<*>)
                scope.inPlacement = true
                placeAll.invoke(scope)
                scope.inPlacement = false
                (receiver as MutableState2).value
            }
            else -> {
                val registry = receiver as ListenerRegistry
                val item = argument as RegistryItem
                registry.add(item)
                return DisposeAction(10, registry, item)
            }
        }
        // Result of every branch that does not return its own value.
        return Unit
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private fun escapeForJs(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
}
