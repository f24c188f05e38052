package GarbeVex;

import java.util.Arrays;

/** Byte array helpers. */
public class ByteArrayUtil
{
  public static boolean endsWith(byte[] b, byte[] suffix)
  {
    if(b.length < suffix.length)
      return false;
    return Arrays.equals(b, b.length - suffix.length, b.length, suffix, 0, suffix.length);
  }

  /** Bytes from index from (inclusive) to index to (exclusive). */
  public static byte[] subArray(byte[] b, int from, int to)
  {
    return Arrays.copyOfRange(b, from, to);
  }
}
