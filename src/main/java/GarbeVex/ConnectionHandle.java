package GarbeVex;

import java.sql.Driver;
import java.util.Properties;

/** What a connection keeps of how it was opened: its driver, JDBC properties and URL. */
public class ConnectionHandle {
    private Driver driver;
    private Properties properties;
    private String url;

    public void initialize(Driver driver, Properties properties) {
        this.driver = driver;
        this.properties = properties;
    }

    public Driver getDriver() {
        return driver;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
