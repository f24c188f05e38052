/*
 * Compresses data in chunks through a stream that writes into a reusable buffer, and provides
 * static helpers to add or remove a fixed four-byte trailer.
 */
package GarbeVex;

class TrailerCompressor
{
  private static final byte[] TRAILER = {0, 0, -1, -1};

  private OutputBuffer buffer = null;
  private CompressingStream stream = null;
  
  public TrailerCompressor()
  {
    buffer = new OutputBuffer();
    stream = new CompressingStream(buffer);
  }
  
  public byte[] compress(byte[] b, int off, int len, boolean flush)
  {
    try
    {
      stream.write(b, off, len);
      // With flush true the stream is closed, which ends the compressed data; otherwise it is only
      // flushed, so more chunks can follow.
      if(flush)
        stream.close();
      else
        stream.flush();
      // Returns only this call's output; earlier calls' bytes were handed out already.
      byte[] ret = buffer.toByteArray();
      buffer.reset();
      return ret;
    }
    catch(Exception e)
    {
      throw new DriverException(0, "Failed to compress the data: " + DriverException.describeError(e));
    }
  }

  // strips the trailer when present, otherwise appends a single zero byte
  public static byte[] toggleTrailer(byte[] b)
  {
    // Null and empty arrays are returned as given.
    if(b == null || b.length == 0)
      return b;
    // e.g. {5,0,0,-1,-1} becomes {5}, while {5} becomes {5,0}.
    if(ByteArrays.endsWith(b, TRAILER))
      return ByteArrayUtil.subArray(b, 0, b.length - TRAILER.length);
    byte[] ret = new byte[b.length + 1];
    System.arraycopy(b, 0, ret, 0, b.length);
    ret[ret.length - 1] = 0;
    return ret;
  }
  
  public static byte[] addTrailer(byte[] b)
  {
    // An array that already ends in the trailer is returned as the same instance, and an empty
    // array becomes just the trailer.
    if(b == null || ByteArrays.endsWith(b, TRAILER))
      return b;
    byte[] ret = new byte[b.length + TRAILER.length];
    System.arraycopy(b, 0, ret, 0, b.length);
    System.arraycopy(TRAILER, 0, ret, ret.length - TRAILER.length, TRAILER.length);
    return ret;
  }
}
