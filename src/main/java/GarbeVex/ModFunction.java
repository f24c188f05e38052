/*
 * SQL MOD function over two arguments. The result type is chosen by argument type in this order:
 * BigDecimal, Double, Float, Long, then int.
 */
package GarbeVex;

import java.math.BigDecimal;

public class ModFunction extends SqlFunction
{

	/**
	 * Create a "MOD" function supporting 2 arguments. This function calculates
	 * the remainder left over after dividing two numbers.
	 */
	public ModFunction()
	{
		super("MOD", -99, 2, 2);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArgs(args);
		Object obj1 = args[0];
		Object obj2 = args[1];

		// Either argument null gives null. For example, MOD(7, 2.5) with a Double gives 7.0 % 2.5
		// = 2.0. An int or long divisor of 0 throws ArithmeticException, as does a BigDecimal
		// zero, while double and float give NaN.
		if (isNull(obj1) || isNull(obj2))
		{
			return null;
		}
		else if (obj1 instanceof BigDecimal || obj2 instanceof BigDecimal)
		{
			return Convert.toBigDecimal(obj1, new BigDecimal(0)).
				remainder(Convert.toBigDecimal(obj2, new BigDecimal(0)));
		}
		else if (obj1 instanceof Double || obj2 instanceof Double)
		{
			return Convert.toDouble(obj1, 0.0) %
				Convert.toDouble(obj2, 0.0);
		}
		else if (obj1 instanceof Float || obj2 instanceof Float)
		{
			return Convert.toFloat(obj1, 0.0f) %
				Convert.toFloat(obj2, 0.0f);
		}
		else if (obj1 instanceof Long || obj2 instanceof Long)
		{
			return Convert.toLong(obj1, 0l) %
				Convert.toLong(obj2, 0l);
		}

		return Convert.toInt(obj1, 0) %
			Convert.toInt(obj2, 0);
	}
}
