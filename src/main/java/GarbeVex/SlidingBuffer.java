/*
 * Keeps a byte window over an input stream for match searches. Bytes are read ahead into one
 * array, and older bytes stay behind the current position. configure sizes the array, setInput
 * supplies the stream and reset starts reading; moveNext then advances one byte and refills or
 * slides the window when lookahead runs low. currentPos, endPos and fillBoundary are offsets from
 * bufferStart, so buffer[bufferStart + currentPos] is the current byte.
 */
package GarbeVex;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sliding window over an input stream that keeps history behind the current position
 * for match lookups.
 */
public class SlidingBuffer {
    InputStream input;
    public byte[] buffer;
    public int endPos;
    public int bufferStart;
    public int currentPos;
    public int bufferSize;
    boolean eof;
    int lastPosition;
    int reserve;
    int historySize;
    int fillBoundary;

    public SlidingBuffer()
    {
    }

    void releaseBuffer()
    {
        buffer = null;
    }

    public void configure(int historySize, int reserve, int rest)
    {
        this.historySize = historySize;
        this.reserve = reserve;
        // Example: configure(8, 2, 4) gives a 14-byte array and lastPosition 12; the array is
        // reallocated only when its size changes.
        int wSize = historySize + reserve + rest;
        if (buffer == null || bufferSize != wSize)
        {
            releaseBuffer();
            bufferSize = wSize;
            buffer = new byte[bufferSize];
        }
        lastPosition = bufferSize - reserve;
    }

    public void setInput(InputStream inp)
    {
        this.input = inp;
    }

    public void releaseInput()
    {
        this.input = null;
    }

    public void reset() throws IOException
    {
        bufferStart = 0;
        currentPos = 0;
        endPos = 0;
        eof = false;
        readBlock();
    }

    public void shiftBuffer()
    {
        // Keeps historySize bytes plus one before the current byte. Example: with bufferStart 10,
        // currentPos 5 and historySize 8, offset is 6, so bufferStart becomes 4 and the current
        // byte sits at index 9.
        int offset = bufferStart + currentPos - historySize;
        if (offset > 0)
            offset--;
        int numBytes = bufferStart + endPos - offset;
        for (int i = 0; i < numBytes; i++)
            buffer[i] = buffer[offset + i];
        bufferStart -= offset;
    }

    public void readBlock() throws IOException
    {
        if (eof)
            return;
        while (true)
        {
            // Reads until the array is full or the stream ends.
            int size = bufferSize - (bufferStart + endPos);
            if (size == 0)
                return;
            int numReadBytes = input.read(buffer, bufferStart + endPos, size);
            if (numReadBytes == -1)
            {
                // At end of stream the boundary moves to the data end, capped so that bufferStart
                // + fillBoundary does not pass lastPosition.
                fillBoundary = endPos;
                if (bufferStart + fillBoundary > lastPosition)
                    fillBoundary = lastPosition - bufferStart;
                eof = true;
                return;
            }
            endPos += numReadBytes;
            // The boundary is moved only once at least reserve bytes lie ahead of the current
            // byte, and it stays reserve bytes behind the data end.
            if (endPos >= currentPos + reserve)
                fillBoundary = endPos - reserve;
        }
    }

    public void moveNext() throws IOException
    {
        currentPos++;
        if (currentPos > fillBoundary)
        {
            // The window slides only once the absolute position passes lastPosition, which frees
            // room for the next read.
            if (bufferStart + currentPos > lastPosition)
                shiftBuffer();
            readBlock();
        }
    }

    public byte byteAt(int index)
    {
        return buffer[bufferStart + currentPos + index];
    }

    public int matchLength(int index, int distance, int limit)
    {
        // At end of stream the limit is cut to the bytes that are left. With distance 0, each byte
        // is compared with the byte just before it. The number of equal bytes, at most limit, is
        // returned.
        if (eof)
            if (currentPos + index + limit > endPos)
                limit = endPos - (currentPos + index);
        distance++;
        int bufferPos = bufferStart + currentPos + index;
        int i;
        for (i = 0; i < limit && buffer[bufferPos + i] == buffer[bufferPos + i - distance]; i++);
        return i;
    }

    public int available()
    {
        return endPos - currentPos;
    }

    public void advanceBy(int pos)
    {
        // Moves the window start forward while keeping the absolute current, end and boundary
        // positions unchanged.
        bufferStart += pos;
        fillBoundary -= pos;
        currentPos -= pos;
        endPos -= pos;
    }

}
