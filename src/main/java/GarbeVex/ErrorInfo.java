/*
 * Holds an error's category, code and message, fixed at construction. Only the params map can
 * change afterwards.
 */
package GarbeVex;

import java.util.LinkedHashMap;
import java.util.Map;

/** An error's category, code, message and named parameters. */
public class ErrorInfo {
    public final ErrorCategory category;
    public final int code;
    public final String message;
    public final Map<String, String> params = new LinkedHashMap<>();

    public ErrorInfo(ErrorCategory category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    /**
     * Message-only errors get the GENERAL category and code 0.
     */
    public ErrorInfo(String message) {
        this(ErrorCategory.GENERAL, 0, message);
    }
}
