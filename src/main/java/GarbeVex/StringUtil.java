package GarbeVex;

/** The string helpers of SettingsUtil under the name StringUtil. */
public class StringUtil extends SettingsUtil {
}
