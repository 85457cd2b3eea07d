/*
 * Wraps an XML resource parser and builds a bitmask of configuration changes as float attributes
 * are read. Each read adds the TypedArray's changing configurations to config. Equality and
 * hashing use only the parser and that mask, not valueBuffer.
 */
package unnamed

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.compose.ui.graphics.vector.PathParser

/**
 * Wrapper for parsing vector resources.
 */
internal class AndroidVectorParser(
    val xmlParser: XmlResourceParser,
) {
    val valueBuffer = PathParser()
    var config: Int = 0

    fun readFloatAttr(attr: TypedArray, name: String, index: Int, defValue: Float): Float {
        // attr is read only when the check on the parser and attribute name passes; otherwise
        // defValue is returned unchanged.
        val value = if (Ku0.s(xmlParser, name)) {
            attr.getFloat(index, defValue)
        } else {
            defValue
        }
        // The mask is merged even when the default was returned.
        addConfigChanges(attr.changingConfigurations)
        return value
    }

    fun addConfigChanges(changingConfigurations: Int) {
        // Flags only accumulate and never clear: masks 0x1 then 0x4 leave config at 0x5.
        config = config or changingConfigurations
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false

        if (this.xmlParser != other.xmlParser) return false
        if (this.config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String = buildString {
        append("AndroidVectorParser(xmlParser=")
        append(xmlParser)
        append(", config=")
        append(config)
        append(')')
    }
}
