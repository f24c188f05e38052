/*
 * Compresses written bytes into a raw deflate stream made only of fixed Huffman blocks. write only
 * buffers into pending; flush and close call deflate, which runs the pending bytes through the
 * SlidingBuffer, finds LZ77 matches via the head and prev hash chains, and packs codes into the
 * BitBuffer that drain copies to out. The last window of input is kept in history so the next
 * block can match back into it. After close, write throws, and flush and close do nothing.
 */
package GarbeVex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Raw deflate writer (RFC 1951) using fixed Huffman blocks. LZ77 matches are found with a
 * SlidingBuffer and hash chains, codes are packed with a BitBuffer. flush() ends with a sync
 * point (an empty stored block, 00 00 FF FF); close() writes the final block.
 */
public class CompressingStream extends OutputStream
{
  private static final int WINDOW = 32768;
  private static final int MIN_MATCH = 3;
  private static final int MAX_MATCH = 258;
  private static final int MAX_CHAIN = 128;
  private static final int HASH_BITS = 15;

  private static final int[] LENGTH_BASE = {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27,
    31, 35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258};
  private static final int[] LENGTH_EXTRA = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3,
    3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0};
  private static final int[] DIST_BASE = {1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129,
    193, 257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577};
  private static final int[] DIST_EXTRA = {0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8,
    8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13};

  private final OutputStream out;
  private final OutputBuffer pending = new OutputBuffer();
  private final SlidingBuffer window = new SlidingBuffer();
  private final BitBuffer bits = new BitBuffer();
  /**
   * For each 15-bit hash of three bytes, the latest position inserted, or -1.
   */
  private final int[] head = new int[1 << HASH_BITS];
  /**
   * The previous position with the same hash, indexed by position modulo the window, so a chain
   * walks backward.
   */
  private final int[] prev = new int[WINDOW];
  /** The last bytes already compressed, so matches may reach back across a flush. */
  private byte[] history = new byte[0];
  private boolean closed;

  public CompressingStream(OutputStream out)
  {
    this.out = out;
    window.configure(WINDOW, MAX_MATCH, WINDOW);
  }

  @Override
  public void write(int b) throws IOException
  {
    write(new byte[] {(byte)b}, 0, 1);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException
  {
    if(closed)
      throw new IOException("Stream closed");
    pending.write(b, off, len);
  }

  @Override
  public void flush() throws IOException
  {
    if(closed)
      return;
    // Pending bytes become their own non-final block; the empty stored block after it aligns the
    // output to a byte so a reader can decode everything written so far.
    if(pending.size() > 0)
      deflate(false);
    // Empty stored block: header bits 000, padding, LEN 0000, NLEN FFFF.
    bits.writeBits(0, 3);
    bits.flushBits();
    bits.writeBits(0, 16);
    bits.writeBits(0xFFFF, 16);
    drain();
    out.flush();
  }

  @Override
  public void close() throws IOException
  {
    if(closed)
      return;
    // Runs even with nothing pending, so the final block may hold only the end-of-block symbol.
    deflate(true);
    closed = true;
    out.close();
  }

  /** Writes everything pending as one fixed Huffman block. */
  private void deflate(boolean last) throws IOException
  {
    // Positions count from the start of history, so start marks the first new byte.
    byte[] data = new byte[history.length + pending.size()];
    System.arraycopy(history, 0, data, 0, history.length);
    System.arraycopy(pending.toByteArray(), 0, data, history.length, pending.size());
    int start = history.length;
    pending.reset();

    window.setInput(new ByteArrayInputStream(data));
    window.reset();
    // Positions restart at zero in each call, so the hash heads from the last call are cleared.
    java.util.Arrays.fill(head, -1);
    // Block header: the final-block bit, then type 01 for fixed Huffman.
    bits.writeBits(last ? 1 : 0, 1);
    bits.writeBits(1, 2);
    while(window.available() > 0)
    {
      int pos = window.currentPos;
      int matchLen = 0;
      int matchDist = 0;
      if(window.available() >= MIN_MATCH)
      {
        int h = hash();
        // History bytes are only hashed so later matches can reach them; they are never coded
        // again.
        if(pos >= start)
        {
          int limit = Math.min(MAX_MATCH, window.available());
          int cand = head[h];
          // The search stops past the window distance or after MAX_CHAIN candidates, and a match
          // as long as limit ends it early.
          for(int chain = 0; cand >= 0 && pos - cand <= WINDOW && chain < MAX_CHAIN; chain++)
          {
            int len = window.matchLength(0, pos - cand - 1, limit);
            if(len > matchLen)
            {
              matchLen = len;
              matchDist = pos - cand;
              if(len == limit)
                break;
            }
            int next = prev[cand & (WINDOW - 1)];
            // A chain must move to strictly earlier positions; a slot reused by a newer position
            // could otherwise point forward or loop.
            if(next >= cand)
              break;
            cand = next;
          }
        }
        insert(h, pos);
      }
      if(pos < start)
      {
        window.moveNext();
        continue;
      }
      if(matchLen >= MIN_MATCH)
      {
        writeMatch(matchLen, matchDist);
        window.moveNext();
        // Each byte covered by the match is hashed too, except where fewer than three bytes
        // remain, since hash reads three.
        for(int i = 1; i < matchLen; i++)
        {
          if(window.available() >= MIN_MATCH)
            insert(hash(), window.currentPos);
          window.moveNext();
        }
      }
      else
      {
        writeSymbol(window.byteAt(0) & 0xFF);
        window.moveNext();
      }
      // Draining partway keeps the bit buffer from holding the whole block.
      if(bits.writePos > 16384)
        drain();
    }
    writeSymbol(256);
    // Only the final block pads to a byte; a non-final block leaves its last bits for the stored
    // block that flush adds.
    if(last)
      bits.flushBits();
    window.releaseInput();
    int keep = Math.min(WINDOW, data.length);
    // Keeps at most the last 32768 bytes: with 40000 bytes of data, bytes 7232 to 39999 are kept.
    history = ByteArrayUtil.subArray(data, data.length - keep, data.length);
    drain();
  }

  private int hash()
  {
    int v = (window.byteAt(0) & 0xFF) << 16 | (window.byteAt(1) & 0xFF) << 8 | (window.byteAt(2) & 0xFF);
    return (v * 0x9E3779B1) >>> (32 - HASH_BITS);
  }

  private void insert(int h, int pos)
  {
    prev[pos & (WINDOW - 1)] = head[h];
    head[h] = pos;
  }

  /** Fixed Huffman code of a literal/length symbol (RFC 1951 3.2.6). */
  private void writeSymbol(int sym)
  {
    // For example 'A' (65) is 0x30+65 in 8 bits, and 256, end of block, is 7 zero bits.
    if(sym < 144)
      writeCode(0x30 + sym, 8);
    else if(sym < 256)
      writeCode(0x190 + sym - 144, 9);
    else if(sym < 280)
      writeCode(sym - 256, 7);
    else
      writeCode(0xC0 + sym - 280, 8);
  }

  private void writeMatch(int len, int dist)
  {
    // Takes the last base not above the value: a length of 20 takes index 12 (base 19), symbol 269
    // and 2 extra bits holding 1; a distance of 100 takes code 13 (base 97) and 5 extra bits
    // holding 3.
    int lc = LENGTH_BASE.length - 1;
    while(LENGTH_BASE[lc] > len)
      lc--;
    writeSymbol(257 + lc);
    if(LENGTH_EXTRA[lc] > 0)
      bits.writeBits(len - LENGTH_BASE[lc], LENGTH_EXTRA[lc]);
    int dc = DIST_BASE.length - 1;
    while(DIST_BASE[dc] > dist)
      dc--;
    // Fixed distance codes are 5 bits wide and are written like the symbol codes.
    writeCode(dc, 5);
    if(DIST_EXTRA[dc] > 0)
      bits.writeBits(dist - DIST_BASE[dc], DIST_EXTRA[dc]);
  }

  /** Huffman codes go out most significant bit first, so they are reversed for the bit buffer. */
  private void writeCode(int code, int len)
  {
    bits.writeBits(Integer.reverse(code) >>> (32 - len), len);
  }

  private void drain() throws IOException
  {
    // Copies whatever bytes readBytes hands back to out, 4096 at a time, until it returns none.
    byte[] chunk = new byte[4096];
    int n;
    while((n = bits.readBytes(chunk, 0, chunk.length)) > 0)
      out.write(chunk, 0, n);
  }
}
