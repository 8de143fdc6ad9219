/*
 * Toggles a text view between one ellipsized line and full multi-line text when an arrow image is
 * clicked, and swaps the arrow icon to match.
 */
package app.ui.widgets;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppLogger;

import com.cynelix.emobile.R;

public class ShowMoreClickListener implements View.OnClickListener {

	public String text = null;
	public boolean expanded = false;

	public ShowMoreClickListener(String text){
		this.text = text;
		expanded = false;
	}

	@Override
	public void onClick(View view) {
		try {
			// The clicked view must be an ImageView whose tag holds the target TextView. The
			// expanded flag lives in this listener, so each row needs its own instance.
			TextView textView = (TextView) view.getTag();
			if (!expanded) {
				expanded = true;
				ImageView img = (ImageView) view;
				img.setImageResource(R.drawable.ic_hardware_keyboard_arrow_up_grey);
				textView.setSingleLine(false);
				textView.setEllipsize(null);
				textView.setText(text);
			} else {
				expanded = false;
				ImageView img = (ImageView) view;
				img.setImageResource(R.drawable.ic_hardware_keyboard_arrow_down_grey);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setText(text);
			}
		} catch (Exception e) {
			// Any failure, such as a wrong view or tag type, is logged to Logcat and AppLogger and
			// then swallowed.
			Log.e(ShowMoreClickListener.class.getSimpleName(),"Error in OnShowMoreBtnClickListener$onClick method", e);
			AppLogger.logException(e, ShowMoreClickListener.class.getSimpleName(), "Error in OnShowMoreBtnClickListener$onClick method");
		}
	}
}
