package GarbeVex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs commands against a JDBC connection: the java.sql.Connection it is given, or one it opens
 * from a JDBC URL given as a String (with the User/Password settings, or those of a login
 * command). A SQL command reports each column value of each row (onField) and the row or
 * update count (onEnd). The setters are settings; config reads one by name, or runs other
 * text as a query and returns its first value.
 */
public class MailClient {
    /** Raised while the owner applies its defaults. */
    public boolean initializing;

    private final MailClientEvents events;
    private final Object source;
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private Connection connection;

    public MailClient(MailClientEvents events, Object connection) {
        this.events = events;
        this.source = connection;
        if (connection instanceof Connection) {
            this.connection = (Connection) connection;
        }
    }

    /** Opens (true) or closes (false) the connection opened from a JDBC URL. */
    public void setConnected(boolean on) {
        settings.put("Connected", on);
        try {
            if (on && source instanceof String) {
                connection();
            } else if (!on && connection != null && source instanceof String) {
                connection.close();
                connection = null;
            }
        } catch (SQLException e) {
            throw new DriverException(e);
        }
    }

    public void setAuthMode(int value) {
        settings.put("AuthMode", value);
    }

    public void setAutoDecode(boolean on) {
        settings.put("AutoDecode", on);
    }

    public void setCommand(String value) {
        settings.put("Command", value);
    }

    public void setFolder(String value) {
        settings.put("Folder", value);
    }

    public void setSelection(String value) {
        settings.put("Selection", value);
    }

    public void setLocalFile(String value) {
        settings.put("LocalFile", value);
    }

    public void setOverwrite(boolean on) {
        settings.put("Overwrite", on);
    }

    public void setPassword(String value) {
        settings.put("Password", value);
    }

    public void setHashAlgorithm(String value) {
        settings.put("HashAlgorithm", value);
    }

    public void setSortOrder(String value) {
        settings.put("SortOrder", value);
    }

    public void setPort(int value) {
        settings.put("Port", value);
    }

    public void setSecurityMode(int value) {
        settings.put("SecurityMode", value);
    }

    public void setTimeout(int value) {
        settings.put("Timeout", value);
    }

    public void setUser(String value) {
        settings.put("User", value);
    }

    private void open(String user, String password) throws SQLException {
        connection = DriverManager.getConnection((String) source, user, password);
    }

    private Connection connection() throws SQLException {
        if (connection == null && source instanceof String) {
            open((String) settings.get("User"), (String) settings.get("Password"));
        }
        if (connection == null) {
            throw new DriverException("No connection to run commands against");
        }
        return connection;
    }

    public void run(Command command) {
        try {
            if (command.getSql() == null) {
                events.onStart(2);
                if (connection == null && source instanceof String) {
                    open(command.getUser(), command.getPassword());
                }
                if (!SettingsUtil.isEmpty(command.getDatabase())) {
                    connection().setCatalog(command.getDatabase());
                }
                events.onStatus("Connected", command.getTran(), connection().getCatalog());
                return;
            }
            events.onStart(1);
            long started = System.currentTimeMillis();
            try (Statement st = connection().createStatement()) {
                if (!st.execute(command.getSql())) {
                    events.onEnd(st.getUpdateCount());
                    return;
                }
                int rows = 0;
                try (ResultSet rs = st.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        for (int i = 1; i <= md.getColumnCount(); i++) {
                            events.onField(md.getColumnLabel(i), rs.getString(i));
                        }
                        events.onProgress(++rows, System.currentTimeMillis() - started, 0, command.getSql());
                    }
                }
                events.onEnd(rows);
            }
        } catch (SQLException e) {
            events.onError(e.getErrorCode(), e.getMessage());
            throw new DriverException(e);
        }
    }

    /** A setting by name, or else the first value the text returns as a query (null if none). */
    public String config(String query) {
        for (Map.Entry<String, Object> s : settings.entrySet()) {
            if (s.getKey().equalsIgnoreCase(query)) {
                return String.valueOf(s.getValue());
            }
        }
        try (Statement st = connection().createStatement(); ResultSet rs = st.executeQuery(query)) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            events.onError(e.getErrorCode(), e.getMessage());
            throw new DriverException(e);
        }
    }
}
