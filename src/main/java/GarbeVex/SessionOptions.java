package GarbeVex;

import java.util.Map;

/** What a new session is given: SSL choices, the server's setting values, listener and catalog. */
class SessionOptions {
    boolean useSsl;
    boolean requireSsl;
    Map<String, String> values;
    RemotingServer.Listener socketServer;
    RemotingServer.Catalog catalog;
}
