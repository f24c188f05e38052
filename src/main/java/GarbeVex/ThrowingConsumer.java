/*
 * Single-method callback for an element whose handling may throw any checked Exception.
 */
package GarbeVex;

public interface ThrowingConsumer {
    void acceptThrows(Object elem) throws Exception;
}
