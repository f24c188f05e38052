/*
 * Collects message, category, code and named parameters in a fluent chain. build makes the
 * ErrorInfo and puts the parameters into its own map, so later with() calls do not reach an
 * ErrorInfo already built.
 */
package GarbeVex;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds an ErrorInfo step by step. */
public class ErrorBuilder {
    private final String message;
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Without category() or code(), an error is GENERAL with code 0.
     */
    private ErrorCategory category = ErrorCategory.GENERAL;
    private int code;

    private ErrorBuilder(String message) {
        this.message = message;
    }

    public static ErrorBuilder create(String pattern, Object... args) {
        // The pattern is formatted once, here. Parameters given later through with() never enter
        // the message text.
        return new ErrorBuilder(SettingsUtil.format(pattern, args));
    }

    public static ErrorBuilder withMessage(String message) {
        return new ErrorBuilder(message);
    }

    /**
     * A repeated name replaces its value but keeps its first position in the map.
     */
    public ErrorBuilder with(String name, String value) {
        params.put(name, value);
        return this;
    }

    public ErrorBuilder param(String name, String value) {
        return with(name, value);
    }

    public ErrorBuilder code(int code) {
        this.code = code;
        return this;
    }

    public ErrorBuilder category(ErrorCategory category) {
        this.category = category;
        return this;
    }

    public ErrorInfo build() {
        ErrorInfo info = new ErrorInfo(category, code, message);
        info.params.putAll(params);
        return info;
    }
}
