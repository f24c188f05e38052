package GarbeVex;

import java.util.ArrayDeque;
import java.util.Deque;

/** The elements an XmlStreamWriter has opened and not yet ended. */
public class WriterState {
    private final Deque<String> open = new ArrayDeque<>();

    public void push(String name) {
        open.push(name);
    }

    public String pop() {
        return open.pop();
    }

    public int depth() {
        return open.size();
    }
}
