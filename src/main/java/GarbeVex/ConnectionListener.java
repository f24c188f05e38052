package GarbeVex;

/** ConnectionCallbacks under the name ProtocolAdapter forwards its events to. */
public interface ConnectionListener extends ConnectionCallbacks {
}
