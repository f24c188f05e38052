/*
 * Encodes the error for the client's capability flags and charset, then writes the whole packet to
 * the connection's output in one call.
 */
package GarbeVex;

/** Writes an error packet. */
class ErrorReplyTask extends ServerTask {
    private final SqlError error;

    ErrorReplyTask(EndpointContext context, SqlError error) {
        super(context);
        this.error = error;
    }

    @Override
    public void execute() {
        byte[] msg = RowEncoder.encodeError(context.getVersion(), error, context.getCharset());
        context.getOutput().write(msg, 0, msg.length);
    }
}
