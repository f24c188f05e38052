package GarbeVex;

/** Defaults shared by the cipher and record classes. */
public class CipherDefaults {
    /** DES is weak; it is refused unless a caller turns this on. */
    public static boolean allowDes = false;

    public static final byte[] emptyBytes = new byte[0];
}
