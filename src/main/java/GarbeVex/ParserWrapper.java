package GarbeVex;

/**
 * Wrapper around ParserEngine that forwards its events to a ContentSink.
 */
public class ParserWrapper implements ParserListener {

    // the actual parser engine
    private ParserEngine engine = null;
    // content sink receiving the forwarded events
    private ContentSink listener = null;

    /**
     * Default constructor.
     */
    public ParserWrapper() {
        // Without a listener, parse events are dropped rather than forwarded.
        this(null);
    }

    /**
     * Constructs instance and initializes with specified listener.
     *
     * @param listener Listener for parsing events.
     */
    public ParserWrapper(ContentSink listener) {
        this(listener, null);
    }

    /**
     * Constructs instance and initializes with specified listener and token.
     *
     * @param listener Listener for parsing events.
     * @param token Object handed to the engine; this instance if null.
     */
    public ParserWrapper(ContentSink listener, Object token) {
        // The listener is stored before the engine is built, so events raised during setup are
        // forwarded to it.
        this.listener = listener;
        try {
            // The token defaults to this wrapper when none is given.
            engine = new ParserEngine(this, token == null ? this : token);
            // The initializing flag is raised only while defaults are applied: non-strict mode,
            // trimming, namespace awareness, coalescing and an empty text source.
            engine.initializing = true;
            engine.setStrict(false);
            engine.setTrimming(true);
            engine.setNamespaceAware(true);
            engine.setCoalescing(true);
            engine.setText("");
        } catch (DriverException e) {
            throw new ParserException(e);
        }
        engine.initializing = false;
    }

    /**
     * Sets the listener to receive notification about parsed events.
     *
     * @param listener The listener.
     */
    public void setListener(ContentSink listener) {
        // The listener can be replaced or set to null at any time; later events go to the new
        // value.
        this.listener = listener;
    }

    /**
     * Sets whether space trimming will be applied to text or not.
     *
     * @param on Defines trimming mode.
     */
    public void setTrimming(boolean on) {
        // Here and in the other setters a DriverException is rethrown wrapped in
        // ParserException.
        try {
            engine.setTrimming(on);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Sets whether consecutive chunks will be coalesced.
     *
     * @param on Defines coalescing mode.
     */
    public void setCoalescing(boolean on) {
        try {
            engine.setCoalescing(on);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Returns the number of attributes of the context node.
     *
     * @return The number of attributes.
     */
    public int getAttributeCount() {
        // The count describes the engine's current attribute list, and the index accessors below
        // read from it.
        return engine.getAttributes().size();
    }

    /**
     * Returns the name of the attribute at specified position.
     *
     * @param index Position id.
     * @return Attribute name.
     */
    public String getAttributeName(int index) {
        // The index must be between 0 and getAttributeCount() - 1; other values fail in the list
        // lookup.
        return engine.getAttributes().get(index).getName();
    }

    /**
     * Returns the value of the attribute at specified position.
     *
     * @param index Position id.
     * @return Attribute value.
     */
    public String getAttributeValue(int index) {
        return engine.getAttributes().get(index).getValue();
    }

    /**
     * Returns the type of the attribute at specified position.
     *
     * @param index Position id.
     * @return Attribute type.
     */
    public String getAttributeType(int index) {
        return engine.getAttributes().get(index).getType();
    }

    /**
     * Returns the number of columns.
     *
     * @return The number of columns.
     */
    public int getColumnCount() {
        // Column index accessors read from this same list, so the index must be below this count.
        return engine.getColumns().size();
    }

    /**
     * Returns the name of the column at specified position.
     *
     * @param index Position id.
     * @return Column name.
     */
    public String getColumnName(int index) {
        return engine.getColumns().get(index).getName();
    }

    /**
     * Returns the type of the column at specified position.
     *
     * @param index Position id.
     * @return Column type.
     */
    public String getColumnType(int index) {
        return engine.getColumns().get(index).getType();
    }

    /**
     * Returns the label of the column at specified position.
     *
     * @param index Position id.
     * @return Column label.
     */
    public String getColumnLabel(int index) {
        return engine.getColumns().get(index).getLabel();
    }

    /**
     * Returns the version of the parsed document.
     *
     * @return The version.
     */
    public String getVersion() {
        return engine.getVersion();
    }

    /**
     * Returns the encoding of the parsed document.
     *
     * @return The encoding.
     */
    public String getEncoding() {
        return engine.getEncoding();
    }

    /**
     * Returns the standalone mode of the parsed document.
     *
     * @return The standalone mode.
     */
    public String getStandalone() {
        return engine.getStandalone();
    }

    /**
     * Sets the text source to parse.
     *
     * @param text The text source.
     */
    public void setText(String text) {
        try {
            engine.setText(text);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Returns the public id of the current context.
     *
     * @return The public id.
     */
    public String getPublicId() {
        return engine.getPublicId();
    }

    /**
     * Returns the system id of the current context.
     *
     * @return The system id.
     */
    public String getSystemId() {
        return engine.getSystemId();
    }

    /**
     * Returns the location a current event has been created.
     *
     * @return The location information.
     */
    public String getLocation() {
        // Location, public id and system id are whatever the engine currently reports.
        return engine.getLocation();
    }

    /**
     * Passes the buffer to the engine for parsing.
     *
     * @param buffer The buffer to append.
     * @param offset The offset to start.
     * @param length The number of characters to append.
     */
    public void write(char[] buffer, int offset, int length) {
        try {
            // Hands the buffer to the engine; offset and length select the part of the buffer it
            // uses.
            engine.write(buffer, offset, length);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Resolves the entity with the specified name.
     *
     * @param name The entity name.
     * @return The resolved entity.
     */
    public String resolveEntity(String name) {
        try {
            return engine.resolveEntity(name);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Returns the namespace mapped to specified prefix.
     *
     * @param prefix The prefix to resolve.
     * @return The namespace mapped to prefix.
     */
    public String expandPrefix(String prefix) {
        try {
            return engine.expandPrefix(prefix);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Tests whether specified feature is enabled.
     *
     * @param id The feature id.
     * @return True if feature is enabled, otherwise false.
     */
    public boolean hasFeature(String id) {
        try {
            return engine.hasFeature(id);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Sets the specified property.
     *
     * @param id The property id.
     */
    public void setProperty(String id) {
        try {
            engine.setProperty(id);
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Flushes text the engine is holding back so it is delivered now.
     */
    public void flushBuffer() {
        try {
            engine.flush();
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    /**
     * Unlike the other methods, close checks engine for null.
     */
    public void close() {
        try {
            if (engine != null) {
                engine.close();
            }
        } catch (DriverException e) {
            throw new ParserException(e);
        }
    }

    // ParserListener

    @Override
    public void onText(String text) {
        // Each callback below is forwarded only while a listener is set; with none, the event is
        // discarded.
        if (listener != null) {
            listener.handleText(text);
        }
    }

    @Override
    public void onWhitespace(String ws) {
        if (listener != null) {
            listener.handleWhitespace(ws);
        }
    }

    @Override
    public void onNotation(String name, String pid, String sid, boolean notation) {
        if (listener != null) {
            listener.handleNotation(name, pid, sid, notation);
        }
    }

    @Override
    public void onComment(String text) {
        if (listener != null) {
            listener.handleComment(text);
        }
    }

    @Override
    public void onEvent(int code, String text) {
        if (listener != null) {
            listener.handleEvent(code, text);
        }
    }

    @Override
    public void onValues(String attributeName, String[] values) {
        if (listener != null) {
            listener.handleValues(attributeName, values);
        }
    }

    @Override
    public void onCdata(String cde) {
        if (listener != null) {
            listener.handleCdata(cde);
        }
    }

    @Override
    public void onData(String txt) {
        if (listener != null) {
            listener.handleData(txt);
        }
    }

    @Override
    public void onEndPrefix(String prefix) {
        if (listener != null) {
            listener.handleEndPrefix(prefix);
        }
    }

    @Override
    public void onStartPrefix(String uri, String prefix) {
        if (listener != null) {
            listener.handleStartPrefix(uri, prefix);
        }
    }

    @Override
    public void onEntity(String name, String pid, String sid, boolean unparsed) {
        if (listener != null) {
            listener.handleEntity(name, pid, sid, unparsed);
        }
    }

    @Override
    public void onAttribute(String name, String value) {
        if (listener != null) {
            listener.handleAttribute(name, value);
        }
    }
}
