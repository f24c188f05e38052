package GarbeVex;

/** ErrorFormatter under the name ExceptionText. */
class ExceptionText extends ErrorFormatter {
    static String describe(Throwable t) {
        return format(t);
    }
}
