/*
 * Serves one client socket as a MySQL wire-protocol server. serve sends the handshake and checks
 * the login, then reads one packet per command and answers on the same OutputChannel, each reply
 * continuing the client's sequence number taken from the last header readPacket saw. Commands run
 * against current, which is set at login or by USE. SQL the INFORMATION_SCHEMA providers don't
 * answer goes to a JDBC connection that is opened lazily for each database and kept until close.
 * configure must run before serve, because login reads the catalog and values it stores.
 */
package GarbeVex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A MySQL client's session: handshake v10, mysql_native_password login against the configured
 * User/Password, then COM_QUERY, COM_INIT_DB, COM_PING and COM_QUIT. Queries on INFORMATION_SCHEMA
 * are answered by the providers; the others run through a JDBC connection to the current
 * database (DBURL). An error is answered with an ERR packet and the session goes on.
 */
class MySqlSession extends ProtocolSession implements EndpointContext {
    static final String SERVER_VERSION = "5.7.0-remoting";
    private static final String NATIVE = "mysql_native_password";
    /**
     * Shared by all sessions; each session takes the next value (the first is 1) as its connection
     * id.
     */
    private static final AtomicInteger IDS = new AtomicInteger();
    /** LONG_PASSWORD, LONG_FLAG, CONNECT_WITH_DB, PROTOCOL_41, TRANSACTIONS, SECURE_CONNECTION,
     * MULTI_RESULTS, PLUGIN_AUTH, PLUGIN_AUTH_LENENC_CLIENT_DATA. */
    private static final int CAPS = 0x1 | 0x4 | 0x8 | 0x200 | 0x2000 | 0x8000 | 0x20000 | 0x80000 | 0x200000;

    private final ProviderSettings settings;
    private final RemotingServer.Registry registry;
    /**
     * Sent in the handshake and answered for CONNECTION_ID().
     */
    private final int id = IDS.incrementAndGet();
    /**
     * Keyed by database name; connect fills it and close closes and clears it.
     */
    private final Map<String, Connection> connections = new HashMap<>();
    private RemotingServer.Catalog catalog;
    private Map<String, String> values;
    /**
     * When true, login reads the client's response and then refuses it with error 3159.
     */
    private boolean requireSsl;
    private Socket socket;
    private InputStream in;
    private OutputChannel out;
    private int clientCaps;
    /**
     * Sequence byte of the last packet header read; each reply starts at this value plus one.
     */
    private int lastSequence;
    /**
     * The database that SHOW TABLES, DATABASE() and JDBC execution use; it is replaced only by a
     * successful USE or COM_INIT_DB.
     */
    private DatabaseSchema current;

    MySqlSession(RemotingServer server, String socketAddress, ProviderSettings settings, RemotingServer.Registry registry) {
        super(server, socketAddress);
        this.settings = settings;
        this.registry = registry;
    }

    @Override
    void configure(SessionOptions options) {
        catalog = options.catalog;
        values = options.values;
        // True only when the options demand SSL but the session does not use it.
        requireSsl = options.requireSsl && !options.useSsl;
    }

    @Override
    void serve(Socket socket) {
        try {
            this.socket = socket;
            in = new BufferedInputStream(socket.getInputStream());
            out = new OutputChannel(new BufferedOutputStream(socket.getOutputStream()));
            // On failure the ERR packet has already been sent, and the finally block closes the
            // socket.
            if (!login())
                return;
            // The loop ends at end of stream (null) or on a zero-length packet.
            for (byte[] p = readPacket(); p != null && p.length > 0; p = readPacket()) {
                // The client numbers each command packet from 0, so the reply continues from its
                // sequence plus one.
                out.setSequence(lastSequence + 1);
                // Command byte 0x01 (COM_QUIT) gets no reply; returning lets finally close the
                // session.
                if (p[0] == 0x01)
                    return;
                command(p);
                // Flushing after every command gets the whole reply out before the next blocking
                // read.
                out.flush();
            }
        } catch (IOException | UncheckedIOException e) {
            // the client went away
        } finally {
            close();
        }
    }

    private boolean login() throws IOException {
        // Each seed byte is in 33..126 and so is never 0, which keeps it apart from the NUL bytes
        // that follow the seed parts.
        byte[] seed = new byte[20];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < seed.length; i++)
            seed[i] = (byte) (33 + random.nextInt(94));
        FrameBuffer b = new FrameBuffer();
        // Protocol version 10, the NUL-terminated server version, the connection id, the first 8
        // seed bytes, then a filler 0.
        b.int1(10).nulString(SERVER_VERSION, getCharset()).int4(id).bytes(Arrays.copyOf(seed, 8)).int1(0);
        // Low half of the capability flags, charset byte 33, autocommit status, upper half of the
        // flags, then the auth-data length 21 (20 seed bytes plus the terminating 0).
        b.int2(CAPS).int1(33).int2(RowEncoder.STATUS_AUTOCOMMIT).int2(CAPS >>> 16).int1(seed.length + 1);
        // 10 reserved zero bytes, the remaining 12 seed bytes, a 0, then the plugin name.
        b.bytes(new byte[10]).bytes(Arrays.copyOfRange(seed, 8, 20)).int1(0).nulString(NATIVE, getCharset());
        // The handshake is always packet 0 of the exchange.
        out.setSequence(0);
        write(b.toPacket());
        out.flush();
        byte[] r = readPacket();
        // Null means the client closed the socket before answering the handshake.
        if (r == null)
            return false;
        Reader rd = new Reader(r);
        clientCaps = (int) rd.int4();
        // Offset 32 skips the capability flags (4), max packet size (4), charset (1) and 23
        // reserved bytes.
        rd.pos = 32;
        String user = rd.nul();
        // The client's flags choose the auth-data framing: a length-encoded length (0x200000), a
        // one-byte length (0x8000), or else a NUL-terminated string.
        byte[] auth = (clientCaps & 0x200000) != 0 ? rd.bytes((int) rd.lenenc())
                : (clientCaps & 0x8000) != 0 ? rd.bytes(rd.int1()) : rd.nul().getBytes(getCharset());
        // The database name is read only when CONNECT_WITH_DB is set and bytes remain; empty means
        // the configured DATABASE setting is used.
        String db = (clientCaps & 0x8) != 0 && rd.pos < r.length ? rd.nul() : "";
        // When the client names no plugin, native password is assumed.
        String plugin = (clientCaps & 0x80000) != 0 && rd.pos < r.length ? rd.nul() : NATIVE;
        out.setSequence(lastSequence + 1);
        // For any other plugin, an auth switch request (0xFE, plugin name, full seed, 0) goes out,
        // and the whole body of the client's next packet becomes the auth data.
        if (!NATIVE.equals(plugin)) {
            FrameBuffer sw = new FrameBuffer();
            sw.int1(0xFE).nulString(NATIVE, getCharset()).bytes(seed).int1(0);
            write(sw.toPacket());
            out.flush();
            auth = readPacket();
            if (auth == null)
                return false;
            out.setSequence(lastSequence + 1);
        }
        // A missing PASSWORD setting counts as empty, and then only empty auth data matches.
        String password = SettingsUtil.nvl(values.get(SettingKeys.PASSWORD), "");
        if (requireSsl) {
            return fail(new SqlError(3159, "HY000", "Connections using insecure transport are prohibited."));
        }
        // The user name is compared with the USER setting case-sensitively, and the scramble must
        // match byte for byte; the message reports YES whenever any auth bytes were sent.
        if (!user.equals(values.get(SettingKeys.USER)) || !MessageDigest.isEqual(scramble(password, seed), auth)) {
            return fail(new SqlError(1045, "28000", "Access denied for user '" + user + "'@'" + socketAddress
                    + "' (using password: " + (auth.length > 0 ? "YES" : "NO") + ")"));
        }
        // An unknown database is reported under the client's name, which is empty when the
        // configured default was the one looked up.
        current = catalog.getDatabase(db.isEmpty() ? values.get(SettingKeys.DATABASE) : db);
        if (current == null)
            return fail(unknownDatabase(db));
        write(RowEncoder.encodeOk(clientCaps, 0));
        out.flush();
        return true;
    }

    private boolean fail(SqlError error) {
        // Writes the ERR packet and flushes it; the false result makes serve close the session.
        new ErrorReplyTask(this, error).execute();
        out.flush();
        return false;
    }

    /** SHA1(password) XOR SHA1(seed + SHA1(SHA1(password))); empty for an empty password. */
    static byte[] scramble(String password, byte[] seed) {
        // Returns an empty result for an empty password, which matches a client that sends no auth
        // bytes for one.
        if (password.isEmpty())
            return new byte[0];
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            byte[] h1 = sha.digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] h2 = sha.digest(h1);
            // digest() resets the digest, so h3 is SHA1 over the seed followed by h2.
            sha.update(seed);
            byte[] h3 = sha.digest(h2);
            // XOR over the 20 bytes of a SHA-1 digest.
            for (int i = 0; i < h1.length; i++)
                h1[i] ^= h3[i];
            return h1;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void command(byte[] p) {
        try {
            // Decodes the rest of the packet after the command byte as UTF-8; only INIT_DB and
            // QUERY use it.
            String arg = new String(p, 1, p.length - 1, getCharset());
            switch (p[0]) {
                // 0x0e is COM_PING, answered with OK; 0x02 is COM_INIT_DB and 0x03 is COM_QUERY;
                // any other byte gets ERR 1047.
                case 0x0e:
                    write(RowEncoder.encodeOk(clientCaps, 0));
                    break;
                case 0x02:
                    use(arg);
                    break;
                case 0x03:
                    query(arg);
                    break;
                default:
                    new ErrorReplyTask(this, new SqlError(1047, "08S01", "Unknown command " + p[0])).execute();
            }
        } catch (UncheckedIOException e) {
            // Rethrown so a broken connection ends serve instead of attempting another ERR write.
            throw e;
        } catch (Exception e) {
            // A positive vendor code is kept: an SQLException with code 1146 gives ERR 1146 with
            // GENERAL's state and the described message, while any other exception gets GENERAL's
            // code.
            int code = e instanceof SQLException && ((SQLException) e).getErrorCode() > 0 ? ((SQLException) e).getErrorCode() : 0;
            SqlError error = SqlError.GENERAL.withMessage(ExceptionText.describe(e));
            new ErrorReplyTask(this, code > 0 ? new SqlError(code, error.state, error.message) : error).execute();
        }
    }

    private void query(String sql) throws Exception {
        String s = sql.trim();
        // Trailing semicolons are removed repeatedly, so "SELECT 1 ;;" becomes "SELECT 1".
        while (s.endsWith(";"))
            s = s.substring(0, s.length() - 1).trim();
        // u (upper case, runs of whitespace collapsed) is used only for matching; the
        // original-case s is what gets run.
        String u = s.toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
        // These statements are acknowledged with OK but neither executed nor remembered.
        if (u.startsWith("SET ") || u.equals("COMMIT") || u.equals("ROLLBACK") || u.startsWith("START TRANSACTION")) {
            write(RowEncoder.encodeOk(clientCaps, 0));
        } else if (u.equals("SHOW DATABASES") || u.equals("SHOW SCHEMAS")) {
            providerQuery("SELECT SCHEMA_NAME AS `Database` FROM INFORMATION_SCHEMA.SCHEMATA");
        } else if (u.equals("SHOW TABLES")) {
            List<Object[]> rows = new ArrayList<>();
            // Keeps the TABLES provider rows whose second column equals the current database name
            // (ignoring case) and reports their third column.
            for (Object[] t : registry.get("TABLES").getRows(this))
                if (current.getName().equalsIgnoreCase((String) t[1]))
                    rows.add(new Object[] {t[2]});
            ColumnInfo[] cols = {new ColumnInfo("Tables_in_" + current.getName(), Types.VARCHAR)};
            new RowFetchTask(null, this, new ResultRequest(cols, rows), true).execute();
        } else if (u.startsWith("SELECT @@") || u.matches("SELECT (DATABASE|VERSION|CONNECTION_ID)\\(\\)")) {
            variables(s.substring(7));
        } else {
            SqlStatement st;
            try {
                st = new SqlTokenizer(s).parseStatement();
            } catch (RuntimeException e) {
                // A parse failure leaves st null, so the text falls through to JDBC execution.
                st = null; // the driver reports what it makes of the text
            }
            if (st instanceof UseStatement)
                use(((UseStatement) st).getDbName());
            else if (st instanceof CreateDatabaseStatement)
                createDatabase((CreateDatabaseStatement) st);
            else if (!(st instanceof SelectStatement && providerQuery((SelectStatement) st)))
                execute(s);
        }
    }

    private void providerQuery(String sql) throws Exception {
        // The cast requires the text to parse as a SELECT.
        providerQuery((SelectStatement) new SqlTokenizer(sql).parseStatement());
    }

    /** Answers a SELECT on an INFORMATION_SCHEMA table; false when it names none. */
    private boolean providerQuery(SelectStatement q) throws Exception {
        // A null result means the statement names no provider table; the current database's name
        // is passed along with it.
        ResultRequest rq = registry.get("ProviderBase").select(this, q, current.getName());
        if (rq != null)
            new RowFetchTask(null, this, rq, true).execute();
        return rq != null;
    }

    /** SELECT @@name, DATABASE(), VERSION(), CONNECTION_ID(): one row; unknown variables are NULL. */
    private void variables(String list) {
        List<ColumnInfo> cols = new ArrayList<>();
        List<Object> row = new ArrayList<>();
        // A trailing LIMIT n is dropped: "@@version LIMIT 1" becomes "@@version".
        for (String item : list.replaceAll("(?i)\\s+LIMIT\\s+\\d+$", "").split(",")) {
            // The expression is the first token: "@@session.autocommit AS `ac`" gives
            // "@@session.autocommit".
            String name = item.trim().split("\\s+(?i:AS\\s+)?")[0];
            // The label is the last token without backticks ("ac" in that example); an item
            // without a space is labelled by its own name.
            String label = item.trim().contains(" ") ? item.trim().replaceAll("^.*\\s+", "").replace("`", "") : name;
            // The session. and global. scopes are removed, so "@@session.autocommit" is looked up
            // as "@@autocommit" and gives 1.
            String n = name.toLowerCase(Locale.ROOT).replace("@@session.", "@@").replace("@@global.", "@@");
            Object v = n.equals("database()") ? current.getName()
                    : n.equals("version()") || n.equals("@@version") ? SERVER_VERSION
                    : n.equals("connection_id()") ? (Object) id
                    : n.equals("@@max_allowed_packet") ? (Object) 16777216
                    : n.equals("@@autocommit") ? (Object) 1 : null;
            // Integer values give BIGINT columns; everything else, including NULL for unknown
            // names, gives VARCHAR.
            cols.add(new ColumnInfo(label, v instanceof Integer ? Types.BIGINT : Types.VARCHAR));
            row.add(v);
        }
        List<Object[]> rows = new ArrayList<>();
        rows.add(row.toArray());
        new RowFetchTask(null, this, new ResultRequest(cols.toArray(new ColumnInfo[0]), rows), true).execute();
    }

    private void use(String name) {
        // An unknown name gets ERR 1049 and leaves current unchanged.
        DatabaseSchema db = catalog.getDatabase(name);
        if (db == null) {
            new ErrorReplyTask(this, unknownDatabase(name)).execute();
            return;
        }
        current = db;
        write(RowEncoder.encodeOk(clientCaps, 0));
    }

    private static SqlError unknownDatabase(String name) {
        return new SqlError(1049, "42000", "Unknown database '" + name + "'");
    }

    /** CREATE DATABASE name DRIVER=class, DBURL=url: a database whose queries go to that JDBC URL. */
    private void createDatabase(CreateDatabaseStatement st) {
        // An existing name gives OK under IF NOT EXISTS, else ERR 1007; nothing is changed in
        // either case.
        if (catalog.getDatabase(st.getName()) != null) {
            if (st.isIfNotExists())
                write(RowEncoder.encodeOk(clientCaps, 0));
            else
                new ErrorReplyTask(this, new SqlError(1007, "HY000", "Can't create database '" + st.getName() + "'; database exists")).execute();
            return;
        }
        DatabaseSchema db = new DatabaseSchema(st.getName());
        // Every property is copied, such as the DRIVER and DBURL that connect reads later.
        for (int i = 0; i < st.getPropertyCount(); i++)
            db.setProperty(st.getProperty(i).name, st.getProperty(i).value);
        catalog.addDatabase(db);
        // Reports one affected row for the new database.
        write(RowEncoder.encodeOk(clientCaps, 1));
    }

    private void execute(String sql) throws Exception {
        // The connection stays cached for later statements; only the Statement is closed in
        // finally.
        Statement st = connect(current).createStatement();
        try {
            if (st.execute(sql))
                new RowFetchTask(null, this, new ResultRequest(st.getResultSet()), true).execute();
            else
                write(RowEncoder.encodeOk(clientCaps, Math.max(0, st.getUpdateCount())));
        } finally {
            st.close();
        }
    }

    /** The session's JDBC connection to a database (its DRIVER class loaded, its DBURL opened). */
    Connection connect(DatabaseSchema db) throws Exception {
        // One connection per database name for the life of the session.
        Connection c = connections.get(db.getName());
        if (c == null) {
            // Loading the named class lets its JDBC driver register with DriverManager before the
            // URL is opened.
            if (db.getProperty("DRIVER") != null)
                Class.forName(db.getProperty("DRIVER"));
            String url = db.getProperty("DBURL");
            if (url == null)
                throw new SQLException("Database '" + db.getName() + "' has no DBURL.");
            c = DriverManager.getConnection(url);
            connections.put(db.getName(), c);
        }
        return c;
    }

    private void write(byte[] packet) {
        out.write(packet, 0, packet.length);
    }

    private byte[] readPacket() throws IOException {
        // Each packet has a 4-byte header: a 3-byte little-endian length and a sequence byte.
        byte[] h = in.readNBytes(4);
        // A short header means end of stream.
        if (h.length < 4)
            return null;
        lastSequence = h[3] & 0xFF;
        // Header bytes 05 00 00 00 give a 5-byte body with sequence 0.
        return in.readNBytes((h[0] & 0xFF) | (h[1] & 0xFF) << 8 | (h[2] & 0xFF) << 16);
    }

    @Override
    void close() {
        // Close errors are ignored so that every connection and the socket still get closed.
        for (Connection c : connections.values()) {
            try {
                c.close();
            } catch (SQLException e) {
                // closing anyway
            }
        }
        connections.clear();
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public Charset getCharset() {
        return StandardCharsets.UTF_8;
    }

    @Override
    public int getConnectionId() {
        return id;
    }

    @Override
    public OutputChannel getOutput() {
        return out;
    }

    @Override
    public int getVersion() {
        return clientCaps;
    }

    @Override
    public ProviderSettings getSettings() {
        return settings;
    }

    @Override
    public boolean isOpen() {
        // False before serve has run and after close.
        return socket != null && !socket.isClosed();
    }

    /** Reads the fields of a client packet. */
    private static final class Reader {
        private final byte[] p;
        /**
         * Package-visible so that login can skip fixed-size fields by setting it directly.
         */
        int pos;

        Reader(byte[] p) {
            this.p = p;
        }

        int int1() {
            return p[pos++] & 0xFF;
        }

        long int4() {
            // The top byte is widened to long before shifting, so a value such as 0x80 gives
            // 0x80000000 instead of a negative int.
            return int1() | int1() << 8 | int1() << 16 | (long) int1() << 24;
        }

        long lenenc() {
            // Length-encoded integer: below 251 the byte is the value; 0xFC is followed by 2
            // bytes, 0xFD by 3, any other prefix by 8, all little-endian (FC 10 01 gives 272).
            int b = int1();
            if (b < 251)
                return b;
            int n = b == 0xFC ? 2 : b == 0xFD ? 3 : 8;
            long v = 0;
            for (int i = 0; i < n; i++)
                v |= (long) int1() << (8 * i);
            return v;
        }

        byte[] bytes(int n) {
            byte[] b = Arrays.copyOfRange(p, pos, pos + n);
            pos += n;
            return b;
        }

        String nul() {
            int start = pos;
            // Stops at the first 0 byte or at the end of the packet.
            while (pos < p.length && p[pos] != 0)
                pos++;
            String s = new String(p, start, pos - start, StandardCharsets.UTF_8);
            // Moves past the terminator so the next field starts after it.
            pos++;
            return s;
        }
    }
}
