/*
 * Shows a patient's past visits and generic billing templates in an expandable list, and lets the
 * user copy one of them as the charge to capture. onCreate clears the shared AppState selection on
 * a fresh start and calls loadTemplates, which posts a request whose answer comes back through
 * onResult or onError2. handleResponse rebuilds rows as a section header plus one TemplateRow per
 * item, with the ICD and CPT sublayouts built once up front, and TemplateAdapter hands each row
 * its recycled view. Tapping a copy button stores the chosen item in AppState, sets RESULT_OK and
 * finishes; leaving any other way keeps RESULT_CANCELED.
 */
package com.cynelix.emobile.module.charges;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.core.AppState;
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
import com.cynelix.emobile.pojo.charges.BillingTemplate;
import com.cynelix.emobile.pojo.charges.BillingTemplateResponse;
import com.cynelix.emobile.pojo.charges.CptInfo;
import com.cynelix.emobile.pojo.charges.Generictemplate;
import com.cynelix.emobile.pojo.charges.Patientpastvisit;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the past visits and generic billing templates of a patient.
 * When a template is copied, it is stored as the selection and the result is set to OK.
 */
public class ChargeCaptureTemplateActivity extends ParentActivity implements TaskCallback {
    /**
     * Log tag, also passed to AppLogger with each logged error.
     */
    public static final String TAG = ChargeCaptureTemplateActivity.class.getSimpleName();
    // Rows shown in the list view
    public List<ViewFactory> rows;

    // Adapter
    public TemplateAdapter adapter;

    // List view component
    public ListView listView;

    // Layout inflater
    public LayoutInflater inflater;

    // Header of the currently expanded row
    public View expandedView = null;

    // Holds the selected template
    public AppState selection;

    /**
     * Patient whose templates are requested; 0 when the launching intent carries no "ptid" extra.
     */
    public int patientId;

    //Animations
    public Animation showAnimation;
    /**
     * Both animations are loaded in onCreate and shared by every row, including the collapse
     * posted by selectRowLater.
     */
    public Animation hideAnimation;

    /**
     * Non-null only while a loading dialog exists; hideDialog sets it back to null once dismissed.
     */
    public Dialog progressDialog = null;

    /**
     * Posts the getBillingTemplate request for patientId and shows a loading dialog; the parsed
     * BillingTemplateResponse arrives in onResult, failures in onError2, and both paths end in
     * hideDialog.
     */
    public final void loadTemplates() {
        HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        requestWrapper.setHeader("uid", ServerConfig.getUserName());
        requestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
        requestWrapper.setHeader("action", "getBillingTemplate");
        // The int patient id is widened to long for this header.
        requestWrapper.setLongHeader("ptid", patientId);
        requestWrapper.setHeader("sendCodeDesc", "yes");

        // createLoadingDialog may return null, so the show is guarded.
        progressDialog = DialogUtils.createLoadingDialog(ChargeCaptureTemplateActivity.this, null);
        // Show loading dialog
        if (null != progressDialog)
            progressDialog.show();

        // This activity is passed as the TaskCallback, so results are delivered back to onResult
        // and onError2.
        RequestTask requestTask = new RequestTask(this, this, null, requestWrapper);

        requestTask.execute(BillingTemplateResponse.class);
    }

    /**
     * Dismisses only a dialog that is still showing, so repeated calls (handleResponse, onError2,
     * onDestroy) are harmless.
     */
    public final void hideDialog() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception exception) {
            AppLogger.logException(exception, TAG, "Error in hideDialog method.");
            Log.e(TAG, "Error in hideDialog method.", exception);
        }
    }

    /**
     * Splits a "code|description" string into a pair that always has at least two elements, so
     * callers can read [0] and [1] without checks. Example: "99213|Office visit" gives ["99213",
     * "Office visit"]; "99213|" gives ["99213"], padded to ["99213", ""]; input with no pipe,
     * empty or null gives ["", ""]; "A|B|C" keeps three parts and callers use only the first two.
     */
    public final String[] splitCodeAndDesc(String input) {
        String[] codeAndDescArray = null;

        try {
            if (!TextUtils.isEmpty(input) && input.contains("|")) {
                codeAndDescArray = input.split("\\|");
            } else {
                codeAndDescArray = new String[]{"", ""};
            }

            // String.split drops trailing empty strings, so an input of just "|" yields a
            // zero-length array and is turned into ["", ""] here.
            if (0 == codeAndDescArray.length) {
                codeAndDescArray = new String[]{"", ""};
            } else if (1 == codeAndDescArray.length) {
                // Make second value as empty
                codeAndDescArray = new String[]{codeAndDescArray[0], ""};
            }
        } catch (Exception exception) {
            AppLogger.logException(exception, TAG, "Error in getCodeAndDescAsArray method.");
            Log.e(TAG, "Error in getCodeAndDescAsArray method.", exception);
            codeAndDescArray = new String[]{"", ""};
        }
        return codeAndDescArray;
    }

    /**
     * Wires the list and adapter before loading, because onResult fills rows and calls
     * adapter.notifyDataSetChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_capture_template_activity);
        listView = (ListView) findViewById(R.id.chargeCaptureTemplateLV);
        inflater = LayoutInflater.from(this);
        rows = new ArrayList<>();
        // Set list view adapter
        adapter = new TemplateAdapter();
        listView.setAdapter(adapter);

        selection = AppState.getInstance();

        // Default result, so leaving by back or error reports CANCELED; only the copy button
        // changes it to OK.
        setResult(Activity.RESULT_CANCELED);

        try {
            Bundle extras = getIntent().getExtras();
            patientId = (null != extras && extras.containsKey("ptid")) ? extras.getInt("ptid") : 0;

            View actionBarView = inflater.inflate(R.layout.custom_actionbar_detail_save, null);

            TextView tvTitle = (TextView) actionBarView.findViewById(R.id.sherlockTitleDetail);
            tvTitle.setText(R.string.charges_capture);
            actionBarView.findViewById(R.id.saveLayout).setVisibility(View.GONE);
            AppUtils.setCustomDetailActionBar(actionBarView, this);
            // The earlier selection is cleared only on a fresh start; a recreated activity keeps
            // what AppState already holds.
            if (null == savedInstanceState) {
                selection.setSelectedPastVisit(null);
                selection.setSelectedGenericTemplate(null);
            }

            // The animations below are loaded after the request is started; rows only use them
            // when their views are created from the response.
            loadTemplates();
            showAnimation = AnimationUtils.loadAnimation(ChargeCaptureTemplateActivity.this,
                    R.anim.visible);

            hideAnimation = AnimationUtils.loadAnimation(ChargeCaptureTemplateActivity.this,
                    R.anim.disappear);
        } catch (Exception exception) {
            Log.e(TAG, "Error in onCreate.", exception);
            AppLogger.logException(exception, TAG, "Error in onCreate.");
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed, then references are cleared before super.onDestroy so
        // views and animations are not held after the activity ends.
        hideDialog();
        listView = null;
        adapter = null;
        inflater = null;
        rows = null;
        expandedView = null;
        showAnimation = null;
        hideAnimation = null;
        progressDialog = null;

        super.onDestroy();
    }

    /**
     * Builds a vertical list of numbered ICD lines for either a Generictemplate or, in any other
     * case, a Patientpastvisit. getAddtorl is split on commas so that the site code at position i
     * goes with the ICD at position i. With no ICD codes, or if a getter throws (for example on a
     * null map), a bare empty LinearLayout is returned so the caller always has a layout to
     * attach.
     */
    public final LinearLayout buildIcdLayout(Object template) {
        LinearLayout linearLayout = new LinearLayout(ChargeCaptureTemplateActivity.this);

        try {
            ArrayList<String> icdCodesList = null;
            String primaryCode = null;
            String[] arrayOfSiteCodes = null;
            if (template instanceof Generictemplate) {
                Generictemplate generictemplate = (Generictemplate) template;
                // The codes are taken in the map's own iteration order, which sets the 1-based
                // numbering shown.
                icdCodesList = new ArrayList<>(generictemplate.getIcdCodes().values());
                primaryCode = generictemplate.getPrimaryAssmt();
                arrayOfSiteCodes = generictemplate.getAddtorl().split(",");
            } else {
                Patientpastvisit pastvisit = (Patientpastvisit) template;
                primaryCode = pastvisit.getPrimaryAssmt();
                arrayOfSiteCodes = pastvisit.getAddtorl().split(",");
                icdCodesList = new ArrayList<>(pastvisit.getIcdCodes().values());
            }

            if (!AppUtils.isNullOrEmpty(icdCodesList)) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                addIcdRows(icdCodesList, primaryCode, arrayOfSiteCodes, linearLayout);
            }
        } catch (Exception exception) {
            AppLogger.logException(exception, TAG, "Error in getICDDataInLayout method.");
            Log.e(TAG, "Error in getICDDataInLayout method.", exception);
        }
        return linearLayout;
    }

    /**
     * Builds the CPT line list the same way as buildIcdLayout; an empty or null CPT list, or a
     * thrown exception, yields an empty LinearLayout.
     */
    public final LinearLayout buildCptLayout(Object template) {
        LinearLayout linearLayout = new LinearLayout(ChargeCaptureTemplateActivity.this);

        try {
            List<CptInfo> cptList = null;
            if (template instanceof Generictemplate) {
                Generictemplate generictemplate = (Generictemplate) template;
                cptList = generictemplate.getCptList();
            } else {
                Patientpastvisit pastvisit = (Patientpastvisit) template;
                cptList = pastvisit.getCptList();
            }

            if (!AppUtils.isNullOrEmpty(cptList)) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                addCptRows(cptList, linearLayout);
            }
        } catch (Exception exception) {
            AppLogger.logException(exception, TAG, "Error in getCPTDataInLayout method.");
            Log.e(TAG, "Error in getCPTDataInLayout method.", exception);
        }
        return linearLayout;
    }

    /**
     * Failure callback, also called by onResult and handleResponse with null; a null message is
     * replaced by a fixed default text before the dialog is hidden and the toast is shown.
     */
    @Override
    public void onError2(String result) {
        String msg = result;
        msg = (null != msg) ? msg : "Fail to fetch order data from server";

        hideDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        Log.e(TAG, "Error occur in onFailure method.");
        AppLogger.logError(TAG, "Error occur in onFailure method.");
    }

    /**
     * rows is null only after onDestroy, so a response that arrives once the activity is gone is
     * ignored and does not touch released views.
     */
    @Override
    public void onResult(Object result) {
        if (null == rows) {
            return;
        }
        try {
            if (result instanceof BillingTemplateResponse) {
                BillingTemplateResponse templateResponse = (BillingTemplateResponse) result;

                handleResponse(templateResponse);
            }
        } catch (RuntimeException runtimeException) {
            // A RuntimeException while building rows is reported like a failed request: the dialog
            // is dismissed and the default message is shown.
            onError2(null);
            AppLogger.logException(runtimeException, TAG, "Error occur in onSuccess method. ");
            Log.e(TAG, "Error occur in onSuccess method. ", runtimeException);
        }
    }

    /**
     * Adds one ICD line per code, numbered from 1, and pairs it with the site code at the same
     * position. Example: codes ["A1|first", "B2|second"] with site codes ["10"] give "1." with the
     * ICD-10 icon and "2." with "" and so no icon. Any exception stops the loop, and lines already
     * added stay in the layout.
     */
    public final void addIcdRows(ArrayList<String> icdCodesArrayList, String primaryCode, String[] arrayOfSiteCodes, LinearLayout linearLayout) {
        try {
            int icdCodeCount = icdCodesArrayList.size();
            for (int i = 0; i < icdCodeCount; i++) {
                String[] codeAndDescArray = splitCodeAndDesc(icdCodesArrayList.get(i));
                if (null != arrayOfSiteCodes && arrayOfSiteCodes.length > i)
                    addIcdView(i + 1, codeAndDescArray[0], codeAndDescArray[1], primaryCode, arrayOfSiteCodes[i], linearLayout);
                else
                    addIcdView(i + 1, codeAndDescArray[0], codeAndDescArray[1], primaryCode, "", linearLayout);
            }
        } catch (Exception exception) {
            AppLogger.logException(exception, TAG, "Error in setICDsToTV method.");
            Log.e(TAG, "Error in setICDsToTV method.", exception);
        }
    }

    /**
     * Adds a section header and then one row per past visit; only the first visit starts expanded.
     * Nothing is added for a null or empty list, so no header appears either.
     */
    public final void addPastVisits(List<Patientpastvisit> patientpastvisits) {
        if (!AppUtils.isNullOrEmpty(patientpastvisits)) {
            SectionRow directFacilityTitle = new SectionRow(ChargeCaptureTemplateActivity.this.getString(R.string.past_out_of_office_visit), inflater);
            rows.add(directFacilityTitle);
            boolean first = true;
            for (Patientpastvisit pastvisit : patientpastvisits) {
                TemplateRow templateRow = new TemplateRow(pastvisit, inflater);
                templateRow.setExpanded(first);
                first = false;
                templateRow.setIcdLayout(buildIcdLayout(pastvisit));
                templateRow.setCptLayout(buildCptLayout(pastvisit));
                rows.add(templateRow);
            }
        }
    }

    /**
     * Inflates one ICD line into linearLayout. A sideCode of "9" or "10" picks the matching icon;
     * any other value, including "", hides the icon.
     */
    public final void addIcdView(int index, String icdCode, String description, String primaryCode, String sideCode, LinearLayout linearLayout) {
        View view = inflater.inflate(R.layout.charge_capture_copy_temp_includeview, null, false);

        TextView indexText = (TextView) view.findViewById(R.id.icdIndexTV);

        indexText.setText(index + ". ");

        if ("9".equals(sideCode)) {
            ((ImageView) view.findViewById(R.id.icdFlagIcon)).setImageResource(R.drawable.icd9_icon);
        } else if ("10".equals(sideCode)) {
            ((ImageView) view.findViewById(R.id.icdFlagIcon)).setImageResource(R.drawable.icd10_icon);
        } else {
            view.findViewById(R.id.icdFlagIcon).setVisibility(View.GONE);
        }

        // The code is marked with " (P)" when it matches primaryCode ignoring case; an empty code
        // is never marked, even when primaryCode is also empty.
        if (!TextUtils.isEmpty(icdCode) && icdCode.equalsIgnoreCase(primaryCode))
            ((TextView) view.findViewById(R.id.icdCodeTV)).setText(icdCode + " " + description + " (P)");
        else
            ((TextView) view.findViewById(R.id.icdCodeTV)).setText(icdCode + " " + description);

        linearLayout.addView(view);
    }

    /**
     * Adds one line per non-null CPT entry; null entries are skipped without leaving a gap.
     */
    public final void addCptRows(List<CptInfo> cptData, LinearLayout linearLayout) {
        try {

            for (CptInfo cptInfo : cptData) {
                if (null != cptInfo) {
                    // Units are set to "1.0" on the CptInfo object itself, and that same object
                    // belongs to the template later stored by the copy button.
                    cptInfo.setUnits("1.0");
                    String[] codeAndDescArray = splitCodeAndDesc(cptInfo.getCptCode());
                    addCptView(codeAndDescArray[0], codeAndDescArray[1], cptInfo, linearLayout);
                }
            }
        } catch (RuntimeException runtimeException) {
            AppLogger.logException(runtimeException, TAG, "Error in setCPTsToTV method.");
            Log.e(TAG, "Error in setCPTsToTV method.", runtimeException);
        }
    }

    /**
     * Inflates one CPT line; each empty ICD pointer or modifier is shown as "-". The getters are
     * called without null checks, so a null field throws, and addCptRows catches it and stops
     * adding lines.
     */
    public final void addCptView(String cptCode, String description, CptInfo cptInfo, LinearLayout linearLayout) {
        View view = inflater.inflate(R.layout.list_item_charge_copy_template, null, false);

        ((TextView) view.findViewById(R.id.codeNo)).setText(cptCode);
        ((TextView) view.findViewById(R.id.name)).setText(description);


        ((TextView) view.findViewById(R.id.icd1)).setText(cptInfo.getIcd1().isEmpty() ? "-" : cptInfo.getIcd1());
        ((TextView) view.findViewById(R.id.icd2)).setText(cptInfo.getIcd2().isEmpty() ? "-" : cptInfo.getIcd2());
        ((TextView) view.findViewById(R.id.icd3)).setText(cptInfo.getIcd3().isEmpty() ? "-" : cptInfo.getIcd3());
        ((TextView) view.findViewById(R.id.icd4)).setText(cptInfo.getIcd4().isEmpty() ? "-" : cptInfo.getIcd4());

        ((TextView) view.findViewById(R.id.m1)).setText(cptInfo.getMod1().isEmpty() ? "-" : cptInfo.getMod1());
        ((TextView) view.findViewById(R.id.m2)).setText(cptInfo.getMod2().isEmpty() ? "-" : cptInfo.getMod2());
        ((TextView) view.findViewById(R.id.m3)).setText(cptInfo.getMod3().isEmpty() ? "-" : cptInfo.getMod3());

        // The line is appended, so lines keep the order of the CPT list.
        linearLayout.addView(view);
    }

    /**
     * Rebuilds every row from a successful response, past visits first and then generic templates,
     * and notifies the adapter once. Any status other than "success" (case ignored) goes to
     * onError2, which also hides the dialog.
     */
    public final void handleResponse(BillingTemplateResponse templateResponse) {
        if ("success".equalsIgnoreCase(templateResponse.getStatus())) {
            BillingTemplate billingTemplate = templateResponse.getResponse();
            if (null != billingTemplate) {
                // Rows from an earlier response are cleared, so a repeated load does not duplicate
                // entries.
                rows.clear();
                addPastVisits(billingTemplate.getPatientpastvisits());
                addGenericTemplates(billingTemplate.getGenerictemplates());
                adapter.notifyDataSetChanged();
                // The empty text is set only when both lists are null or empty; otherwise it is
                // cleared so stale text does not remain.
                if (AppUtils.isNullOrEmpty(billingTemplate.getPatientpastvisits())
                        && AppUtils.isNullOrEmpty(billingTemplate.getGenerictemplates())) {
                    ((TextView) findViewById(android.R.id.empty)).setText(R.string.no_templates_found);
                    listView.setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(android.R.id.empty)).setText("");
                }
            } else {
                ((TextView) findViewById(android.R.id.empty)).setText(R.string.no_templates_found);
            }
            // The dialog is hidden only after all rows and layouts are built.
            hideDialog();
        } else {
            onError2(null);
        }
    }

    /**
     * Adds a section header and one row per generic template; unlike past visits, none start
     * expanded.
     */
    public final void addGenericTemplates(List<Generictemplate> generictemplates) {
        if (!AppUtils.isNullOrEmpty(generictemplates)) {
            SectionRow genericTitle = new SectionRow(ChargeCaptureTemplateActivity.this.getString(R.string.generic), inflater);
            rows.add(genericTitle);
            for (Generictemplate generictemplate : generictemplates) {
                TemplateRow templateRow = new TemplateRow(generictemplate, inflater);
                templateRow.setIcdLayout(buildIcdLayout(generictemplate));
                templateRow.setCptLayout(buildCptLayout(generictemplate));
                rows.add(templateRow);
            }
        }
    }


    /**
     * Serves the rows list directly, so any change to rows must be followed by
     * notifyDataSetChanged.
     */
    public class TemplateAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // Each row's getLayoutId returns a ListRowType ordinal, which always falls below this
            // count, as the adapter requires.
            return ListRowType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getLayoutId();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so nothing relies on stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row binds its own data into the recycled view it is given.
            return rows.get(position).createView(convertView);
        }
    }

    /**
     * One list item backed by either a past visit or a generic template, chosen by the constructor
     * and recorded in isGeneric. It owns the ICD and CPT layouts built for it, which attachLayout
     * moves into whichever item view it is bound to.
     */
    public class TemplateRow implements ViewFactory {
        public boolean isGeneric;
        public Patientpastvisit pastVisit;
        public Generictemplate genericTemplate;
        public LayoutInflater inflater;
        /**
         * One-shot flag: createView opens the details once and then clears it, so a later rebind
         * of this row draws it collapsed.
         */
        public boolean expanded = false;
        public LinearLayout icdLayout, cptLayout;

        public TemplateRow(Patientpastvisit pastVisit, LayoutInflater inflater) {
            this.pastVisit = pastVisit;
            this.inflater = inflater;
            this.isGeneric = false;
        }

        public TemplateRow(Generictemplate generictemplate, LayoutInflater inflater) {
            this.genericTemplate = generictemplate;
            this.inflater = inflater;
            this.isGeneric = true;
        }

        public final void setIcdLayout(LinearLayout icdLayout) {
            this.icdLayout = icdLayout;
        }

        public final LinearLayout getIcdLayout() {
            return icdLayout;
        }

        public final void setCptLayout(LinearLayout cptLayout) {
            this.cptLayout = cptLayout;
        }

        public final LinearLayout getCptLayout() {
            return cptLayout;
        }

        public final boolean isExpanded() {
            return expanded;
        }

        public final void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public int getLayoutId() {
            // All template rows share one view type, so convertView here is always this row layout
            // with a RowViewHolder tag.
            return ListRowType.DATA_ROW.ordinal();
        }

        @Override
        public View createView(View view) {
            //If view is null inflate new view else use as recycled
            final RowViewHolder holder;

            // A new item view is inflated only when none is recycled; its child views are looked
            // up once and kept in the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.layout_list_item_charge_capture_template, null);
                holder = new RowViewHolder((TextView) view.findViewById(R.id.genericNameTV), (TextView) view.findViewById(R.id.facilityNameTV),
                        (TextView) view.findViewById(R.id.providerNameTV), (RelativeLayout) view.findViewById(R.id.rlTemplateHeader),
                        (RelativeLayout) view.findViewById(R.id.rlTemplateDetails), (LinearLayout) view.findViewById(R.id.llCopyIcdContainer),
                        (LinearLayout) view.findViewById(R.id.llCopyCptContainer), (ImageView) view.findViewById(R.id.ivExpansion),
                        (Button) view.findViewById(R.id.btnCopyTemplate));

                view.setTag(holder);
            } else {
                holder = (RowViewHolder) view.getTag();
            }

            if (isGeneric) {
                holder.titleText.setText(genericTemplate.getGenerictemplateName());

                holder.facilityText.setText(genericTemplate.getFacName());

                holder.providerText.setText(genericTemplate.getProvider());

                // The copy button's tag carries the data object, and the copy click listener reads
                // it back from there.
                holder.copyButton.setTag(genericTemplate);

            } else {
                holder.titleText.setText(pastVisit.getDisplayServiceDate());

                holder.facilityText.setText(pastVisit.getFacName());

                holder.providerText.setText(pastVisit.getProvider());

                holder.copyButton.setTag(pastVisit);
            }
            // Each container is emptied and given this row's layout, so a recycled item view
            // never shows another row's codes.
            if (null != holder.icdContainer) {
                attachLayout(holder.icdContainer, getIcdLayout());
            }
            if (null != holder.cptContainer) {
                attachLayout(holder.cptContainer, getCptLayout());
            }

            // The flag is reset here so the first row opens only on its first binding, and its
            // header becomes expandedView so that opening another row collapses it.
            if (isExpanded()) {
                setExpanded(false);
                holder.expandIcon.setBackgroundResource(R.drawable.ic_hardware_keyboard_arrow_up_grey);
                expandedView = holder.headerLayout;
                holder.detailsLayout.startAnimation(showAnimation);
                holder.detailsLayout.setVisibility(View.VISIBLE);
            } else {
                holder.expandIcon.setBackgroundResource(R.drawable.ic_hardware_keyboard_arrow_down_grey);
                holder.detailsLayout.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, replacing those from whichever row last used
            // this recycled view.
            holder.headerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The state is read from the arrow currently shown: if its drawable shares a
                    // ConstantState with the down arrow, the row counts as collapsed and is
                    // opened; any other state collapses it.
                    Drawable.ConstantState stateDown = ContextCompat.getDrawable(ChargeCaptureTemplateActivity.this, R.drawable.ic_hardware_keyboard_arrow_down_grey)
                            .getConstantState();
                    Drawable.ConstantState stateUp = holder.expandIcon.getBackground().getConstantState();

                    if (stateUp == stateDown) {
                        // Row is collapsed. Show the up arrow and the details
                        holder.expandIcon.setBackgroundResource(R.drawable.ic_hardware_keyboard_arrow_up_grey);
                        holder.detailsLayout.startAnimation(showAnimation);
                        holder.detailsLayout.setVisibility(View.VISIBLE);

                        // Only one row stays open: when another header was open, selectRowLater
                        // collapses it after this click; otherwise this header is simply
                        // remembered.
                        if (null != expandedView && expandedView != v) {
                            selectRowLater(v);
                        } else {
                            expandedView = v;
                        }
                    } else {
                        // Row is expanded. Show the down arrow and hide the details
                        holder.expandIcon.setBackgroundResource(R.drawable.ic_hardware_keyboard_arrow_down_grey);
                        holder.detailsLayout.startAnimation(hideAnimation);
                        holder.detailsLayout.setVisibility(View.GONE);
                    }
                }
            });

            // Copying stores exactly one choice in the shared AppState: the other kind is cleared
            // so the caller sees either a past visit or a generic template, never both.
            holder.copyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object selectedObject = holder.copyButton.getTag();
                    if (selectedObject instanceof Patientpastvisit) {
                        selection.setSelectedPastVisit((Patientpastvisit) selectedObject);
                        selection.setSelectedGenericTemplate(null);
                    } else {
                        selection.setSelectedGenericTemplate((Generictemplate) selectedObject);
                        selection.setSelectedPastVisit(null);
                    }

                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();

                    ((EmobileApplication) getApplication()).resetShowPinDialog();
                }
            });

            return view;
        }

        // Moves the layout into the container, detaching it from any previous parent
        private void attachLayout(LinearLayout container, LinearLayout layout) {
            // Emptying the container first drops the layout of whichever row this item view showed
            // before.
            container.removeAllViews();
            ViewGroup oldParent = (ViewGroup) layout.getParent();
            if (null != oldParent) {
                oldParent.removeView(layout);
            }
            container.addView(layout);
        }

        // Collapses the previously expanded row and remembers the new one
        public final void selectRowLater(final View row) {
            expandedView.post(new Runnable() {

                @Override
                public void run() {
                    // expandedView is a row header, so its parent is the item view that holds the
                    // arrow and the details found by id.
                    ViewGroup parentView = (ViewGroup) expandedView.getParent();

                    // A parent that is null (its view is no longer attached) is skipped, but the
                    // new row is still recorded.
                    if (null != parentView) {
                        parentView.findViewById(R.id.ivExpansion).setBackgroundResource(R.drawable.ic_hardware_keyboard_arrow_down_grey);
                        parentView.findViewById(R.id.rlTemplateDetails).startAnimation(hideAnimation);
                        parentView.findViewById(R.id.rlTemplateDetails).setVisibility(View.GONE);
                    }

                    expandedView = row;
                }
            });
        }

        /**
         * Cached child views of one item view, stored in its tag so rebinding needs no
         * findViewById calls.
         */
        public class RowViewHolder {
            public final Button copyButton;
            public final ImageView expandIcon;
            public final TextView titleText;
            public final TextView facilityText;
            public final TextView providerText;
            public final RelativeLayout headerLayout;
            public final RelativeLayout detailsLayout;
            public final LinearLayout icdContainer;
            public final LinearLayout cptContainer;

            public RowViewHolder(TextView titleText, TextView facilityText, TextView providerText, RelativeLayout headerLayout,
                                 RelativeLayout detailsLayout, LinearLayout icdContainer, LinearLayout cptContainer,
                                 ImageView expandIcon, Button copyButton) {
                this.titleText = titleText;
                this.facilityText = facilityText;
                this.providerText = providerText;
                this.headerLayout = headerLayout;
                this.detailsLayout = detailsLayout;
                this.icdContainer = icdContainer;
                this.cptContainer = cptContainer;
                this.expandIcon = expandIcon;
                this.copyButton = copyButton;
            }
        }
    }

}
