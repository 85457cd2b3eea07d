/*
 * Identifies the device's ROM and provides a persistent device ID. On first access the singleton
 * loads the saved ROM name and version from the default key-value store. If either one is missing,
 * it probes vendor system properties through getprop, then checks Build.DISPLAY for Flyme, then
 * falls back to the manufacturer and Android release, and persists whatever it picks. The is*
 * checks combine that detected name with Build.MANUFACTURER, so they still answer when detection
 * fell back. The device ID takes a similar path of reading the cache and then generating, gated on
 * privacy consent.
 */
package unnamed

import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * 设备/系统识别工具。
 *
 * - ROM 名称/版本通过系统属性
 *   （如 ro.miui.ui.version.name / ro.build.version.emui）来识别。
 * - 首次识别后结果会持久化到 MMKV，后续启动直接读取，不再重复读取系统属性。
 * - 封装为 object 单例，首次访问时在 init { } 中执行一次识别。
 */
object RomDetector {

    /**
     * These are the store keys for the cached detection result; if they are renamed, every install
     * runs detection again once, because the old entries are no longer found.
     */
    private const val PREF_KEY_ROM_NAME = "market_rom_name"
    private const val PREF_KEY_ROM_VERSION = "market_rom_version"

    private var romName: String? = null
    private var romVersion: String? = null

    val name: String? get() = romName
    val version: String? get() = romVersion

    /**
     * ---------- 国产系统常见系统属性 Key ----------
     */
    private val romPropertyKeys = listOf(
        "ro.miui.ui.version.name" to "MIUI",        // 小米
        "hw_sc.build.platform.version" to "HARMONY", // 华为（鸿蒙）
        "ro.build.version.emui" to "EMUI",           // 华为（EMUI）
        "ro.build.version.opporom" to "OPPO",        // OPPO
        "ro.vivo.os.version" to "VIVO",              // Vivo
        "ro.rom.version" to "ONEPLUS",               // OnePlus
        "msc.config.magic.version" to "HONOR",       // 荣耀
    )

    init {
        // 如果已有持久化记录，直接读取
        val savedName = KvStore.defaultKV.decodeString(PREF_KEY_ROM_NAME, "").orEmpty()
        val savedVersion = KvStore.defaultKV.decodeString(PREF_KEY_ROM_VERSION, "").orEmpty()
        // Both values must be non-empty for the cache to be used. A saved name without a version,
        // for example, triggers detection again, and detection overwrites both.
        if (savedName.isNotEmpty() && savedVersion.isNotEmpty()) {
            romName = savedName
            romVersion = savedVersion
        } else {
            // 首次启动，执行识别
            detectFromSystemProperties()
        }

        // 汇总识别结果（结果未被使用）
        val detectedRoms = listOfNotNull(
            if (isMiui()) "MIUI" else null,
            if (isEmui()) "EMUI" else null,
            if (name == "HARMONY") "Harmony" else null,
            if ("honor".equals(Build.MANUFACTURER, ignoreCase = true)) "HONOR" else null,
            if (isOppo()) "OPPO" else null,
            if (isVivo()) "VIVO" else null,
            if (name == "FLYME") "Flyme" else null,
            if (isSamsung()) "Samsung" else null,
            if (isGoogle()) "Google" else null,
            if (isHuaweiOrHonor()) "HuaweiOrHonor" else null,
        ).joinToString()
        val model = Build.MODEL
        val brand = Build.BRAND
        val device = Build.DEVICE
        val release = Build.VERSION.RELEASE
    }

    /**
     * 从系统属性识别 ROM 名称与版本。
     * 优先读取已知的厂商属性 Key，命中后立即返回。
     * 最坏情况下回退到 Build.MANUFACTURER。
     */
    private fun detectFromSystemProperties() {
        // Order matters here, because the first key with a non-empty value wins. A device exposing
        // both hw_sc.build.platform.version and ro.build.version.emui is labelled HARMONY. For
        // example, ro.miui.ui.version.name returning V14 gives name MIUI and version V14.
        for ((key, romLabel) in romPropertyKeys) {
            val rawVersion = readSystemProperty(key)
            // An empty or null result, as from an unset property or a failed exec, moves on to the
            // next key.
            if (!rawVersion.isNullOrEmpty()) {
                romName = romLabel
                romVersion = rawVersion
                persistRomInfo()
                return
            }
        }

        // 系统属性中未找到任何厂商特征 Key，尝试通过 Build 信息辅助判断 ROM
        val buildDisplay = Build.DISPLAY
        // The check uppercases the display string, so a value like Flyme 9.2.0 still counts, and
        // the whole display string becomes the version.
        val isFlyme = buildDisplay.uppercase().contains("FLYME")
        if (isFlyme) {
            romName = "FLYME"
            romVersion = buildDisplay
            persistRomInfo()
            return
        }

        // 最终回退：使用 Build.MANUFACTURER
        romName = Build.MANUFACTURER.uppercase()
        romVersion = Build.VERSION.RELEASE
        persistRomInfo()
    }

    /**
     * 通过 `Runtime.exec` 执行 `getprop key` 读取系统属性的第一行。
     */
    private fun readSystemProperty(key: String): String? {
        // Only IOException is caught and turned into null. The first line of output is read
        // without waiting for the process to exit.
        return try {
            val process = Runtime.getRuntime().exec("getprop $key")
            process.inputStream.bufferedReader().use { it.readLine() }
        } catch (e: java.io.IOException) {
            e.message
            null
        }
    }

    /**
     * 获取设备标识（DID）。
     * 首次生成后持久化，后续固定不变。
     * 尚无缓存且 [PrivacyConsent.agreed] 为 false 时，返回空字符串。
     */
    fun getOrCreateDeviceId(): String {
        val key = "android_claw_device_did"
        // A failed cache read of any kind is treated as having no cached ID.
        val cached = try { KvStore.defaultKV.decodeString(key, "") ?: "" } catch (e: Exception) { e.message; "" }
        // A cached ID is returned before the consent check, so it is still returned even if
        // consent is now false.
        if (cached.isNotEmpty()) return cached

        // 未同意：不生成 DID
        if (!PrivacyConsent.agreed.value) return ""

        // Errors during the lookup are swallowed, so the UUID fallback below still applies.
        val androidId = try {
            val context = AppContextHolder.context
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.message
            null
        }
        // 读取不到 ANDROID_ID 时使用随机 UUID
        val deviceId = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString() else androidId

        // A failed save is ignored and the ID is still returned. The next call then generates a
        // fresh UUID if ANDROID_ID stays unavailable.
        try {
            KvStore.defaultKV.encode(key, deviceId)
        } catch (e: Exception) { e.message }
        return deviceId
    }

    /**
     * 判断当前 ROM 是否为小米 MIUI 系统。
     */
    fun isMiui(): Boolean = name == "MIUI" ||
            Build.MANUFACTURER.equals("xiaomi", ignoreCase = true) ||
            Build.MANUFACTURER.equals("redmi", ignoreCase = true) ||
            Build.MANUFACTURER.equals("blackshark", ignoreCase = true)

    /**
     * 判断当前 ROM 是否为华为 EMUI 系统。
     */
    fun isEmui(): Boolean = name == "EMUI" ||
            Build.MANUFACTURER.equals("huawei", ignoreCase = true)

    /**
     * 判断当前 ROM 是否为 OPPO 系（OPPO、OnePlus、realme）。
     */
    fun isOppo(): Boolean = name == "OPPO" || name == "ONEPLUS" ||
            Build.MANUFACTURER.equals("oppo", ignoreCase = true) ||
            Build.MANUFACTURER.equals("oneplus", ignoreCase = true) ||
            Build.MANUFACTURER.equals("realme", ignoreCase = true)

    /**
     * 判断当前 ROM 是否为 Vivo 系统。
     */
    fun isVivo(): Boolean = name == "VIVO"

    /**
     * 判断当前 ROM 是否为华为系列设备（华为EMUI、鸿蒙或荣耀）。
     */
    fun isHuaweiOrHonor(): Boolean = isEmui() || name == "HARMONY" || "honor".equals(Build.MANUFACTURER, ignoreCase = true)

    /**
     * 判断当前 ROM 是否为三星系统。
     */
    fun isSamsung(): Boolean = name == "SAMSUNG" ||
            Build.MANUFACTURER.equals("samsung", ignoreCase = true)

    /**
     * 判断当前 ROM 是否为谷歌原生 Android（Pixel 等）。
     */
    fun isGoogle(): Boolean = name == "GOOGLE" ||
            Build.MANUFACTURER.equals("google", ignoreCase = true)

    /**
     * 将识别到的 ROM 信息持久化到 MMKV。
     */
    fun persistRomInfo() {
        // Each field is written separately and only when it is non-null, so one failed write does
        // not stop the other.
        romName?.let {
            try {
                KvStore.defaultKV.encode(PREF_KEY_ROM_NAME, it)
            } catch (e: Exception) {
                e.message
            }
        }
        romVersion?.let {
            try {
                KvStore.defaultKV.encode(PREF_KEY_ROM_VERSION, it)
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
