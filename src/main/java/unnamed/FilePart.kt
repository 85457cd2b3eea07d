/*
 * Holds one form part whose key is always "file", together with a value and its headers; equality
 * and hashing cover key, value and headers, with hashes combined by multiplier 31.
 */
package unnamed

class FilePart(val value: Any, val headers: PartHeaders) {
    val key: String = "file"
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilePart) return false
        if (key != other.key) return false
        if (value != other.value) return false
        if (headers != other.headers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + headers.hashCode()
        return result
    }

    override fun toString(): String {
        return "FormPart(key=$key, value=$value, headers=$headers)"
    }
}
