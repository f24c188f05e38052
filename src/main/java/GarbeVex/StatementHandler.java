package GarbeVex;

/** One step of running a statement; it reads and writes the execution context. */
public interface StatementHandler {
    void execute(ExecutionContext context) throws QueryException;

    String describe();
}
