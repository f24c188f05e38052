package GarbeVex;

/** DriverConnection under the name the visitors use; the connection's catalog hands one in. */
public interface DataProvider extends DriverConnection {
}
