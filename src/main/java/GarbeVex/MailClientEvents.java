package GarbeVex;

/** Events a MailClient raises while it runs commands. */
public interface MailClientEvents {
    /** A status: message, the command's transaction mode, the database. */
    void onStatus(String msg, int tran, String database);

    /** A command ended: rows read or rows changed. */
    void onEnd(int num);

    /** One column value of a row: column label, value. */
    void onField(String label, String value);

    void onWait(String tran, boolean[] should);

    void onEntry(String trigger, String state, String onFail);

    void onListEntry(String trigger, String state, String onFail);

    void onItemInfo(String user, String before, String after, String fields, String operation, long time);

    void onItemPart(String source, long id, String dataStructure, String a, String b, String c,
        String d, String e, String supressSubmits);

    /** A command failed: the SQL error code and message. */
    void onError(int code, String message);

    void onCertificate(byte[] tran, String append, String stripped, String packet, boolean[] should);

    void onSecureStatus(String msg);

    /** A command starts: 1 for SQL text, 2 for a login. */
    void onStart(int state);

    /** A row was read: its number, the time since the command started (ms), 0, the SQL. */
    void onProgress(int row, long elapsed, int type, String sql);
}
