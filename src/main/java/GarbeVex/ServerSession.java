package GarbeVex;

import java.net.Socket;

/** One client connection of a remoting server, served on a thread of its own. */
abstract class ServerSession {
    protected final RemotingServer server;
    protected final String socketAddress;

    ServerSession(RemotingServer server, String socketAddress) {
        this.server = server;
        this.socketAddress = socketAddress;
    }

    abstract void configure(SessionOptions options);

    /** Speaks the protocol on the socket until the client leaves. */
    abstract void serve(Socket socket);

    abstract void close();
}
