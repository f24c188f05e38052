package GarbeVex;

/** Events a TransferEngine raises. */
public interface EngineEvents {
    void fireError(int code, String text);

    void fireStatus(String param, int num, String grp);

    /** The target read from: its URI, name, language, length, content type and modification time. */
    void fireEntry(String uri, String displayName, String language, long length, String contentType, String modified);

    void fireConnected(int code, String text);

    /** A transfer starts: 0 sending, 1 reading. */
    void fireStart(int direction);

    void fireDisconnected(int t, String txt);

    void fireHeader(String keyword, String value);

    void fireLog(int extent, String proptype, String prop);

    void fireRedirect(String keyword, boolean[] value);

    void fireProperty(String name, String value);

    void fireCookie(String ip, String port, String bulk, String data, String param, boolean io);

    void fireCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept);

    /** The text of a message sent. */
    void fireMessage(String message);

    /** A transfer ended: the number of bytes moved. */
    void fireEnd(int blocksize);

    void fireConnectionStatus(String event, int code, String description);

    /** Bytes moved: position before, time (ms), position after, the bytes. */
    void fireTransfer(int pos, long time, int endpos, byte[] bytes);
}
