package GarbeVex;

/**
 * Walks the statements nested one level inside an element (subqueries, derived tables), handing
 * each to filter() as an ElementToken. Deeper levels are walked by whoever processes the nested
 * statement, so a walk started from inside another one does not descend again.
 */
public abstract class TokenFilter {
    private boolean walking;

    protected boolean processElement(XmlElement element) throws Exception {
        if (walking)
            return false;
        walking = true;
        try {
            int position = 0;
            for (XmlElement nested : QueryUtils.nestedStatements(element))
                filter(new ElementToken(TokenType.ELEMENT, position++, new ElementContent(nested)));
        } finally {
            walking = false;
        }
        return false;
    }

    protected Token filter(Token token) throws Exception {
        return token;
    }

    protected boolean processNode(XmlNode node) throws Exception {
        return node instanceof XmlElement && processElement((XmlElement) node);
    }
}
