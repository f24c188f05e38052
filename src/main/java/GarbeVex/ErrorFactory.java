package GarbeVex;

/** Makes the driver's checked error from an ErrorInfo or from any throwable. */
public class ErrorFactory {

    public static QueryException create(ErrorInfo info) {
        return new QueryException(info, null);
    }

    public static QueryException toServiceException(ErrorInfo info) {
        return create(info);
    }

    /** A driver error passes as it is; anything else keeps its message and DriverException's code. */
    public static QueryException wrap(Throwable t) {
        if (t instanceof QueryException) {
            return (QueryException) t;
        }
        return new QueryException(infoOf(t), t);
    }

    /** A driver error's own ErrorInfo; for anything else its message and DriverException's code. */
    static ErrorInfo infoOf(Throwable t) {
        if (t instanceof ServiceException) {
            return ((ServiceException) t).getInfo();
        }
        return new ErrorInfo(ErrorCategory.GENERAL, DriverException.codeOf(t), SettingsUtil.getMessage(t));
    }
}
