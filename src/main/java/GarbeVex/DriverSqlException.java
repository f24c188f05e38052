package GarbeVex;

import java.sql.SQLException;

/** The SQLException the driver throws, keeping the error's message and code. */
public class DriverSqlException extends SQLException {

    public DriverSqlException(ErrorInfo info) {
        super(info.message, null, info.code);
    }
}
