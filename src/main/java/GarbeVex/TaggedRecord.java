package GarbeVex;

import java.util.Vector;

/** 
 * A record made of an optional header, an optional list of items and an optional trailer.
 */
class TaggedRecord {
	/** Read from tag 160.*/
    public MessageBody headerPart = null;

	/** Read from tag 161.*/
	public Vector<RecordItem> itemList = null;

	/** Read from tag 162.*/
	public RecordTrailer trailerPart = null;

	/** Reads the parts that are present in the input.*/
	public void readFields(TagReader input) {
        // The parts must come in tag order 160, 161, 162; each is read only when the next tag
        // matches, so a part out of order is not read.
        input.enterSequence();
		if( input.hasNext() && input.peekTag() == 160 ){
			headerPart = new MessageBody();
			headerPart.readWithTag(input, 160);
		}

		if( input.hasNext() && input.peekTag() == 161 ){
			itemList = new Vector<>();
		
			RecordItem.readAll(input, 161, itemList);
		}

		if( input.hasNext() && input.peekTag() == 162 ){
			trailerPart = new RecordTrailer();
			trailerPart.readWithTag(input, 162);
		}
        input.exitSequence();
	}

}
