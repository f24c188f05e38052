package GarbeVex;

/** FrameBuffer under the name RowBuffer: the packet one result row is encoded into. */
class RowBuffer extends FrameBuffer {
    RowBuffer(int lenSize, EndpointContext context) {
        super(lenSize);
    }
}
