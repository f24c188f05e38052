package GarbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.ODataService;

/** The catalog against the stand-in service: views, navigation and parameter queries, PATCH. */
public class ODataCatalogTest {
    private static ODataService service;
    private static ResourceResolver catalog;

    @BeforeClass
    public static void start() throws Exception {
        service = ODataService.start(0, "u", "p");
        ConnectionSettings settings = new ConnectionSettings("", new Hashtable<>(), new Hashtable<>());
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
        assertEquals(List.of("Orders_Items", "Sales"), catalog.getViewNames());
        assertEquals("Parameters_Region", catalog.getColumnList("Sales").get(0).getName());
        assertTrue(catalog.getColumnList("Orders_Items").get(0).isKey());
    }

    @Test
    public void navigationViewNeedsParentKey() throws Exception {
        Map<String, String> where = Map.of("OrderID", "1");
        assertEquals("Orders(1)/Items", catalog.buildPath("Orders_Items", where));
        assertEquals("11", catalog.fetchRows("Orders_Items", where).get(1).get("ItemID"));
        expectRequires("Orders_Items", "OrderID");
    }

    @Test
    public void parameterizedViewNeedsParameter() throws Exception {
        Map<String, String> where = Map.of("Parameters_Region", "EU");
        assertEquals("SalesParameters(Region='EU')/Results", catalog.buildPath("Sales", where));
        List<Map<String, String>> rows = catalog.fetchRows("Sales", where);
        assertEquals(2, rows.size());
        assertEquals("EU", rows.get(1).get("Parameters_Region"));
        expectRequires("Sales", "Parameters_Region");
    }

    @Test
    public void patchChangesOneEntity() throws Exception {
        catalog.update("Orders", Map.of("OrderID", "2"), Map.of("Customer", "O'Neil"));
        assertEquals("O'Neil", catalog.fetchRows("Orders", Map.of()).get(1).get("Customer"));
    }

    private static void expectRequires(String view, String column) throws QueryException {
        try {
            catalog.fetchRows(view, Map.of());
            fail();
        } catch (QueryException e) {
            assertEquals("The query requires " + column + " in the where clause.", e.getMessage());
        }
    }
}
