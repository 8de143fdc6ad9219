/*
 * Holds the data for one popup menu entry: an id, a title, an optional subtitle, an icon and a
 * selected flag that callers may change after construction.
 */
package app.ui.widgets;

import android.graphics.drawable.Drawable;

/**
 * Action item, displayed as menu with icon and text.
 *
 */
public class ActionItem {
	public Drawable icon;
	public String title, subTitle;
	public int id = -1;
    /**
     * ActionPopupWindow reads this when the entry is clicked: a selected entry leaves the popup
     * open.
     */
    public boolean selected;

	/**
	 * Constructor
	 */
	public ActionItem(int id, String title, Drawable icon) {
		// Leaves subTitle null, so the data layout in ActionPopupWindow hides its subtitle label.
		this.title = title;
		this.icon = icon;
		this.id = id;
	}
	public int getId() {
		return id;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subTitle;
	}

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

	/**
	 * Constructor
	 */
	public ActionItem(int id, String title, String subTitle, Drawable icon) {
		this.title = title;
		this.subTitle = subTitle;
		this.id = id;
		this.icon = icon;
	}
}
