/*
 * Remoting server that speaks the MySQL protocol. main parses Name=Value arguments into
 * applySetting, then calls start. start runs checkLicense before listen, and listen registers the
 * providers and system databases, adds the configured database and opens the socket. createSession
 * builds one MySqlSession per client socket, passing in SSL options and the shared catalog,
 * registry and socket server. shutdown stops the socket server and releases resources once.
 */
package GarbeVex;

public class MySqlServer extends RemotingServer implements RemotingService
{
	/** The feature type of the installed licence: none is installed with this build. */
	private static final String LICENSE_FEATURE_TYPE = null;

	/**
	 * Holds address, connection string, database name and the other named properties; its listener
	 * ignores changes.
	 */
	private PropertySet config = new PropertySet(new NullListener());

	/**
	 * Starts the server with the settings given as Name=Value arguments: ListeningPort, Address
	 * (loopback by default), User and Password of MySQL logins, ConnectionString (the driver's),
	 * Database (the name clients see it under) and the others applySetting knows.
	 */
	public static void main(String[] args) throws Exception
	{
		MySqlServer server = new MySqlServer();
		try
		{
			for (String arg : args)
			{
				// A position below 1 rejects both an argument with no '=' and an empty name such
				// as "=5".
				int eq = arg.indexOf('=');
				if (eq < 1)
				{
					throw new IllegalArgumentException("Settings are given as Name=Value: " + arg);
				}
				String value = arg.substring(eq + 1);
				// Values of one to nine digits, optionally negative, become Integer so they fit in
				// an int: "ListeningPort=3306" gives 3306. "true" and "false" in any case become
				// Boolean; all else stays a String. applySetting casts by name, so a wrong type
				// throws and is caught below.
				server.applySetting(arg.substring(0, eq), value.matches("-?\\d{1,9}") ? (Object)Integer.valueOf(value)
					: value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? (Object)Boolean.valueOf(value) : value);
			}
			server.start();
		}
		catch (Exception e)
		{
			// Any failure in parsing, settings or startup prints the message and exits with status
			// 1.
			System.err.println(SettingsUtil.getMessage(e));
			System.exit(1);
		}
		System.out.println("MySQL remoting server listening on " + server.config.get(PropertySet.ADDRESS) + ":" + server.getPort());
		// Joining its own thread never returns, so main keeps running while the server listens.
		Thread.currentThread().join();
	}

	/**
	 * Checks the licence and, when it allows the feature, listens for clients.
	 */
	public void start() throws Exception
	{
		checkLicense(LICENSE_FEATURE_TYPE, "Server Edition");
		listen();
	}

	/**
	 * Listens for clients (the part of start after the licence check): the providers and
	 * INFORMATION_SCHEMA, and the driver's database under its name.
	 */
	void listen() throws java.io.IOException
	{
		registerProviders();
		// registerProviders runs first so the system databases exist before the user database. A
		// URL without the "jdbc:" prefix gets the driver prefix: "Server=x" becomes
		// "jdbc:saphanaxsa:Server=x".
		String url = config.get(PropertySet.CONNECTION_STRING);
		DatabaseSchema db = new DatabaseSchema(config.get(PropertySet.DATABASE));
		db.setProperty("DBURL", url.startsWith("jdbc:") ? url : "jdbc:saphanaxsa:" + url);
		catalog.addDatabase(db);
		listen(config.get(PropertySet.ADDRESS));
	}

	int getPort()
	{
		return socketServer.getPort();
	}

	public MySqlServer()
	{
		super("MySQL");
	}

	@Override
	public void shutdown() throws Exception
	{
		// Repeated calls do nothing once closed is set, and the socket server is stopped only if
		// one was created.
		if (closed)
		{
			return;
		}

		if (socketServer != null)
		{
			socketServer.stop();
		}

		releaseResources();
		closed = true;
	}

	@Override
	public void applySetting(
		String name, Object value)
		throws Exception
	{
		// Names match case-insensitively, and each branch casts value to the type it expects.
		// KeepAliveTime also turns KeepAlive on. MaxConnections and max_sessions are also kept in
		// config as strings. Unknown names go to config when it already has that name and value is
		// not null; otherwise they pass to addOtherSetting as "name=value".
		if (SettingsUtil.equalsIgnoreCase("ListeningPort", name))
		{
			setListeningPort(((Integer)value).intValue());
		}
		else if (SettingsUtil.equalsIgnoreCase(
			"SSLAuthenticateClients", name))
		{
			setSslAuthenticateClients(((Boolean)value).
				booleanValue());
		}
		else if (SettingsUtil.equalsIgnoreCase("KeepAlive", name))
		{
			setKeepAlive(((Boolean)value).booleanValue());
		}
		else if (SettingsUtil.equalsIgnoreCase("KeepAliveTime", name))
		{
			setKeepAliveTime(((Integer)value).
				intValue());
			setKeepAlive(true);
		}
		else if (SettingsUtil.equalsIgnoreCase("KeepAliveInterval", name))
		{
			setKeepAliveInterval(((Integer)value).
				intValue());
		}
		else if (SettingsUtil.equalsIgnoreCase("MaxConnections", name))
		{
			setMaxConnections(((Integer)value).intValue());
			config.set(PropertySet.MAX_CONNECTIONS, value + "");
		}
		else if (SettingsUtil.equalsIgnoreCase("MaxThreads", name))
		{
			setMaxThreads(((Integer)value).intValue());
		}
		else if (SettingsUtil.equalsIgnoreCase("SessionTimeout", name))
		{
			// The fallback passed is 2*60*60*1000 = 7,200,000 ms; IdleTcpTimeout below passes
			// 10,000 ms.
			setSessionTimeout(SettingsUtil.toLong(value.toString(), 2 * 60 * 60 * 1000L));
		}
		else if (SettingsUtil.equalsIgnoreCase("IdleTcpTimeout", name))
		{
			setIdleTcpTimeout(SettingsUtil.toLong(value.toString(), 10 * 1000L));
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "max_sessions"))
		{
			setMaxSessions(((Integer)value).intValue());
			config.set(PropertySet.MAX_SESSIONS, value + "");
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "max_users"))
		{
			setMaxUsers(((Integer)value).intValue());
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "max_databases"))
		{
			setMaxDatabases(((Integer)value).intValue());
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "allowed_ipaddresses"))
		{
			setAllowedIpAddresses((String)value);
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "OutBufferSize"))
		{
			setOutBufferSize(((Integer)value).intValue());
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "SslCipherSuites"))
		{
			setSslCipherSuites((String)value);
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "SslProtocols"))
		{
			setSslProtocols(((Integer)value).intValue());
		}
		else if (SettingsUtil.equalsIgnoreCase(name, "DynamicIPBlocking"))
		{
			setDynamicIpBlocking(((Boolean)value).booleanValue());
		}
		else if (config.contains(name) && value != null)
		{
			config.set(name, value + "");
		}
		else
		{
			super.addOtherSetting(name + "=" + value);
		}
	}

	@Override
	public void checkLicense(String featureType, String profileName)
		throws Exception
	{
		// Only the feature codes PRO, ENT, SRRF, 1SRV and NXRF pass; any other value, null
		// included, raises the error naming profileName.
		if (!"PRO".equals(featureType) &&
			!"ENT".equals(featureType) &&
			!"SRRF".equals(featureType) &&
			!"1SRV".equals(featureType) &&
			!"NXRF".equals(featureType))
		{
			throw ErrorFactory.create(new ErrorInfo(Messages.format(
				"The MySQL Remoting feature is only available with a server license of the {0}.", 
				new Object[]{profileName})));
		}
	}

	@Override
	protected ServerSession createSession(
		String socketAddress)
	{
		// Each client gets its own session, sharing the server's settings, registry, catalog and
		// socket server.
		ProtocolSession s = new MySqlSession(this, socketAddress, settings, registry);
		SessionOptions options = new SessionOptions();
		// SSL is offered only when USE_SSL is on (true by default) and a certificate is present.
		// REQUIRE_SSL defaults to false.
		options.useSsl = config.getBoolean(PropertySet.USE_SSL, true) && getSslCert() != null;
		options.requireSsl = config.getBoolean(PropertySet.REQUIRE_SSL, false);
		options.values = config.getValues();
		options.socketServer = socketServer;
		options.catalog = catalog;
		s.configure(options);
		return s;
	}

	public void registerProviders()
	{
		// Providers are registered before INFORMATION_SCHEMA is built, because its tables come
		// from registry.loadTables.
		registry.registerAs("ProviderBase",
			new BaseProvider(catalog, settings));
		registry.register(new DatabasesProvider(this));
		registry.register(new TablesProvider(this));
		registry.register(new ColumnsProvider(this));
		registry.register(new ViewsProvider(this));
		registry.register(new ProceduresProvider(this));

		if (catalog.getDatabase("INFORMATION_SCHEMA") == null)
		{
			// The mysql step below looks this schema up by the name INFORMATION_SCHEMA. A
			// table-loading failure is rethrown unchecked with its message.
			DatabaseSchema infoSchema = new DatabaseSchema();

			try
			{
				infoSchema.setTables(registry.loadTables(infoSchema));
			}
			catch (Exception e)
			{
				throw new RuntimeException(SettingsUtil.getMessage(e), e);
			}

			catalog.addDatabase(infoSchema);
		}

		if (catalog.getDatabase("mysql") == null)
		{
			// mysql gets the same tables object as INFORMATION_SCHEMA, so both databases expose
			// one table set.
			DatabaseSchema mysql = new DatabaseSchema("mysql");
			mysql.setTables(catalog.getDatabase("INFORMATION_SCHEMA").getTables());
			catalog.addDatabase(mysql);
		}
	}

	/**
	 * Listener for the config PropertySet that ignores every change.
	 */
	class NullListener implements PropertyListener
	{
		private NullListener()
		{
		}

		@Override
		public void onChange(String name, String value)
		{
		}
	}
}
