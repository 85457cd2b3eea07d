/*
 * Immutable record of one log line's fields: its formatted and raw timestamp, level, component,
 * message, raw JSON text, and an optional pid and hostname. It has value-style equality, hashing
 * and a string form, so two entries with the same eight fields act as the same value in sets and
 * maps.
 */
package unnamed

class LogEntry(
    @JvmField val timestamp: String,
    @JvmField val rawTimestamp: String,
    @JvmField val level: LogLevel,
    @JvmField val component: String,
    @JvmField val message: String,
    @JvmField val rawJson: String,
    @JvmField val pid: Int?,
    @JvmField val hostname: String?
) {
    override fun equals(other: Any?): Boolean {
        // The same instance is equal at once. Otherwise the fields are compared in declaration
        // order, and the first mismatch returns false.
        if (this !== other) {
            if (other !is LogEntry) return false
            if (this.timestamp != other.timestamp) {
                return false
            } else if (this.rawTimestamp != other.rawTimestamp) {
                return false
            } else if (this.level != other.level) {
                return false
            } else if (this.component != other.component) {
                return false
            } else if (this.message != other.message) {
                return false
            } else if (this.rawJson != other.rawJson) {
                return false
            } else if (this.pid != other.pid) {
                return false
            } else if (this.hostname != other.hostname) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Folds all eight fields in declaration order with a multiplier of 31, so entries that are
        // equal under equals hash the same. Each step is result = result * 31 + the next field's
        // hash.
        var result: Int = timestamp.hashCode()
        result *= 31
        result += rawTimestamp.hashCode()
        result *= 31
        result += level.hashCode()
        result *= 31
        result += component.hashCode()
        result *= 31
        result += message.hashCode()
        result *= 31
        result += rawJson.hashCode()
        result *= 31
        // A null pid or hostname adds 0 at its step. For example, with a null hostname the last
        // step leaves result = previous * 31.
        result += pid?.hashCode() ?: 0
        result *= 31
        result += hostname?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        // Prints all eight fields in declaration order, and a null pid or hostname prints as null.
        // The label at the front is not the class name.
        return "OpenClawLogEntry(timestamp=" +
                this.timestamp +
                ", rawTimestamp=" +
                this.rawTimestamp +
                ", level=" +
                this.level +
                ", component=" +
                this.component +
                ", message=" +
                this.message +
                ", rawJson=" +
                this.rawJson +
                ", pid=" +
                this.pid +
                ", hostname=" +
                this.hostname +
                ')'
    }
}
