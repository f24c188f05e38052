package GarbeVex;

import java.nio.charset.Charset;

/** The connection a task writes its reply to. */
interface EndpointContext {
    Charset getCharset();

    int getConnectionId();

    OutputChannel getOutput();

    /** The client's capability flags. */
    int getVersion();

    ProviderSettings getSettings();

    boolean isOpen();
}
