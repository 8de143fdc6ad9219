/*
 * Holds a bitmap with a text label and a mutable count; the constructor sets the count through
 * setCount.
 */
package app.ui.widgets;

import android.graphics.Bitmap;

public class ImageItem {
	public Bitmap bitmap;
	public int count;
	public String label;

	public ImageItem(Bitmap bitmap, String label,
			int count) {
		this.bitmap = bitmap;
		this.label = label;
		setCount(count);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
