package unnamed

import android.media.MediaPlayer

/**
 * Sets the held MediaPlayer's volume to 0 when muted and 1 otherwise, and skips a null player.
 */
public suspend fun mediaVolumeCoroutine(mediaPlayer: MutableState2, isMuted: Boolean) {

        val player = mediaPlayer
        val muted = isMuted

    val p = player.value as MediaPlayer?
    if (p != null) {
        val v = if (muted) 0.0f else 1.0f
        p.setVolume(v, v)
    }
}
