package GarbeVex;

/** ParseOptions under the name ProtocolAdapter casts its parser to. */
public class ParserSettings extends ParseOptions {
}
