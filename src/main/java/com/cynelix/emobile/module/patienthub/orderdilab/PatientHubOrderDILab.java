/*
 * Shows the patient's favorite labs or DIs, fetched from the server and grouped under section
 * headers, and lets the user tap rows to build a selection that the action-bar Order button hands
 * to PatientHubOrderDILabDetail. onCreate reads the patient and lab type from the intent, builds
 * the action bar and starts the request in loadFavoriteLabs. The RequestTask delivers the reply to
 * onResult, or to onError2 on failure, and onResult then fills rows and attaches the adapter. The
 * adapter, the FavoritesLabRow views and the click handlers all read the shared rows and
 * selectedLabs lists, and rows stays null until a successful, non-empty reply arrives.
 */
package com.cynelix.emobile.module.patienthub.orderdilab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.patientidentifier.PatientIdentifierBinder;
import app.ui.widgets.SectionRow;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.FavoritesLabs;
import com.cynelix.emobile.pojo.patienthub.HubOrderLabDIResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * First screen of the Patient Hub Lab/DI order flow: lists the favorite labs or DIs for selection.
 */
public class PatientHubOrderDILab extends ParentActivity implements TaskCallback, View.OnClickListener,
AdapterView.OnItemClickListener
{
    private static final String TAG = PatientHubOrderDILab.class.getSimpleName();

    private PatientIdentifierDetail patientIdentifier;

    private LayoutInflater layoutInflater;

    /**
     * Flat display list that mixes SectionRow headers and FavoritesLabRow entries in on-screen
     * order; OrderListAdapter reads it on every call, so it must be filled before the adapter is
     * attached.
     */
    private List<ViewFactory> rows;

    /**
     * Favorites the user has tapped, in tap order. contains/remove decide membership, so
     * FavoritesLabs equality decides what counts as the same item. It is created as an ArrayList,
     * which the cast in onClick depends on.
     */
    private List<FavoritesLabs> selectedLabs;

    /**
     * 0 selects labs and 1 selects DIs for titles and messages; the value is also sent to the
     * server as the labtype header.
     */
    private int labType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            AppLogger.logDebug(TAG, "onCreate call.");
            setContentView(R.layout.patient_hub_order_di_list_view);
            Bundle bundle = getIntent().getExtras();
            // Without extras there is no patient or lab type to work with, so the screen shows the
            // retry message and closes.
            if (bundle == null)
            {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                ((EmobileApplication) getApplication()).resetShowPinDialog();
                finish();
                return;
            }
            patientIdentifier = (PatientIdentifierDetail) bundle.getParcelable("tag_patient_identifier");
            PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubOrderDILab),
                    patientIdentifier, false, null);
            // getInt returns 0 when the key is absent, so a missing extra is treated as labs.
            labType = bundle.getInt("tag_lab_type_di_lab");
            final View patientHubOrderDICustomLayout = getLayoutInflater().inflate(
                    R.layout.custom_actionbar_for_detail, null);

            patientHubOrderDICustomLayout.findViewById(R.id.leftLayout).setVisibility(View.GONE);
            // Any value other than 0 or 1 leaves the title as it was inflated.
            if (labType == 0)
            {
                ((TextView) patientHubOrderDICustomLayout.findViewById(R.id.sherlockTitleDetail))
                        .setText(R.string.labs_favorites);
            }
            else if (labType == 1)
            {
                ((TextView) patientHubOrderDICustomLayout.findViewById(R.id.sherlockTitleDetail))
                        .setText(R.string.di_favorites);
            }
            patientHubOrderDICustomLayout.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

            TextView saveTextButton = (TextView) patientHubOrderDICustomLayout.findViewById(R.id.rightIconText);
            saveTextButton.setVisibility(View.VISIBLE);
            saveTextButton.setText(R.string.order);
            saveTextButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
            // Clicks on this view reach onClick, which acts only on the rightIconText id.
            saveTextButton.setOnClickListener(this);
            AppUtils.setCustomDetailActionBar(patientHubOrderDICustomLayout, this);
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedLabs = new ArrayList<FavoritesLabs>();
            // The request is started last because onResult needs layoutInflater to build rows, and
            // taps need selectedLabs to be non-null.
            loadFavoriteLabs();
        }
        catch (Exception ex)
        {
            // Any failure during setup ends the screen the same way as missing extras.
            AppLogger.logError(ex, TAG, "Error occurred in onCreate method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
            finish();
        }
    }

    /**
     * Serves rows directly, so rebuilding rows and calling notifyDataSetChanged is enough to
     * refresh. Each row's getLayoutId is its view type and must stay below getViewTypeCount, the
     * number of ListRowType values, so ListView only recycles views between rows of the same type.
     */
    private class OrderListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return rows.size();
        }

        @Override
        public Object getItem(int i)
        {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // Ids are not used; onItemClick looks rows up by position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // The recycled view is passed on so each row type can reuse a view it inflated
            // earlier.
            return rows.get(i).createView(view);
        }

        @Override
        public int getItemViewType(int i)
        {
            return rows.get(i).getLayoutId();
        }

        @Override
        public int getViewTypeCount()
        {
            return ListRowType.values().length;
        }
    }

    /**
     * Loads the favorite Lab/DI list from server.
     */
    private void loadFavoriteLabs()
    {
        // POST to the central URL with credentials and action sent as headers; the JSON reply is
        // parsed into HubOrderLabDIResponse.
        HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getAppCentralUrl(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        request.setHeader("uid", ServerConfig.getUserName());
        request.setHeader("access_token", ServerConfig.getDeviceToken());
        request.setHeader("action", "getFavLabs");
        request.setLongHeader("labtype", labType);

        Dialog dialog = DialogUtils.createLoadingDialog(this, null);

        // This activity is both the context and the callback, so the reply arrives in onResult or
        // onError2 while the loading dialog is shown.
        RequestTask rt = new RequestTask(this, this, dialog, request);
        rt.execute(HubOrderLabDIResponse.class);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
    {
        ViewFactory factory = rows.get(pos);
        // Section headers are skipped, so tapping them changes nothing.
        if (factory instanceof FavoritesLabRow)
        {
            // Tapping toggles the item: tapping A, then B, then A again leaves only [B]. The
            // adapter is then refreshed so the select buttons redraw.
            FavoritesLabs This = ((FavoritesLabRow) factory).getFavoritesLab();
            // Perform selection operations
            if (selectedLabs.contains(This))
            {
                selectedLabs.remove(This);
            }
            else
            {
                selectedLabs.add(This);
            }
            ((BaseAdapter) adapterView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(Object result)
    {
        try
        {
            HubOrderLabDIResponse hubLabResponse = (HubOrderLabDIResponse) result;
            // A status other than success goes to onError2 with null, which shows the generic
            // fetch message.
            if ("success".equalsIgnoreCase(hubLabResponse.getStatus()))
            {
                Map<String, List<FavoritesLabs>> groupedLabList = hubLabResponse.getResponse();
                // An empty map shows "No lab favorites found" or "No DI favorites found" in the
                // empty view and attaches no adapter.
                if (groupedLabList.size() > 0)
                {
                    // A new list is built on each reply, with a header followed by its items for
                    // each key in the map's iteration order.
                    rows = new ArrayList<ViewFactory>();
                    for (String key : groupedLabList.keySet())
                    {
                        SectionRow sectionRow = new SectionRow(key, layoutInflater);
                        rows.add(sectionRow);
                        for (FavoritesLabs favoritesLabs : groupedLabList.get(key))
                        {
                            FavoritesLabRow favoritesLabRow = new FavoritesLabRow(favoritesLabs, layoutInflater);
                            rows.add(favoritesLabRow);
                        }
                    }
                    ((TextView) findViewById(android.R.id.empty)).setText("");
                    // The empty view's text was cleared just above, so it shows nothing while the
                    // list holds rows.
                    OrderListAdapter listAdapter = new OrderListAdapter();
                    ListView listView = (ListView) findViewById(R.id.orderDIListView);
                    listView.setOnItemClickListener(this);
                    listView.setAdapter(listAdapter);
                }
                else
                {
                    ((TextView) findViewById(android.R.id.empty)).setText("No "
                            + (labType == 0 ? "lab favorites" : "DI favorites") + " found");
                }
            }
            else
            {
                // A failed status has no server message here, so the null argument selects the
                // default text.
                onError2(null);
            }
        }
        catch (Exception ex)
        {
            // A bad cast or a null map from the reply ends up here and shows the same generic
            // toast.
            onError2(null);
            AppLogger.logError(ex, TAG, "Error occured while fetching Patient Hub Order DIs!");
            Log.e(TAG, "Error occured while fetching Patient Hub Order DIs!", ex);
        }
    }

    @Override
    public void onError2(String errorMessage)
    {
        // A null message falls back to the generic fetch-failure text.
        if (errorMessage == null)
        {
            errorMessage = "Fail to fetch order data from server";
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        AppLogger.logDebug(TAG, "Error occured while fetching the Order DI list");
        Log.e(TAG, "Error occured while fetching the Order DI list");
    }

    /**
     * List row for one favorite; it draws the item name and marks the select button from the
     * activity's selectedLabs.
     */
    private class FavoritesLabRow implements ViewFactory
    {
        private FavoritesLabs lab;

        private LayoutInflater layoutInflater;

        /**
         * Caches the row's child views in the view tag so rebinding a recycled row needs no
         * lookups.
         */
        private class RowViewHolder
        {
            public final TextView timeText;

            public final View selectButton;

            private RowViewHolder(TextView timeText, View selectButton)
            {
                this.timeText = timeText;
                this.selectButton = selectButton;
            }
        }

        private FavoritesLabRow(FavoritesLabs lab, LayoutInflater layoutInflater)
        {
            this.lab = lab;
            this.layoutInflater = layoutInflater;
        }

        @Override
        public View createView(View view)
        {
            RowViewHolder holder = null;
            if (view == null)
            {
                // Inflated without a parent; the holder is attached so later binds of this view
                // can take the else branch.
                view = layoutInflater.inflate(R.layout.list_item_patient_hub_order_di_list, null);
                holder = new RowViewHolder((TextView) view.findViewById(R.id.appointmentTime),
                        view.findViewById(R.id.messagesSelectButton));
                view.setTag(holder);
            }
            else
            {
                // The recycled view came from this method, because the adapter recycles only
                // within the DATA_ROW view type, so its tag holds a RowViewHolder.
                holder = (RowViewHolder) view.getTag();
            }
            holder.timeText.setText(lab.getItemName());
            // Selection is read again on each bind, which is why onItemClick triggers
            // notifyDataSetChanged after toggling.
            holder.selectButton.setSelected(selectedLabs.contains(lab));
            return view;
        }

        @Override
        public int getLayoutId()
        {
            // The DATA_ROW ordinal doubles as this row's view type for the adapter.
            return ListRowType.DATA_ROW.ordinal();
        }

        public FavoritesLabs getFavoritesLab()
        {
            return lab;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.rightIconText)
        {
            // Show the order summary screen
            if (!AppUtils.isNullOrEmpty(selectedLabs))
            {
                Intent intent = new Intent(this, PatientHubOrderDILabDetail.class);
                intent.putExtra("tag_lab_type_di_lab", labType);
                Bundle bundle = new Bundle();
                // The cast holds because onCreate creates selectedLabs as an ArrayList.
                bundle.putParcelableArrayList("selectedLabsList", (ArrayList<FavoritesLabs>) selectedLabs);
                intent.putExtra("selectedLabsBundle", bundle);
                intent.putExtra("tag_patient_identifier", patientIdentifier);
                startActivity(intent);
            }
            else
            {
                // With nothing selected, the user stays on this screen.
                Toast.makeText(this, "Please select at least one Lab", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Drops references held by this activity before the parent teardown.
        rows = null;
        layoutInflater = null;
        selectedLabs = null;
        patientIdentifier = null;
        super.onDestroy();
    }
}
