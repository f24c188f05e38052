/*
 * Receiver interface with nine void callbacks, each accepting one mix of ints, longs, strings,
 * byte arrays or flag arrays, without checked exceptions.
 */
package GarbeVex;

public interface RowSink {
    void addNamedInt(String fieldName, int value, String label);

    void addNamedLong(String fieldName, String text, boolean flag, long value, String label);

    void addInt(int value);

    void addIntString(int value, String text);

    void addIndexedString(int index, String text);

    void addBytes(byte[] value, String rowAreaValue, String fieldName, String fieldValue, boolean[] flags);

    void addText(String text);

    void addIndex(int index);

    void addBlock(int length, long channelId, int pos, byte[] data);
}
