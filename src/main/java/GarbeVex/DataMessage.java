/*
 * Holds one data message: parseSections joins its items' bytes and splits them into typed records
 * (preamble, sections, header, fields, value, extra). serialize writes the preamble, header,
 * fields and value records back out in that order. getSerialized builds those bytes once and
 * caches them, and readInto streams them out from a moving offset, so all edits should happen
 * before reading starts. The direction field gates setText through checkEditable, and reset clears
 * the records, the cache and the read offset along with the other state.
 */
package GarbeVex;

import java.util.Vector;

public class DataMessage extends MessageBase
{
  private String label;
  /**
   * Cache of the serialized bytes, built on the first getSerialized call and dropped only by
   * reset.
   */
  private byte[] serialized = null;
  /**
   * Bytes already handed out by readInto; it stays between 0 and the serialized length.
   */
  private int readOffset = 0;
  private MessageChannel context = null;
  private MessageMetadata metadata = null;
  private MessagePayload payload = null;
  private int sequence = 0;
  private Vector items = new Vector();
  private PreambleRecord preamble = null;
  private DataRecord sectionA = null;
  private DataRecord sectionB = null;
  private HeaderRecord textInfo = null;
  private FieldList fields = null;
  private DataRecord valueRecord = null;
  private DataRecord extraRecord = null;
  private boolean complete = false;
  private long timestamp = 0;
  private int valueType = 0;
  private boolean strict = true;
  private int reserved = 0;
  /**
   * 1 marks an outgoing message and 2 an incoming one, going by checkEditable's errors; 0 allows
   * editing.
   */
  private int direction = 0;

  public DataMessage()
  {
    reset();
  }

  public MessageMetadata getMetadata()
  {
    return metadata;
  }

  public MessagePayload getPayload()
  {
    return payload;
  }
  
  public void setContext(MessageChannel context)
  {
    this.context = context;
  }
  
  public void setMetadata(MessageMetadata metadata)
  {
    this.metadata = metadata;
  }
  
  public void setPayload(MessagePayload payload)
  {
    this.payload = payload;
  }
  
  public void setSequence(int sequence)
  {
    this.sequence = sequence;
  }
  
  public MessagePart getItem(int idx)
  {
    return (MessagePart)items.get(idx);
  }
  
  public void addItem(MessagePart item)
  {
    items.add(item);
  }
  
  public int getItemCount()
  {
    return items.size();
  }
  
  public void setComplete(boolean complete)
  {
    this.complete = complete;
  }
  
  public boolean isComplete()
  {
    return complete;
  }
  
  public long getTimestamp()
  {
    return timestamp;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  public boolean isValid()
  {
    // With no channel set the message counts as valid; otherwise the channel's enabled state
    // decides, and getDisplayText passes that result to the header.
    return context == null ? true : context.isEnabled();
  }
  
  public String getText()
  {
    return textInfo == null ? "" : textInfo.getSeventhField();
  }

  public String getLabel()
  {
    return textInfo == null ? "" : textInfo.getSixthField();
  }
  
  public String getDisplayText()
  {
    return textInfo == null ? "" : textInfo.getValue(isValid());
  }

  public void setText(String text)
  {
    checkEditable();
    // The header record is created on the first edit, so getText and getLabel return "" until
    // then.
    if(textInfo == null)
      textInfo = new HeaderRecord();
    // Child 0 is the displayed value; the seventh field is the one getText reads.
    textInfo.setValue(text);
    textInfo.setSeventhField(text);
  }

  public void setDirection(int direction)
  {
    this.direction = direction;
  }

  public void setStrict(boolean strict)
  {
    this.strict = strict;
  }
  
  public boolean isStrict()
  {
    return strict;
  }

  public int getValueType()
  {
    return valueType;
  }
  
  public void setValueType(int valueType)
  {
    // Accepts 0 to 20, the same range mapValueType produces; e.g. 21 raises error 202 and keeps
    // the old value.
    if(valueType >= 0 && valueType <= 20)
      this.valueType = valueType;
    else
      throw new DriverException(202, "Invalid value type.");
  }

  /**
   * Header, fields and preamble are rebuilt through assign and the value record through copy,
   * while channel, metadata, payload and the item Vector are taken by reference, so both messages
   * then share one item list. A null record in msg leaves this message's own record in place, and
   * sections, extra record, cache, read offset and direction are not taken from msg.
   */
  public void copyFrom(DataMessage msg)
  {
    label = msg.label;
    if(msg.preamble != null)
    {
      preamble = new PreambleRecord();
      preamble.assign(msg.preamble);
    }
    if(msg.textInfo != null)
    {
      textInfo = new HeaderRecord();
      textInfo.assign(msg.textInfo);
    }
    if(msg.fields != null)
    {
      fields = new FieldList();
      fields.assign(msg.fields);
    }
    if(msg.valueRecord != null)
      valueRecord = msg.valueRecord.copy();
    strict = msg.strict;
    context = msg.context;
    metadata = msg.metadata;
    payload = msg.payload;
    sequence = msg.sequence;
    items = msg.items;
    complete = msg.complete;
    timestamp = msg.timestamp;
    valueType = msg.valueType;
  }
  
  public void reset()
  {
    preamble = null;
    sectionA = null;
    sectionB = null;
    textInfo = null;
    fields = null;
    valueRecord = null;
    extraRecord = null;
    label = "";
    serialized = null;
    readOffset = 0;
    metadata = null;
    payload = null;
    sequence = 0;
    items = new Vector();
    complete = false;
    timestamp = 0;
    valueType = 0;
    strict = true;
    direction = 0;
    context = null;
  }
  
  private void checkEditable()
  {
    if(direction == 1)
      throw new DriverException(605, "Outgoing messages cannot be edited.");
    if(direction == 2)
      throw new DriverException(605, "Incoming messages cannot be edited.");
  }  
  
  private int mapValueType(DataRecord record)
  {
    // The 0x75 tag check runs before the type-code switch, so such a record maps to 20 whatever
    // its type code; codes not listed map to 19.
    if(record.getTag().getLong() == 0x75)
      return 20;
    switch(record.getTypeCode())
    {
      case 0x40:
        return 0;
      case 0x41:
      case 0x42:
      case 0x56:
        return 1;
      case 0x43:
      case 0x52:
      case 0x70:
        return 4;
      case 0x44:
      case 0x53:
      case 0x80:
        return 5;
      case 0x50:
        return 2;
      case 0x51:
        return 6;
      case 0x54:
      case 0x71:
        return 8;
      case 0x55:
      case 0x81:
        return 9;
      case 0x60:
        return 3;
      case 0x61:
        return 7;
      case 0x72:
        return 10;
      case 0x73:
        return 13;
      case 0x74:
      case 0x84:
      case 0x94:
        return 12;
      case 0x82:
        return 11;
      case 0x83:
        return 14;
      case 0x98:
        return 15;
      case 0xa0:
      case 0xb0:
        return 16;
      case 0xa1:
      case 0xb1:
        return 17;
      case 0xa3:
      case 0xb3:
        return 18;
      default:
        return 19;
    }
  }
  
  /**
   * Returns the serialized representation of this message.
   **/
  private byte[] serialize()
  {
    ByteStream stream = new ByteStream();
    if(preamble != null)
      stream.write(preamble.encode());
    if(textInfo != null)
    {
      // This clears the two fields on the header object itself, not only in the output, so getText
      // and getLabel see the cleared values after serializing.
      if(valueType != 20) // only value type 20 keeps these two fields
      {
        textInfo.setSixthField(null);
        textInfo.setSeventhField(null);
      }
      stream.write(textInfo.encode());
    }
    if(fields != null)
      stream.write(fields.encode());
    if(valueRecord != null)
      stream.write(valueRecord.encode());
    return stream.toByteArray();
  }

  /**
   * Gets the current read offset into the message.
   **/
  public int getReadOffset()
  {
    return readOffset;
  }
  
  /**
   * Returns the serialized representation of this message,
   * building it on first use.
   **/
  public byte[] getSerialized()
  {
    // Later edits have no effect on the returned bytes until reset sets the cache back to null.
    if(serialized == null)
      serialized = serialize();
    return serialized;
  }

  /**
   * Returns the serialized length.
   **/
  public long getSerializedLength()
  {
    return getSerialized().length;
  }
  
  /**
   * Returns the remaining bytes to be read.
   **/
  public long getRemaining()
  {
    return getSerializedLength() - readOffset;
  }
  
  /**
   * Copies up to length unread bytes into buf; returns -1 when none remain.
   **/
  public int readInto(byte[] buf, int length)
  {
    if(getRemaining() <= 0)
      return -1;
    // getRemaining builds the cache if needed, so serialized is set by the time of the arraycopy;
    // e.g. with 10 bytes, offset 6 and length 8 it copies 4 and returns 4, and the next call
    // returns -1.
    int len = (int)(getRemaining() > length ? length : getRemaining());
    System.arraycopy(serialized, readOffset, buf, 0, len);
    readOffset += len;
    return len;
  }
  
  /**
   * Parses the records of all items into their respective sections.
   **/
  public void parseSections()
  {
    ByteStream stream = new ByteStream();
    // All item bytes are joined before reading, so a single record may span item boundaries.
    for(int i = 0; i < getItemCount(); i++)
    {
      MessagePart item = getItem(i);
      stream.write(item.getBytes());
    }
    stream.rewind();
    // Records are read until the joined stream is empty; a later record with the same tag replaces
    // the earlier one, and an unlisted tag stops parsing with error 601, keeping the records
    // already parsed.
    while(stream.available() > 0)
    {
      DataRecord record = new DataRecord();
      record.read(stream);
      long tag = record.getTag().getLong();
      if(tag == 0x70) // preamble
      {
        preamble = new PreambleRecord();
        preamble.assign(record);
      }
      else if(tag == 0x71) // section a
        sectionA = record;
      else if(tag == 0x72) // section b
        sectionB = record;
      else if(tag == 0x73) // header record
      {
        textInfo = new HeaderRecord();
        textInfo.assign(record);
      }
      else if(tag == 0x74) // fields
      {
        fields = new FieldList();
        fields.assign(record);
      }
      else if(tag == 0x77 || tag == 0x75 || tag == 0x76) // value record
      {
        valueRecord = record;
        // The value type is derived here, so it follows the last value record read.
        valueType = mapValueType(record);
      }
      else if(tag == 0x78) // extra data
        extraRecord = record;
      else
        throw new DriverException(601, "Malformed data.");
    }
  }

  public String[] getFieldValues()
  {
    if(fields == null)
      return new String[0];
    String[] values = new String[fields.getCount()];
    // Fields are stored as name/value pairs: element i is the name and element i+1 its value,
    // which is rendered by its kind, with nulls shown as "(null)".
    for(int i = 0; i < fields.getCount(); i += 2)
    {
      values[i] = fields.getElement(i).getString();
      DataRecord record = fields.getElement(i + 1);
      if(record.isNull())
        values[i + 1] = "(null)";
      else if(record.isBoolean())
        values[i + 1] = "" + record.getBoolean();
      else if(record.isByte())
        values[i + 1] = "" + record.getByte();
      else if(record.isShort())
        values[i + 1] = "" + record.getShort();
      else if(record.isInt())
        values[i + 1] = "" + record.getInt();
      else if(record.isLong())
        values[i + 1] = "" + record.getLong();
      else if(record.isFloat())
        values[i + 1] = "" + record.getFloat();
      else if(record.isDouble())
        values[i + 1] = "" + record.getDouble();
      else if(record.isDecimal())
        values[i + 1] = "" + record.getDecimal();
      else if(record.isDate())
        values[i + 1] = "" + record.getDate();
      else if(record.isTime())
        values[i + 1] = "" + record.getTime();
      else
      {
        try
        {
          values[i + 1] = fields.getElement(i + 1).getString();
        }
        catch(DriverException e)
        {
          // A value that can't be read as a string becomes the error text, so one bad field
          // doesn't abort the whole list.
          values[i + 1] = e.getMessage(); // show the error as the field value
        }
      }
    }
    
    return values;
  }
}
