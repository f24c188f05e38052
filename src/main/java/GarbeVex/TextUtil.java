package GarbeVex;

/** The string helpers of SettingsUtil under the name TextUtil. */
public class TextUtil extends SettingsUtil {
}
