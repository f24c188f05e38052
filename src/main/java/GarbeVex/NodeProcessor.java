package GarbeVex;

import java.util.List;

/** ErrorCollectingHandler in the shape the query visitors make it. */
final class NodeProcessor {
    private final ErrorCollectingHandler handler;

    NodeProcessor(QueryVisitor parent, List<Exception> errors, DataProvider provider, VisitContext context) {
        handler = new ErrorCollectingHandler(parent, errors, context, null);
    }

    void processSafely(QueryNode node) throws ServiceException {
        handler.processSafely(node);
    }
}
