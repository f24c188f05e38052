package GarbeVex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server that makes the driver reachable over a database wire protocol: the listening socket,
 * one session (and thread) per client, the settings, the providers' registry and the catalog of
 * databases. Settings it does not act on are kept as other settings.
 */
abstract class RemotingServer {
    protected final String name;
    protected volatile boolean closed;
    protected Listener socketServer;
    protected final ProviderSettings settings = new ProviderSettings();
    protected final Registry registry = new Registry();
    protected final Catalog catalog = new Catalog();
    protected final List<ServerSession> sessions = new CopyOnWriteArrayList<>();
    private final List<String> otherSettings = new ArrayList<>();
    private int listeningPort = 3306;
    private int maxConnections;
    private boolean keepAlive;
    private long sessionTimeout;

    RemotingServer(String name) {
        this.name = name;
    }

    protected abstract ServerSession createSession(String socketAddress);

    void setListeningPort(int port) {
        listeningPort = port;
    }

    void setMaxConnections(int max) {
        maxConnections = max;
    }

    void setKeepAlive(boolean on) {
        keepAlive = on;
    }

    /** Milliseconds a session may wait for its client's next command; 0 waits for ever. */
    void setSessionTimeout(long millis) {
        sessionTimeout = millis;
    }

    void setSslAuthenticateClients(boolean v) { addOtherSetting("SSLAuthenticateClients=" + v); }
    void setKeepAliveTime(int v) { addOtherSetting("KeepAliveTime=" + v); }
    void setKeepAliveInterval(int v) { addOtherSetting("KeepAliveInterval=" + v); }
    void setMaxThreads(int v) { addOtherSetting("MaxThreads=" + v); }
    void setIdleTcpTimeout(long v) { addOtherSetting("IdleTcpTimeout=" + v); }
    void setMaxSessions(int v) { addOtherSetting("max_sessions=" + v); }
    void setMaxUsers(int v) { addOtherSetting("max_users=" + v); }
    void setMaxDatabases(int v) { addOtherSetting("max_databases=" + v); }
    void setAllowedIpAddresses(String v) { addOtherSetting("allowed_ipaddresses=" + v); }
    void setOutBufferSize(int v) { addOtherSetting("OutBufferSize=" + v); }
    void setSslCipherSuites(String v) { addOtherSetting("SslCipherSuites=" + v); }
    void setSslProtocols(int v) { addOtherSetting("SslProtocols=" + v); }
    void setDynamicIpBlocking(boolean v) { addOtherSetting("DynamicIPBlocking=" + v); }

    /** A "name=value" setting the server keeps without acting on it. */
    void addOtherSetting(String setting) {
        otherSettings.add(setting);
    }

    /** The certificate SSL is offered with; none is configured, so sessions run without SSL. */
    Object getSslCert() {
        return null;
    }

    /** Starts accepting clients on the address and the listening port (0: any free port). */
    void listen(String address) throws IOException {
        socketServer = new Listener(new ServerSocket(listeningPort, 50, InetAddress.getByName(address)));
        Thread t = new Thread(socketServer, name + " listener");
        t.setDaemon(true);
        t.start();
    }

    void releaseResources() {
        for (ServerSession s : sessions)
            s.close();
        sessions.clear();
    }

    /** Accepts clients and serves each with a new session on its own thread. */
    class Listener implements Runnable {
        private final ServerSocket socket;

        Listener(ServerSocket socket) {
            this.socket = socket;
        }

        int getPort() {
            return socket.getLocalPort();
        }

        @Override
        public void run() {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    if (maxConnections > 0 && sessions.size() >= maxConnections) {
                        client.close();
                        continue;
                    }
                    client.setKeepAlive(keepAlive);
                    client.setSoTimeout((int) Math.min(sessionTimeout, Integer.MAX_VALUE));
                    ServerSession s = createSession(client.getRemoteSocketAddress().toString());
                    sessions.add(s);
                    Thread t = new Thread(() -> {
                        try {
                            s.serve(client);
                        } finally {
                            sessions.remove(s);
                        }
                    }, name + " session " + client.getRemoteSocketAddress());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // the socket was closed by stop(), or one client failed to connect
                }
            }
        }

        void stop() throws IOException {
            socket.close();
        }
    }

    /** The providers by name; those serving a table make up INFORMATION_SCHEMA. */
    static class Registry {
        private final Map<String, BaseProvider> providers = new LinkedHashMap<>();

        void registerAs(String name, BaseProvider provider) {
            providers.put(name.toUpperCase(), provider);
        }

        void register(BaseProvider provider) {
            registerAs(provider.getTableName(), provider);
        }

        BaseProvider get(String name) {
            return providers.get(name.toUpperCase());
        }

        /** The tables of the schema: each provider that serves one, by table name. */
        Map<String, BaseProvider> loadTables(DatabaseSchema schema) {
            Map<String, BaseProvider> tables = new LinkedHashMap<>();
            for (BaseProvider p : providers.values())
                if (p.getTableName() != null)
                    tables.put(p.getTableName(), p);
            return tables;
        }
    }

    /** The databases clients see, by name without regard to case. */
    static class Catalog {
        private final Map<String, DatabaseSchema> databases = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        synchronized DatabaseSchema getDatabase(String name) {
            return databases.get(name);
        }

        synchronized void addDatabase(DatabaseSchema db) {
            databases.put(db.getName(), db);
        }

        synchronized Collection<DatabaseSchema> getDatabases() {
            return new ArrayList<>(databases.values());
        }
    }
}
