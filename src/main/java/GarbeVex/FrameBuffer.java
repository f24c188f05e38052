package GarbeVex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds one MySQL packet: a length field of lenSize bytes and a sequence byte (set by the
 * OutputChannel), then the payload written with the protocol's integer and string forms.
 */
class FrameBuffer extends ByteArrayOutputStream {
    private final int lenSize;

    FrameBuffer() {
        this(RowEncoder.DEFAULT_LENGTH_SIZE);
    }

    FrameBuffer(int lenSize) {
        this.lenSize = lenSize;
        begin(0);
    }

    /** Starts a packet: room for the length and the sequence byte. */
    void begin(int version) {
        reset();
        write(new byte[lenSize + 1], 0, lenSize + 1);
    }

    FrameBuffer int1(int v) {
        write(v);
        return this;
    }

    FrameBuffer int2(int v) {
        return int1(v).int1(v >> 8);
    }

    FrameBuffer int4(long v) {
        return int2((int) v).int2((int) (v >> 16));
    }

    FrameBuffer lenenc(long v) {
        if (v < 251)
            return int1((int) v);
        if (v < 0x10000)
            return int1(0xFC).int2((int) v);
        if (v < 0x1000000)
            return int1(0xFD).int2((int) v).int1((int) (v >> 16));
        return int1(0xFE).int4(v).int4(v >> 32);
    }

    FrameBuffer bytes(byte[] b) {
        write(b, 0, b.length);
        return this;
    }

    FrameBuffer lenencString(String s, Charset charset) {
        byte[] b = s.getBytes(charset);
        return lenenc(b.length).bytes(b);
    }

    FrameBuffer nulString(String s, Charset charset) {
        return bytes(s.getBytes(charset)).int1(0);
    }

    /** The packet with its payload length filled in. */
    byte[] getBytes() {
        int n = count - lenSize - 1;
        for (int i = 0; i < lenSize; i++)
            buf[i] = (byte) (n >> (8 * i));
        return buf;
    }

    int length() {
        return count;
    }

    byte[] toPacket() {
        getBytes();
        return toByteArray();
    }
}
