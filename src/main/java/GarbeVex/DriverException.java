/*
 * Runtime error type carrying a numeric code, plus static helpers that turn any Throwable into
 * message text or a code. Errors of other types get code 700 and, when wrapped through the
 * single-cause constructor, a "System error: " prefix.
 */
package GarbeVex;

import java.net.UnknownHostException;

public class DriverException extends RuntimeException
{
  private int errorCode = 0;

  public static String describeError(Throwable t)
  {
    if(t instanceof UnknownHostException)
      return "UnknownHostException - " + t.getMessage();
    return t.getMessage();
  }

  public static String describeErrorTrimmed(Throwable t, boolean trim)
  {
    String ret = describeError(t);
    // A null message, or trim set to false, is returned unchanged.
    if(ret == null || !trim)
      return ret;
    int from = 0;
    int to = ret.length() - 1;
    // Only space, tab, CR and LF are stripped from each end; e.g. "  boom\n" becomes "boom", and
    // an all-whitespace message becomes "".
    while(from <= to &&
      (ret.charAt(from) == ' ' ||
       ret.charAt(from) == '\t' ||
       ret.charAt(from) == '\r' ||
       ret.charAt(from) == '\n'))
      from++;
    while(from <= to &&
          (ret.charAt(to) == ' ' ||
           ret.charAt(to) == '\t' ||
           ret.charAt(to) == '\r' ||
           ret.charAt(to) == '\n'))
      to--;
    if(from > to)
      ret = "";
    else
      ret = ret.substring(from, to + 1);
    return ret;
  }
  
  public static int codeOf(Throwable t)
  {
    return extractErrorCode(t);
  }
  
  private static int extractErrorCode(Throwable t)
  {
    if(t instanceof DriverException)
      return ((DriverException)t).getErrorCode();
    return 700;
  }
  
  private static String buildMessage(Throwable t)
  {
    if(t instanceof DriverException)
      return t.getMessage();
    else
    {
      String msg = describeError(t);
      return "System error: " + msg;
    }
  }
  
  public DriverException(Throwable cause, int errorCode, String msg)
  {
    super(msg, cause);
    this.errorCode = errorCode;
  }
  
  public DriverException(int errorCode, String msg)
  {
    this(null, errorCode, msg);
  }
  
  public DriverException(String msg)
  {
    this(0, msg);
  }
  
  public DriverException(Throwable cause, String msg)
  {
    // The code comes from the cause: a DriverException's own code, otherwise 700, which includes a
    // null cause.
    this(cause, extractErrorCode(cause), msg);
  }
  
  public DriverException(Throwable cause)
  {
    this(cause, buildMessage(cause));
  }
  
  public int getErrorCode()
  {
    return errorCode;
  }
}
