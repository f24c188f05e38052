package GarbeVex;

import java.sql.Types;

public class SpaceFunction extends SqlFunction
{

	/**
	 * Create a "SPACE" function supporting 1 argument. This function returns a
	 * string made of the given number of spaces.
	 */
	public SpaceFunction()
	{
		super("SPACE", Types.VARCHAR, 1, 1);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArgs(args);

		if (isNull(args[0]))
		{
			return null;
		}

		// Zero or a negative count gives the empty string.
		int size = Convert.toInt(args[0], 0);
		String spaces = "";

		for (int i = 0; i < size; i++)
		{
			spaces += " ";
		}

		return spaces;
	}
}
