/*
 * Writes messages to a file, a caller's StringBuilder or an internal buffer and searches them
 * back, firing events on the EngineEvents it was given. send appends one line, then reports the
 * start, the message, the byte transfer and the end. query reads the whole target and returns the
 * matching lines. The constructor fixes the target. setAccessMode and setCharset change how later
 * calls behave, and the other setters only record values in settings.
 */
package GarbeVex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends messages to a target and reads them back. The target is the context object: a file
 * (Path or File), a StringBuilder, or else text the engine keeps itself. Each message is one
 * line in the Charset setting (UTF-8 when empty). Access mode "read" refuses to send.
 */
public class TransferEngine {
    /** Raised while the owner applies its defaults. */
    public boolean configuring;

    private final EngineEvents events;
    private final Path file;
    private final StringBuilder text;
    /**
     * Starts as "write", so sending is allowed until the mode is set to "read".
     */
    private String accessMode = "write";
    private String charset = "";
    /** Settings of a remote target; the targets on this machine do not use them. */
    private final Map<String, Object> settings = new HashMap<>();

    /**
     * A File is turned into a Path, and any other context, null included, leaves file null. text
     * is the caller's StringBuilder, appended to in place, or a new empty one; with a file target
     * it is never read.
     */
    public TransferEngine(EngineEvents events, Object context) {
        this.events = events;
        this.file = context instanceof File ? ((File) context).toPath() : context instanceof Path ? (Path) context : null;
        this.text = context instanceof StringBuilder ? (StringBuilder) context : new StringBuilder();
    }

    public void setSecure(boolean on) {
        settings.put("Secure", on);
    }

    public void setRemoteHost(String value) {
        settings.put("RemoteHost", value);
    }

    public void setUser(String value) {
        settings.put("User", value);
    }

    public void setRemotePort(int value) {
        settings.put("RemotePort", value);
    }

    public void setProxyPort(int value) {
        settings.put("ProxyPort", value);
    }

    public void setLocalPort(int value) {
        settings.put("LocalPort", value);
    }

    public void setPassword(String value) {
        settings.put("Password", value);
    }

    public void setProxyHost(String value) {
        settings.put("ProxyHost", value);
    }

    public void setProxyUser(String value) {
        settings.put("ProxyUser", value);
    }

    public void setProxyType(int value) {
        settings.put("ProxyType", value);
    }

    public void setProxyPassword(String value) {
        settings.put("ProxyPassword", value);
    }

    public void setAccessMode(String value) {
        accessMode = value;
    }

    public void setLocalHost(String value) {
        settings.put("LocalHost", value);
    }

    public void setRetryCount(int value) {
        settings.put("RetryCount", value);
    }

    public void setTimeout(int value) {
        settings.put("Timeout", value);
    }

    public void setCharset(String value) {
        charset = value;
    }

    private Charset charset() {
        // An unknown charset name makes Charset.forName throw at the first send or query.
        return Charset.forName(SettingsUtil.nvl(charset, "UTF-8"));
    }

    public void send(EngineMessage message) {
        // Only "read", in any case, blocks sending; any other value, null included, allows it.
        // Error 1 is fired before the exception.
        if ("read".equalsIgnoreCase(accessMode)) {
            events.fireError(1, "The target is open for reading only");
            throw new DriverException(1, "The target is open for reading only");
        }
        long started = System.currentTimeMillis();
        // Each message becomes its text plus "\n" in the charset, so a message that holds its own
        // newlines is stored as several lines.
        byte[] bytes = (message.getText() + "\n").getBytes(charset());
        events.fireStart(0);
        events.fireMessage(message.getText());
        int pos;
        try {
            if (file != null) {
                // pos is the byte offset where this message starts: the file's size before
                // appending, or 0 for a new file. CREATE with APPEND makes the file if needed and
                // adds to its end.
                pos = Files.exists(file) ? (int) Files.size(file) : 0;
                Files.write(file, bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } else {
                // In memory, the offset is the length in bytes of the current text in the charset.
                // With "x\n" held and message "abc", pos is 2 and bytes has 4, so fireTransfer
                // gets 2 and 6.
                pos = text.toString().getBytes(charset()).length;
                text.append(new String(bytes, charset()));
            }
        } catch (IOException e) {
            // An I/O failure fires error 2 and rethrows the exception wrapped; no end event
            // follows the start already fired.
            events.fireError(2, e.getMessage());
            throw new DriverException(e);
        }
        // The arguments are the start offset, the elapsed milliseconds, the end offset and the
        // bytes written.
        events.fireTransfer(pos, System.currentTimeMillis() - started, pos + bytes.length, bytes);
        events.fireEnd(bytes.length);
    }

    /** The lines of the target that contain the text (all of them for ""), one a line. */
    public String query(String param) {
        // Start code 1 marks a query; send fires 0.
        events.fireStart(1);
        String all;
        try {
            all = file == null ? text.toString() : new String(Files.readAllBytes(file), charset());
            if (file != null) {
                // Only a file target fires an entry event: its URI, file name, an empty field,
                // size, "text/plain" and last-modified time.
                events.fireEntry(file.toUri().toString(), file.getFileName().toString(), "",
                    Files.size(file), "text/plain", Files.getLastModifiedTime(file).toString());
            }
        } catch (IOException e) {
            events.fireError(2, e.getMessage());
            throw new DriverException(e);
        }
        List<String> found = new ArrayList<>();
        // Splitting on "\n" and skipping empty lines keeps the trailing newline of each message
        // from adding a blank result. contains is case-sensitive, and "" matches every non-empty
        // line.
        for (String line : all.split("\n")) {
            if (!line.isEmpty() && line.contains(param)) {
                found.add(line);
            }
        }
        String result = String.join("\n", found);
        // The end event carries the result's length in bytes of the charset, which is 0 when
        // nothing matched.
        events.fireEnd(result.getBytes(charset()).length);
        return result;
    }
}
