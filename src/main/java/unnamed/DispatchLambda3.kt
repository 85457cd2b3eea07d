/*
 * Packs many unrelated no-argument actions into one Function0, choosing the action by kind and
 * casting target to the type that action needs. Some branches run a side effect on target and
 * return Unit; the others build or look up a value from it and return that. Any kind not listed,
 * including negative ones, treats target as a SerialDescriptorImpl. Nothing checks target against
 * kind, so a target of the wrong type fails with ClassCastException only when invoked.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import com.garnolio.kimiclaw.MainActivity
import java.io.InputStream
import kotlinx.serialization.descriptors.SerialDescriptor

class DispatchLambda3(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val a = UnitObject.INSTANCE
        val b = target
        // Kinds 0, 2, 7, 8, 9, 11, 13, 16, 26, 27 and 28 return Unit; every other kind returns the
        // object it builds, looks up or casts.
        val c = when (kind) {
            0 -> {
                ResourceHandles.close(b as ResourceHandle)
                a
            }

            1 -> (b as ValueProvider).compute()
            2 -> {
                (b as Toggleable).setEnabled(false)
                a
            }

            // Kinds 3 and 4 return target itself and fail at once if it is not the expected type.
            3 -> b as SharedInstance
            4 -> b as ProvidedInstance
            5 -> {
                val shared = ScrollAxisState.shared
                // Each call returns a new ScrollAxisState on the given orientation, starting at 0.
                ScrollAxisState(
                    b as Orientation,
                    0.0f
                )
            }

            6 -> (b as LazyFactory).create()
            7 -> {
                (b as ClickHandlerHolder).onClick.invoke()
                a
            }

            8 -> {
                (b as ClosableSession).close()
                a
            }

            9 -> {
                (b as Refreshable).refresh()
                a
            }

            10 -> (b as ValueSource).get()
            11 -> {
                val uj = b as UiController
                // Acts only while the visibility state holds true: the status is first reset to
                // IdleState, then RefreshLambda is launched in the controller's view-model scope.
                // When visibility is false, nothing happens.
                if ((uj.visibility.state as MutableStateHolder).value as Boolean) {
                    val idle = IdleState.INSTANCE
                    val status = uj.status
                    status.updateState(null, idle)
                    StdlibHelpers.launch(
                        ViewModelScopes.scopeOf(uj),
                        null,
                        RefreshLambda(uj, null),
                        3
                    )
                }
                a
            }

            // Returns the input method service from the context of the registered view; the cast
            // fails if the view field is not a View.
            12 -> ((b as ViewRegistry).view as View).context.getSystemService("input_method") as InputMethodManager
            13 -> {
                (b as StateOwner).state.setValue(null)
                a
            }

            14 -> (b as LayoutInfoProvider).current().snapshot
            15 -> {
                val e = b as InputViewHolder
                // The false argument is BaseInputConnection's fullEditor flag, so the connection
                // is not a full editor.
                BaseInputConnection(e.view, false)
            }

            16 -> {
                val i = MainActivity.code
                // A null target is allowed here and just skips the cancel.
                val task = b as Cancellable?
                if (task != null) {
                    (task as CancellableTask).cancel()
                }
                a
            }

            17 -> Providers.resolve((b as ContextOwner).context()) as ResolvedService
            18 -> {
                val sh = DataBuffer()
                // Writes the byte array into a fresh DataBuffer, which is returned.
                BufferWrites.writeBytes(sh, b as ByteArray)
                sh
            }

            19 -> {
                // Builds an object-kind descriptor named kotlin.Unit with no element descriptors,
                // passing DescriptorInitLambda over the serializer as the builder block.
                val descriptor = DescriptorBuilders.buildSerialDescriptor(
                    "kotlin.Unit",
                    ObjectSerialKind.INSTANCE,
                    arrayOf<SerialDescriptor>(),
                    DescriptorInitLambda(b as ObjectSerializer, 25)
                )
                descriptor
            }

            20 -> {
                val source = (b as ContentSource) as BodySource
                // Kind 0 means content is already a ReadChannel and is returned as is; any other
                // kind wraps content as an InputStream in an InputStreamChannel on IoDispatcher.
                when (source.kind) {
                    0 -> source.content as ReadChannel
                    else -> {
                        val stream = source.content as InputStream
                        val defaultDispatcher = DispatcherSet.defaultDispatcher
                        val context = IoDispatcher.INSTANCE
                        val pool = ByteArrayPools.DEFAULT
                        InputStreamChannel(InputStreamSource(stream), context)
                    }
                }
            }

            21 -> {
                val uj = b as LazySerializerOwner
                LazySerializerDescriptor(uj)
            }

            22 -> {
                val bs = b as PolymorphicSerializerBase
                val d = DescriptorBuilders.buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    arrayOf<SerialDescriptor>(),
                    PolymorphicDescriptorInit(bs, 1)
                )
                // The open polymorphic descriptor is wrapped in a ContextualDescriptor tied to the
                // serializer's baseClass.
                ContextualDescriptor(d, bs.baseClass)
            }

            23 -> {
                val bz = b as DeferredValue
                val spec = bz.spec
                // A null value throws IllegalArgumentException before the computation runs;
                // otherwise the computation receives this holder and its value.
                val d = bz.value ?: throw IllegalArgumentException("Value should be initialized")
                (spec.computation as Function2<Any?, Any?, Any?>).invoke(bz, d)
            }

            24 -> {
                val registry = (b as SavedStateOwner).registry
                // Returns null when there is no registry or when saving wrote nothing, so an empty
                // Bundle is never returned.
                var state: Bundle? = null
                if (registry != null) {
                    SavedStateChecks.verify()
                    val bundle = BundleFactory.bundleOf(*arrayOf<KeyValuePair>())
                    registry.saveState(bundle)
                    if (!bundle.isEmpty) {
                        state = bundle
                    }
                }
                state
            }

            25 -> NodeHelpers.requireOwner(b as NodeElement)
            26 -> {
                val uz = b as ListenerHost
                // Adds a new HostListener on every call, with no check for one already present.
                uz.listeners().add(HostListener(uz))
                a
            }

            27 -> {
                val local = CompositionLocals.loaderConfig
                val node = b as ImageNode
                // Reads the loader config from the composition local. When it is absent, both
                // config and settings become null; otherwise settings are rebuilt from the
                // config's context, client, timeout and options.
                val config = NodeHelpers.currentValueOf(node, local) as LoaderConfig?
                node.config = config
                val settings = if (config != null) {
                    LoaderSettings(
                        config.context,
                        config.client,
                        config.timeout,
                        config.options
                    )
                } else {
                    null
                }
                node.settings = settings
                a
            }

            28 -> {
                val jb = b as TimerState
                // elapsed takes the clock's current time as a Long, or 0 when there is no clock.
                jb.elapsed = jb.clock?.let { (it.time.value as Number).toLong() } ?: 0L
                a
            }

            else -> {
                // Fallback for every kind not matched above.
                val pd = b as SerialDescriptorImpl
                DescriptorFunctions.combine(pd, pd.parameterDescriptors)
            }
        }
        return c
    }
}
