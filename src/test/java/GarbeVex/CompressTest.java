/*
 * Checks TrailerCompressor by compressing one buffer in several slices and inflating the joined
 * output as a single raw deflate stream, which only works if the slices are compressed and
 * appended in order. The buffer is repetitive text followed by random bytes. Two smaller tests
 * cover BitBuffer.reset and the trailer helpers.
 */
package GarbeVex;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.Inflater;
import org.junit.Test;

public class CompressTest
{
  private static byte[] inflate(byte[] deflated) throws Exception
  {
    // nowrap=true reads raw deflate data with no zlib header or checksum, the form the
    // compressor's output is inflated in here.
    Inflater inflater = new Inflater(true);
    inflater.setInput(deflated);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    // Keeps going while output is produced, or while the inflater neither wants input nor has
    // finished; it stops once the input is used up or the final block is read.
    while((n = inflater.inflate(buf)) > 0 || !inflater.needsInput() && !inflater.finished())
      out.write(buf, 0, n);
    inflater.end();
    return out.toByteArray();
  }

  @Test
  public void textAndRandomBytesInflateBackInSeveralCalls() throws Exception
  {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; sb.length() < 200_000; i++)
      sb.append("Row ").append(i % 50).append(": the quick brown fox jumps over the lazy dog.\n");
    byte[] text = sb.toString().getBytes(StandardCharsets.US_ASCII);
    byte[] random = new byte[10_000];
    new Random(7).nextBytes(random);
    byte[] all = new byte[text.length + random.length];
    System.arraycopy(text, 0, all, 0, text.length);
    System.arraycopy(random, 0, all, text.length, random.length);

    TrailerCompressor compressor = new TrailerCompressor();
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    int textOut = 0;
    // Slices of 1000 bytes, then up to 70,000, then the rest of the text, then 4000 random bytes,
    // then the remainder; so one cut falls exactly at the end of the text.
    int[] cuts = {0, 1000, 70_000, text.length, text.length + 4000, all.length};
    for(int i = 0; i + 1 < cuts.length; i++)
    {
      byte[] part = compressor.compress(all, cuts[i], cuts[i + 1] - cuts[i], false);
      // Each slice compressed with final=false must end in the four bytes 0, 0, -1, -1, which
      // toggleTrailer strips on the next line.
      assertTrue(ByteArrays.endsWith(part, new byte[] {0, 0, -1, -1}));
      // Stripped as a message would carry it, then added back by the reader.
      stream.write(TrailerCompressor.addTrailer(TrailerCompressor.toggleTrailer(part)));
      // Output size once the last text slice is in, used by the ratio check at the end.
      if(cuts[i + 1] == text.length)
        textOut = stream.size();
    }
    // An empty call with final=true closes the stream, so the inflater can reach finished().
    stream.write(compressor.compress(new byte[0], 0, 0, true));

    assertArrayEquals(all, inflate(stream.toByteArray()));
    // The text is over 200,000 bytes of 50 repeating rows, so it must compress to under about
    // 20,000 bytes.
    assertTrue("text compressed to " + textOut, textOut < text.length / 10);
  }

  @Test
  public void bitBufferResetDropsBitsNotYetFlushed()
  {
    BitBuffer bits = new BitBuffer();
    // Three bits are written and then dropped by reset. The 16 bits that follow come out low byte
    // first, so 0x1234 reads back as 0x34, 0x12.
    bits.writeBits(5, 3);
    bits.reset();
    bits.writeBits(0x1234, 16);
    byte[] out = new byte[2];
    assertEquals(2, bits.readBytes(out, 0, 2));
    assertArrayEquals(new byte[] {0x34, 0x12}, out);
  }

  @Test
  public void toggleTrailerStripsTrailerOrAppendsZero()
  {
    assertArrayEquals(new byte[] {5, 6}, TrailerCompressor.toggleTrailer(new byte[] {5, 6, 0, 0, -1, -1}));
    // Input that does not end in the trailer gets a single zero byte appended instead.
    assertArrayEquals(new byte[] {5, -1, 0}, TrailerCompressor.toggleTrailer(new byte[] {5, -1}));
    byte[] once = TrailerCompressor.addTrailer(new byte[] {5});
    assertEquals(5, once.length);
    // addTrailer turned one byte into 5. Given an array that already ends in the trailer, it
    // returns that same array, so a second call adds nothing.
    assertSame(once, TrailerCompressor.addTrailer(once));
  }
}
