package GarbeVex;

import cdata.jdbc.saphanaxsa.SAPHanaXSAConnection;

import java.sql.Connection;
import java.sql.SQLException;

/** Helpers the driver uses between the URL, its connection and the JDBC caller. */
public class ConnectionUtil {
    private static final ExceptionFactory exceptions = new SqlExceptionFactory();

    /** The connection string to parse: open connections are registered under their own string, so it is the same. */
    public static String resolve(String connectionString) {
        return connectionString;
    }

    public static Object handleFor(Connection connection) {
        return ((SAPHanaXSAConnection) connection).getHandle();
    }

    /** Every failure reaches a JDBC caller as an SQLException carrying the error's message. */
    public static SQLException toSqlException(Throwable t) {
        if (t instanceof SQLException) {
            return (SQLException) t;
        }
        SQLException e = exceptions.create(ErrorFactory.infoOf(t));
        e.initCause(t);
        return e;
    }
}
