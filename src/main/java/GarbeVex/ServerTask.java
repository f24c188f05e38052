package GarbeVex;

/** A reply a session writes to its connection. */
abstract class ServerTask {
    protected final EndpointContext context;

    ServerTask(EndpointContext context) {
        this.context = context;
    }

    public abstract void execute();

    public long getRowCount() {
        return 0;
    }
}
