/*
 * Declares one callback that receives an integer position.
 */
package app.ui.widgets;

public interface OnPositionChangedListener {
	public void onPositionChanged(int position);
}
