package GarbeVex;

import java.util.HashMap;
import java.util.Map;

/**
 * A scalar SQL function: its name, result type (java.sql.Types; -99 when it follows the
 * arguments) and argument count range. The registry maps upper-cased names to the functions.
 */
public abstract class SqlFunction {
    private static final Map<String, SqlFunction> REGISTRY = new HashMap<>();

    static {
        register(new ModFunction());
        register(new SignFunction());
        register(new SpaceFunction());
    }

    private final String name;
    private final int type;
    private final int minArgs;
    private final int maxArgs;

    protected SqlFunction(String name, int type, int minArgs, int maxArgs) {
        this.name = name;
        this.type = type;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public static void register(SqlFunction function) {
        REGISTRY.put(function.getName().toUpperCase(), function);
    }

    /** The function of that name, or null when none is registered. */
    public static SqlFunction lookup(String name) {
        return REGISTRY.get(name.toUpperCase());
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** Functions override one of the two forms; each hands on to the other. */
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        return evaluate((EvaluationContext) context, args);
    }

    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        return evaluate((EvalContext) context, args);
    }

    protected void checkArgs(Object[] args) throws QueryException {
        int count = args == null ? 0 : args.length;
        if (count < minArgs || count > maxArgs) {
            throw ErrorFactory.create(ErrorBuilder.create(
                    "The function {0} takes {1} to {2} arguments, but {3} were given.",
                    name, minArgs, maxArgs, count).category(ErrorCategory.SQL).build());
        }
    }

    protected void checkArguments(Object[] args) throws QueryException {
        checkArgs(args);
    }

    protected boolean isNull(Object value) {
        return value == null;
    }
}
