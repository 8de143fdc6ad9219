/*
 * Shows a list of ICD or CPT charge codes passed in by the caller and returns the edited list as
 * an activity result. onCreate reads the intent extras into codeType, selectedCodes and
 * patientIdentifier, then builds the action bar and the RecyclerView. The adapter keeps no list of
 * its own: it reads the activity's selectedCodes on every call, so any edit to that list shows
 * after the next notify. When opened from scribe for ICD codes, each row gets a notes icon that
 * starts AddNotesPLAndPDxActivity, and the code it sends back replaces the row at the same
 * position. Apply returns the list with action "apply", and Back returns it with
 * "update_code_list".
 */
package com.cynelix.emobile.module.charges;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLogger;
import app.core.AppState;
import app.charges.SwipeDeleteCallback;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.scribe.problemlist.AddNotesPLAndPDxActivity;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-screen state lives in public fields that onDestroy clears, and the adapter and crash handler
 * read selectedCodes straight from these fields.
 */
public class SelectedICDCPTListActivity extends ParentActivity implements View.OnClickListener
{
	// Declare the TAG as Constant.
	public static final String TAG = SelectedICDCPTListActivity.class.getSimpleName();
	
	public LayoutInflater inflater;
	public PatientIdentifierDetail patientIdentifier;
    /**
     * Starts as empty so that toUpperCase in initActionBar has a value even when the intent
     * carries no extras.
     */
    public String  codeType = "";
	/**
	 * Stays null when the extras lack the key, in which case getItemCount reports 0 and
	 * replaceCode does nothing.
	 */
	public List<ChargeICDCPT>	selectedCodes = null;
	public SelectedCodeAdapter adapter = null;
	public ItemTouchHelper itemTouchHelper = null;

	/**
	 * Ends up true only when the extra is set and codeType is ICD, ignoring case.
	 */
	public boolean openFromScribe=false;

	/**
	 * This is the default handler found at install time. The handler below is kept so that
	 * onDestroy can tell whether it is still the one installed.
	 */
	private Thread.UncaughtExceptionHandler previousCrashHandler = null;
	private Thread.UncaughtExceptionHandler installedCrashHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before the crash handler and the views because both depend on
		// openFromScribe and codeType. A failure is logged, and the screen stays open with
		// whatever parts were already built.
		try
		{
			super.onCreate(savedInstanceState);
			AppLogger.log(TAG, "onCreate called.");
			
			setContentView(R.layout.activity_selected_icd_cpt_list);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			readIntentExtras(getIntent());

			if(openFromScribe){
				installCrashHandler();
			}

			initActionBar();
			initListView();
		}
		catch(final Exception exe)
		{
			AppLogger.logException(exe, TAG, "Error occur in onCreate method.");
			Log.e(TAG, "Error occur in onCreate method.", exe);
		}
	}

	@Override
	public void onDestroy()
	{
		inflater = null;
		codeType = null;
		selectedCodes = null;
		adapter = null;
		itemTouchHelper = null;
		patientIdentifier=null;
		// The previous handler is put back only while ours is still the default, so a handler
		// installed later by other code is left in place.
		if (installedCrashHandler != null && Thread.getDefaultUncaughtExceptionHandler() == installedCrashHandler) {
			Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
		}
		installedCrashHandler = null;
		previousCrashHandler = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// 1111 is the request code used when starting AddNotesPLAndPDxActivity.
		if (resultCode == RESULT_OK &&
				requestCode == 1111) {
			// applyUpdatedCode needs both extras. For example, a result with selected_code but no
			// position leaves the index at -1, and the list stays unchanged.
			applyUpdatedCode(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    public void applyUpdatedCode(@Nullable Intent data) {
        Bundle mBundle = data != null ? data.getExtras() : null;
        ChargeICDCPT updatedCode = null;
        int updatedCodeIndex = -1;

        if (mBundle != null && mBundle.containsKey("selected_code")) {
            updatedCode = mBundle.getParcelable("selected_code");
        }
        if (mBundle != null && mBundle.containsKey("selected_code_position")) {
            updatedCodeIndex = mBundle.getInt("selected_code_position");
        }
        if (updatedCode != null && -1 != updatedCodeIndex) {
            replaceCode(updatedCode, updatedCodeIndex);
        }
    }
	
	@Override
	public void onClick(View v)
	{
		try
		{
			AppLogger.log(TAG, "onClick called.");
			// Only the Apply text view in the action bar is handled; clicks on any other view fall
			// through.
			switch (v.getId())
			{
				case R.id.leftDetailText:
					finishWithCodes(selectedCodes, "apply");
					break;

				default:
					break;
			}
		}
		catch(final RuntimeException rex)
		{
			AppLogger.logException(rex, TAG, "Error occur in onClick method.");
			Log.e(TAG, "Error occur in onClick method.", rex);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The result is set before the default back handling, so the caller gets the list with the
		// action "update_code_list" and can tell this apart from Apply.
		finishWithCodes(selectedCodes, "update_code_list");
		super.onBackPressed();
	}
	
	// Stores the selected codes before handing the crash to the previous handler.
	public final void installCrashHandler()
	{
        // The handler is held in a local, so the lambda still forwards to it after onDestroy
        // clears the fields.
        final Thread.UncaughtExceptionHandler rootHandler =  Thread.getDefaultUncaughtExceptionHandler();

        previousCrashHandler = rootHandler;
        installedCrashHandler = (thread, ex) -> {
            AppLogger.logException(ex, TAG, "UncaughtException raised.");
            // Codes are stored only when the list is non-null and non-empty. The crash is then
            // passed on, so the usual crash handling still runs; with no root handler, it stops
            // here.
            if (!AppUtils.isNullOrEmpty(selectedCodes)) {
                AppState.getInstance().storeChargeCodes(selectedCodes);
            }
            if (rootHandler != null) {
                rootHandler.uncaughtException(thread, ex);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(installedCrashHandler);
	}
	
	public static String getTag()
	{
		return TAG;
	}

	/**
	 * These static accessors are how the inner adapter reads the activity's list and its scribe
	 * flag.
	 */
	public static List<ChargeICDCPT> getSelectedCodes(SelectedICDCPTListActivity activity)
	{
		return activity.selectedCodes;
	}

	public static boolean isOpenFromScribe(SelectedICDCPTListActivity activity)
	{
		return activity.openFromScribe;
	}

    /**
     * Removing and then adding at the same index keeps the size and order. For example, with four
     * codes and position 2, only the third entry changes. An out-of-range position throws
     * IndexOutOfBoundsException on remove, which is caught and logged, and the list is left
     * intact.
     */
    public void replaceCode(ChargeICDCPT replacedItem, int position)
    {
        try
        {
            if (!AppUtils.isNullOrEmpty(selectedCodes)) {
                selectedCodes.remove(position);
                selectedCodes.add(position, replacedItem);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        catch (RuntimeException re)
        {
            AppLogger.logException(re, SelectedICDCPTListActivity.TAG, "Error occur in removeCodeFromListAndNotifyView method.");
            Log.e(SelectedICDCPTListActivity.TAG, "Error occur in removeCodeFromListAndNotifyView method.", re);
        }
    }

	public final void readIntentExtras(final Intent intent)
	{
		try
		{
			Bundle mBundle = intent != null ? intent.getExtras() : null;
			
			if(mBundle != null)
			{
				// The key check and the default both fall back to "", so codeType is never null
				// after this line.
				codeType = mBundle.containsKey("codtype") ? mBundle.getString("codtype", ""): "";
				selectedCodes = mBundle.containsKey("selected_icd_cpt_code") ? mBundle.getParcelableArrayList("selected_icd_cpt_code") : null;

				// This may be null if the caller did not send it; it is passed as-is to the notes
				// screen.
				this.patientIdentifier=(PatientIdentifierDetail)mBundle.getParcelable("tag_patient_identifier");
				this.openFromScribe=mBundle.getBoolean("open_from_scribe",false);
				// This narrows the flag. For example, "open_from_scribe" true with codtype "cpt"
				// becomes false, so no notes icons and no crash handler.
				openFromScribe= openFromScribe && "ICD".equalsIgnoreCase(codeType);
			}
		}
		catch (RuntimeException re)
		{
			AppLogger.logException(re, TAG, "Error occur in getValueFromIntent method.");
			Log.e(TAG, "Error occur in getValueFromIntent method.", re);
		}
	}
	
	public final void initActionBar()
	{
		try
		{
			// This relies on inflater, which onCreate sets before calling here.
			View customActionbar = inflater.inflate(R.layout.custom_actionbar_detail_save, null);
			TextView actionbarTitle = customActionbar.findViewById(R.id.sherlockTitleDetail);
			// The code type is upper-cased for the title, so "icd" shows as "ICD".
			actionbarTitle.setText(String.format(getString(R.string.selected_icd_cpt_codes), codeType.toUpperCase()));

            TextView tv = customActionbar.findViewById(R.id.leftDetailText);
			tv.setText(R.string.apply);
			tv.setOnClickListener(this);
			
			AppUtils.setCustomDetailActionBar(customActionbar, this);
		}
		catch (final Exception exe)
		{
			AppLogger.logException(exe, TAG, "Error occur in initializeActionBar method.");
			Log.e(TAG, "Error occur in initializeActionBar method.", exe);
		}
	}
	
	public final void initListView()
	{
		try
		{
			RecyclerView rvSelectedCodes =  findViewById(R.id.rvSelectedICDCPT);
			// The adapter is created before the swipe callback because the callback is built with
			// it.
			adapter = new SelectedCodeAdapter();
			rvSelectedCodes.setAdapter(adapter);
			
			rvSelectedCodes.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
			rvSelectedCodes.setItemAnimator(new DefaultItemAnimator());
			rvSelectedCodes.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            Drawable iconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_delete_white);
			itemTouchHelper = new ItemTouchHelper(new SwipeDeleteCallback(adapter, iconDrawable));
			itemTouchHelper.attachToRecyclerView(rvSelectedCodes);
			
			TextView tvTitleHeader =  findViewById(R.id.tvSelectedCodeHeader);
			// The header shows codeType exactly as it was passed, without upper-casing.
			tvTitleHeader.setText(codeType);
		}
		catch(final Exception exe)
		{
			AppLogger.logException(exe, TAG, "Error occur in initializeListView method.");
			Log.e(TAG, "Error occur in initializeListView method.", exe);
		}
	}

	public final void finishWithCodes(List<ChargeICDCPT> updatedCodes, String action)
	{
		try
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The list goes back under the same key it arrived with, so the caller reads it the
			// same way. The cast needs an ArrayList or null, which is what getParcelableArrayList
			// gives.
			bundle.putParcelableArrayList("selected_icd_cpt_code", (ArrayList<ChargeICDCPT>) updatedCodes);
			bundle.putString("action", action);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			((EmobileApplication) getApplication()).resetShowPinDialog();
		}
		catch (final RuntimeException re)
		{
			AppLogger.logException(re, TAG, "Error occur in returnUpdatedCodes method.");
			Log.e(TAG, "Error occur in returnUpdatedCodes method.", re);
		}
	}

	/**
	 * The item and its position go out under the keys that applyUpdatedCode reads back, and 1111
	 * matches the check in onActivityResult.
	 */
	public final void startAddNotesActivity(PatientIdentifierDetail identifierDetail, ChargeICDCPT item, int selectedCodePosition) {
		Intent mIntent = new Intent(this, AddNotesPLAndPDxActivity.class);
		mIntent.putExtra("tag_patient_identifier", identifierDetail);
		mIntent.putExtra("selected_code", item);
		mIntent.putExtra("selected_code_position", selectedCodePosition);
		startActivityForResult(mIntent, 1111);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

    /**
     * Each call looks up the activity's current selectedCodes, so a list replaced or cleared in
     * the activity is seen here at once.
     */
    public class SelectedCodeAdapter extends RecyclerView.Adapter<SelectedCodeAdapter.CodeViewHolder>
	{
        public class CodeViewHolder extends RecyclerView.ViewHolder	{
	        public TextView codeText;
	        public TextView descriptionText;
			public ImageView editIcon;

	        public CodeViewHolder(View v){
	            super(v);
	            codeText = v.findViewById(R.id.tvCode);
	            descriptionText = v.findViewById(R.id.tvCodeDesc);
				editIcon = v.findViewById(R.id.ivEditCode);
	        }
	    }
        
        /**
         * This is a single flag for the whole adapter, not one per row. A click acts on the
         * row's own line limit, and this flag only records the last toggle.
         */
        public boolean expanded = false;
		
		@NonNull
		@Override
		public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        LayoutInflater inf = LayoutInflater.from(parent.getContext());
	        View v = inf.inflate(R.layout.list_item_selected_icd_cpt, parent, false);
	        return new CodeViewHolder(v);
	    }

	    @Override
	    public void onBindViewHolder(CodeViewHolder holder, int position) {
	        final ChargeICDCPT listItem = getSelectedCodes(SelectedICDCPTListActivity.this).get(position);
			// The position is fixed at bind time, and the notes result hands it back to
			// replaceCode.
			final int itemPosition = position;
	        holder.codeText.setText(listItem.getValue());
	        holder.descriptionText.setText(listItem.getName());

			if(isOpenFromScribe(SelectedICDCPTListActivity.this)) {
                // The edit icon shows when any of the three notes flags is set; otherwise the add
                // icon shows.
                boolean notesAddedStatus = listItem.isAssessmentNotesExists() || listItem.isTreatmentNotesExists() || listItem.isClinicalNotesExists();
                holder.editIcon.setImageResource(notesAddedStatus ? R.drawable.ic_edit_notes : R.drawable.ic_add_notes);
                holder.editIcon.setVisibility(View.VISIBLE);
				holder.editIcon.setOnClickListener(view -> startAddNotesActivity(SelectedICDCPTListActivity.this.patientIdentifier, listItem, itemPosition));
			}else{
				// The listener is cleared because a recycled holder may still carry the click
				// listener from a scribe row.
				holder.editIcon.setVisibility(View.GONE);
				holder.editIcon.setOnClickListener(null);
			}

	        makeCollapsible(holder.descriptionText);
	    }

	    @Override
	    public int getItemCount()
	    {
	        return getSelectedCodes(SelectedICDCPTListActivity.this) != null ? getSelectedCodes(SelectedICDCPTListActivity.this).size() : 0;
	    }

	    /**
	     * This requires a non-null list and a position within its range.
	     */
	    public void removeItem(int position) {
	    	getSelectedCodes(SelectedICDCPTListActivity.this).remove(position);
	        notifyItemRemoved(position);
	        notifyDataSetChanged();
	    }

	    public final void makeCollapsible(final TextView textView)
	    {
	    	if (textView != null) {
	            try {
	                // The view is reset to unlimited lines with no listener because a recycled
	                // holder may keep the previous row's three-line limit. Without this, the line
	                // count below would measure truncated text.
	                textView.setMaxLines(Integer.MAX_VALUE);
	                textView.setEllipsize(null);
	                textView.setOnClickListener(null);
	                textView.setClickable(false);
	                // The count is read after layout, when getLineCount reflects the wrapped text
	                // of the full description.
	                textView.post(new Runnable() {

	                @Override
	                public void run() {

	                    int lineCount = textView.getLineCount();
	                    // A description wrapping to five lines collapses to three with an
	                    // ellipsis, and a tap expands it back to five. Text of three lines or
	                    // fewer stays in full and is not clickable.
	                    if(lineCount > 3){
	                    	textView.setClickable(true);
	                        textView.setMaxLines(3);
	                        textView.setEllipsize(TextUtils.TruncateAt.END);
	                        textView.setOnClickListener(new View.OnClickListener()
	                        {
	                            @Override
	                            public void onClick(View v) 
	                            {
	                                // Collapsed or expanded is read from this view's own line
	                                // limit, so each row toggles on its own.
	                                if (textView.getMaxLines() > 3)
	                                {
	                                    expanded = false;
	                                    textView.setMaxLines(3); // 3 is default maximum lines count for collapsed text
	                                    textView.setEllipsize(TextUtils.TruncateAt.END);
	                                }else{
	                                    expanded = true;
	                                    textView.setMaxLines(lineCount);
	                                    textView.setEllipsize(null);
	                                }
	                            }
	                        });
	                    }
	                }
	            });
                } catch (RuntimeException re) {
	                AppLogger.logException(re, SelectedICDCPTListActivity.getTag(), "Error occur in showMoreText method.");
                    Log.e(SelectedICDCPTListActivity.getTag(), "Error occur in showMoreText method.", re);
	            }
			}
	    }
	}
}
