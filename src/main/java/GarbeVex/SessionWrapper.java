/*
 * Wraps a MailClient so callers get unchecked errors and optional event callbacks. The constructor
 * builds the client with this wrapper as its event sink and sets defaults such as folder "Inbox",
 * hash "SHA256", security mode 3 and timeout 60. execute, runCommand and query turn their
 * arguments into client calls, and rethrow a DriverException wrapped in a DriverRuntimeException.
 * Each MailClientEvents method forwards to the listener when one was given.
 */
package GarbeVex;

public class SessionWrapper implements MailClientEvents
{
	private MailClient session = null;
	private MailListener listener = null;

	public SessionWrapper()
	{
		this(null);
	}

	public SessionWrapper(MailListener listener)
	{
		this(listener, null);
	}

	public SessionWrapper(MailListener listener, Object connection)
	{
		this.listener = listener;

		try
		{
			// When connection is null, this wrapper is also passed as the client's second
			// argument.
			session = new MailClient(this, connection != null ?
				connection : this);
			// The defaults below are set while initializing is true; a setter that fails ends the
			// construction with its error.
			session.initializing = true;
			session.setConnected(false);
			session.setAuthMode(0);
			session.setAutoDecode(false);
			session.setCommand("");
			session.setFolder("Inbox");
			session.setSelection("");
			session.setLocalFile("");
			session.setOverwrite(false);
			session.setPassword("");
			session.setHashAlgorithm("SHA256");
			session.setSortOrder("");
			session.setPort(0);
			session.setSecurityMode(3);
			session.setTimeout(60);
			session.setUser("");
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}

		// Reached only after every default was set; a failing setter leaves the constructor
		// through the throw above.
		session.initializing = false;
	}

	public void execute(String sql)
	{
		try
		{
			// The statement text is wrapped in a Command and run; the client's checked error comes
			// back unchecked.
			session.run(new Command(sql));
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	public void runCommand(int tran, String user, String pass, String database)
	{
		try
		{
			// Builds the Command from the four values in the order given and runs it on the same
			// client.
			session.run(new Command(tran, user, pass, database));
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	public String query(String query)
	{
		try
		{
			// Returns whatever string the client's config method gives for the query.
			return session.config(query);
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	// #############################################
	// Implementation of the MailClientEvents interface
	// #############################################

	@Override
	public void onStatus(String msg, int tran, String database)
	{
		// Each event method forwards only when a listener exists; with a null listener the event
		// is dropped.
		if (listener != null)
		{
			listener.onStatus(msg, tran, database);
		}
	}

	@Override
	public void onEnd(int num)
	{
		if (listener != null)
		{
			listener.onEnd(num);
		}
	}

	@Override
	public void onField(String label, String value)
	{
		if (listener != null)
		{
			listener.onField(label, value);
		}
	}

	@Override
	public void onWait(String tran, boolean[] should)
	{
		if (listener != null)
		{
			// The same array object is passed on, so a value the listener stores in it is seen by
			// the caller that holds it.
			listener.onWait(tran, should);
		}
	}

	@Override
	public void onEntry(String trigger, String state, String onFail)
	{
		if (listener != null)
		{
			listener.onEntry(trigger, state, onFail);
		}
	}

	@Override
	public void onListEntry(String trigger, String state, String onFail)
	{
		if (listener != null)
		{
			listener.onListEntry(trigger, state, onFail);
		}
	}

	@Override
	public void onItemInfo(String user, String before,
		String after, String fields, String operation, long time)
	{
		if (listener != null)
		{
			listener.onItemInfo(user, before,
				after, fields, operation, time);
		}
	}

	@Override
	public void onItemPart(String source, long id,
		String dataStructure, String a, String b, String c,
		String d, String e, String supressSubmits)
	{
		if (listener != null)
		{
			listener.onItemPart(source, id,
				dataStructure, a, b, c,
				d, e, supressSubmits);
		}
	}

	@Override
	public void onError(int code, String message)
	{
		if (listener != null)
		{
			listener.onError(code, message);
		}
	}

	@Override
	public void onCertificate(byte[] tran, String append,
		String stripped, String packet, boolean[] should)
	{
		if (listener != null)
		{
			// The byte array and the should array are passed on by reference, without copies.
			listener.onCertificate(tran, append,
				stripped, packet, should);
		}
	}

	@Override
	public void onSecureStatus(String msg)
	{
		if (listener != null)
		{
			listener.onSecureStatus(msg);
		}
	}

	@Override
	public void onStart(int state)
	{
		if (listener != null)
		{
			listener.onStart(state);
		}
	}

	@Override
	public void onProgress(int row, long elapsed,
		int type, String sql)
	{
		if (listener != null)
		{
			listener.onProgress(row, elapsed,
				type, sql);
		}
	}
}
