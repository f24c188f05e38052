package GarbeVex;

import java.sql.SQLException;
import java.util.Set;

/** What the driver shares with its product drivers: the check of connection property names. */
public abstract class BaseDriver {

    /** Refuses a property name that is not among the known names. */
    protected void addKnownName(Set<String> knownNames, String name) throws SQLException {
        if (!knownNames.contains(name)) {
            throw new SQLException("The connection property '" + name + "' is not known.");
        }
    }
}
