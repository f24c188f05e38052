package GarbeVex;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Writes packets to the client, numbering each with the next sequence byte. */
class OutputChannel {
    private final OutputStream out;
    private int sequence;

    OutputChannel(OutputStream out) {
        this.out = out;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes one packet whose sequence byte follows the 3-byte length. */
    void write(byte[] packet, int off, int len) {
        packet[off + RowEncoder.DEFAULT_LENGTH_SIZE] = (byte) sequence++;
        try {
            out.write(packet, off, len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
