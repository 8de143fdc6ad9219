/*
 * Shows the help menu: a screen with a custom action bar titled Help and five rows. Four rows open
 * HelpDetailActivity with a comingFrom code from 1 to 4 chosen by the row. The fifth row opens the
 * phone dialer with a fixed service number. Back navigation runs through onBackPressed from both
 * the home item and the custom back button.
 */
package com.cynelix.emobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

/**
 * Help activity for help option.
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Define Tag for help activity.
   **/
  public static final String tag = HelpActivity.class.getSimpleName();

  /**
   * 
   * Called when the activity is first created.
   * 
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Screenshot protection is applied to the window before the layout is set.
    AppUtils.disableScreenshotCapture(getWindow());
    setContentView(R.layout.activity_help);

    LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent. The left layout and the right icon text are hidden so only the
    // title shows, and then AppUtils installs the view as the action bar.
    View v = inflator.inflate(R.layout.custom_actionbar_for_detail, null);
    v.findViewById(R.id.leftLayout).setVisibility(View.GONE);
    TextView textTitle = (TextView) v.findViewById(R.id.sherlockTitleDetail);
    textTitle.setText(R.string.help);
    v.findViewById(R.id.rightIconText).setVisibility(View.GONE);
    AppUtils.setCustomDetailActionBar(v, this);
    // All five rows share this activity's onClick, which branches on the view id.
    findViewById(R.id.findPracticeId).setOnClickListener(this);
    findViewById(R.id.createUserAccount).setOnClickListener(this);
    findViewById(R.id.resetPassword).setOnClickListener(this);
    findViewById(R.id.activeEmobileAndEnableUser).setOnClickListener(this);
    findViewById(R.id.callServiceCenter).setOnClickListener(this);


  }


  /**
   * Overridden method,handle the events when user click on the menu buttons.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
    // The up/home item behaves like a back press.
    case android.R.id.home:
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Called when the activity will start interacting with the user.
   */
  @Override
  public void onStart() {
    super.onStart();

    ActionBar ab = getSupportActionBar();
    if (ab != null && ab.isShowing()) {
      // Wired in onStart, after onCreate has installed the custom view. Each null check lets the
      // screen run without an action bar or back button.
      if (ab.getCustomView() != null && ab.getCustomView().findViewById(R.id.layoutBackButton) != null) {
        ab.getCustomView().findViewById(R.id.layoutBackButton).setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            onBackPressed();
          }
        });
      }
    }
  }


  /**
   * Opens the dialer with the service center number after pressing the call button.
   */
  public void dialServiceCenter() {

    try {
      String phoneNo = "555-555-0100";
      // Strips every non-digit so the tel: URI holds digits only, e.g. "12-34" becomes "1234".
      phoneNo = phoneNo.replaceAll("[^\\d]", "");

      // ACTION_DIAL only fills in the dialer; the user still places the call.
      Intent callIntent = new Intent(Intent.ACTION_DIAL);
      callIntent.setData(Uri.parse("tel:" + phoneNo));
      startActivity(callIntent);
    } catch (Exception exception) {
      // If no app can handle the intent, the exception is logged and the screen stays open.
      Log.e(tag, "Error occured while calling practice", exception);
    }
  }

  /**
   * override method of android for back pressed.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    // One intent serves all four detail rows; the call row does not use it.
    Intent intent=new Intent(this,HelpDetailActivity.class);
    switch(v.getId()){
    // Codes by row: find practice 1, create account 2, reset password 3, activate and enable user
    // 4. The case order differs from the code order.
    case R.id.findPracticeId:
      intent.putExtra("comingFrom",1);
      startActivity(intent);
      break;
    case R.id.resetPassword:
      intent.putExtra("comingFrom",3);
      startActivity(intent);
      break;
    case R.id.activeEmobileAndEnableUser:
      intent.putExtra("comingFrom",4);
      startActivity(intent);
      break;
    case R.id.createUserAccount:
      intent.putExtra("comingFrom",2);
      startActivity(intent);
      break;
    case R.id.callServiceCenter:
      dialServiceCenter();
      break;
    }

  }
}
