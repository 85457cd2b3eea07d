package unnamed;

/**
 * Message is the text, a space, then the format's string form, e.g. "Unhandled input format: "
 * plus the format.
 */
public final class UnhandledInputFormatException extends Exception {
    public final AudioFormat inputAudioFormat;

    public UnhandledInputFormatException(AudioFormat inputAudioFormat) {
        this("Unhandled input format:", inputAudioFormat);
    }

    public UnhandledInputFormatException(String message, AudioFormat inputAudioFormat) {
        super(message + " " + inputAudioFormat);
        this.inputAudioFormat = inputAudioFormat;
    }
}
