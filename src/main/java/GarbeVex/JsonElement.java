/*
 * Generic base for a JSON node that has a node type, a name, a raw string value with its value
 * type, and child elements of type T. Node type and value type pass the same range check, and a
 * failure raises a DataSourceException. Subclasses supply copyOf, which the constructor uses to
 * copy the children it is given. appendTo renders the node's value as JSON text, quoted with
 * quoteChar.
 */
package GarbeVex;

import java.util.Vector;

public abstract class JsonElement<T>
{

	public static int TYPE_SCALAR = JsonValueTypes.SCALAR;
	public static int TYPE_OBJECT = JsonValueTypes.OBJECT;
	public static int TYPE_ARRAY = JsonValueTypes.ARRAY;
	public static int TYPE_NUMBER = JsonValueTypes.NUMBER;
	public static int TYPE_FIFTH = JsonValueTypes.FIFTH;
	public static int TYPE_STRING = JsonValueTypes.STRING;
	public static int TYPE_SEVENTH = JsonValueTypes.SEVENTH;
	public static int TYPE_LAST = JsonValueTypes.LAST;
	public static int TYPE_BOOLEAN = JsonValueTypes.BOOLEAN;
	public static int TYPE_NULL = JsonValueTypes.NULL;
	public static int TYPE_EXCLUDED = JsonValueTypes.EXCLUDED;
	private int nodeType;
	private String name;
	private String value;
	private int valueType;
	private Vector<T> children;
	private T defaultValue;
	protected char quoteChar = '\"';

	/**
	 * A null children vector gives an empty vector. Otherwise each child is passed through copyOf
	 * into a new vector, so the caller's vector is not shared.
	 */
	public JsonElement(int type, String name, String value, int valueType,
		Vector<T> children)
		throws DataSourceException
	{
		setNodeType(type);
		setName(name);
		setValue(value);
		setValueType(valueType);

		if (children != null)
		{
			this.children = new Vector<T>(children.size());

			for (int i = 0; i < children.size(); i++)
			{
				T tcopy = copyOf(children.get(i));
				this.children.add(tcopy);
			}
		}
		else
		{
			this.children = new Vector<T>();
		}
	}

	/**
	 * Must return a copy of source that the new element can own, since the constructor stores its
	 * result in place of the caller's child.
	 */
	abstract public T copyOf(T source)
		throws DataSourceException;

	/**
	 * Returns the live vector. addChild, clearChildren and callers that edit the vector change
	 * this element directly.
	 */
	public Vector<T> getChildren()
	{
		return children;
	}

	public T getChild(int i)
	{
		return children.get(i);
	}

	public void addChild(T child)
		throws DataSourceException
	{
		getChildren().add(child);
	}

	public void clearChildren()
		throws DataSourceException
	{
		getChildren().clear();
	}

	public void setDefaultValue(T defaultSubElement)
		throws DataSourceException
	{
		this.defaultValue = defaultSubElement;
	}

	public T getDefaultValue()
	{
		return defaultValue;
	}

	public int getNodeType()
	{
		return nodeType;
	}

	public void setNodeType(int nodeType)
		throws DataSourceException
	{
		// A type passes when it lies in 0..TYPE_LAST and is not TYPE_EXCLUDED, or when it lies in
		// TYPE_SCALAR..TYPE_NUMBER-1.
		if (!(nodeType >= 0 && nodeType <= TYPE_LAST &&
			nodeType != TYPE_EXCLUDED) &&
			!(nodeType >= TYPE_SCALAR &&
			nodeType < TYPE_NUMBER))
		{
			throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685,
				"Invalid JsonElement node type."));
		}

		this.nodeType = nodeType;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * An empty name is stored as "", so getName returns "" rather than the input.
	 */
	public void setName(String name)
		throws DataSourceException
	{
		if (SettingsUtil.isEmpty(name))
		{
			this.name = "";
		}
		else
		{
			this.name = name;
		}
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Null type or null value gives null; a non-empty string is escaped and quoted. Other types
	 * are written raw, and booleans are lowercased, so "TRUE" becomes true. A STRING value of ""
	 * falls through to the last branch and gives a pair of quote characters. An empty value of
	 * non-string type on a non-scalar node appends nothing.
	 */
	public void appendTo(StringBuilder b)
	{
		if (valueType == TYPE_NULL || value == null)
		{
			b.append("null");
		}
		else if (valueType == TYPE_STRING &&
			!SettingsUtil.isEmpty(value))
		{
			b.append(quoteChar);
			SettingsUtil.appendEscaped(value,
				false, b);
			b.append(quoteChar);
		}
		else if ((valueType != TYPE_STRING &&
			nodeType != TYPE_SCALAR) || !"".equals(value))
		{
			if (valueType == TYPE_BOOLEAN)
			{
				b.append(value.toLowerCase());
			}
			else
			{
				b.append(value);
			}
		}
		else
		{
			b.append(quoteChar).append(quoteChar);
		}
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public int getValueType()
	{
		return valueType;
	}

	public void setValueType(int valueType)
		throws DataSourceException
	{
		// The same range rule as for the node type, raising the same error code with a value-type
		// message.
		if (!(valueType >= 0 && valueType <= TYPE_LAST &&
			valueType != TYPE_EXCLUDED) &&
			!(valueType >= TYPE_SCALAR &&
			valueType < TYPE_NUMBER))
		{
			throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685,
				"Invalid JsonElement value type."));
		}

		this.valueType = valueType;
	}

	/**
	 * Changes the quote character that appendTo puts around string values and empty strings.
	 */
	public void setQuoteChar(char c)
	{
		this.quoteChar = c;
	}
}
