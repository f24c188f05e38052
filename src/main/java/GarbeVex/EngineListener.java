/*
 * Callback interface matching EngineEvents one to one: each onX takes the same arguments as the
 * matching fireX.
 */
package GarbeVex;

/** Receives the events a MessageWriter forwards from its TransferEngine (see EngineEvents). */
public interface EngineListener {
    void onError(int code, String text);

    void onStatus(String param, int num, String grp);

    void onEntry(String uri, String displayName, String language, long length, String contentType, String modified);

    void onConnected(int code, String text);

    /**
     * direction is 0 when sending and 1 when reading, as in EngineEvents.fireStart.
     */
    void onStart(int direction);

    void onDisconnected(int t, String txt);

    void onHeader(String keyword, String value);

    void onLog(int extent, String proptype, String prop);

    void onRedirect(String keyword, boolean[] value);

    void onProperty(String name, String value);

    void onCookie(String ip, String port, String bulk, String data, String param, boolean io);

    void onCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept);

    void onMessage(String message);

    void onEnd(int blocksize);

    void onConnectionStatus(String event, int code, String description);

    /**
     * Gives the positions before and after the bytes and the time in milliseconds, as
     * EngineEvents.fireTransfer passes them.
     */
    void onTransfer(int pos, long time, int endpos, byte[] bytes);
}
