/*
 * Exception that carries the audio format an audio processor could not handle and puts that format
 * into its message.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor.AudioFormat;

public final class UnhandledInputFormatException extends Exception {
    public final AudioFormat inputAudioFormat;

    public UnhandledInputFormatException(AudioFormat inputAudioFormat) {
        this("Unhandled input format:", inputAudioFormat);
    }

    public UnhandledInputFormatException(String message, AudioFormat inputAudioFormat) {
        // The format's string form is appended after one space. The one-argument constructor gives
        // "Unhandled input format: " followed by the format.
        super(message + " " + inputAudioFormat);
        this.inputAudioFormat = inputAudioFormat;
    }
}
