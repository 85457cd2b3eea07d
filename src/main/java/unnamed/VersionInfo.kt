package unnamed

/**
 * 版本信息，包含版本号和预发布标记。
 *
 * @property version 版本号字符串
 * @property isPreRelease 是否为预发布版本
 */
internal data class VersionInfo(val version: String, val isPreRelease: Boolean)
