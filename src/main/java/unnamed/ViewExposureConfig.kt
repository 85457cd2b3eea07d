/*
 * Exposure settings with fixed values: full area ratio, visual diagnosis off and a no-op callback.
 * Their equality, hash and text form also account for a stayTriggerTime that is always zero.
 */
package unnamed

class ViewExposureConfig {
  val areaRatio: Float? = 1.0f
  val visualDiagnosis: Boolean? = false
  val exposureCallback: UnaryFunction? = NoOpExposureCallback.instance

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ViewExposureConfig) {
      return false
    }
    return this.areaRatio == other.areaRatio && this.visualDiagnosis == other.visualDiagnosis &&
      this.exposureCallback == other.exposureCallback
  }

  override fun hashCode(): Int {
    // Standard 31-multiplier hash; the extra multiplication by 31 keeps a slot for stayTriggerTime
    // even though that slot adds 0.
    val i = (areaRatio?.hashCode() ?: 0) * 31
    // stayTriggerTime is always 0 and contributes 0
    val i1 = ((i + (visualDiagnosis?.hashCode() ?: 0)) * 31 + 0) * 31
    return i1 + (exposureCallback?.hashCode() ?: 0)
  }

  override fun toString() = "ViewExposureConfig(areaRatio=" + this.areaRatio + ", visualDiagnosis=" + this.visualDiagnosis + ", stayTriggerTime=" + 0L + ", exposureCallback=" + this.exposureCallback + ')'
}
