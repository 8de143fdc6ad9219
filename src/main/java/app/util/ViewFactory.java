/*
 * A RowItem that also reports a layout resource id and creates its View given a convertView.
 */
package app.util;

import android.view.View;

import app.ui.widgets.RowItem;

public interface ViewFactory extends RowItem{
    int getLayoutId();
    View createView(View convertView);
}
