/*
 * Builds each drawer row in code as a horizontal LinearLayout of icon, name and count, and fills
 * it from the NamedValue at that position. setSelectedPosition records the one highlighted row and
 * redraws the list. countOf looks the row's NamedValue value up in the home icon count map held by
 * AppState. getView depends on the child order set when a row is first built: 0 is the image, 1
 * the name, 2 the count.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The drawer's module list. Each row shows the module's icon (the active one for the selected
 * row, NamedValue.size; the inactive one otherwise, NamedValue.code), its name and, from the home
 * icon counts in AppState, its count when that is above zero.
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final AppState appState;
    private final List<NamedValue> items;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public MenuAdapter(Context context, AppState appState, List<NamedValue> items) {
        this.context = context;
        this.appState = appState;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Makes the list call getView again, so both the previously selected row and the new one
        // repaint.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row's position, not the item it shows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is always a row built below, so the cast and the getChildAt
        // indexes hold; a new row is built only when there is none to reuse.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(12);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(dp(28), dp(28)));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setPadding(dp(12), 0, dp(12), 0);
            // Width 0 with weight 1 gives the name all the width left over, which pushes the count
            // to the right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView count = new TextView(context);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            count.setTextColor(Color.parseColor("#1aa4ec"));
            row.addView(count, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Every bind sets the icon, text, colour and visibility, so a recycled row keeps nothing
        // from the item it showed before.
        NamedValue item = items.get(position);
        boolean selected = position == selectedPosition;
        ((ImageView) row.getChildAt(0)).setImageResource(selected ? item.getSize() : item.getCode());
        TextView name = (TextView) row.getChildAt(1);
        name.setText(item.getName());
        name.setTextColor(selected ? Color.parseColor("#1aa4ec") : Color.parseColor("#143b54"));
        TextView count = (TextView) row.getChildAt(2);
        String value = countOf(item.getValue());
        count.setText(value);
        // GONE, unlike INVISIBLE, also frees the count's space for the name.
        count.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }

    /** The module's count, "" when there is none or it is zero. */
    private String countOf(String module) {
        // Only the first element of the module's array is used, after trimming; for example {" 5
        // "} gives "5", and {"0"} or {""} gives "".
        if (appState == null || appState.getHomeIconResponse() == null) {
            return "";
        }
        Map<String, String[]> countMap = appState.getHomeIconResponse().getCountMap();
        String[] values = countMap != null ? countMap.get(module) : null;
        if (values == null || values.length == 0 || values[0] == null) {
            return "";
        }
        String count = values[0].trim();
        return (count.isEmpty() || "0".equals(count)) ? "" : count;
    }

    /**
     * Converts dp to pixels for this screen's density; at density 2.0, dp(12) is 24 px, and the
     * int cast drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
