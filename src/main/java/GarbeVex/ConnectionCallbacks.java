/*
 * Declares the events a StatementParser raises to its owner: access requests, status changes, a
 * login request, a choice among mechanisms, reported capabilities and received data.
 */
package GarbeVex;

/** The events a StatementParser raises to its owner. */
public interface ConnectionCallbacks {
    void requestAccess(int direction, boolean[] access);

    void notifyStatus(int direction);

    void requestLogin(String server, int port, int authType, String username, boolean[] flag);

    void selectMechanism(String[] mechanisms, boolean[] flag);

    void reportCapabilities(int controllerType, String[] caps);

    void receiveData(byte[] data, String reserved, long checksum, int type);
}
