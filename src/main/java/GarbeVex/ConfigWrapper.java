/*
 * Wraps a ConfigClient so callers get unchecked errors and optional event callbacks. The
 * constructor builds the client with this wrapper as its event sink and sets its defaults. Every
 * setter and query that can raise a DriverException rethrows it wrapped in a
 * DriverRuntimeException. Each ConfigEvents method passes its arguments on to the listener
 * unchanged, or does nothing when no listener was given.
 */
package GarbeVex;

public class ConfigWrapper implements ConfigEvents
{
	private ConfigClient config = null;
	private ConfigListener listener = null;

	public ConfigWrapper()
	{
		this(null);
	}

	public ConfigWrapper(ConfigListener listener)
	{
		this(listener, null);
	}

	/**
	 * The client always gets this wrapper as its first argument; for the second it gets conn, or
	 * this wrapper again when conn is null, so a wrapper built with no connection object serves
	 * both roles.
	 */
	public ConfigWrapper(ConfigListener listener, Object conn)
	{
		this.listener = listener;

		try
		{
			config = new ConfigClient(this, conn != null ?
				conn : this);
			// Defaults are set while initializing is true; a DriverException here ends the
			// construction with its error.
			config.initializing = true;
			config.setConnected(false);
			config.setFlag(true);
			config.setName("");
			config.setHost("");
			config.setUser("");
			config.setPassword("");
			config.setSecure(false);
			config.setValidate(true);
			config.setProxyHost("");
			config.setProxyUser("");
			config.setProxyPassword("");
			config.setScope("");
			config.setRealm("");
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}

		// This line runs only when every default above was set. A failing setter leaves the
		// constructor through the throw, so no wrapper is returned.
		config.initializing = false;
	}

	public void setFlag(boolean flag)
	{
		try
		{
			config.setFlag(flag);
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	public void setName(String nameParam)
	{
		try
		{
			config.setName(nameParam);
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	/**
	 * The entry and option accessors fetch the list from the client on every call. An index must
	 * lie in 0 to count minus 1, with the count read from the matching count method.
	 */
	public int getEntryCount()
	{
		return config.getEntries().size();
	}

	public String getEntryName(int i)
	{
		return config.getEntries().get(i).getName();
	}

	public String getEntryValue(int i)
	{
		return config.getEntries().get(i).getValue();
	}

	public int getOptionCount()
	{
		return config.getOptions().size();
	}

	public String getOptionName(int i)
	{
		return config.getOptions().get(i).getName();
	}

	public String getLabel()
	{
		return config.getLabel();
	}

	/**
	 * The key goes to the client's config method, and its string result is returned as is.
	 */
	public String resolveName(String key)
	{
		try
		{
			return config.config(key);
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	public void finish()
	{
		try
		{
			config.finish();
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	public boolean hasOption(String prefName)
	{
		try
		{
			return config.hasOption(prefName);
		}
		catch (DriverException ex)
		{
			throw new DriverRuntimeException(ex);
		}
	}

	// #############################################
	// Implementation of the ConfigEvents interface
	// #############################################

	@Override
	public void onMessage(String name)
	{
		// Each event method below has the same shape: it forwards only when a listener exists.
		// With a null listener the event is dropped, and nothing is queued for later.
		if (listener != null)
		{
			listener.onMessage(name);
		}
	}

	@Override
	public void onNotice(String name)
	{
		if (listener != null)
		{
			listener.onNotice(name);
		}
	}

	@Override
	public void onEntryAdded(String name, String value, String source, boolean replaced)
	{
		if (listener != null)
		{
			listener.onEntryAdded(name, value, source, replaced);
		}
	}

	@Override
	public void onWarning(String msg)
	{
		if (listener != null)
		{
			listener.onWarning(msg);
		}
	}

	@Override
	public void onError(int sev, String msg)
	{
		if (listener != null)
		{
			listener.onError(sev, msg);
		}
	}

	@Override
	public void onList(String msg, String[] str)
	{
		if (listener != null)
		{
			listener.onList(msg, str);
		}
	}

	@Override
	public void onBegin(String msg)
	{
		if (listener != null)
		{
			listener.onBegin(msg);
		}
	}

	@Override
	public void onEnd(String msg)
	{
		if (listener != null)
		{
			listener.onEnd(msg);
		}
	}

	@Override
	public void onStatus(String msg)
	{
		if (listener != null)
		{
			listener.onStatus(msg);
		}
	}

	@Override
	public void onValue(String name, String value)
	{
		if (listener != null)
		{
			listener.onValue(name, value);
		}
	}

	@Override
	public void onEntryRemoved(String a, String b, String c, boolean d)
	{
		if (listener != null)
		{
			listener.onEntryRemoved(a, b, c, d);
		}
	}

	@Override
	public void onHeader(String a, String b)
	{
		if (listener != null)
		{
			listener.onHeader(a, b);
		}
	}
}
