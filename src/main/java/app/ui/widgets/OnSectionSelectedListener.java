/*
 * Declares one callback that receives an integer section index.
 */
package app.ui.widgets;

public interface OnSectionSelectedListener {
	public void onSectionSelected(int section);
}
