package GarbeVex;

/** Describes the input and output columns of a procedure. */
abstract class BaseTupleDescriptor {
    /** A column of a descriptor: name and java.sql.Types type. */
    static class Column {
        final String name;
        final int type;

        Column(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }

    public abstract int getInputCount();

    public abstract int getOutputCount();

    public abstract Column getInput(int index) throws DescriptorException;

    public abstract Column getOutput(int index) throws DescriptorException;
}
