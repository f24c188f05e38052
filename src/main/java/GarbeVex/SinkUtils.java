package GarbeVex;

/** Checks on a catalog reader's row output. */
public class SinkUtils {
    public static boolean isReady(BaseReader.RowSink sink) {
        return sink != null && sink.getSource() != null;
    }
}
