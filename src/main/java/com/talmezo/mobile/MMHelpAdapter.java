/*
 * Fills its row list once, in the constructor, from the help that MMSpeechEdit reports for the
 * listening grammars and for the author's abbreviations. It then serves those rows to a list view
 * through the BaseAdapter callbacks. In the menu mode the constructor also records the position of
 * each menu row, which isCommand and isAbbreviation compare against so a click handler knows which
 * screen to open.
 */
package com.talmezo.mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the help screen. The commands mode lists the help of the grammars that are listening,
 * the abbreviations mode the author's abbreviations; every other mode lists one row for each of
 * the two that has entries, leading to its own screen.
 */
public class MMHelpAdapter extends BaseAdapter {
	public Context mContext;
	public List<MMHelpEntry> mEntries = new ArrayList<MMHelpEntry>();
	/**
	 * -1 marks a row that was not added; no list position equals it, so isCommand and
	 * isAbbreviation answer false for every row.
	 */
	public int mCommandsRow = -1;
	public int mAbbreviationsRow = -1;

	public MMHelpAdapter(Context context, String mode) {
		mContext = context;
		MMHelp commands = MMSpeechEdit.getInstance().helpForActiveFields();
		MMHelp abbreviations = MMSpeechEdit.getInstance().helpForAbbreviations();
		if (MMHelpActivity.EXTRA_MODE_COMMANDS.equals(mode)) {
			addAll(commands);
		} else if (MMHelpActivity.EXTRA_MODE_ABBREVIATIONS.equals(mode)) {
			addAll(abbreviations);
		} else {
			if (commands.count() > 0) {
				// The index is read before the add, so it is the new row's position; with no
				// commands and some abbreviations, mAbbreviationsRow ends up 0.
				mCommandsRow = mEntries.size();
				mEntries.add(new MMHelpEntry(context.getString(R.string.mm_help_commands), null));
			}
			if (abbreviations.count() > 0) {
				mAbbreviationsRow = mEntries.size();
				mEntries.add(new MMHelpEntry(context.getString(R.string.mm_help_abbreviations), null));
			}
		}
	}

	public void addAll(MMHelp help) {
		for (int i = 0; i < help.count(); i++) {
			mEntries.add(help.entryAt(i));
		}
	}

	public boolean isAbbreviation(int position) {
		return position == mAbbreviationsRow;
	}

	public boolean isCommand(int position) {
		return position == mCommandsRow;
	}

	@Override
	public int getCount() {
		return mEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A fresh two-line row is inflated only when the list hands over no recycled view to
			// reuse.
			view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		MMHelpEntry entry = mEntries.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(entry.mHelpText);
		((TextView) view.findViewById(android.R.id.text2)).setText(entry.mHelpDescription);
		return view;
	}
}
