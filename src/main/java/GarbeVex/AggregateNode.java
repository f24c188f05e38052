package GarbeVex;

/** A call of an aggregate function (AggregateFunctions names them). */
public class AggregateNode extends FunctionCall {
    public AggregateNode(String name, ExpressionList<Expression> arguments) {
        super(name, arguments);
    }
}
