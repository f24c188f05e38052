import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * The host's part: opens the driver through DriverManager, runs one query and prints the rows.
 * Usage: java -cp target/backend-1.0.jar examples/Example.java [jdbc-url] [sql]
 */
public class Example {
    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? args[0] : "jdbc:saphanaxsa:URL=http://127.0.0.1:8080/odata;User=user;Password=password";
        String sql = args.length > 1 ? args[1] : "SELECT Name, Price FROM Products WHERE Price > 10 ORDER BY Price DESC LIMIT 2";
        try (Connection conn = DriverManager.getConnection(url);
             ResultSet rs = conn.createStatement().executeQuery(sql)) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.append(i > 1 ? " | " : "").append(meta.getColumnLabel(i)).append('=').append(rs.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
