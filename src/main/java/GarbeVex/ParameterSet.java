package GarbeVex;

/** A session's properties, kept as a field set. */
class ParameterSet extends FieldSet {
}
