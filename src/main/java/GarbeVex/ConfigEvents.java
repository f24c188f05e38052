package GarbeVex;

/** Events a ConfigClient raises. */
public interface ConfigEvents {
    void onMessage(String name);

    void onNotice(String name);

    /** An entry given to the client: name, value, where it came from, and whether it replaced one. */
    void onEntryAdded(String name, String value, String source, boolean replaced);

    void onWarning(String msg);

    void onError(int sev, String msg);

    void onList(String msg, String[] str);

    void onBegin(String msg);

    void onEnd(String msg);

    void onStatus(String msg);

    /** A name resolved to its value. */
    void onValue(String name, String value);

    void onEntryRemoved(String a, String b, String c, boolean d);

    void onHeader(String a, String b);
}
