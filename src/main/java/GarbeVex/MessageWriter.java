/*
 * Wraps a TransferEngine for sending text or built records and querying values, and relays the
 * engine's events to an optional listener. The constructor creates the engine with this writer as
 * event sink, and also as context unless one is given, then applies a fixed set of defaults. Each
 * public call turns a DriverException from the engine into an EngineException, so callers see a
 * single exception type.
 */
package GarbeVex;

public class MessageWriter implements EngineEvents
{
  /**
   * Created in the constructor, used by every send and query, and never replaced.
   */
  private TransferEngine engine = null;

  /**
   * May be null; in that case each fire method drops its event.
   */
  private EngineListener listener = null;
  
  public MessageWriter()
  {
    this(null);      
  }

  public MessageWriter(EngineListener listener)
  {
    this(listener, null);      
  }

  public MessageWriter(EngineListener listener, Object context)
  {
    this.listener = listener;
    try
    {
      // A null context falls back to this writer, so the engine always receives a non-null
      // context.
      engine = new TransferEngine(this, context == null ? this : context);
      // The configuring flag surrounds the defaults so the engine can tell setup from later
      // changes; a setter that throws ends the construction with its error.
      engine.configuring = true;
      engine.setSecure(false);
      engine.setRemoteHost("");
      engine.setUser("");
      engine.setRemotePort(0);
      engine.setProxyPort(0);
      engine.setLocalPort(0);
      engine.setPassword("");
      engine.setProxyHost("");        
      engine.setProxyUser("");
      engine.setProxyType(0);
      engine.setProxyPassword("");
      // Defaults: no security, empty hosts, credentials and charset, zero ports, proxy type and
      // retries, write access and a timeout of 60.
      engine.setAccessMode("write");
      engine.setLocalHost("");
      engine.setRetryCount(0);
      engine.setTimeout(60);
      engine.setCharset("");
    }
    catch(DriverException e)
    {
      throw new EngineException(e);
    }
    // Reached only when every setter succeeded, so the flag returns to false only on a successful
    // construction.
    engine.configuring = false;
  }  
  
  /**
   * Sends the text through the engine.
   * @param text  Text to send.
   **/
  public void writeText(String text)
  {
    try
    {
      engine.send(new EngineMessage(text));
    }
    catch(DriverException e)
    {
      throw new EngineException(e);
    } 
  }
  
  /**
   * Sends a message built from the given values through the engine.
   **/
  public void writeRecord(int type, String level, String text, String format)
  {
    try
    {
      engine.send(new EngineMessage(type, level, text, format));
    }
    catch(DriverException e)
    {
      throw new EngineException(e);
    } 
  }
  
  /**
   * Returns the engine's answer for param as given; engine errors surface as EngineException.
   */
  public String readText(String param)
  {
    try
    {
      return engine.query(param);
    }
    catch(DriverException e)
    {
      throw new EngineException(e);
    } 
  }
  
  // engine events are forwarded to the listener, if any
  @Override
  public void fireError(int code, String text)
  {
    if(listener != null)
      listener.onError(code, text);
  }
  @Override
  public void fireStatus(String param, int num, String grp)
  {
    if(listener != null)
      listener.onStatus(param, num, grp);
  }
  @Override
  public void fireEntry(String uri, String displayName, String language, long length, String contentType, String modified)
  {
    if(listener != null)
      listener.onEntry(uri, displayName, language, length, contentType, modified);
  }
  @Override
  public void fireConnected(int code, String text)
  {
    if(listener != null)
      listener.onConnected(code, text);
  }
  @Override
  public void fireStart(int direction)
  {
    if(listener != null)
      listener.onStart(direction);
  }
  @Override
  public void fireDisconnected(int t, String txt)
  {
    if(listener != null)
      listener.onDisconnected(t, txt);
  }
  @Override
  public void fireHeader(String keyword, String value)
  {
    if(listener != null)
      listener.onHeader(keyword, value);
  }
  @Override
  public void fireLog(int extent, String proptype, String prop)
  {
    if(listener != null)
      listener.onLog(extent, proptype, prop);
  }
  @Override
  public void fireRedirect(String keyword, boolean[] value)
  {
    // The array is passed through as the same reference, so anything the listener writes into it
    // is visible to the engine.
    if(listener != null)
      listener.onRedirect(keyword, value);
  }
  @Override
  public void fireProperty(String name, String value)
  {
    if(listener != null)
      listener.onProperty(name, value);
  }
  @Override
  public void fireCookie(String ip, String port, String bulk, String data, String param, boolean io)
  {
    if(listener != null)
      listener.onCookie(ip, port, bulk, data, param, io);
  }
  @Override
  public void fireCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept)
  {
    // As with fireRedirect, the accept array is shared, so the listener's write to it reaches the
    // engine.
    if(listener != null)
      listener.onCertificate(encoded, subject, issuer, status, accept);
  }
  @Override
  public void fireMessage(String message)
  {
    if(listener != null)
      listener.onMessage(message);
  }
  @Override
  public void fireEnd(int blocksize)
  {
    if(listener != null)
      listener.onEnd(blocksize);
  }
  @Override
  public void fireConnectionStatus(String event, int code, String description)
  {
    if(listener != null)
      listener.onConnectionStatus(event, code, description);
  }
  @Override
  public void fireTransfer(int pos, long time, int endpos, byte[] bytes)
  {
    if(listener != null)
      listener.onTransfer(pos, time, endpos, bytes);
  }
}
