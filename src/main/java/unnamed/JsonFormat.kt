package unnamed

import kotlinx.serialization.json.Json

/** The app's one JSON configuration for its serializable models. */
object JsonFormat {
    val serializer = Json { ignoreUnknownKeys = true }
}
