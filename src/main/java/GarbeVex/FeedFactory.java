package GarbeVex;

/** Holds the text a feed (or one part of it) is generated into. */
public class FeedFactory {
    private final StringBuilder output = new StringBuilder();

    public StringBuilder getOutput() {
        return output;
    }
}
