package GarbeVex;

/** A descriptor asked for what it does not hold. */
class DescriptorException extends ServiceException {
    DescriptorException(int code, String message) {
        super(new ErrorInfo(ErrorCategory.GENERAL, code, message), null);
    }
}
