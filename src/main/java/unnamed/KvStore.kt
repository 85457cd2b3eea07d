package unnamed

import com.tencent.mmkv.MMKV

/** The app's default key-value store (MMKV), set up by [App]. */
object KvStore {
    val defaultKV: MMKV
        get() = MMKV.defaultMMKV()
}
