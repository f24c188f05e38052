package GarbeVex;

import java.util.List;

/** Any node of a parsed statement, as the walker of nested statements sees it. */
public interface XmlNode {
    List<? extends XmlNode> children();
}
