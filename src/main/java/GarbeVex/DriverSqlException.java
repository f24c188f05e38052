package GarbeVex;

import java.sql.SQLException;

/** The SQLException the driver throws, keeping the error's code and parameters. */
public class DriverSqlException extends SQLException {
    private final ErrorInfo info;

    public DriverSqlException(ErrorInfo info) {
        super(info.message, null, info.code);
        this.info = info;
    }

    public ErrorInfo getInfo() {
        return info;
    }
}
