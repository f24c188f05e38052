package GarbeVex;

import java.nio.charset.Charset;

/**
 * Writes the rows of a result request to the connection's output channel.
 */
final class RowFetchTask extends ServerTask {

    /** The request holding the result rows. */
    private final ResultRequest request; 

    /** Passed on to the end messages written after the column headers and after the rows. */    
    private final boolean sendEnd;
    
    /** Notified of errors while rows are written (may be null). */
	private final FetchListener listener;
	
    /**
     * Counts rows written by the streaming loop; the non-streaming path sets it to the request's
     * row count at the end.
     */
    private long rowCount;

    /**
     * Construct a new fetch task to return data.
     * @param listener Notified of errors (may be null).
     * @param ctx The endpoint context for the connection posting the request.
     * @param request The request object associated with the result.
     * @param sendEnd Passed on to the end messages.
     */
    public RowFetchTask(FetchListener listener, EndpointContext ctx, ResultRequest request, boolean sendEnd) {
    	super(ctx);
    	this.listener= listener;
        this.request = request;
        this.sendEnd = sendEnd;
        rowCount = 0;
    }

    /**
     * Write the results to the output channel and close the request afterwards.
     */
    @Override
    public void execute() throws RuntimeException {        
        try {
            writeRequest(request, sendEnd, context.getCharset());
        } catch (ServiceException se) {
        	// The listener hears of the failure first; then an error reply goes out and the method
        	// returns normally, so the caller sees no exception.
        	if( listener != null )
        		listener.onError( 0, context.getConnectionId(), ErrorFormatter.format(se) );
            // Report the failure through a separate error task instead of the row stream.
            new ErrorReplyTask(context, SqlError.GENERAL.withMessage(ExceptionText.describe(se))).execute();
            return;
        } catch (Exception e) {
            // Any other failure is rethrown unchecked with the cause kept; the finally block still
            // closes the request.
            throw new RuntimeException(ExceptionText.describe(e), e);
        } finally {
            // Ensure the request is closed
            request.close();
        }
    }

    /**
     * Write the column headers and rows of the request to the output channel.
     * @param rq The request to send.
     * @param sendEnd Passed on to the end messages.
     * @param charset The session's character set
     * @throws Exception If there is a problem writing the result set.
     */
    protected void writeRequest(ResultRequest rq, boolean sendEnd, Charset charset) throws Exception {

        Exception err = null;

        OutputChannel rowOut= context.getOutput();
        
    	FrameBuffer frame= new FrameBuffer();
    	// Sequence on the channel: header, one description per column, an end message, the rows,
    	// an optional error, and a final end message.
    	byte[] msg= RowEncoder.encodeHeader( frame, context.getVersion(), rq.getColumnCount(), null );    	 
    	rowOut.write(msg, 0, msg.length);
    	frame.reset();
        
        RowEncoder.State state= new RowEncoder.State(charset);
        
        for( int i = 0; i < rq.getColumnCount(); i++ ) {
        	ColumnInfo t= rq.getColumn(i);
        	// Every column gets the request's single label unless the request carries column
        	// labels, in which case the metadata field name at the same index is used.
        	String colLabel= rq.getLabel();
        	if( rq.hasColumnLabels() ) {
        		colLabel= rq.getMetadata().getFields()[i].getName();
        	}
            msg= RowEncoder.encodeColumn( frame, context.getVersion(), t, colLabel, false, charset );
            rowOut.write(msg, 0, msg.length);
            // The frame buffer is reused for every message, so it must be reset after each write.
            frame.reset();
        }
        
        msg= RowEncoder.encodeEnd(frame, context.getVersion(), 0, 0, sendEnd );
        rowOut.write(msg, 0, msg.length);
        frame.reset();
        
        // Width of the row length field, taken from the session settings or the encoder default.
        int lenSize= context.getSettings().properties.getInt(SettingKeys.LENGTH_SIZE, RowEncoder.DEFAULT_LENGTH_SIZE);
        RowBuffer buf= new RowBuffer( lenSize, context );
        if( rq.isStreaming() ) {
        	// Rows are pulled one at a time; an error stops the loop and is reported after the rows written so far.
        	while( context.isOpen() && rq.next() ) {        		
				buf.begin( context.getVersion() );
        		try {
					RowEncoder.encodeRow(buf, rq, -1, charset, state);
				} catch (Exception e) {
					if( listener != null )
						listener.onError( 0, context.getConnectionId(), SettingsUtil.getMessage(e) );
					err= e;
					break;
				} finally {
					// A row whose encoding failed is dropped, not written or counted.
					if( err == null ) {
						rowOut.write(buf.getBytes(), 0, buf.length());
						rowCount++;
					}
		            buf.reset();
				}
        	}
        } else {
        	// Rows are encoded by index, without the encoder state the streaming path keeps across
        	// rows.
        	for( int i = 0; i < rq.getRowCount(); i++ ) {
        		buf.begin(context.getVersion());
	            RowEncoder.encodeRow(buf, rq, i, charset);
				rowOut.write(buf.getBytes(), 0, buf.length());
	            buf.reset();
        	}
            rowCount= rq.getRowCount();
        }

        if( err != null ) {
        	// An encoding failure is reported inline with code 1049 and SQL state 42000, after the
        	// rows already written.
        	msg= RowEncoder.encodeError(context.getVersion(), new SqlError( 1049, "42000", SettingsUtil.getMessage(err) ), context.getCharset() );
        	rowOut.write( msg, 0, msg.length );
        }

        // The closing end message is written whether or not an error was reported.
        msg= RowEncoder.encodeEnd( frame, context.getVersion(), 0, 0, sendEnd );
        rowOut.write( msg, 0, msg.length );       
    }

    @Override
    public long getRowCount() {
    	return rowCount;
    }

}
