/*
 * Backs a filter list of providers or locations and narrows it with a case-insensitive substring
 * search. sourceItems is the list on screen and is edited in place, while allItems is a snapshot
 * of the full list that applyFilter filters from. setMode clears the snapshot, and the overridden
 * notifyDataSetChanged refills it from sourceItems. The expected order is therefore setMode, fill
 * the shared list, call notifyDataSetChanged, then applyFilter.
 */
package app.charges.filter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.core.AppLogger;
import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.module.charges.filter.ChargeCaptureFilterActivity;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterAdapter extends BaseAdapter {

    public static final String LOG_TAG = FilterAdapter.class.getSimpleName();

    public List<ViewFactory> sourceItems;
    public ArrayList<ViewFactory> allItems;

    public ChargeCaptureFilterActivity.FilterDataListener filterListener;
    public int mode = 0; // 0 - Provider Filter, 1 - Location Filter

    /**
     * Keeps the caller's own list as sourceItems, so the clear and add calls in applyFilter change
     * that list; allItems starts as a separate copy.
     */
    public FilterAdapter(List<ViewFactory> items) {
        this.sourceItems = items;
        this.allItems = new ArrayList<>();
        this.allItems.addAll(items);
    }

    public void setFilterListener(ChargeCaptureFilterActivity.FilterDataListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getCount() {
        return sourceItems.size();
    }

    @Override
    public RowItem getItem(int position) {
        return (RowItem) sourceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Uses the row's layout id as its view type. FilterRow returns a ListRowType ordinal, which
     * stays below getViewTypeCount as BaseAdapter requires.
     */
    @Override
    public int getItemViewType(int position) {
        return sourceItems.get(position).getLayoutId();
    }

    @Override
    public int getViewTypeCount() {
        return ListRowType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return sourceItems.get(position).createView(convertView);
    }

    /**
     * Takes a new snapshot only when the snapshot is empty, or in provider mode when it holds
     * exactly one item. Otherwise a filtered sourceItems leaves the full list untouched.
     */
    @Override
    public void notifyDataSetChanged() {
        if (this.allItems.isEmpty()) {
            this.allItems.addAll(this.sourceItems);
        }else if(mode == 0 && 1 == allItems.size()){
            this.allItems.clear();
            this.allItems.addAll(this.sourceItems);
        }
        super.notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.allItems.clear();
    }

    /**
     * Example: the keyword "Sm" becomes "sm" and keeps a provider named "John Smith". An empty
     * keyword restores every item in the snapshot.
     */
    public void applyFilter(String keyword) {
        try {
            String newKey = keyword.toLowerCase(Locale.getDefault());
            sourceItems.clear();
            if (TextUtils.isEmpty(newKey)) {
                sourceItems.addAll(allItems);
            } else {
                for (ViewFactory item : allItems) {
                    if (mode == 0) {
                        // Items must be FilterRow objects wrapping an AssignedTo in mode 0 or a
                        // Facility in mode 1; a failed cast is caught below and logged.
                        AssignedTo provider = (AssignedTo) ((FilterRow) item).getItem();
                        if (provider.getName().toLowerCase(Locale.getDefault()).contains(newKey))
                            sourceItems.add(item);
                    } else if (mode == 1) {
                        Facility location = (Facility) ((FilterRow) item).getItem();
                        if (location.getName().toLowerCase(Locale.getDefault()).contains(newKey))
                            sourceItems.add(item);
                    }
                }
            }

            // The listener is notified before the list view refreshes.
            if (this.filterListener != null) {
                this.filterListener.onDataReady();
            }

            // Calls the base method directly so the override does not snapshot the filtered list.
            super.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error occur in filter method.", e);
            AppLogger.logError(e, LOG_TAG, "Error occur in filter method.");
        }
    }
}
