package GarbeVex;

/** Another name for {@link ByteArrayUtil}. */
public class ByteArrays extends ByteArrayUtil
{
}
