package GarbeVex;

/** A range of legal sizes in bits: from min to max in steps of skip (0 when min equals max). */
public class KeySize {
    public final int min;
    public final int max;
    public final int skip;

    public KeySize(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }

    /** Whether the size lies in one of the ranges. */
    public static boolean isLegal(KeySize[] sizes, int bits) {
        for (KeySize s : sizes) {
            if (bits >= s.min && bits <= s.max
                    && (s.skip == 0 ? bits == s.min : (bits - s.min) % s.skip == 0)) {
                return true;
            }
        }
        return false;
    }
}
