/*
 * Declares two no-argument callbacks, one for a confirm action and one for a reset action.
 */
package app.ui.widgets;

public interface ActionCallback {
	void onConfirm();
	void onReset();
}
