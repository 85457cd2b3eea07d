/*
 * Holds one shared map of default float values keyed by CircleEndKeys entries, built once from
 * nine pairs; the color channels, point size and index bounds default to 1.0, alpha to 0.01, and
 * both side values to 0.4.
 */
package unnamed

object DefaultValueMap {
  @JvmField
  val defaults: Any = Bootstrap.mapOfPairs(
    arrayOf(
      WriterJob(CircleEndKeys.red, 1.0f),
      WriterJob(CircleEndKeys.green, 1.0f),
      WriterJob(CircleEndKeys.blue, 1.0f),
      WriterJob(CircleEndKeys.alpha, 0.01f),
      WriterJob(CircleEndKeys.pointSize, 1.0f),
      WriterJob(CircleEndKeys.indexMax, 1.0f),
      WriterJob(CircleEndKeys.indexMin, 1.0f),
      WriterJob(CircleEndKeys.sides, 0.4f),
      WriterJob(CircleEndKeys.rasterSide, 0.4f)
    )
  )
}
