/*
 * Shows a list of help entries chosen by the launching intent's mode and opens further help when a
 * row is tapped. MMHelpAdapter decides what each row is. An abbreviation or command row relaunches
 * this activity in that mode, and a plain entry with a description opens MMHelpDetailActivity.
 */
package com.talmezo.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class MMHelpActivity extends AppCompatActivity {
    public static final String EXTRA_MODE = "mm_extra_mode";
	public static final String EXTRA_MODE_ALL = "mm_extra_mode_all";
	public static final String EXTRA_MODE_COMMANDS = "mm_extra_mode_commands";
	public static final String EXTRA_MODE_ABBREVIATIONS = "mm_extra_mode_abbreviations";
	public static final String EXTRA_DETAILED_TITLE = "mm_extra_detailed_title";
	public static final String EXTRA_DETAILED_TEXT = "mm_extra_detailed_text";
	
	public ListView mListView;
	public MMHelpAdapter mHelpAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_activity_help);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

		Bundle extras = getIntent().getExtras();
		// With no extras at all, everything is shown. Extras that lack EXTRA_MODE make getString
		// return null, which the adapter then receives.
		String showMode = (null != extras) ? extras.getString(EXTRA_MODE) : EXTRA_MODE_ALL;
		mHelpAdapter = new MMHelpAdapter(this, showMode);
		
		mListView = (ListView) findViewById(R.id.mm_help_list);
		mListView.setAdapter(mHelpAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selected(position);
			}

		});
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, and the item is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	public void selected(int position) {
		if (mHelpAdapter.isAbbreviation(position)) {
			// The launch starts from the shared MMMobile.context rather than from this activity,
			// with FLAG_ACTIVITY_NEW_TASK set, as are the other two launches.
			Intent i = new Intent(MMMobile.context, MMHelpActivity.class);
			i.putExtra(EXTRA_MODE, EXTRA_MODE_ABBREVIATIONS);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			MMMobile.context.startActivity(i);
		} else if (mHelpAdapter.isCommand(position)) {
			Intent i = new Intent(MMMobile.context, MMHelpActivity.class);
			i.putExtra(EXTRA_MODE, EXTRA_MODE_COMMANDS);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			MMMobile.context.startActivity(i);
		} else {
			MMHelpEntry entry = (MMHelpEntry) mHelpAdapter.getItem(position);
			String description = entry.mHelpDescription;
			// A row with a null or empty description does nothing when tapped.
			if (null != description && description.length() > 0) {
				Intent i = new Intent(MMMobile.context, MMHelpDetailActivity.class);
				i.putExtra(EXTRA_DETAILED_TITLE, entry.mHelpText);
				i.putExtra(EXTRA_DETAILED_TEXT, entry.mHelpDescription);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				MMMobile.context.startActivity(i);
			}
		}
	}
}
