package GarbeVex;

/** The base of the messages. */
public abstract class MessageBase {
}
