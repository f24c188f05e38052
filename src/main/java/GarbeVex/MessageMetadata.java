package GarbeVex;

/** The metadata that a DataMessage carries along. */
public class MessageMetadata {
}
