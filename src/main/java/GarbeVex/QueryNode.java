package GarbeVex;

/** A statement as the rewriters receive it. */
public interface QueryNode extends XmlElement {
}
