/*
 * Returns one value per call, chosen by kind: kinds 0 and 1 give fresh random values, several
 * kinds build a new empty container or record on each call, and others return read defaults,
 * constants, null or serializer descriptors, while kind 10 gathers device details and kind 15
 * throws. The kind is fixed at construction, so each instance always yields the same sort of
 * value, and any kind outside 0 to 28 falls through to the JsonLiteralSerializer descriptor.
 */
package unnamed

import android.os.Build
import android.text.TextUtils

import com.garnolio.kimiclaw.api.email.model.EmailProvider
import com.garnolio.kimiclaw.model.ClawAuthData

import androidx.compose.material3.lightColorScheme
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

import kotlin.random.Random

class SwitchFactory(@JvmField val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 up to
                // Int.MAX_VALUE (2147483647) without overflow.
                return Random.nextInt(2147418112) + 65536
            }

            1 -> {
                return UUID.randomUUID().toString()
            }

            2 -> {
                return SpacingDefault.value
            }

            3 -> {
                setUpTelemetry()
                return Unit
            }

            4 -> {
                // Kinds 4 and 6 behave alike, as do 5, 7 and 22, and also 20 and 21; each call
                // returns a new instance, so no two calls share one.
                return StateRecord()
            }

            5 -> {
                return LinkedHashMap<Any?, Any?>()
            }

            6 -> {
                return StateRecord()
            }

            7 -> {
                return LinkedHashMap<Any?, Any?>()
            }

            8 -> {
                return wI0(x31.d(1308617531))
            }

            9 -> {
                return null
            }

            10 -> {
                return buildMap<String, Any?> {
                    // rom_name is added only when RomDetector.name is non-null, and sdk_int goes
                    // in as an Int while the other Build entries are strings.
                    put("device_did", RomDetector.getOrCreateDeviceId())
                    put("device_manufacturer", Build.MANUFACTURER)
                    put("device_model", Build.MODEL)
                    put("os_version", Build.VERSION.RELEASE)
                    put("sdk_int", Build.VERSION.SDK_INT)
                    RomDetector.name?.let {
                        put("rom_name", it)
                    }
                }
            }

            11 -> {
                return lightColorScheme()
            }

            12 -> {
                return true
            }

            13 -> {
                return Unit
            }

            14 -> {
                return null
            }

            15 -> {
                // error throws IllegalStateException, so invoking a kind-15 factory always fails.
                error("Unexpected call to default provider")
            }

            16 -> {
                return bt0.w(false)
            }

            17 -> {
                return true
            }

            18 -> {
                // values() returns a new array on each call.
                return EmailProvider.values()
            }

            19 -> {
                return ListenerRegistry()
            }

            20 -> {
                return ArrayList<Any?>()
            }

            21 -> {
                return ArrayList<Any?>()
            }

            22 -> {
                return LinkedHashMap<Any?, Any?>()
            }

            23 -> {
                return ProviderDefault.value
            }

            24 -> {
                return null
            }

            25 -> {
                return true
            }

            26 -> {
                return CapacityBuffer(48)
            }

            27 -> {
                return JsonPrimitive.serializer().descriptor
            }

            28 -> {
                return JsonNull.serializer().descriptor
            }

            else -> {
                return JsonLiteralSerializer.descriptor
            }
        }
    }
}
