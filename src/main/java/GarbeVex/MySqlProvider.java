/*
 * SQL provider using the MySQL dialect; clone returns a fresh provider from createProvider rather
 * than a field copy.
 */
package GarbeVex;

class MySqlProvider extends SqlProvider
{
	public MySqlProvider()
	{
		super(new ProviderSettings());
		setDialect(DialectKind.MYSQL.createDialect());
	}

	@Override
	public String getName()
	{
		return "MySQL";
	}

	@Override
	public SqlProvider createProvider()
	{
		return new MySqlProvider();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return createProvider();
	}
}
