/*
 * Immutable record of one notification's source, text and arrival time.
 */
package unnamed

data class NotificationData(

    /**
     * 来源包名
     */
    val packageName: String,

    /**
     * 消息内容
     */
    val text: String,

    /**
     * 到达时间戳
     */
    val timestamp: Long,
    )
