/*
 * ArrayAdapter of strings that adds only a constructor to the base class.
 */
package app.ui.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class StringAdapter extends ArrayAdapter<String>{

	public StringAdapter(Context context, int layoutResourceId,
			List<String> objects) {
		super(context, layoutResourceId, objects);
	}
	
}
