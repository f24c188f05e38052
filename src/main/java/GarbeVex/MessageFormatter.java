package GarbeVex;

/** The string helpers of SettingsUtil under the name MessageFormatter. */
public class MessageFormatter extends SettingsUtil {
}
