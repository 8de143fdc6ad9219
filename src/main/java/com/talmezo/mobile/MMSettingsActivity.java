/*
 * Shows a settings screen where a spinner chooses whether the record button sits on the right or
 * the left. onCreate loads the current author settings, falls back to a default
 * MMAuthorSdkSettings if that throws, and preselects the matching entry. Each selection then
 * stores new settings and switches the current toolbar layout.
 */
package com.talmezo.mobile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class MMSettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    public Spinner mRightLeftSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mm_activity_settings);
        MMAuthorSdkSettings settings = new MMAuthorSdkSettings();
        try
        {
            settings = MMInteractive.getInstance().getAuthor().getAuthorSettings();
        }
        catch (Exception e)
        {
            MMMobile.logMessage(e.getMessage());
        }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        mRightLeftSpinner = (Spinner) findViewById(R.id.mm_toolbar_select_right_spinner);
        mRightLeftSpinner.setOnItemSelectedListener(this);

        // Position 0 means the right side and 1 means the left; onCreate and onItemSelected both
        // rely on this order.
        List<String> list = new ArrayList<String>();
        list.add("Right");
        list.add("Left");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MMSettingsActivity.this,
                android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRightLeftSpinner.setAdapter(adapter);

        if (settings.mRightSideRecordButton)
        {
            mRightLeftSpinner.setSelection(0);
        } else
            {
                mRightLeftSpinner.setSelection(1);
            }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Starts from a new settings object, not the loaded one, so only mRightSideRecordButton is
        // set before it is stored.
        MMAuthorSdkSettings settings = new MMAuthorSdkSettings();
        if (position == 0) {
            settings.mRightSideRecordButton = true;
        } else if (position == 1)
        {
            settings.mRightSideRecordButton = false;
        }
        MMInteractive.getInstance().getAuthor().setAuthorSettings(settings);
        // switchToolbarLayout gets the inverse flag, so position 1 (left) passes true.
        MMInteractive.getInstance().mCurrentToolbar.switchToolbarLayout(!settings.mRightSideRecordButton);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Home closes the screen; the event is still passed on to the superclass afterwards.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
