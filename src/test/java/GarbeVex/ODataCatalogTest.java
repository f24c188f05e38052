/*
 * Builds a ResourceResolver from ConnectionSettings aimed at a local ODataService and checks the
 * catalog it reports: entity sets as tables, exactly two views, and view columns. The service
 * starts once for the class and is stopped after it.
 */
package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.ODataService;

/** The catalog against the stand-in service: its tables, views and view columns. */
public class ODataCatalogTest {
    private static ODataService service;
    private static ResourceResolver catalog;

    @BeforeClass
    public static void start() throws Exception {
        service = ODataService.start(0, "u", "p");
        // Starts from an empty name and an empty table; URL, User and Password are set afterwards.
        ConnectionSettings settings = new ConnectionSettings("", new Hashtable<>());
        settings.set("URL", "http://127.0.0.1:" + service.getPort() + "/odata");
        settings.set("User", "u");
        settings.set("Password", "p");
        catalog = new ResourceResolver(settings);
    }

    @AfterClass
    public static void stop() {
        service.stop();
    }

    @Test
    public void catalogHasEntitySetsAndViews() throws Exception {
        assertTrue(catalog.getTableNames().containsAll(List.of("Products", "Orders", "OrderItems")));
        // Exactly these two view names, in this order.
        assertEquals(List.of("Orders_Items", "Sales"), catalog.getViewNames());
        // The view's first column carries a "Parameters_" prefix, while the SalesParameters entry
        // lists the same parameter as plain "Region".
        assertEquals("Parameters_Region", catalog.getColumnList("Sales").get(0).getName());
        assertEquals("Region", catalog.getColumnList("SalesParameters").get(0).getName());
        assertTrue(catalog.getColumnList("Orders_Items").get(0).isKey());
    }
}
