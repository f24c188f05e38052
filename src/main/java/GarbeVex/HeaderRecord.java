/*
 * An AsnElement that carries the integer identifier 115 and tag class 192, with string access to
 * its child slots 0, 6 and 7.
 */
package GarbeVex;

class HeaderRecord extends AsnElement
{
	public HeaderRecord()
	{
		super();

		setIdentifier(createInteger(115L));

		setTagClass(192);
	}

	/**
	 * Returns "" when child 0 is missing or has tag 64, hex text for tags 161 and 177, and
	 * otherwise the child's text with the strip choice passed along.
	 */
	public String getValue(boolean strip)
	{
		AsnElement field = getChild(0);

		if (field == null || field.getTag() 
			== 64)
		{
			return "";
		}
		else if (field.getTag() == 161 ||
			field.getTag() == 177)
		{
			return field.getHex();
		}

		return field.getText(strip);
	}

	public String getSixthField()
	{
		return textOf(getChild(6), "");
	}

	public String getSeventhField()
	{
		return textOf(getChild(7), "");
	}

	/**
	 * An empty string clears the slot by setting a null child, rather than storing an empty
	 * string.
	 */
	public void setValue(String str)
	{
		setChild(
			TextUtil.isEmpty(str) ? null :
			createString(str), 0);
	}

	public void setSixthField(String str)
	{
		setChild(
			TextUtil.isEmpty(str) ? null :
			createPlainString(str), 6);
	}

	public void setSeventhField(String str)
	{
		setChild(
			TextUtil.isEmpty(str) ? null :
			createPlainString(str), 7);
	}
}
