package GarbeVex;

import java.util.Vector;

/** The pieces of a message part. */
class PartBody {
    public Vector<Part> items = new Vector<>();
}
