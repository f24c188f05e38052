package GarbeVex;

/** The text of an exception as clients and listeners are told it. */
class ErrorFormatter {
    static String format(Throwable t) {
        return SettingsUtil.getMessage(t);
    }
}
