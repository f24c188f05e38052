package GarbeVex;

import java.util.Vector;

/// <summary>
/// Defines a message header which consists of the following fields:
///		 attribute tag = 0x30.
///		 Set of message parts that must be send in the correct order.
///</summary>
class MessageBody {
	public Vector<MessagePart> parts = new Vector<MessagePart>();
	public byte[] header = CipherDefaults.emptyBytes;
	public byte[] trailer = null;

	/// <summary>
	/// Loads the message header from the input buffer.
	/// </summary>
	public void read(InputBuffer input) {
		readWithTag(input, 0x30);
	}

	/**
	 * Parts are read first, then header bytes, then an optional trailer. The order must match
	 * writeWithTag.
	 */
	public void readWithTag(InputBuffer input, int tag) {
		input.begin(tag);
		MessagePart.readAll(input, parts);
		header = input.readBytes();
		if (input.hasMore()) trailer = input.readTailBytes();
		input.end();
	}

	/// <summary>
	/// Writes the message header to the output buffer.
	/// </summary>
	public void write(OutputBuffer output) {
		writeWithTag(output, 0x30);
	}

	public void writeWithTag(OutputBuffer output, int tag) {
		output.begin(tag);
		MessagePart.writeAll(parts, output);
		output.writeBytes(header);
		// A null trailer is omitted, and the reader only sets it when bytes remain, so the round
		// trip preserves absence.
		if (trailer != null) output.writeTailBytes(trailer);
		output.end();
	}

	/// <summary>
	/// Adds the given part to the parts list.
	/// </summary>
	public void addPart(Vector<Part> part) {
		MessagePart mp = new MessagePart();
		mp.body = new PartBody();
		mp.body.items = part;
		parts.add(mp);
	}
}
