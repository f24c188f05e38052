package GarbeVex;

/** The payload that a DataMessage carries along. */
public class MessagePayload {
}
