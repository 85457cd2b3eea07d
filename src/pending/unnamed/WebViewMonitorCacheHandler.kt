/*
 * One holder class serves many unrelated features through two untyped slots, data and extra, whose
 * contents depend on which constructor built the instance. Each method casts the slots to the
 * types its own feature expects. WebView navigation tracking keeps per-view NavigationRecord lists
 * and attach times in the two slots and flushes them in report. A streaming JSON writer keeps its
 * output in data and a stack of open scopes in extra. Other paths do RecyclerView animation
 * bookkeeping, cache serializers, load an extractor constructor, resume a continuation from HTTP
 * callbacks, toggle a wake lock and resolve a device id, so calling a method whose casts don't
 * match the slots throws ClassCastException.
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.PowerManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.WindowInsetsAnimation
import android.view.animation.Animation
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.monitor.logger.MonitorLog
import com.bytedance.android.monitor.webview.WebViewMonitorHelper
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList
import com.garnolio.kimiclaw.R
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.net.SocketTimeoutException
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.KSerializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger

/**
 * Four unrelated interfaces are implemented on one type; kind records which constructor ran and is
 * read back only by the kind-taking constructor and by toString.
 */
class WebViewMonitorCacheHandler : WebViewMonitorCache, EmojiSpanCallback, SerializerLookup, PausedSlotComposition {
    // The meaning of data and extra depends on kind.
    @JvmField val kind: Int
    /**
     * Primary slot, reassigned by lazy paths such as addSpan and getDeviceId, which is why most
     * methods re-cast it at each use instead of keeping a typed reference.
     */
    @JvmField var data: Any? = null
    /**
     * Secondary slot; several paths fill it on demand (the unmodifiable map, the wake lock, the
     * device id) or clear it (releaseHandle), so null here can mean the value has not been built
     * yet.
     */
    @JvmField var extra : Any? = null

    companion object {
        /**
         * Volatile, so a handler published here by one thread is visible to readers on other
         * threads without extra locking.
         */
        @JvmField
        @Volatile
        var instance: WebViewMonitorCacheHandler? = null

        /**
         * Creates the wake lock on the first enabling call, then acquires it only when both enable
         * and stayAwake are true; every other combination releases it. Example: (true, true)
         * creates and acquires; (true, false) keeps the lock object but releases it; (false, any)
         * with no lock yet returns without creating one.
         */
        @JvmStatic
        fun updateWakeLock(handler: WebViewMonitorCacheHandler, enable: Boolean, stayAwake: Boolean) {
            // Locking on the handler keeps two concurrent callers from both seeing a null extra
            // and each creating a lock.
            synchronized(handler) {
                // Creation happens only when enabling and no lock exists yet; a disabling call
                // never creates one.
                if (enable && (handler.extra as PowerManager.WakeLock?) == null) {
                    val context : Context = handler.data as Context
                    // Any result other than zero means the permission is not granted; the method
                    // returns with extra still null, so a later enabling call tries creation
                    // again.
                    if (context.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                        ReaderScreen.logWarning("WakeLockManager" , "WAKE_LOCK permission not granted, can't acquire wake lock for playback")
                        return
                    }
                    val context2 : Context = handler.data as Context
                    // getSystemService can return null, hence the nullable cast and the check that
                    // follows.
                    val powerManager = context2.getSystemService(Context.POWER_SERVICE) as PowerManager?
                    if (powerManager == null) {
                        ReaderScreen.logWarning("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.")
                        return
                    }
                    val lock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager")
                    handler.extra = lock
                    // With reference counting off, one release undoes any number of acquire calls,
                    // which matches the on/off toggle below.
                    lock.setReferenceCounted(false)
                }
                // Returns quietly when creation was skipped above, or when it was never attempted
                // because enable was false.
                val wakeLock = (handler.extra as PowerManager.WakeLock?) ?: return
                if (enable && stayAwake) {
                    wakeLock.acquire()
                } else {
                    // The lock object stays in extra after release, so a later enabling call
                    // reuses it rather than creating another.
                    wakeLock.release()
                }
            }
        }
    }

    /**
     * Stores all three values as given; the caller decides what kind means and what the slots
     * hold.
     */
    constructor(kind: Int, data: Any?, extra: Any?) {
        this.kind = kind
        this.data = data
        this.extra = extra
    }

    /**
     * Pre-fills the slots for three kind values; any other kind gets an empty HashMap in data and
     * a null extra, which getUnmodifiableMap relies on to build its snapshot lazily.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            17 -> {
                // Starts in the Uninitialized state that requestToolbar rejects until extra is
                // replaced.
                this.extra = RequesterState.Uninitialized
            }
            19 -> {
                // Holder map and long sparse array read by addPreLayoutInfo, popInfo,
                // removeViewInfo and clearPreLayoutFlag.
                this.data = HolderArrayMap(0)
                this.extra = HolderLongSparseArray(null)

            }
            24 -> {
                // Two queues; drainPendingEvents reads and empties the one in data.
                this.data = LinkedList<Any?>()
                this.extra = LinkedList<Any?>()
            }
            else -> {
                this.data = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        this.data = null
        this.extra = null
    }

    /**
     * Resolves the material calendar style from the context's theme and reads text styles from
     * several indices of that styled array. Only the styles at indices 9 and 10 are kept, in data
     * and extra.
     */
    constructor(context: Context) {
        this.kind = 4
        val typedArray = context.obtainStyledAttributes(
            AttributeResolver.resolveOrThrow(
                R.attr.materialCalendarStyle,
                context,
                CalendarPicker::class.java.getCanonicalName()
            ).data, MaterialStyleables.materialCalendar
        )
        val contextStyle = HandlerRegistry.createStyle( context, typedArray.getResourceId(4, 0))
        val dayStyle = HandlerRegistry.createStyle(context, typedArray.getResourceId(2, 0))
        val daySelectedStyle = HandlerRegistry.createStyle( context, typedArray.getResourceId(3, 0))
        val dayTodayStyle = HandlerRegistry.createStyle(context, typedArray.getResourceId(5, 0))
        val rangeFillColor = ResourceHelpers.getColorStateList(context, typedArray, 7)
        this.data = HandlerRegistry.createStyle(context, typedArray.getResourceId(9, 0))
        val yearStyle = HandlerRegistry.createStyle(context, typedArray.getResourceId(8, 0))
        this.extra = HandlerRegistry.createStyle(context, typedArray.getResourceId(10, 0))
        val paint = Paint()
        // The !! throws NullPointerException when index 7 yields no color state list.
        paint.setColor(rangeFillColor!!.defaultColor)
        // Recycled after the last read, since a TypedArray must not be read once it is returned to
        // its pool.
        typedArray.recycle()
    }

    /**
     * Argument order is the reverse of the three-argument constructor; extra starts null.
     */
    constructor(data: Any?, kind: Int) {
        this.kind = kind
        this.data = data
        this.extra = null
    }

    /**
     * The AtomicBoolean in extra serves both as the class-missing latch and as the lock that
     * createExtractor synchronizes on.
     */
    constructor(loader: ExtensionConstructorLoader) {
        this.kind = 6
        this.data = loader
        extra = AtomicBoolean(false)
    }

    /**
     * Both animation constructors use kind 8 but fill different slots: an Animator goes into extra
     * and an Animation into data.
     */
    constructor(animator: Animator) {
        this.kind = 8
        this.data = null
        this.extra = animator
    }

    constructor(animation: Animation) {
        this.kind = 8
        this.data = animation
        this.extra = null
    }

    /**
     * Starts with an empty scope stack; writeSeparator treats an empty stack as top level and
     * writes nothing before the first value.
     */
    constructor(writer: JsonOutputWriter) {
        this.kind = 23
        this.extra = ArrayList<Any?>()
        this.data = writer
    }

    /**
     * The list is copied into an immutable list, so later changes to a mutable caller list don't
     * reach this holder; the int array is stored as given.
     */
    constructor(list: ImmutableList<*>, values: IntArray) {
        this.kind = 12
        this.data = ImmutableList.copyOf(list)
        this.extra = values
    }

    /**
     * Converts both platform insets to the compat type; toString prints them for this kind.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        this.kind = 21
        this.data = CompatInsets.fromPlatform(bounds.lowerBound)
        this.extra = CompatInsets.fromPlatform(bounds.upperBound)
    }

    /**
     * checkNotNull throws NullPointerException for a null handler, so an instance built here
     * always has a handler in data.
     */
    constructor(handler: Handler, listener: AudioEventListener) {
        this.kind = 3
        this.data = Preconditions.checkNotNull(handler)
        this.extra = listener
    }

    constructor(context: Context, dbName : String) {
        this.kind = 11
        this.data = MetricsDatabase(context, dbName, null, 1, 0)
        this.extra = MetricsStore(12)
    }

    /**
     * Pairs the outgoing request with the continuation that handleCallFailure and
     * handleCallResponse resume.
     */
    constructor(requestData: OutgoingRequestData, continuation: ResumableContinuation) {
        kind = 13
        data = requestData
        extra = continuation
    }

    /**
     * The function in data builds serializers, and the concurrent map in extra caches them per
     * Java class for getSerializer.
     */
    constructor(compute: CallbackFunction) {
        this.kind = 5
        this.data = compute
        this.extra = ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * Returns the spannable that addSpan built up, or null when addSpan never created one.
     */
    override fun getResult(): Any? {
        return data as EmojiSpannableText?
    }

    /**
     * Builds the snapshot once and then returns the same map; the lock keeps two threads from
     * building separate snapshots. Because the HashMap is copied, later changes to data don't show
     * up in the returned map.
     */
    @Synchronized
    fun getUnmodifiableMap() : Map<*, *>? {
        if (extra == null) {
            extra = Collections.unmodifiableMap(HashMap(data as HashMap<*, *>))
        }
        return extra as Map<*, *>
    }

    /**
     * Only the first finish time counts: zero means unset, so later calls for the same navigation
     * leave the stored value alone.
     */
    override fun markPageFinish(view: WebView) {
        val lastNavigation = getLastNavigation(view)
        if (lastNavigation != null) {
            if (lastNavigation.pageFinish == 0L) {
                lastNavigation.pageFinish = System.currentTimeMillis()
            }
        }
    }

    /**
     * Unlike the finish and progress timestamps, showEnd is overwritten on each call, so the last
     * exit wins.
     */
    override fun markPageExit(view: WebView) {
        val lastNavigation = getLastNavigation(view)
        if (lastNavigation != null) {
            lastNavigation.showEnd = System.currentTimeMillis()
            MonitorLog.d("WebViewMonitorDataCache", "handlePageExit url : " + lastNavigation.url + "   showEnd: " + lastNavigation.showEnd + "   navigation: " + lastNavigation.navigationId)
        }
    }

    /**
     * Closes the previous navigation by stamping its exit time, then appends a new record and
     * stamps its show and page start times. The attach time comes from recordAttachTime; a view
     * never recorded gets 0, which later makes updateInitTime leave the init time alone. Ids
     * combine current millis with a random UUID, so two navigations started in the same
     * millisecond still differ.
     */
    override fun startNavigation(webView: WebView, url: String) {
        val lastNavigation = getLastNavigation(webView)
        // TextUtils.isEmpty treats a null record and a null URL alike, so the first navigation on
        // a view skips the exit stamp.
        if (!TextUtils.isEmpty(lastNavigation?.url)) {
            markPageExit(webView)
        }
        MonitorLog.d("MonitorCacheInfoHandler", "buildNewNavigation new url : $url")
        WebViewMonitorHelper.b.getTTWebviewDetect(webView)
        val webViewStartTimeMap: WeakHashMap<WebView, Long> = extra as WeakHashMap<WebView, Long>
        // A view with no recorded attach time defaults to 0.
        val myStartTime = if (webViewStartTimeMap.containsKey(webView)) webViewStartTimeMap[webView]!! else 0L
        val navigation = NavigationRecord()
        // The containers are created up front; report reads urlToNativeKey without a null check.
        navigation.customEventMap = LinkedHashMap()
        navigation.urlToNativeKey = LinkedHashMap()
        navigation.extraInfoMap = LinkedHashMap()
        navigation.eventFlags = LinkedHashMap()
        navigation.eventCounts = JSONObject()
        navigation.containerType = "web"
        navigation.url = url
        navigation.attachTime = myStartTime
        // Example id: "1700000000000_" followed by a random UUID string.
        navigation.navigationId = System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString()
        // The map holds its WebView keys weakly, so a destroyed view's records can be collected
        // even if report never runs for it.
        val map = data as WeakHashMap<WebView, MutableList<NavigationRecord>>
        var navigationList: MutableList<NavigationRecord>? = map[webView]
        if (navigationList == null) {
            navigationList = ArrayList<NavigationRecord>()
            map[webView] = navigationList
        }
        navigationList.add(navigation)
        // Records are only appended, so this re-read returns the record just added, which is now
        // the current navigation.
        val lastNavigationUpdate = getLastNavigation(webView)
        if (lastNavigationUpdate != null) {
            lastNavigationUpdate.showStart = System.currentTimeMillis()
            MonitorLog.d(
                "WebViewMonitorDataCache",
                "handlePageEnter url : " + lastNavigationUpdate.url + "   startTime: " + lastNavigationUpdate.showStart + "   navigation: " + lastNavigationUpdate.navigationId
            )
            // Stamps pageStart only if no earlier value is present.
            if (lastNavigationUpdate.pageStart == 0L) {
                lastNavigationUpdate.pageStart = System.currentTimeMillis()
            }
        }
    }

    /**
     * Overwrites any earlier value, so startNavigation uses the most recent attach time for the
     * view.
     */
    override fun recordAttachTime(view: WebView) {
        (extra as WeakHashMap<WebView, Long>)[view] = System.currentTimeMillis()
    }

    /**
     * Matches by exact URL instead of taking the latest navigation, so a cover reported for an
     * older page in the list is attributed to that page.
     */
    override fun cover(webView: WebView, src: String, srcType: String, coverType: String) {
        val navigation: NavigationRecord? = findNavigationByUrl(webView, src)
        if (navigation != null) {
            navigation.addEventRecord(coverType)
            navigation.countEvent(srcType)
        }
    }

    /**
     * True when any recorded navigation for this view has exactly the view's current URL.
     */
    override fun hasNavigation(webView: WebView): Boolean {
        return findNavigationByUrl(webView, webView.url) != null
    }

    /**
     * Uses the same lock as the removal in report. Returns null for a view with no list or an
     * empty list, otherwise the newest record.
     */
    @Synchronized
    fun getLastNavigation(webView: WebView): NavigationRecord? {
        val navigationList: List<NavigationRecord>? = (data as WeakHashMap<WebView, List<NavigationRecord>>).get(webView)
        if (navigationList == null || navigationList.size <= 0) {
            return null
        }
        val lastIndex = navigationList.size - 1
        return navigationList[lastIndex]
    }

    /**
     * Scans newest first, so when a URL was visited more than once the latest visit wins. Example:
     * visits to A, B, A return the third record for A. Matching is plain string equality, without
     * normalizeUrl.
     */
    @Synchronized
    fun findNavigationByUrl(webView: WebView, url: String?): NavigationRecord? {
        val navigationList: List<NavigationRecord?>? = (data as WeakHashMap<WebView, List<NavigationRecord?>>).get(webView)
        if (navigationList != null && navigationList.size > 0) {
            for (i in navigationList.indices.reversed()) {
                val nav = navigationList[i]
                if (nav != null && url!! == nav.url) {
                    return nav
                }
            }
        }
        return null
    }

    /**
     * Only a progress value of exactly 100 is recorded, and only the first time the latest
     * navigation reaches it.
     */
    override fun markProgress100(webView: WebView, i: Int) {
        val lastNavigation = getLastNavigation(webView)
        if (lastNavigation != null) {
            if (i == 100) {
                if (lastNavigation.pageProgress100 == 0L) {
                    lastNavigation.pageProgress100 = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Stored as a raw string; report later parses it as JSON and copies its keys into each
     * performance payload.
     */
    override fun setPageInfo(view: WebView, n: String) {
        val lastNavigation = getLastNavigation(view)
        if (lastNavigation != null) {
            lastNavigation.pageInfo = n
        }
    }

    /**
     * Keys pass through normalizeUrl both when stored and when removed. A false flag removes the
     * key instead of storing false, so the map only ever holds true entries.
     */
    override fun setEventFlag(view: WebView, url: String, flag: Boolean) {
        val navigation = getLastNavigation(view)
        if (navigation != null) {
            var d = navigation.eventFlags
            if (d == null) {
                d = LinkedHashMap()
            }
            if (flag) {
                d[NavigationRecord.normalizeUrl(url)] = flag
            } else {
                d.remove(NavigationRecord.normalizeUrl(url))
            }
            navigation.eventFlags = d
        }
    }

    /**
     * Same set-or-remove scheme as setEventFlag, applied to the metricFlags map.
     */
    override fun setMetricFlag(webView: WebView, f : String, z: Boolean) {
        val lastNavigation = this.getLastNavigation(webView)
        if (lastNavigation != null) {
            var k = lastNavigation.metricFlags
            if (k == null) {
                k = LinkedHashMap()
            }
            if (z) {
                k[NavigationRecord.normalizeUrl(f)] = z
            } else {
                k.remove(NavigationRecord.normalizeUrl(f))
            }
            lastNavigation.metricFlags = k
        }
    }

    /**
     * Replaces the whole key set; report later copies only these keys out of a page's
     * client_metric object.
     */
    override fun setClientMetricKeys(webView: WebView, a: Set<String>?) {
        val lastNavigation = getLastNavigation(webView)
        if (lastNavigation != null) {
            lastNavigation.clientMetricKeys = a
        }
    }

    /**
     * A url field inside the payload sends the event to the navigation with that exact URL;
     * without one it goes to the latest navigation. Nothing is reported or counted when no
     * navigation matches.
     */
    override fun reportDirectly(webView: WebView, event: String, data: String) {
        var className = ""
        val jSONObject = DpUnits.parseJsonObject(data)
        className = jSONObject.optString("url", "")
        // optString with an empty default means both a missing url and an empty one take the
        // latest-navigation branch.
        if (TextUtils.isEmpty(className)) {
            val lastNavigation = getLastNavigation(webView)
            if (lastNavigation != null) {
                lastNavigation.reportEvent(webView, event, DpUnits.parseJsonObject(data))
                lastNavigation.countEvent(event)
            }
        } else {
            val navigation = findNavigationByUrl(webView, className)
            if (navigation != null) {
                navigation.reportEvent(webView, event, DpUnits.parseJsonObject(data))
                navigation.countEvent(event)
            }
        }
    }

    override fun reportFetchError() {
        val jSONObject = JSONObject()
        try {
            jSONObject.put("event_type", "fetchError")
        } catch (e: Exception) {
        }
        throw NullPointerException()
    }

    /**
     * Builds one flat JSON record and stores it as a string on the latest navigation. The
     * parameters map to keys as written: event goes under bid and navType under navigation_id.
     */
    override fun recordNavigationEvent(webView: WebView, url: String, event: String, navType: String, interActType: String, data: String) {
        var host = ""
        var path = ""
        val lastNavigation = getLastNavigation(webView)
        if (lastNavigation != null) {
            val jSONObject = JSONObject()
            try {
                jSONObject.put("bid", event)
            } catch (e: JSONException) {
            }
            try {
                jSONObject.put("navigation_id", navType)
            } catch (e: JSONException) {
            }
            try {
                // The URL constructor throws on a malformed string, leaving host, and path below,
                // as empty strings in the record.
                host = URL(url).host
            } catch (e: Exception) {
            }
            try {
                jSONObject.put("host", host)
            } catch (e: JSONException) {
            }
            try {
                path = URL(url).path
            } catch (e: Exception) {
            }
            try {
                jSONObject.put("path", path)
            } catch (e: JSONException) {
            }
            try {
                jSONObject.put("ev_type", interActType)
            } catch (e: JSONException) {
            }
            // The stored url is normalized, while host and path come from the raw string.
            val url2 = NavigationRecord.normalizeUrl(url)
            try {
                jSONObject.put("url", url2)
            } catch (e: JSONException) {
            }
            val eventJson = DpUnits.parseJsonObject(data)
            try {
                jSONObject.put("event", eventJson)
            } catch (e: JSONException) {
            }

            lastNavigation.addEventRecord(jSONObject.toString())
        }
    }

    /**
     * Adds one custom event to the latest navigation. Empty category, metric or extra strings are
     * left out of the record entirely. An empty url falls back to the navigation's own URL, and
     * only when both are empty does the record go into the flat customEvents array.
     */
    override fun recordCategoryEvent(webView: WebView, url: String?, category: String?, metric: String?, extra: String?) {
        val url2: String?
        val lastNavigation = getLastNavigation(webView)
        if (lastNavigation != null) {
            url2 = if (TextUtils.isEmpty(url)) lastNavigation.url else url
            val jSONObject = JSONObject()
            if (!TextUtils.isEmpty(category)) {
                val categoryJson = DpUnits.parseJsonObject(category)
                try {
                    jSONObject.put("client_category", categoryJson)
                } catch (e: JSONException) {
                }
            }
            if (!TextUtils.isEmpty(metric)) {
                val metricJson = DpUnits.parseJsonObject(metric)
                try {
                    jSONObject.put("client_metric", metricJson)
                } catch (e: JSONException) {
                }
            }
            if (!TextUtils.isEmpty(extra)) {
                val extraJson = DpUnits.parseJsonObject(extra)
                try {
                    jSONObject.put("client_extra", extraJson)
                } catch (e: JSONException) {
                }
            }
            try {
                jSONObject.put("ev_type", "custom")
            } catch (e: Exception) {
            }
            // The no-URL case appends to the page-wide array; the else branch below keys events by
            // normalized URL for report to walk.
            if (TextUtils.isEmpty(url2)) {
                var jSONArray = lastNavigation.customEvents
                if (jSONArray == null) {
                    jSONArray = JSONArray()
                }
                jSONArray.put(jSONObject)
                lastNavigation.customEvents = jSONArray
            } else {
                try {
                    jSONObject.put("url", url2)
                } catch (e: Exception) {
                }
                var navUrlToArrayMap = lastNavigation.customEventMap
                if (navUrlToArrayMap == null) {
                    navUrlToArrayMap = LinkedHashMap()
                }
                // An existing array for the key is extended, so repeated calls for one URL
                // accumulate events in call order.
                var jSONArray2 = navUrlToArrayMap[NavigationRecord.normalizeUrl(url2)] as JSONArray?
                if (jSONArray2 == null) {
                    jSONArray2 = JSONArray()
                }
                jSONArray2.put(jSONObject)
                navUrlToArrayMap[NavigationRecord.normalizeUrl(url2)] = jSONArray2
                lastNavigation.customEventMap = navUrlToArrayMap
            }
        }
    }

    /**
     * Unlike recordCategoryEvent, this keeps one merged object per URL rather than a list, folding
     * each call's fields into it through mergeField. Parameters feed keys as written: jsonObjData
     * fills client_category, category fills client_metric and metric fills client_extra.
     */
    override fun recordCustomEvent(webView: WebView, url: String?, jsonObjData: String?, category: String?, metric: String?) {
        val url2: String?
        val navigation = getLastNavigation(webView)
        if (navigation != null) {
            url2 = if (TextUtils.isEmpty(url)) navigation.url else url
            val jSONObject = JSONObject()
            if (!TextUtils.isEmpty(jsonObjData)) {
                val categoryJson = DpUnits.parseJsonObject(jsonObjData)
                try {
                    jSONObject.put("client_category", categoryJson)
                } catch (e: JSONException) {
                }
            }
            if (!TextUtils.isEmpty(category)) {
                val metricJson = DpUnits.parseJsonObject(category)
                try {
                    jSONObject.put("client_metric", metricJson)
                } catch (e: JSONException) {
                }
            }
            if (!TextUtils.isEmpty(metric)) {
                val extraJson = DpUnits.parseJsonObject(metric)
                try {
                    jSONObject.put("client_extra", extraJson)
                } catch (e: JSONException) {
                }
            }
            // Picks the object to merge into: the page-wide customInfo when there is no URL, else
            // the entry for the normalized URL; a missing one starts as an empty object.
            var sEventJsonObj: JSONObject? = if (TextUtils.isEmpty(url2)) navigation.customInfo else navigation.customInfoMap?.get(NavigationRecord.normalizeUrl(url2)) as JSONObject?
            if (sEventJsonObj == null) {
                sEventJsonObj = JSONObject()
            }
            try {
                sEventJsonObj.put("ev_type", "custom")
            } catch (e: Exception) {
            }
            if (TextUtils.isEmpty(url2)) {
                NavigationRecord.mergeField("client_category", sEventJsonObj, jSONObject)
                NavigationRecord.mergeField("client_metric", sEventJsonObj, jSONObject)
                NavigationRecord.mergeField("client_extra", sEventJsonObj, jSONObject)
                navigation.customInfo = sEventJsonObj
            } else {
                var navUrlToObjectMap = navigation.customInfoMap
                if (navUrlToObjectMap == null) {
                    navUrlToObjectMap = LinkedHashMap()
                }
                try {
                    sEventJsonObj.put("url", url2)
                } catch (e: Exception) {
                }
                NavigationRecord.mergeField("client_category", sEventJsonObj, jSONObject)
                NavigationRecord.mergeField("client_metric", sEventJsonObj, jSONObject)
                NavigationRecord.mergeField("client_extra", sEventJsonObj, jSONObject)
                // Keyed by normalized URL, the same key report uses to find client_metric for a
                // native entry.
                navUrlToObjectMap[NavigationRecord.normalizeUrl(url2)] = sEventJsonObj
                navigation.customInfoMap = navUrlToObjectMap
            }
        }
    }

    /**
     * Builds a nativeError payload, adds a service name when the mapping returns one that differs
     * from the event name, wraps it under nativeInfo, stores it on the navigation with the exact
     * URL and passes it to that view's monitor. failingUrl ends up under error_msg.
     */
    override fun reportNativeError(webView: WebView, url: String, errorCode: Int, failingUrl: String) {
        var service = ""
        val nativeErrorObject = JSONObject()
        try {
            nativeErrorObject.put("event_type", "nativeError")
        } catch (e: Exception) {
        }
        try {
            nativeErrorObject.put("error_code", errorCode)
        } catch (e: Exception) {
        }
        try {
            nativeErrorObject.put("error_msg", failingUrl)
        } catch (e: Exception) {
        }
        try {
            nativeErrorObject.put("scene", "requestMainFrame")
        } catch (e: Exception) {
        }
        // The payload above is built before the lookup, so with no matching navigation it is
        // simply dropped.
        val navigation = findNavigationByUrl(webView, url)
        if (navigation != null) {
            if (!TextUtils.isEmpty("nativeError")) {
                service = WebViewMonitorHelper.b.mapService(webView, "nativeError")
                // A mapped service equal to the event name, or an empty one, adds no service
                // field.
                if (!TextUtils.equals("nativeError", service) && !TextUtils.isEmpty(service)) {
                    try {
                        nativeErrorObject.put("service", service)
                    } catch (e: Exception) {
                    }
                }

                val nativeObject = JSONObject()
                try {
                    nativeObject.put("nativeInfo", nativeErrorObject)
                } catch (e: JSONException) {
                }
                navigation.addNativeEvent(nativeObject)
                WebViewMonitorHelper.b.getMonitor(webView).c(nativeObject)
            }
            // The event is counted on the matched navigation whatever the service lookup returned.
            navigation.countEvent("nativeError")
        }
    }

    /**
     * n is a millisecond timestamp string; the init time is its distance from the attach time,
     * clamped at zero. Example: attach 1000 with n "1250" gives 250, while n "900" gives 0.
     */
    override fun updateInitTime(webView: WebView, n: String) {
        val lastNavigation = getLastNavigation(webView)
        if (lastNavigation != null) {
            // Zero means startNavigation found no attach time, so there is nothing to measure
            // against and the init time stays unchanged.
            if (lastNavigation.attachTime == 0L) {
                return
            }
            // toLong throws NumberFormatException for a non-numeric n.
            lastNavigation.initTime = n.toLong() - lastNavigation.attachTime
            if (lastNavigation.initTime < 0L) {
                lastNavigation.initTime = 0L
            }
            MonitorLog.d("WebViewMonitorDataCache", " updateMonitorInitTimeData initTime : " + lastNavigation.initTime)
        }
    }

    /**
     * Glyphs with bit 4 set in their flags get no span. The first span creates the spannable, so
     * later spans accumulate on the same text that getResult returns. Returns true in every case.
     */
    override fun addSpan(sequence: CharSequence, start: Int, end: Int, glyph : EmojiGlyphInfo): Boolean {
        if ((glyph.flags and 4) > 0) {
        } else {
            if (data as EmojiSpannableText? == null) {
                // Text that is already Spannable is wrapped as it is; any other CharSequence is
                // copied into a SpannableString first.
                data = EmojiSpannableText(if (sequence is Spannable) sequence else SpannableString(sequence))
            }
            val span = EmojiGlyphSpan(glyph)
            (data as EmojiSpannableText).setSpan(span, start, end, 33)
        }
        return true
    }

    /**
     * Detaches the view's whole navigation list under the lock and builds payloads outside it, so
     * a second report for the same view finds nothing. For each navigation it handles three
     * sources in order: native entries merged with performance timings, per-URL merged custom info
     * and per-URL custom event arrays, the last two stamped with bid and pid from the matching
     * native entry.
     */
    override fun report(webView: WebView) {
        var naigationList: List<NavigationRecord>?
        synchronized(this) {
            // remove both returns the list and drops the view's entry, so later navigation calls
            // for this view start a fresh list.
            naigationList = (data as WeakHashMap<WebView, List<NavigationRecord>>).remove(webView)
        }
        if (naigationList == null) {
        } else {
            for (navigation in naigationList!!) {
                val nativeObject = navigation.nativeInfoMap
                val nativeExtraObject = navigation.customInfoMap
                val sEventJsonObjList = navigation.customEventMap
                val clientNeedKeys = navigation.clientMetricKeys as Set<Any?>?
                val clientMetricExtraString = navigation.pageInfo
                // The record's fields are cleared here; the rest of the loop reads only the local
                // copies taken just above.
                navigation.customEventMap = null
                navigation.customInfoMap = null
                navigation.nativeInfoMap = null
                navigation.clientMetricKeys = null
                navigation.pageInfo = null
                if (nativeObject != null) {
                    if (nativeObject.isEmpty()) {
                    } else {
                        // Each native entry gets a performance object holding the navigation's
                        // timings and event counts under nativeInfo, replacing any nativeInfo
                        // value already there, and is then reported under the service name stored
                        // in the entry.
                        for (nativeObjectKey in nativeObject.keys) {
                            val serviceName: String?
                            val nativeObjectValue = nativeObject[nativeObjectKey] as JSONObject?
                            serviceName = DpUnits.optStringValue("service", nativeObjectValue)
                            val performanceObject = JSONObject()
                            try {
                                performanceObject.put("event_type", "performance")
                            } catch (e: Exception) {
                            }
                            val startTime = navigation.showStart
                            try {
                                performanceObject.put("show_start", startTime)
                            } catch (e: Exception) {
                            }
                            val showEnd = navigation.showEnd
                            try {
                                performanceObject.put("show_end", showEnd)
                            } catch (e: Exception) {
                            }
                            val initTime = navigation.initTime
                            try {
                                performanceObject.put("initTime", initTime)
                            } catch (e: Exception) {
                            }
                            val adObjectJson = navigation.eventCounts
                            try {
                                performanceObject.put("event_counts", adObjectJson)
                            } catch (e: JSONException) {
                            }
                            val pageStartTime = navigation.pageStart
                            try {
                                performanceObject.put("page_start", pageStartTime)
                            } catch (e: Exception) {
                            }
                            val pageFinishTime = navigation.pageFinish
                            try {
                                performanceObject.put("page_finish", pageFinishTime)
                            } catch (e: Exception) {
                            }
                            val progress100Time = navigation.pageProgress100
                            try {
                                performanceObject.put("page_progress_100", progress100Time)
                            } catch (e: Exception) {
                            }
                            try {
                                nativeObjectValue!!.put("nativeInfo", performanceObject)
                            } catch (e: JSONException) {
                            }
                            // serviceName comes from the entry's own service field, which
                            // reportNativeError sets only when the mapped name differs from the
                            // event name.
                            navigation.reportEvent(webView, serviceName, nativeObjectValue)

                            // finalObj is assembled from the entry's event.navigation object, its
                            // url, bid and pid, the parsed pageInfo keys and selected
                            // client_metric keys.
                            val finalObj = JSONObject()
                            val navObj = DpUnits.optJsonObjectValue("navigation",  DpUnits.optJsonObjectValue("event", nativeObjectValue))
                            try {
                                finalObj.put("performanceTiming", navObj)
                            } catch (e: JSONException) {
                            }

                            val url = if (nativeObjectValue == null) Any() else nativeObjectValue.opt("url")
                            try {
                                finalObj.put("url", url)
                            } catch (e: JSONException) {
                            }
                            val bid = if (nativeObjectValue == null) Any() else nativeObjectValue.opt("bid")
                            try {
                                finalObj.put("bid", bid)
                            } catch (e: JSONException) {
                            }
                            val pid = if (nativeObjectValue == null) Any() else nativeObjectValue.opt("pid")
                            try {
                                finalObj.put("pid", pid)
                            } catch (e: JSONException) {
                            }
                            try {
                                finalObj.put("ev_type", "custom")
                            } catch (e: JSONException) {
                            }
                            // pageInfo keys are copied after the fixed fields, so a same-named key
                            // there overwrites them.
                            val extraJson = DpUnits.parseJsonObject(clientMetricExtraString)
                            val keys = extraJson.keys()
                            while (keys.hasNext()) {
                                val key: String = keys.next()
                                val value = extraJson.opt(key)
                                try {
                                    finalObj.put(key, value)
                                } catch (e: JSONException) {
                                }
                            }

                            if (nativeExtraObject != null && !nativeExtraObject.isEmpty()) {
                                // Looks up the page's client_metric by the entry's normalized url
                                // and copies only the keys listed in clientMetricKeys. A key
                                // absent from the object yields null, and JSONObject.put with a
                                // null value removes that key.
                                val nativeExtraInfo =  DpUnits.optJsonObjectValue("client_metric", nativeExtraObject[NavigationRecord.normalizeUrl(DpUnits.optStringValue("url", nativeObjectValue))] as JSONObject?)
                                if (nativeExtraInfo != null && clientNeedKeys != null) {
                                    for (nativeExtraInfoKey in clientNeedKeys) {
                                        val nativeExtraInfoValue = nativeExtraInfo.opt(nativeExtraInfoKey as String?)
                                        try {
                                            finalObj.put(nativeExtraInfoKey as String?, nativeExtraInfoValue)
                                        } catch (e: JSONException) {
                                        }
                                    }
                                }
                            }

                            val url2 = finalObj.optString("url", "")
                            // Entries with an empty url or one containing about:blank skip the
                            // custom callback lookup.
                            if (!TextUtils.isEmpty(url2) && !url2.contains("about:blank")) {
                                WebViewMonitorHelper.b.getCustomCallback(webView)
                            }
                        }
                    }
                }
                // For each URL with merged custom info, bid and pid come from the native entry
                // that urlToNativeKey maps the URL to; with no native entries at all they are read
                // from an empty object.
                if (nativeExtraObject != null && !nativeExtraObject.isEmpty()) {
                    for (nativeExtraInfo2 in nativeExtraObject.keys) {
                        val js: JSONObject? = nativeExtraObject[NavigationRecord.normalizeUrl(nativeExtraInfo2 as String?)] as JSONObject?
                        val navigationExtra = navigation.urlToNativeKey[NavigationRecord.normalizeUrl(nativeExtraInfo2 as String?)] as String?

                        val performanceTimingInfo = if (nativeObject == null || nativeObject.isEmpty()) {
                            JSONObject()
                        } else {
                            nativeObject[navigationExtra] as JSONObject?
                        }

                        var bid =  DpUnits.optStringValue("bid", performanceTimingInfo)
                        var pid = DpUnits.optStringValue("pid", performanceTimingInfo)
                        try {
                            js!!.put("bid", bid)
                        } catch (e: Exception) {
                        }
                        try {
                            js!!.put("pid", pid)
                        } catch (e: Exception) {
                        }
                        navigation.reportEvent(webView, "custom", js)
                    }
                }
                // Each event in each per-URL array gets bid and pid stamped the same way before
                // being reported as custom.
                if (sEventJsonObjList == null) {
                } else if (sEventJsonObjList.isEmpty()) {
                } else {
                    for (any in sEventJsonObjList.keys) {
                        val jsonArrayExtra: JSONArray? = sEventJsonObjList[NavigationRecord.normalizeUrl(any as String?)] as JSONArray?
                        val navigationExtra3 = navigation.urlToNativeKey[NavigationRecord.normalizeUrl(any as String?)] as String?
                        val navPednRes =
                            if (nativeObject == null || nativeObject.isEmpty()) JSONObject() else nativeObject[navigationExtra3] as JSONObject?
                        val bid2 =  DpUnits.optStringValue("bid", navPednRes)
                        val pid2 = DpUnits.optStringValue("pid", navPednRes)
                        if (jsonArrayExtra == null || jsonArrayExtra.length() <= 0) {
                            break
                        } else {
                            for (i in 0 until jsonArrayExtra.length()) {
                                val extra: Any? = try {
                                    jsonArrayExtra.opt(i)
                                } catch (e: Exception) {
                                    Any()
                                }
                                if (extra is JSONObject) {
                                    val adExtraObject = extra
                                    try {
                                        adExtraObject.put("bid", bid2)
                                    } catch (e: Exception) {
                                    }
                                    try {
                                        adExtraObject.put("pid", pid2)
                                    } catch (e: Exception) {
                                    }
                                    navigation.reportEvent(webView, "custom", adExtraObject)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing once the continuation is cancelled. Otherwise a wrapped IOException is replaced
     * by its cause, and a socket timeout becomes either a connect failure or a socket-timeout
     * failure, then the continuation resumes with that error. Any other IOException is passed on
     * unchanged.
     */
    fun handleCallFailure(call: HttpCall, e: IOException) {
        var error: Throwable = e
        val continuation = extra as ResumableContinuation
        // The state is read through the atomic updater, so a cancellation from another thread is
        // seen here.
        if (ResumableContinuation.stateUpdater.get(continuation) is CancelledState) {
            return
        }
        if (e is WrappedIoException) {
            val cause = e.cause
            if (cause != null) {
                error = cause
            }
        } else if (e is SocketTimeoutException) {
            val message = e.message
            val b = data as OutgoingRequestData
            // A message that contains connect, in any letter case, means the connect phase timed
            // out; a null message takes the socket-timeout path.
            if (message == null || !StringUtils.contains(message, "connect", true)) {
                error = HttpTimeouts.socketTimeoutFailure(b, e)
            } else {
                val logger: Logger = HttpTimeouts.LOGGER
                val sb = StringBuilder()
                sb.append("Connect timeout has expired [url=")
                sb.append(b.url)
                sb.append(", connect_timeout=")
                val requestData: TimeoutConfig? = b.timeoutConfig() as TimeoutConfig?
                var value: Any? = requestData?.connectTimeoutMillis
                if (requestData == null || value == null) {
                    value = "unknown"
                }
                sb.append(value)
                sb.append(" ms]")
                error = ConnectFailure(sb.toString(), e)
            }
        }
        continuation.resumeWith(ResultSupport.failure(error))
    }

    /**
     * A canceled call is dropped without resuming; otherwise the response resumes the continuation
     * directly.
     */
    fun handleCallResponse(call: HttpCall, response: HttpResponse) {
        if ((call as RealHttpCall).canceled) {
        } else {
            (extra as ResumableContinuation).resumeWith(response)
        }
    }

    override fun reportJsbError() {
        val jSONObject = JSONObject()
        try {
            jSONObject.put("event_type", "jsbError")
        } catch (e: Exception) {
        }
        throw NullPointerException()
    }

    /**
     * Takes a pooled record when the holder has none yet, then stores the info as postInfo and
     * sets bit 8, which popInfo with flag 8 reads back.
     */
    fun addPreLayoutInfo(viewHolder: RecyclerView.ViewHolder, info: ItemAnimInfo) {
        val map = data as HolderArrayMap
        var record = map.get(viewHolder) as HolderInfoRecord?
        if (record == null) {
            record = HolderInfoRecord.obtain()
            map.put(viewHolder, record)
        }
        record.postInfo = info
        record.flags = record.flags or 8
    }

    /**
     * Clears the requested bit and returns the matching info: flag 4 gives preInfo and flag 8
     * gives postInfo. When neither bit is left the record is removed, reset and returned to the
     * pool. Example: flags 12, pop 4 leaves 8 and keeps the record; pop 8 then leaves 0 and
     * recycles it. Another flag that is set is cleared before the exception is thrown.
     */
    fun popInfo(viewHolder: RecyclerView.ViewHolder, flag: Int): ItemAnimInfo? {
        val map = (data as HolderArrayMap)
        val index = map.indexOfKey(viewHolder)
        if (index < 0) {
            return null
        }
        // Null when the slot is empty or the bit isn't set, so popping the same flag twice returns
        // null the second time.
        val px = map.valueAt(index) as HolderInfoRecord?
        if (px == null || px.flags and flag == 0) {
            return null
        }
        px.flags = px.flags and flag.inv()
        val remaining = px.flags
        val result: ItemAnimInfo?
        when (flag) {
            4 -> {
                result = px.preInfo
            }
            8 -> {
                result = px.postInfo
            }
            else -> throw IllegalArgumentException("Must provide flag PRE or POST")
        }
        // 12 is bits 4 and 8 together; other bits such as 1 don't keep the record in the map.
        if ((remaining and 12) == 0) {
            map.removeAt(index)
            px.flags = 0
            px.preInfo = null
            px.postInfo = null
            // Fields are cleared before release so a reused record starts empty.
            HolderInfoRecord.pool.release(px)
        }
        return result
    }

    /**
     * Scans the sparse array from the end and marks only the first matching slot with the DELETED
     * sentinel, setting garbage instead of shifting elements. Then removes the holder's record
     * from the map and recycles it.
     */
    fun removeViewInfo(viewHolder: RecyclerView.ViewHolder) {
        val oldChangedHolders = extra as HolderLongSparseArray
        var i = oldChangedHolders.size() - 1
        while (i >= 0) {
            if (viewHolder === oldChangedHolders.valueAt(i)) {
                val values = oldChangedHolders.values
                val deleted = SparseArrayConstants.DELETED
                // A slot that already holds the sentinel is left as it is, and the flag isn't set
                // again.
                if (values[i] !== deleted) {
                    values[i] = deleted
                    oldChangedHolders.garbage = true
                }
                break
            }
            i--
        }
        val px = (data as HolderArrayMap).remove(viewHolder) as HolderInfoRecord?
        if (px != null) {
            px.flags = 0
            px.preInfo = null
            px.postInfo = null
            HolderInfoRecord.pool.release(px)
        }
    }

    fun clearPreLayoutFlag(viewHolder: RecyclerView.ViewHolder) {
        // Clears only bit 1; an unknown holder is ignored, and the record stays in the map even if
        // no bits remain.
        val px0 = (data as HolderArrayMap).get(viewHolder) as HolderInfoRecord? ?: return
        px0.flags = px0.flags and 1.inv()
    }

    fun releaseHandle() {
        // Acts only while a handle is held. extra is cleared before refresh, so a refresh that
        // calls back here finds null and does nothing.
        if ((extra as AttachedHandle?) != null) {
            extra = null
            (data as HandleOwner).refresh(true)
        }
    }

    /**
     * Calls throwIllegalState while extra is still Uninitialized. Launches a request job only for
     * an attached node that has no active job and has a toolbar host ancestor, so repeated calls
     * while a job runs don't start a second one.
     */
    fun requestToolbar() {
        if ((extra as RequesterState?) == RequesterState.Uninitialized) {
            StateChecks.throwIllegalState("ToolbarRequester is not initialized.")
        }
        // A null or detached node makes the call a no-op.
        val node = data as ToolbarRequesterNode?
        if (node != null && node.isAttached) {
            val job = node.requestJob
            if (job == null || !job.isActive) {
                val host = NodeTraversal.findAncestor(node, ToolbarHostKey.key) as ToolbarHost?
                if (host != null) {
                    val scope = node.coroutineScope()
                    val start = LaunchStart.DEFAULT
                    node.requestJob = CoroutineLaunch.launch(scope, null, ToolbarRequestTask(node, host, null), 1)
                }
            }
        }
    }

    /**
     * Synchronizing on the DAO makes queries through this holder run one at a time. Rows are
     * ordered by _id descending with LIMIT 1, and the first row is returned, or null when the
     * result is null or empty.
     */
    fun queryById(id: Long): MonitorRecord? {
        synchronized(data as MonitorRecordDao) {
            val listItem = (data as MonitorRecordDao).query(
                StringBuilder(" _id").append(" = ?").toString(),
                arrayOf(id.toString()),
                "_id DESC LIMIT 1",
                data as MonitorRecordDao
            )
            if (!DpUnits.isNullOrEmptyList(listItem)) {
                return listItem[0] as MonitorRecord
            }
        }
        return null
    }

    /**
     * Returns the scope at the end of the stack in extra, the innermost open container, which
     * writeObject and writeSeparator compare against.
     */
    fun peekContainerType(): JsonScope? {
        return TextAndLayoutUtils.peekFromEnd(1, extra as ArrayList<*>) as JsonScope?
    }

    /**
     * Writes a JSONObject by pushing an EMPTY_OBJECT scope, writing each key with writeString and
     * each value with writeValue, then popping the scope and closing the brace. Example
     * {"a":1,"b":2}: the scope goes DANGLING_KEY, then NONEMPTY_OBJECT after the colon; before "b"
     * a separator is written, and it goes DANGLING_KEY, then NONEMPTY_OBJECT again.
     */
    @Throws(JSONException::class)
    fun writeObject(aA: JSONObject?) {
        val nonempty_object = JsonScope.EMPTY_OBJECT
        // This separator places the object itself inside its parent container, before any of its
        // own keys.
        writeSeparator()
        (extra as ArrayList<Any?>).add(nonempty_object)
        (data as JsonOutputWriter).write("{")
        val it: Iterator<*> = aA!!.keys()
        while (it.hasNext()) {
            val name = it.next() as String
            val value = aA[name]
            val peek = peekContainerType()
            if (peek == JsonScope.NONEMPTY_OBJECT) {
                (data as JsonOutputWriter).write(44)
            } else if (peek != nonempty_object) {
                // Any other scope means a key is being written where no object is open.
                throw JSONException("Nesting problem")
            }
            (extra as ArrayList<Any?>)[(extra as ArrayList<Any?>).size - 1] = JsonScope.DANGLING_KEY
            writeString(name)
            writeValue(value)
        }
        peekContainerType()
        (extra as ArrayList<Any?>).removeAt((extra as ArrayList<Any?>).size - 1)
        (data as JsonOutputWriter).write("}")
    }

    /**
     * Dispatches on type: arrays push an EMPTY_ARRAY scope and recurse element by element, objects
     * go to writeObject, and scalars are written after a separator.
     */
    @Throws(JSONException::class)
    fun writeValue(value: Any?) {
        val nonempty_array: JsonScope
        if (value is JSONArray) {
            nonempty_array = JsonScope.EMPTY_ARRAY
            writeSeparator()
            (extra as ArrayList<Any?>).add(nonempty_array)
            (data as JsonOutputWriter).write("[")
            for (i in 0 until value.length()) {
                writeValue(value[i])
            }
            peekContainerType()
            (extra as ArrayList<Any?>).removeAt((extra as ArrayList<Any?>).size - 1)
            (data as JsonOutputWriter).write("]")
        } else {
            if (value is JSONObject) {
                writeObject(value as JSONObject?)
            } else {
                writeSeparator()
                // Null and JSONObject.NULL both write null; booleans use toString, numbers go
                // through numberToString, and anything else is quoted from its toString.
                if (value == null || value === JSONObject.NULL) {
                    (data as JsonOutputWriter).write("null")
                } else if (value is Boolean) {
                    (data as JsonOutputWriter).write(value.toString())
                } else if (value is Number) {
                    (data as JsonOutputWriter).write(JSONObject.numberToString(value))
                } else {
                    writeString(value.toString())
                }
            }
        }
    }

    /**
     * Advances the innermost scope before a value is written. An empty array becomes
     * NONEMPTY_ARRAY with no separator, a nonempty array gets a separator, a dangling key gets a
     * colon and becomes NONEMPTY_OBJECT, and an empty stack writes nothing. Example [1,2]: 1
     * switches the scope to NONEMPTY_ARRAY, and 2 gets a separator first.
     */
    @Throws(JSONException::class)
    fun writeSeparator() {
        if ((extra as ArrayList<Any?>).isEmpty()) {
            return
        } else {
            val peek = peekContainerType()
            val nonempty_array = JsonScope.EMPTY_ARRAY
            val nonempty_array_sep = JsonScope.NONEMPTY_ARRAY
            if (peek == nonempty_array) {
                (extra as ArrayList<Any?>).set((extra as ArrayList<Any?>).size - 1, nonempty_array_sep)
            } else {
                if (peek == nonempty_array_sep) {
                    (data as JsonOutputWriter).write(44)
                } else {
                    if (peek == JsonScope.DANGLING_KEY) {
                        (data as JsonOutputWriter).write(":")
                        (extra as ArrayList<Any?>).set((extra as ArrayList<Any?>).size - 1, JsonScope.NONEMPTY_OBJECT)
                    } else if (peek != JsonScope.NULL) {
                        // Reached for a value written straight into an object scope with no key
                        // before it.
                        throw JSONException("Nesting problem")
                    }
                }
            }
        }
    }

    fun writeString(value: String) {
        (data as JsonOutputWriter).write("\"")
        var i = 0
        val length = value.length
        while (i < length) {
            val c = value[i]
            if (c == '\u000c') {
                (data as JsonOutputWriter).write("\\f")
            } else if (c == '\r') {
                (data as JsonOutputWriter).write("\\r")
            } else if (c == '"' || c == '/' || c == '\\') {
                (data as JsonOutputWriter).write(92)
                (data as JsonOutputWriter).write(c.code)
            } else if (c == '\b') {
                (data as JsonOutputWriter).write("\\b")
            } else if (c == '\t') {
                (data as JsonOutputWriter).write("\\t")
            } else if (c == '\n') {
                (data as JsonOutputWriter).write("\\n")
            } else if (c.code <= 31) {
                (data as JsonOutputWriter).write(String.format("\\u%04x", c.code))
            } else {
                (data as JsonOutputWriter).write(c.code)
            }
            i++
        }
        (data as JsonOutputWriter).write("\"")
    }

    /**
     * Posts an event runnable carrying this holder and the counters to the handler in data; with
     * no handler nothing is posted.
     */
    fun notifyLater(counters: DecoderCounterStats) {
        // Acts as a memory barrier before the counters are handed to the handler thread.
        synchronized(counters) {
        }
        val handler = data as Handler?
        if (handler != null) {
            handler.post(EventRunnable(4, this, counters))
        }
    }

    /**
     * Under the queue's lock, hands each pending event in order to the listener, appends it to
     * list and then empties the queue, so other threads that lock the same queue wait until the
     * drain finishes.
     */
    fun drainPendingEvents(list: ArrayList<Any?>, batch: EventBatch, listener: EventBatchListener) {
        synchronized(data as LinkedList<*>) {
            (data as LinkedList<*>).size
            for (event in data as LinkedList<PendingEvent>) {
                listener.onEvent(batch, event, list)
                list.add(event)
            }
            (data as LinkedList<*>).clear()
        }
    }

    /**
     * Only kind 21 gets a descriptive form, showing the lower and upper insets.
     */
    override fun toString(): String {
        return when (kind) {
            21 -> "Bounds{lower=" + data + " upper=" + extra + "}"
            23 -> ""
            else -> super.toString()
        }
    }

    /**
     * Resumes the paused composition for this slot; with no request, or with the composition
     * already complete, it returns true at once. The resume runs with the current snapshot made
     * non-observable and the root flagged as active. The returned value is whatever resume
     * reports.
     */
    override fun handleEvent(om: ActionAdapter): Boolean {
        var function1: CallbackFunction? = null
        val request = getCurrentRequest()
        val f: PausedCompositionState? = request?.pausedComposition
        if (f == null || f.isComplete()) {
            return true
        }
        val data = data as SubcompositionsState
        val snapshot: StateSnapshot? = PathUtils.currentSnapshot()
        if (snapshot != null) {
            function1 = snapshot.readObserver()
        }
        val previous: StateSnapshot? = PathUtils.makeCurrentNonObservable(snapshot)
        val resumed: Boolean
        try {
            val root = data.root
            root.pausableCompositionActive = true
            resumed = f.resume(om)
            root.pausableCompositionActive = false
        } finally {
            // In a finally block, so the previous snapshot and read observer are restored even
            // when resume throws.
            PathUtils.restoreNonObservable(snapshot, previous, function1)
        }
        return resumed
    }

    /**
     * A missing request or a missing paused composition counts as complete, matching the early
     * return in handleEvent.
     */
    override fun isComplete(): Boolean {
        val request = getCurrentRequest()
        if (request != null) {
            val f = request.pausedComposition
            if (f != null) {
                return f.isComplete()
            }
        }
        return true
    }

    /**
     * Applies the node state only when a request exists, but always returns a slot handle for the
     * id in extra.
     */
    override fun apply(): PrecomposedSlot {
        val request = getCurrentRequest()
        val state = data as SubcompositionsState
        if (request != null) {
            state.applyNodeState(request, false)
        }
        return state.createSlotHandle(extra)
    }

    /**
     * Two-step lookup from the slot id in extra to its layout node and from the node to its state;
     * null when either map lacks the entry.
     */
    fun getCurrentRequest(): SlotNodeState? {
        val data = data as SubcompositionsState
        val sequenceNumber = data.slotIdToNode.get(extra) as UiLayoutNode?
        return sequenceNumber?.let { data.nodeToState.get(it) as SlotNodeState? }
    }

    /**
     * Disposes the slot only while a paused composition exists for it.
     */
    override fun cancel() {
        val request = getCurrentRequest()
        if (request?.pausedComposition != null) {
            SubcompositionsState.disposeSlot(data as SubcompositionsState, extra)
        }
    }

    /**
     * Caches serializers per Java class. On a miss the factory in data builds one, and putIfAbsent
     * keeps whichever entry reached the map first, so concurrent callers share one entry even if
     * the factory ran twice.
     */
    override fun getSerializer(key1: ClassReference): KSerializer<*>? {
        val key = KotlinClassMapping.toJavaClass(key1)
        var entry = (extra as ConcurrentHashMap<Any?, Any?>)[key]
        if (entry == null) {
            entry = SerializerCacheEntry((data as CallbackFunction).invoke(key1) as KSerializer<*>)
            val putIfAbsent: Any? = (extra as ConcurrentHashMap<Any?, Any?>).putIfAbsent(key, entry)
            if (putIfAbsent != null) {
                entry = putIfAbsent
            }
        }
        return (entry as SerializerCacheEntry).serializer
    }

    fun createExtractor(vararg os: Any?): ContainerExtractor? {
        var constructor: Constructor<*>? = null
        // Loading happens under the flag's own lock, so concurrent callers don't try the class
        // lookup at the same time.
        synchronized(extra as AtomicBoolean) {
            if ((extra as AtomicBoolean).get()) {
                constructor = null
            } else {
                constructor = try {
                    (data as ExtensionConstructorLoader).loadConstructor()
                } catch (e: ClassNotFoundException) {
                    (extra as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        // Instances are created outside the lock with the caller's arguments; a failing
        // constructor surfaces as IllegalStateException.
        if (constructor == null) {
            return null
        }
        return try {
            constructor!!.newInstance(*os) as ContainerExtractor?
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Resolves in order: a usable value in data, then in extra, then the install id from
     * InsightConfig, saved into data, then an id read from the store's file, saved into extra.
     * Null, empty and "0" count as unusable. Example: data "0", extra null and install id "123"
     * return "123" and keep it in data for the next call.
     */
    fun getDeviceId(): String? {
        var id2: String?

        if (TextUtils.isEmpty(data as String?) || ("0" == data as String?)) {
            if (TextUtils.isEmpty(extra as String?) || "0" == extra as String?) {
                val ttInstallId: String? = InsightConfig.getInstance().getInstallId()
                data = ttInstallId
                if (TextUtils.isEmpty(ttInstallId) || "0" == data as String?) {
                    val store: DeviceIdStore = DeviceIdStore.getInstance()
                    // Stays "0" when reading the file throws; that "0" is cached in extra but
                    // still counts as unusable, so the next call repeats the lookups.
                    id2 = "0"
                    try {
                        id2 = ResultSupport.readDeviceId((store.idFile as File).absolutePath)
                    } catch (e: Throwable) {
                    }
                    extra = id2
                    return id2
                } else {
                    id2 = data as String?
                    return id2
                }
            } else {
                id2 = extra as String?
                return id2
            }
        } else {
            id2 = data as String?
            return id2
        }
    }

}
