package GarbeVex;

/** The string helpers of SettingsUtil under the name Messages. */
public class Messages extends SettingsUtil {
}
