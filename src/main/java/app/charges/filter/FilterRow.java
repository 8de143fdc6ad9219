/*
 * Wraps one provider, facility or ordering entry as a filter list row, with a selected flag that
 * decides whether the row's check box shows. createView inflates a new row view or reuses an old
 * one and caches its label and check box in a ViewHolder kept as the view's tag. It then fills the
 * label from the wrapped item.
 */
package app.charges.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.OrderBy;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.utilities.ListRowType;

public class FilterRow implements ViewFactory {

    public boolean selected;

    public RowItem item;
    public LayoutInflater inflater;

    /**
     * Rows start unselected, and the inflater is kept so views can be built on demand.
     */
    public FilterRow(RowItem item, LayoutInflater inflater) {
        this.item = item;
        this.inflater = inflater;
        this.selected = false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RowItem getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public View createView(View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, and the holder is attached as the tag so recycled views
            // skip the findViewById lookups.
            convertView = (ViewGroup) inflater.inflate(R.layout.list_item_charge_capture_filter, null);
            holder = new ViewHolder(
                    (TextView) convertView.findViewById(R.id.tvItemDesc),
                    (CheckBox) convertView.findViewById(R.id.chkSelectedItem)
            );
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label text depends on the wrapped item's concrete type; any other RowItem type
        // leaves the label empty.
        String filterItemName = "";
        if (item instanceof AssignedTo) {
            AssignedTo provider = (AssignedTo) item;
            filterItemName = provider.getName();
        } else if (item instanceof Facility) {
            Facility facility = (Facility) item;
            filterItemName = facility.getName();
        } else if (item instanceof OrderBy) {
            OrderBy countries = (OrderBy) item;
            filterItemName = countries.getName();
        }

        holder.label.setText(filterItemName);
        // CheckBox Handler
        if (isSelected()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public int getLayoutId() {
        return ListRowType.DATA_ROW.ordinal();
    }

    /**
     * Holds the two child views, found once when the row is inflated.
     */
    public static class ViewHolder {
        public final TextView label;
        public final CheckBox checkBox;

        public ViewHolder(TextView label, CheckBox checkBox) {
            this.label = label;
            this.checkBox = checkBox;
        }
    }
}
