/*
 * Holds a mode and two column arrays, inputs and outputs, given at construction, and hands out
 * columns by index with a range check; the counts are the array lengths.
 */
package GarbeVex;

class TupleDescriptor extends BaseTupleDescriptor {

    private Column[] outputs;
    private Column[] inputs;
    private int mode;

    /**
     * The arrays are stored as passed, not copied, so later changes by the caller show through.
     */
    public TupleDescriptor(int storedProcMode, Column[] outputProps, Column[] inputProps) {
        outputs = outputProps;
        inputs = inputProps;
        mode = storedProcMode;
    }

    public int getMode() {
        return mode;
    }

    public int getInputCount() {
        return inputs.length;
    }

    public int getOutputCount() {
        return outputs.length;
    }

    /**
     * Gets a property value.
     *
     * @param index Index of a property.
     */
    public Column getInput(int index) throws DescriptorException {
        // Indexes run from 0 to count - 1; with 3 inputs, -1 or 3 throws DescriptorException code
        // 3 instead of an array error.
        if (index > -1 && index < getInputCount()) {
            return inputs[index];
        }
        throw new DescriptorException(3,
                MessageFormatter.format("The index '{0}' is out of range.",
                        index));
    }

    /**
     * Gets a property value.
     *
     * @param index Index of a property.
     */
    public Column getOutput(int index) throws DescriptorException {
        if (index > -1 && index < getOutputCount()) {
            return outputs[index];
        }
        throw new DescriptorException(3, MessageFormatter.format(
                "The index '{0}' is out of range.", index));
    }

}
