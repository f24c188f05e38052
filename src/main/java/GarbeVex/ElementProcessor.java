package GarbeVex;

/** Receives each nested statement a walk meets. */
public interface ElementProcessor {
    void process(XmlElement element, ProcessingContext context, RowState row) throws Exception;
}
