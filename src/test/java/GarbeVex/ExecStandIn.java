package GarbeVex;

import java.sql.Connection;
import java.sql.DriverManager;
import org.junit.rules.ExternalResource;
import stubs.ODataService;

/** The stand-in service and a DriverManager connection to it, for one test class. */
public class ExecStandIn extends ExternalResource {
    private ODataService service;
    private Connection conn;

    @Override
    protected void before() throws Throwable {
        service = ODataService.start(0, "u", "p");
        conn = DriverManager.getConnection("jdbc:saphanaxsa:URL=http://127.0.0.1:" + service.getPort() + "/odata;User=u;Password=p");
    }

    @Override
    protected void after() {
        try {
            conn.close();
        } catch (Exception e) {
            // the service stops all the same
        }
        service.stop();
    }

    public Connection connection() {
        return conn;
    }
}
