/*
 * Buffers plaintext and encrypts it with a BlockCipher before writing to the wrapped stream. A
 * full buffer is encrypted as a run of whole blocks that leaves the cipher open. A partial buffer,
 * or any flush or close, is sealed with encryptFinal.
 */
package GarbeVex;

import java.io.IOException;
import java.io.OutputStream;

class EncryptingOutputStream extends OutputStream
{
	private OutputStream out = null;
	private BlockCipher cipher = null;
	private byte[] buffer = null;
	private int bufferLength = 0;

	public EncryptingOutputStream(OutputStream out,
		BlockCipher cipher)
	{
		this.out = out;
		this.cipher = cipher;
		// The buffer holds exactly 10000 input blocks. A full buffer therefore splits into whole
		// blocks for encryptBlock.
		this.buffer = new byte[CipherSizes.inputBlockSize(cipher)
			* 10000];
	}

	@Override
	public void flush() throws IOException
	{
		flushBuffer(true);
		out.flush();
	}

	@Override
	public void write(int b) throws DriverException
	{
		if (bufferLength >= buffer.length)
		{
			flushBuffer(false);
		}

		buffer[bufferLength++] = (byte)b;
	}

	@Override
	public void write(byte[] b) throws DriverException
	{
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len)
	{
		int totalBytesWritten = 0;

		while (totalBytesWritten < len)
		{
			if (bufferLength >= buffer.length)
			{
				flushBuffer(false);
			}

			int length = Math.min(
				len - totalBytesWritten,
				buffer.length - bufferLength);
			System.arraycopy(b, off + totalBytesWritten,
				buffer, bufferLength, length);
			totalBytesWritten += length;
			bufferLength += length;
		}
	}

	public void flushBuffer(boolean last)
	{
		if (bufferLength == 0)
		{
			return;
		}

		try
		{
			// Writes call flushBuffer(false) only when the buffer is full. A partial buffer
			// therefore reaches this point only through flush or close, and takes the final path.
			if (bufferLength != buffer.length ||
				last)
			{
				out.write(cipher.encryptFinal(
					buffer, 0, bufferLength));
			}
			else
			{
				// The output array holds 10000 output blocks, matching the 10000 input blocks the
				// buffer holds.
				byte[] encrypted = new byte[
					CipherSizes.outputBlockSize(cipher) * 10000];
				int bytesWritten = cipher.encryptBlock(buffer,
					0, bufferLength, encrypted, 0);
				out.write(encrypted, 0,
					bytesWritten);
			}
		}
		catch (Exception e)
		{
			throw new DriverException(
				2801,
				"Error Encrypting data: " +
				DriverException.describeError(e));
		}

		// The count is cleared only after a successful write. When encryption fails, the buffered
		// bytes are kept.
		bufferLength = 0;
	}

	@Override
	public void close() throws IOException
	{
		// flush() finishes the cipher, so writes after close or after a flush start a new final
		// segment. The wrapped stream is closed even when that flush fails.
		try
		{
			flush();
		}
		finally
		{
			out.close();
		}
	}
}
