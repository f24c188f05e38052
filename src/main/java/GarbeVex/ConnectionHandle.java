package GarbeVex;

import java.sql.Driver;
import java.util.Properties;

/** What a connection keeps of how it was opened: its URL. */
public class ConnectionHandle {
    private String url;

    /** The driver and its JDBC properties are not kept: nothing reads them. */
    public void initialize(Driver driver, Properties properties) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
