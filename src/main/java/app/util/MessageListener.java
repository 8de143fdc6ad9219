/*
 * Callback for a component that shows a message string and can be reset.
 */
package app.util;

public interface MessageListener {
    void showMessage(String message);
    void reset();
}
