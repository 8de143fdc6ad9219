package com.talmezo.mobile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one help entry: its phrase as the title and its description, as MMHelpActivity hands
 * them over in EXTRA_DETAILED_TITLE and EXTRA_DETAILED_TEXT.
 */
public class MMHelpDetailActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_activity_help_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		setTitle(getIntent().getStringExtra(MMHelpActivity.EXTRA_DETAILED_TITLE));
		((TextView) findViewById(R.id.mm_help_detail_text)).setText(getIntent().getStringExtra(MMHelpActivity.EXTRA_DETAILED_TEXT));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
