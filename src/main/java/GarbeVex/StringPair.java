/*
 * A pair of strings read in order from one record of a RecordReader.
 */
package GarbeVex;

class StringPair
{
	public String first = "";
	public String second = "";

	public void read(RecordReader s)
	{
		s.beginRecord();
		this.first = s.readString();
		this.second = s.readString();
		s.endRecord();
	}
}
