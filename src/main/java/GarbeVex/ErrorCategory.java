package GarbeVex;

/** What part of the driver an error comes from. */
public enum ErrorCategory {
    GENERAL, SQL, DATA_SOURCE
}
