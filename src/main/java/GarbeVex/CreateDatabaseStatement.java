/*
 * Parses a CREATE DATABASE statement body from a SqlTokenizer into a name, an IF NOT EXISTS flag
 * and an ordered list of name/value properties, which callers then read back by index. The parsing
 * constructor consumes tokens in a fixed order: DATABASE, optional IF NOT EXISTS, the name, then
 * comma-separated assignments. The no-argument constructor gives an empty statement that clone
 * fills in.
 */
package GarbeVex;

final class CreateDatabaseStatement extends SqlStatement
{

  private String name;
  private boolean ifNotExists;
  /**
   * Keeps properties in source order; a repeated key yields a second entry rather than replacing
   * the first.
   */
  private ItemList<DatabaseProperty> properties;

  public boolean isIfNotExists()
  {
    return ifNotExists;
  }

  public String getName()
  {
    return name;
  }

  public DatabaseProperty getProperty(int idx)
  {
    return properties.get(idx);
  }

  public int getPropertyCount()
  {
    return properties.size();
  }

  @Override
  public Object clone()
  {
    CreateDatabaseStatement stmt = new CreateDatabaseStatement();
    stmt.ifNotExists = ifNotExists;
    stmt.name = name;
    stmt.properties = (ItemList)properties.clone();
    return stmt;
  }

  @Override
  public void accept(StatementVisitor visitor)
    throws Exception
  {
  }

  /**
   * Leaves name null; clone sets it afterwards.
   */
  public CreateDatabaseStatement()
  {
    super(null);
    ifNotExists = false;
    properties = new ItemList<>();
  }

  public CreateDatabaseStatement(SqlTokenizer parser)
    throws Exception
  {
    super(null);
    ifNotExists = false;
    properties = new ItemList<>();
    parser.expect("DATABASE");
    // e.g. "DATABASE IF NOT EXISTS sales" sets ifNotExists and takes sales as the name.
    if(parser.peek().matches("IF"))
    {
      parser.next();
      parser.expect("NOT");
      parser.expect("EXISTS");
      ifNotExists = true;
    }
    // The name is required: reaching the end of input here raises a parse error that carries the
    // current position.
    Token token = parser.next();
    if(token.isEnd())
      throw parser.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", token.text, Integer.valueOf(parser.getPosition())));
    name = token.text;
    do
    {
      token = parser.next();
      if(token.isEnd())
        break;
      parser.expect("=");
      Token value = parser.next();
      DatabaseProperty property = new DatabaseProperty();
      // DRIVER, DBURL and VERSION are matched ignoring case and stored upper-cased, while any
      // other key keeps its written spelling, so "driver = x, Foo = y" gives DRIVER=x and Foo=y.
      if(StringUtil.equalsIgnoreCase("DRIVER", token.text))
      {
        property.name = "DRIVER";
        property.value = value.text;
      } else
      if(StringUtil.equalsIgnoreCase("DBURL", token.text))
      {
        property.name = "DBURL";
        property.value = value.text;
      } else
      if(StringUtil.equalsIgnoreCase("VERSION", token.text))
      {
        property.name = "VERSION";
        property.value = value.text;
      } else
      {
        property.name = token.text;
        property.value = value.text;
      }
      properties.add(property);
      // Without a following comma the list ends here, and any remaining tokens are left
      // unconsumed.
      if(!parser.peek().matches(","))
        break;
      parser.next();
    } while(true);
  }
}
