package GarbeVex;

/**
 * Packs bits least significant first into 16-bit units, then exposes the bytes.
 */
public class BitBuffer
{
	protected byte[] buffer = new byte[33068];
	int readPos;
	int writePos;
	int bitAccumulator;
	int bitCount;
	/**
	 * Leaves 20 bytes spare so a two-byte write after the check can't overrun.
	 */
	int growThreshold = buffer.length - 20;

	public void reset()
	{
		readPos = 0;
		writePos = 0;
		bitAccumulator = 0;
		bitCount = 0;
	}

	public void grow()
	{
		// Doubling keeps what was written; for example 33068 becomes 66136.
		byte[] bigger = new byte[buffer.length * 2];
		System.arraycopy(buffer, 0, bigger, 0, buffer.length);
		buffer = bigger;
		growThreshold = buffer.length - 20;
	}

	/**
	 * Flush any bits that have not yet been written to the buffer.
	 */
	public void flushBits()
	{
		if (writePos == buffer.length)
		{
			grow();
		}

		if (bitCount > 0)
		{
			buffer[writePos++] = (byte)bitAccumulator;
		}

		// More than 8 pending bits need a second byte, up to 15 bits in all.
		if (bitCount > 8)
		{
			buffer[writePos++] = (byte)(bitAccumulator >> 8);
		}

		bitAccumulator = 0;
		bitCount = 0;
	}

	/**
	 * Write a set of bits to the buffer.
	 *
	 * @param val The value of the bits as an integer
	 * @param bits The number of bits
	 */
	public void writeBits(int val, int bits)
	{
		// val must fit in bits bits; higher bits would corrupt the bits packed after it.
		bitAccumulator |= val << bitCount;
		bitCount += bits;

		if (bitCount >= 16)
		{
			if (writePos > growThreshold)
			{
				grow();
			}

			buffer[writePos++] = (byte)bitAccumulator;
			buffer[writePos++] = (byte)(bitAccumulator >> 8);
			bitAccumulator >>>= 16;
			bitCount -= 16;
		}
	}

	public boolean isEmpty()
	{
		return writePos == 0;
	}

	/**
	 * Read bytes from the buffer.
	 * @param data Where to put the data
	 * @param offset Offset to write data to
	 * @param length Maximum number of bytes to read
	 * @return The number of bytes read
	 */
	public int readBytes(byte[] data, int offset, int length)
	{
		// Only whole pending bytes are moved out; fewer than 8 bits stay in the accumulator.
		if (bitCount >= 8)
		{
			buffer[writePos++] = (byte)bitAccumulator;
			bitAccumulator >>>= 8;
			bitCount -= 8;
		}

		int bytesRead = Math.min(length, writePos - readPos);
		System.arraycopy(buffer, readPos, data, offset, bytesRead);
		readPos += bytesRead;

		// Once everything has been read, both positions go back to 0 so the space is used again.
		if (readPos == writePos)
		{
			writePos = 0;
			readPos = 0;
		}

		return bytesRead;
	}
}
