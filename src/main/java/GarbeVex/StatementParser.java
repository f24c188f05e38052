package GarbeVex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Translates SQL: parse, run the rewrite pipeline, write the statements back. The delegate may be a
 * DataProvider (the catalog's table names, for name resolution) and a ConnectionOptions (the
 * connection's settings); without options, CaseSensitive sets QueryEngineMode=CaseSensitive.
 * MultipleStatements=false refuses text with more than one statement. Each translation is
 * reported to the callbacks through receiveData.
 */
public class StatementParser extends ParseOptions {
    boolean configuring;
    private final ConnectionCallbacks callbacks;
    private final Object delegate;

    public StatementParser(ConnectionCallbacks callbacks, Object delegate) {
        this.callbacks = callbacks;
        this.delegate = delegate;
    }

    public String translate(String sql) throws DriverException {
        List<SqlStatement> statements = new SqlTokenizer(sql, this).parseStatements();
        if (!isMultipleStatements() && statements.size() > 1)
            throw new DriverException("Multiple statements are not allowed.");
        DataProvider provider = delegate instanceof DataProvider ? (DataProvider) delegate : null;
        ConnectionOptions options = delegate instanceof ConnectionOptions ? (ConnectionOptions) delegate
                : name -> "QueryEngineMode".equalsIgnoreCase(name) && isCaseSensitive() ? "CaseSensitive" : null;
        List<String> texts = new ArrayList<>();
        for (SqlStatement statement : statements) {
            new RewriteContext(provider, options).rewrite(statement);
            texts.add(statement.toString());
        }
        String result = String.join("; ", texts);
        if (callbacks != null && !configuring)
            callbacks.receiveData(result.getBytes(StandardCharsets.UTF_8), null, 0, 0);
        return result;
    }
}
