package GarbeVex;

/**
 * A message for a TransferEngine: plain text, or a record (type, level, text) written through a
 * String.format pattern that gets them in that order; an empty pattern gives "level: text".
 */
public class EngineMessage {
    private final String line;

    public EngineMessage(String text) {
        line = text;
    }

    public EngineMessage(int type, String level, String text, String format) {
        line = SettingsUtil.isEmpty(format) ? level + ": " + text : String.format(format, type, level, text);
    }

    public String getText() {
        return line;
    }
}
