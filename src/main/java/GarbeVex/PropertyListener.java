package GarbeVex;

/** Hears each change of a PropertySet. */
interface PropertyListener {
    void onChange(String name, String value);
}
