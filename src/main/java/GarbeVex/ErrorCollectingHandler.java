package GarbeVex;

import java.util.List;

/** A handler that passes each element after the first to an element processor and collects errors in a list. */
public final class ErrorCollectingHandler extends TokenFilter {

    private final ElementProcessor processor;
    private final List<Exception> errors;
    /**
     * True until the first element has been seen; that element is not passed to the processor.
     */
    private boolean first= true;
    private final ProcessingContext context;
    private RowState currentRow;

    public ErrorCollectingHandler(ElementProcessor processor, List<Exception> errors, ProcessingContext context, RowState currentRow) {        
        this.processor= processor;
        this.errors= errors;
        this.context= context;
        this.currentRow= currentRow;
    }

    /**
     * Processes the element and adds any exception to the error list instead of throwing it.
     */
    public void processSafely( XmlElement elm ) throws ServiceException {
    	try {
    		processElement(elm);
    	} catch( Exception ex ) {
    		// Any exception, checked or not, is stored rather than thrown, so processing can go on
    		// and the caller inspects the list afterwards.
    		errors.add(ex);
    	}
    }

    @Override
    protected Token filter( Token tok ) throws Exception {
    	if( tok instanceof ElementToken ) {
    		// Need to replace the entire token to replace the element that was passed in.
			XmlNode child= ((ElementContent)tok.getContent()).getNode();
			// A rebuilt token is returned only when processNode reports true; otherwise the
			// original token passes through.
			if( processNode(child) )
				return new ElementToken( tok.getType(), tok.getPosition(), new ElementContent(child) );
			return tok;
    	} else {
    		return super.filter(tok);
    	}
    }

    /**
     * Skips the first element; every later element updates the current row and is passed to the processor.
     */
    @Override
    protected boolean processElement( XmlElement elm ) throws Exception {
		if( first ) {
			first= false;
		} else {
	        // Each later element derives a new row state from the previous one, so elements must
	        // arrive in document order.
	        currentRow= RowState.derive( currentRow, elm );
	        processor.process(elm, context, currentRow);
		}
    	super.processElement(elm);
    	// Returns false for every element, whether skipped or processed.
    	return false;
    }
}
