package GarbeVex;

import java.util.Hashtable;

/**
 * Implemented for classes for overwrite user provided statements
 */
public interface StatementRunner {
    /**
     * Implement this method for overwrite user provided statements
     *
     * @param connection    The connection to execute the statement on
     * @param context       The current execution context
     * @param parameters    Optional parameters to assign
     * @param timeout       The update timeout
     * @return The result
     */
    ExecResult run(StatementSpec spec,
                   DbConnection connection,
                   ExecutionContext context,
                   Hashtable macros,
                   ParameterMap parameters, ResultTuple resultSetInfo,
                   Object executeInfo, int timeout) throws QueryException;
}
