/*
 * The constants are the literal setting names. MAX_SESSIONS is the only one written in lower case
 * with an underscore.
 */
package GarbeVex;

/** Names of the remoting server's settings. */
interface SettingKeys {
    String MAX_CONNECTIONS = "MaxConnections";
    String MAX_SESSIONS = "max_sessions";
    String USE_SSL = "UseSSL";
    String REQUIRE_SSL = "RequireSSL";
    String LENGTH_SIZE = "LengthSize";
    String ADDRESS = "Address";
    String USER = "User";
    String PASSWORD = "Password";
    String CONNECTION_STRING = "ConnectionString";
    String DATABASE = "Database";
}
