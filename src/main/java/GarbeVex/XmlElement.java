package GarbeVex;

/** A node that is a statement of its own (the top statement, a subquery, a derived table). */
public interface XmlElement extends XmlNode {
}
