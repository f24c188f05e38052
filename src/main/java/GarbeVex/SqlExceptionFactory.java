/*
 * Builds a DriverSqlException from the ErrorInfo on each create call.
 */
package GarbeVex;

import java.sql.SQLException;

public class SqlExceptionFactory implements ExceptionFactory {

    @Override
    public SQLException create(ErrorInfo info) {
        return new DriverSqlException(info);
    }
}
