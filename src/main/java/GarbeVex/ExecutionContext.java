package GarbeVex;

import java.util.HashMap;

/**
 * The state a statement's handlers share: named objects ("connection", "QUERY"), the variables
 * such as "@affectedrows", and the handler queued to run next. Putting a StatementHandler as the
 * key queues it.
 */
public class ExecutionContext {
    private final HashMap<Object, Object> values = new HashMap<>();
    private final ParamList variables = new ParamList();
    private StatementHandler next;
    private boolean finished;

    public Object get(Object key) {
        return values.get(key);
    }

    public void put(Object key, Object value) {
        if (key instanceof StatementHandler) {
            next = (StatementHandler) key;
        } else {
            values.put(key, value);
        }
    }

    public ParamList getVariables() {
        return variables;
    }

    public void finish() {
        finished = true;
    }

    /** Runs the handler, then each handler it queued, until none is left or one finishes. */
    public void run(StatementHandler handler) throws QueryException {
        while (handler != null && !finished) {
            next = null;
            handler.execute(this);
            handler = next;
        }
    }
}
