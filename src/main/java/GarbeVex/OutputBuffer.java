package GarbeVex;

import java.io.ByteArrayOutputStream;

/** A growable byte sink. */
public class OutputBuffer extends ByteArrayOutputStream {
}
