package GarbeVex;

import java.sql.SQLException;

/** Turns an ErrorInfo into the SQLException a JDBC caller sees. */
public interface ExceptionFactory {
    SQLException create(ErrorInfo info);
}
