/*
 * SQL SIGN over exactly one argument: a null argument returns null, and any other value returns
 * -1, 0 or 1 as an Integer.
 */
package GarbeVex;

import java.sql.Types;

public class SignFunction extends SqlFunction
{

  public SignFunction()
  {
    super("SIGN", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object args[])
    throws Exception
  {
    checkArguments(args);
    if(isNull(args[0]))
      return null;
    double d = ValueConverter.toDouble(args[0], 1.0D);
    // e.g. -3.5 gives -1, while -0.0 compares equal to 0.0 and gives 0.
    return d != 0.0D ? d < 0.0D ? -1 : 1 : 0;
  }
}
