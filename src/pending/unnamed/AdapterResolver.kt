/*
 * Decides per class whether lifecycle callbacks go through reflection or through adapter
 * constructors, and remembers both answers in two shared maps. resolveKind first looks for a
 * separately named adapter class. Failing that, it scans the declared methods for
 * LifecycleEventHandler. If there are none, it merges the constructors already cached for any
 * GeneratedAdapter superclass and interfaces. instantiateAdapter invokes one cached constructor on
 * an instance.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap

abstract class AdapterResolver {
    companion object {
        @JvmField
        val kindCache = HashMap<Class<*>, Int>()

        @JvmField
        val adapterCache = HashMap<Class<*>, List<Constructor<*>>>()

        // A created instance is never accepted as an adapter, so a successful call ends in a ClassCastException.
        @JvmStatic
        fun instantiateAdapter(constructor: Constructor<*>, p: GeneratedAdapter) {
            try {
                constructor.newInstance(p) ?: throw NullPointerException()
                throw ClassCastException()
            } catch (e: IllegalAccessException) {
                // Reflection failures are wrapped in RuntimeException, keeping the cause.
                throw RuntimeException(e)
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            }
        }

        @JvmStatic
        fun adapterClassName(className: String): String {
            // With dots turned into underscores, Outer.Inner becomes Outer_Inner_LifecycleAdapter.
            return StringOps.replace(className, ".", "_") + "_LifecycleAdapter"
        }

        // Returns 1 when callbacks are resolved reflectively and 2 when adapter constructors are cached.
        @JvmStatic
        fun resolveKind(c: Class<*>): Int {
            val cached = kindCache[c]
            if (cached != null) return cached
            var kind = 1
            // Classes without a canonical name, such as anonymous or local classes, stay kind 1.
            if (c.canonicalName != null) {
                var adapterConstructors: ArrayList<Constructor<*>>? = null
                val constructor: Constructor<*>? = try {
                    // A class with no package uses an empty name, so its canonical name is used
                    // whole.
                    val name = c.`package`?.name ?: ""
                    var fullClassName = c.canonicalName
                    if (name.isNotEmpty()) {
                        // Strips the package and its dot: for package a.b and a.b.Outer.Inner this
                        // leaves Outer.Inner, and the adapter is looked up as
                        // a.b.Outer_Inner_LifecycleAdapter.
                        fullClassName = fullClassName.substring(name.length + 1)
                    }
                    val adapterName = adapterClassName(fullClassName)
                    val finalName = if (name.isNotEmpty()) {
                        "$name.$adapterName"
                    } else {
                        adapterName
                    }
                    val adapterClass = Class.forName(finalName)
                    // The adapter must declare a constructor taking exactly this class; it is made
                    // accessible so that a non-public one can be called.
                    adapterClass.getDeclaredConstructor(*arrayOf(c)).also {
                        if (!it.isAccessible) it.isAccessible = true
                    }
                } catch (ignored: ClassNotFoundException) {
                    null
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                }
                if (constructor == null) {
                    val infoCache = ClassInfoCache.instance
                    val hasLifecycleMethodsCache = infoCache.hasLifecycleMethodsCache
                    // The per-class flag avoids rescanning methods; this code writes only false,
                    // and on a hit calls createInfo instead.
                    val cachedFlag = hasLifecycleMethodsCache[c] as Boolean?
                    val hasLifecycleMethods: Boolean
                    if (cachedFlag == null) {
                        val declaredMethods: Array<Method> = try {
                            c.declaredMethods
                        } catch (e: NoClassDefFoundError) {
                            // declaredMethods can fail when a signature refers to a class missing
                            // on this OS version; the error is rethrown as
                            // IllegalArgumentException.
                            throw IllegalArgumentException(
                                "The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                e
                            )
                        }
                        var found = false
                        for (method in declaredMethods) {
                            // The first annotated method is enough to hand every declared method
                            // to createInfo.
                            if (method.getAnnotation(LifecycleEventHandler::class.java) != null) {
                                infoCache.createInfo(c, declaredMethods)
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            hasLifecycleMethodsCache[c] = false
                        }
                        hasLifecycleMethods = found
                    } else {
                        hasLifecycleMethods = cachedFlag
                    }
                    // Without annotated methods, supertypes decide: any GeneratedAdapter supertype
                    // of kind 1 makes this class kind 1, and otherwise their constructors are
                    // merged.
                    if (!hasLifecycleMethods) {
                        val superclass = c.superclass
                        if (superclass != null && GeneratedAdapter::class.java.isAssignableFrom(superclass)) {
                            if (resolveKind(superclass) == 1) {
                                kindCache[c] = kind
                                return kind
                            }
                            // A copy is taken so that adding interface constructors leaves the
                            // superclass's cached list unchanged.
                            adapterConstructors = ArrayList<Constructor<*>>(adapterCache[superclass]!!)
                        }
                        for (intrfc in c.interfaces) {
                            if (!(intrfc != null && GeneratedAdapter::class.java.isAssignableFrom(intrfc))) {
                                continue
                            }
                            if (resolveKind(intrfc) == 1) {
                                kindCache[c] = kind
                                return kind
                            }
                            if (adapterConstructors == null) {
                                adapterConstructors = ArrayList()
                            }
                            adapterConstructors.addAll(adapterCache[intrfc]!!)
                        }
                        // If neither the superclass nor any interface is a GeneratedAdapter, no
                        // list is built and the kind stays 1.
                        if (adapterConstructors != null) {
                            adapterCache[c] = adapterConstructors
                            kind = 2
                        }
                    }
                } else {
                    // A found adapter gives a one-element constructor list.
                    adapterCache[c] = StdlibHelpers.listOfOne(constructor)
                    kind = 2
                }
            }
            // Kind 1 is cached too, so reflective classes are also resolved only once.
            kindCache[c] = kind
            return kind
        }
    }
}
