/*
 * Holds one of two kinds of command: SQL text, or login details made of a transaction mode, user,
 * password and database. Each public constructor fills only its own kind and leaves the other
 * kind's fields null, or 0 for tran.
 */
package GarbeVex;

/** A command for a MailClient: SQL text, or a login (transaction mode, user, password, database). */
public class Command {
    private final String sql;
    private final int tran;
    private final String user;
    private final String password;
    private final String database;

    public Command(String sql) {
        // An SQL command leaves tran at 0 and user, password and database null.
        this(sql, 0, null, null, null);
    }

    public Command(int tran, String user, String pass, String database) {
        // A login command has a null SQL text.
        this(null, tran, user, pass, database);
    }

    private Command(String sql, int tran, String user, String password, String database) {
        this.sql = sql;
        this.tran = tran;
        this.user = user;
        this.password = password;
        this.database = database;
    }

    public String getSql() {
        return sql;
    }

    public int getTran() {
        return tran;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getDatabase() {
        return database;
    }
}
