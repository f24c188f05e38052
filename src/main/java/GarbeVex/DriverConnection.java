package GarbeVex;

import java.util.List;

/** What the rewriters ask of the connection: the real names of the catalog's tables. */
public interface DriverConnection {
    List<String> getTableNames() throws Exception;
}
