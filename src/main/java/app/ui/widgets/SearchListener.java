/*
 * Declares two callbacks, each receiving the search text string.
 */
package app.ui.widgets;

public interface SearchListener {
	void onTextSelected(String searchText);
	void onTextDeselected(String searchText);
}
