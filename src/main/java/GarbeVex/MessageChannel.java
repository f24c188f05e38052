package GarbeVex;

/** The channel a DataMessage belongs to; a disabled channel makes its messages invalid. */
public class MessageChannel {
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
