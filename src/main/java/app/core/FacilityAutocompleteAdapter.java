/*
 * Backs an autocomplete drop-down of facilities that are fetched from a server in pages of five.
 * For each non-empty typed text, the Filter resets the paging offset and makes a blocking request
 * on the filter's worker thread. It may put an "All Facilities" entry first, and it appends a
 * shared load-more row when the list reaches five entries; publishResults then swaps the new list
 * in. Tapping the load-more row removes that row and sends an asynchronous request with the same
 * name and the current offset, and onResult appends the returned page. The fields facilityName,
 * startIndex and facilityList are shared by the filter thread, the request callbacks and getView.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.RequestExecutor;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for displaying autocomplete result for facility.
 */
@SuppressLint("ViewHolder")
public class FacilityAutocompleteAdapter extends ArrayAdapter<Facility>  implements Filterable, TaskCallback, View.OnClickListener {

    private static final String TAG = FacilityAutocompleteAdapter.class.getSimpleName();

    /**
     * Layout inflated for every row in getView; it must contain a TextView with id facilityName
     * for a row to show text.
     */
    private int layoutResourceId;

    private Context context;

    /**
     * Last non-empty typed text, sent as the "name" header of every page request, including
     * load-more requests.
     */
    private String facilityName;

    /**
     * When true, typed text that starts with a lowercase "a" puts a synthetic entry with facid
     * "-1" at the top of the results. "A" does not match, because startsWith is case-sensitive.
     */
    private boolean allFacilitiesEnabled = false;

    /**
     * Offset sent as the "start" header. performFiltering sets it to 0 for a new search and to 5
     * once the filtered list holds five or more rows. onResult then advances it by each page's
     * size.
     */
    private int startIndex = 0;

    /**
     * Rows currently shown. publishResults replaces them, onResult appends to them and onError2
     * clears them.
     */
    private List<Facility> facilityList = new ArrayList<>();

    /**
     * Created lazily and then reused, so the same instance is appended after every full page. Once
     * created it is never set back to null, so loadMoreFacilities always removes the last row from
     * then on.
     */
    private Facility loadMoreItem;

    public FacilityAutocompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.layoutResourceId = textViewResourceId;
        this.context = context;
        AppLogger.log(TAG, "FacilityAutocompleteAdapter called.");
    }

    /**
     * Same as the two-argument constructor, but it can enable the synthetic all-facilities entry.
     */
    public FacilityAutocompleteAdapter(Context context, int textViewResourceId, boolean allFacilitiesEnabled) {
        super(context, textViewResourceId);
        this.allFacilitiesEnabled = allFacilitiesEnabled;
        this.layoutResourceId = textViewResourceId;
        this.context = context;
        AppLogger.log(TAG, "FacilityAutocompleteAdapter with three arguments called.");
    }

    @Override
    public int getCount() {
        AppLogger.log(TAG, "FacilityAutocompleteAdapter getCount call.");
        return facilityList != null ? facilityList.size() : 0;
    }

    @Override
    public Facility getItem(int position) {
        // A position past the end returns null instead of throwing.
        if(facilityList.size() > position){
            return facilityList.get(position);
        }else{
            AppLogger.log(TAG, "Return NULL in getItem. Size of facilityList is : " + facilityList.size());
            return null;
        }

    }

    @Override
    public Filter getFilter() {

        // A new Filter is made per call. Its filteredFacilities field keeps the last results, so
        // an empty constraint republishes whatever this same Filter instance built last time, or
        // an empty list if it has built nothing yet.
        Filter facilityFilter = new Filter() {

            List<Facility> filteredFacilities = new ArrayList<>();

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                // Android runs performFiltering on a background thread, which is why the blocking
                // fetchFacilityList call can be made here.
                if (constraint != null && constraint.length() > 0) {

                    filteredFacilities = new ArrayList<>();

                    // Reset before the request is built, so a new search always asks for rows from
                    // offset 0.
                    startIndex = 0;

                    setFacilityName(constraint.toString());

                    if(allFacilitiesEnabled && getFacilityName().startsWith("a")){
                        Facility allFacility = new Facility();
                        allFacility.setFacid("-1");
                        allFacility.setName("All Facilities");
                        filteredFacilities.add(allFacility);
                        AppLogger.log(TAG, "performFiltering method, all facilities added in facility list.");
                    }

                    filteredFacilities.addAll(fetchFacilityList());
                    
                    // Appends the load-more row only for five or more rows. For example, five
                    // server results give six rows, and the last one is the load-more row.
                    addLoadMoreItem(filteredFacilities);

                    // The count includes any synthetic rows, so an "All Facilities" entry plus
                    // four server results also sets the offset to 5.
                    if(filteredFacilities.size() >= 5){
                        startIndex = 5;
                    }

                    filterResults.values = filteredFacilities;
                    filterResults.count = filteredFacilities.size();

                    AppLogger.log(TAG, "performFiltering method call completed.");
                } else {
                    // A null or empty constraint makes no request.
                    filterResults.values = filteredFacilities;
                    filterResults.count = filteredFacilities.size();
                }

                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                try{
                    // The list is cleared before the count check, so a search with no results
                    // empties the list and invalidates the view.
                    getFacilityList().clear();

                    if (results != null && results.count > 0) {

                        // performFiltering always stores a List of Facility here, which is what
                        // makes the unchecked cast hold.
                        getFacilityList().addAll((List<Facility>) results.values);
                        notifyDataSetChanged();

                        AppLogger.log(TAG, "facilityList is not empty and notifydatasetchanged called.");

                    } else {
                        notifyDataSetInvalidated();
                        AppLogger.log(TAG, "facilityList is empty and notifyDataSetInvalidated called.");
                    }
                }catch(Exception e){
                    AppLogger.logError(e, TAG, "Error");
                    Log.e(TAG, "Error", e);
                }

            }
        };

        return facilityFilter;
    }

    /**
     * Synchronous: builds the request from the current name and offset, sends it with
     * RequestExecutor, and parses the JSON array with Gson. On session timeout it calls
     * AppUtils.handleSessionTimeOut; that case and any other exception are only logged and give an
     * empty list.
     */
    public List<Facility> fetchFacilityList() {

        try {

            AppLogger.log(TAG, "fetchFacilityList call start. facilityName is " + facilityName);

            RequestExecutor httpClient = RequestExecutor.getInstance();

            String facilities = httpClient.getResponse(String.class, createFacilityListRequest(), context);

            // A response containing the quoted text "Invalid token request" is treated as an
            // expired session.
            if (facilities.contains("\"Invalid token request\"")) {
                throw new SessionTimeoutException();
            }

            Gson gson = new Gson();
            Type typelist = new TypeToken<List<Facility>>() {}.getType();
            return gson.fromJson(facilities, typelist);

        }catch (SessionTimeoutException sessionTimeoutException){
            Log.d(TAG, "Session timeout.");
            AppLogger.log(TAG, "Session timeout exception.");
            AppUtils.handleSessionTimeOut(context);
        }catch (Exception ex) {
            AppLogger.logError(ex, TAG, "Fail to fetch facility list from server");
            Log.e(TAG, "Fail to fetch facility list from server", ex);
        }

        return new ArrayList<>();
    }

    /*
    Executed when the load more item
    is clicked.
     */
    @Override
    public void onClick(View view) {
        // getView registers this listener only on the load-more row's text view.
        AppLogger.log(TAG, "onClick for fetchmorefacility list call.");
        loadMoreFacilities();
    }

    private void loadMoreFacilities(){

        // Removes the trailing load-more row so the next page can be appended where it was.
        if(loadMoreItem != null){
            facilityList.remove(getCount() - 1);
        }

        AppLogger.log(TAG, "fetchMoreFacilityList. facilityName is " + getFacilityName());

        // The adapter is passed as the TaskCallback, so the result arrives in onResult or
        // onError2.
        RequestTask requestTask = new RequestTask(context, this, null, createFacilityListRequest());
        requestTask.execute(String.class);
    }

    /**
     * The "start" header takes startIndex at the moment the request is built; "max" is fixed at 5,
     * matching the page-size checks elsewhere.
     */
    private HTTPRequestWrapper createFacilityListRequest(){
        HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.STRING);
        request.setHeader("uid", ServerConfig.getUserName());
        request.setHeader("access_token", ServerConfig.getDeviceToken());
        request.setHeader("action", "getFacilityList");
        request.setHeader("name", getFacilityName());
        request.setLongHeader("start", startIndex);
        request.setLongHeader("max", 5);

        return request;
    }

    private void addLoadMoreItem(List<Facility> facilities){
        // Five is the page size. A list shorter than that is taken to have no further page.
        if(facilities != null && facilities.size() >= 5){
            if(loadMoreItem == null){
                loadMoreItem = new Facility();
                loadMoreItem.setFacid("-2");
                loadMoreItem.setName("Click here to load more!");
            }

            facilities.add(loadMoreItem);
        }
    }

    //Callback from async task on http request completion
    @Override
    public void onResult(Object response) {
        AppLogger.log(TAG, "onSuccess call.");

        if(response instanceof String) {

            String res = (String) response;

            Gson gson = new Gson();
            Type typelist = new TypeToken<List<Facility>>() {}.getType();
            List<Facility> moreFacilities = gson.fromJson(res, typelist);

            int size = moreFacilities != null ? moreFacilities.size() : 0;

            if(moreFacilities != null && size > 0){
                facilityList.addAll(moreFacilities);
                if(size >= 5){
                    addLoadMoreItem(facilityList);
                }
            }

            startIndex = startIndex + size;

            notifyDataSetChanged();
        }

    }

    /**
     * Shows a short toast at the top of the screen, then empties the list and resets the offset to
     * 0.
     */
    @Override
    public void onError2(String errorMessage) {
        AppLogger.log(TAG, "onFailure call.");
        Toast toast = Toast.makeText(this.context, "Please try again.", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP,0,0);
        toast.show();
        facilityList.clear();
        startIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Inflates a new row on every call without reusing convertView, which is what the ViewHolder
     * lint suppression on the class covers. All exceptions are logged, and the row is returned as
     * far as it was built.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        try {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(layoutResourceId, parent, false);
            if(null != facilityList && facilityList.size() > 0) {
                final Facility facility = facilityList.get(position);

                // display the name of facility
                if (facility != null) {
                    TextView name = (TextView) row.findViewById(R.id.facilityName);
                    name.setSelected(true);

                    if (name != null) {
                        // The facid "-2" marks the load-more placeholder created in
                        // addLoadMoreItem.
                        if("-2".equalsIgnoreCase(facility.getFacid())){
                            name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            name.setText(facility.getName());

                            // Tag 1 marks the load-more row and tag 0 marks a facility row.
                            row.setTag(1);

                            // Only the load-more text view gets a click listener, so taps on it
                            // reach onClick and load the next page.
                            name.setOnClickListener(this);
                        }else{
                            name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            name.setText(facility.getName());

                            row.setTag(0);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Log.e(TAG,"Error in facility getview method", ex);
            AppLogger.logError(ex, TAG, "Error in facility getview method");
        }
        return row;
    }

    private String getFacilityName() {
        return facilityName;
    }

    /**
     * The returned value is not used by the callers shown.
     */
    private String setFacilityName(String facilityName) {
        this.facilityName = facilityName;
        return facilityName;
    }

    private List getFacilityList() {
        return facilityList;
    }

}
