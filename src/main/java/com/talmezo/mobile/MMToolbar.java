package com.talmezo.mobile;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

/** @class MMToolbar
 *  @ingroup public
 *  @brief The speech bar that screens put in their layouts: the record button, "What can I say"
 *  help and the SDK's settings. MMSpeechEdit.connectToolbar joins it to the dictation session.
 */
public class MMToolbar extends LinearLayout {
	/** set when a MMSpeechEdit drives this toolbar */
	public boolean mmSpeechEdit = false;
	public Button mRecordButton;
	public Button mHelpButton;
	public Button mSettingsButton;

	public MMToolbar(Context context) {
		super(context);
		init();
	}

	public MMToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.mm_toolbar, this, true);
		mRecordButton = (Button) findViewById(R.id.mm_toolbar_record);
		mHelpButton = (Button) findViewById(R.id.mm_toolbar_help);
		mSettingsButton = (Button) findViewById(R.id.mm_toolbar_settings);

		mRecordButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleRecording();
			}
		});
		mHelpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				runCommand(MMToolbarCommand.mmToolbarWhatCanISay);
			}
		});
		mSettingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startScreen(new Intent(getContext(), MMSettingsActivity.class));
			}
		});
	}

	public void toggleRecording() {
		MMInteractive interactive = MMInteractive.getInstance();
		try {
			if (interactive.isRecording()) {
				interactive.stopRecording();
			} else {
				interactive.startRecording();
			}
		} catch (MMException ex) {
			MMMobile.logMessage("MMToolbar: " + ex.getMessage());
			Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void runCommand(MMToolbarCommand command) {
		if (command == MMToolbarCommand.mmToolbarWhatCanISay) {
			Intent intent = new Intent(getContext(), MMHelpActivity.class);
			intent.putExtra(MMHelpActivity.EXTRA_MODE, MMHelpActivity.EXTRA_MODE_ALL);
			startScreen(intent);
		}
	}

	public void startScreen(Intent intent) {
		// the toolbar may have been inflated from the application context
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	/** shows whether the microphone is on */
	public void setRecording(boolean recording) {
		mRecordButton.setSelected(recording);
		mRecordButton.setText(recording ? R.string.mm_toolbar_stop : R.string.mm_toolbar_record);
	}

	/** @brief puts the record button on the left or on the right side of the bar */
	public void switchToolbarLayout(boolean recordButtonOnLeft) {
		removeView(mRecordButton);
		addView(mRecordButton, recordButtonOnLeft ? 0 : getChildCount());
	}
}
