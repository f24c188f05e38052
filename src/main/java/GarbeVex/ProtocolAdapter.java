/*
 * Wraps a StatementParser. The constructor builds it with this adapter as callback target, and
 * with this adapter or the given delegate as the second argument. It applies fixed defaults while
 * parser.configuring is set, and transform then forwards text to parser.translate. A
 * DriverException from setup or translation is rethrown as an unchecked TranslationException. Each
 * ConnectionCallbacks method forwards to the listener when one is set and otherwise does nothing.
 */
package GarbeVex;

public class ProtocolAdapter implements ConnectionCallbacks {

	private StatementParser parser= null;

	private ConnectionListener listener= null;
	
    public ProtocolAdapter() {
        this(null);
    }
    
	public ProtocolAdapter( ConnectionListener listener ) {
		this( listener, null );
	}
	
	public ProtocolAdapter( ConnectionListener listener, Object delegate ) {
		this.listener= listener;
    	try {
    		parser= new StatementParser( this, ( delegate == null ) ? this : delegate );
    		// The flag stays set while defaults are applied; a setting that throws ends the
    		// construction with its error.
    		parser.configuring= true;
    		parser.setMultipleStatements( false );
    		parser.setAutoIncrementOffset( "" );
    		parser.setTransactionIsolation( 4 );
    		parser.setTransactionStyle( 0 );
    		parser.setTimeout( 0 );
    		parser.setPackageName( "" );
    		parser.setCatalog( "" );
    		parser.setUseTable( true );
    		parser.setDefaultSchema( "" );
    		parser.setCaseSensitive( true );
    		parser.setTargetVersion( "" );
    	} catch( DriverException ex ) {
    		throw new TranslationException( ex );
    	}
    	// The flag is cleared only after every default has been applied.
    	parser.configuring= false;
	}

	public String transform(String orig) {
		try {
			return parser.translate(orig);
		} catch (DriverException ex) {
			throw new TranslationException( ex );
		}
	}
	
	@Override
	public void requestAccess( int direction, boolean[] access ) {
		// With no listener the access array is left as the caller filled it.
		if( listener != null )
			listener.requestAccess( direction, access );
	}

	@Override
	public void notifyStatus( int direction ) {
		if( listener != null )
			listener.notifyStatus( direction );
	}

	@Override
	public void requestLogin(String server, int port, int authType, String username,
			boolean[] flag) {
		if( listener != null )
			listener.requestLogin( server, port, authType, username, flag );
	}

	@Override
	public void selectMechanism(String[] mechanisms, boolean[] flag) {
		if( listener != null )
			listener.selectMechanism( mechanisms, flag );
	}

	@Override
	public void reportCapabilities(int controllerType, String[] caps) {
		if( listener != null )
			listener.reportCapabilities( controllerType, caps );
	}

	@Override
	public void receiveData(byte[] data, String reserved, long checksum, int type) {
		if( listener != null )
			listener.receiveData( data, reserved, checksum, type );
	}

}
