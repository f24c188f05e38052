package GarbeVex;

/** ServerSession under the name ProtocolSession. */
abstract class ProtocolSession extends ServerSession {
    ProtocolSession(RemotingServer server, String socketAddress) {
        super(server, socketAddress);
    }
}
