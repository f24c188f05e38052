package GarbeVex;

/**
 * Event listener interface.
 */
public interface EventSink
{
    /**
     * Notifies about an entry.
     *
     * @param number The entry number.
     * @param name   The entry name.
     */
    void onEntry(int number, String name);

    /**
     * Notifies about a counter.
     *
     * @param total  The total count.
     * @param number The current count.
     */
    void onCount(long total, int number);
}
