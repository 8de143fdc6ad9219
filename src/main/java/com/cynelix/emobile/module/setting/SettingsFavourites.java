/*
 * Screen for choosing ICD or CPT favourite codes: it loads the user's saved favourites, lets them
 * be dragged into order, searches the server for more codes, and posts the checked codes back in
 * list order. Every request goes through RequestTask with this activity as callback, and onResult
 * routes each result by its class: FavoritesResponse to handleFavoritesResponse, a raw String from
 * a search to parseFavorites, and SaveResponse to handleSaveResponse. searchResults is what the
 * list shows. selectedFavorites collects every item the user has chosen, across searches.
 * responseType records which request went out last, so failures get the matching wording.
 */
package com.cynelix.emobile.module.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLogger;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.SaveResponse;
import com.cynelix.emobile.pojo.settings.FavoritesResponse;
import com.cynelix.emobile.pojo.settings.ICDCPTFavorite;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsFavourites extends ParentActivity implements View.OnClickListener, TaskCallback,
    View.OnFocusChangeListener, TextView.OnEditorActionListener {
  public static final String TAG = SettingsFavourites.class.getSimpleName();
  public LayoutInflater inflater = null;
  /**
   * Set just before each request is executed; the catch in onResult and onError2 compare it with
   * SaveResponse.class to choose between save and fetch wording.
   */
  public Class<?> responseType;
  /**
   * Read from the intent extra "codtype"; it is sent with every request and upper-cased into
   * titles and messages.
   */
  public String codeType;
  public RecyclerView recyclerView;
  public EditText searchCodeInput;
  public EditText searchNameInput;
  public String searchKeyword;
  /**
   * Rows the adapter binds, in display order; each fetch or search clears and refills it.
   */
  public List<ICDCPTFavorite> searchResults;
  public FavouritesAdapter adapter;
  /**
   * Items the user has chosen. Entries are added but never removed here; unchecking only clears an
   * entry's flag, so saveFavorites keeps just those still checked. Lookups use indexOf, so
   * ICDCPTFavorite.equals decides whether a search row matches a saved entry.
   */
  public List<ICDCPTFavorite> selectedFavorites;
  /**
   * True only when codeType equals "icd" ignoring case; it picks the id parameter name on save,
   * the "q" search header, and whether ICD-9/10 flag icons are shown.
   */
  public boolean isIcd;
  /**
   * Created in onCreate but only attached to the list while saved favourites are shown;
   * parseFavorites detaches it so search results cannot be reordered.
   */
  public ItemTouchHelper itemTouchHelper = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_add_to_favorite);
    inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    Intent thisIntent = getIntent();
    // Without an intent there is no code type to work with, so the screen closes before any views
    // or requests are set up.
    if (null == thisIntent) {
      finish();
      return;
    }
    Bundle data = thisIntent.getExtras();
    // Example: an extra of "icd" gives codeType "icd", isIcd true and a title built from "ICD".
    this.codeType = AppUtils.trimSafe((String)data.get("codtype"));
    this.isIcd = "icd".equalsIgnoreCase(codeType);
    View customActionBarView = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
    customActionBarView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
    TextView tvs = (TextView)customActionBarView.findViewById(R.id.sherlockTitleDetail);
    tvs.setText(getString(R.string.add_to_favorite, codeType.toUpperCase()));

    customActionBarView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
    TextView rightTopText = (TextView)customActionBarView.findViewById(R.id.rightIconText);
    rightTopText.setVisibility(View.VISIBLE);
    rightTopText.setText(R.string.save);
    rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
    rightTopText.setOnClickListener(this);

    AppUtils.setCustomDetailActionBar(customActionBarView, this);

    recyclerView = findViewById(R.id.rvFavoriteList);
    searchCodeInput = findViewById(R.id.searchFavoriteCode);
    searchNameInput = findViewById(R.id.searchFavoriteName);
    searchCodeInput.setOnFocusChangeListener(this);
    searchCodeInput.setOnEditorActionListener(this);
    searchNameInput.setOnFocusChangeListener(this);
    searchNameInput.setOnEditorActionListener(this);
    searchResults = new ArrayList<>();
    selectedFavorites = new ArrayList<>();
    adapter = new FavouritesAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    recyclerView.setAdapter(adapter);
    // Drag behaviour comes from touchCallback below; the helper is not attached until
    // handleFavoritesResponse.
    itemTouchHelper = new ItemTouchHelper(touchCallback);
    // Loads the saved favourites as soon as the views exist; the result arrives later in onResult.
    fetchFavorites();
  }

  @Override
  public void onDestroy() {
    // Drops references to views, lists and callbacks as the activity is destroyed.
    inflater = null;
    recyclerView = null;
    searchResults = null;
    selectedFavorites = null;
    codeType = null;
    searchCodeInput = null;
    searchNameInput = null;
    adapter = null;
    searchKeyword = null;
    responseType = null;
    touchCallback = null;
    itemTouchHelper = null;
    super.onDestroy();
  }

  @Override
  public void onClick(final View v) {
    try {
      // The Save text in the custom action bar is the only view registered with this listener.
      switch (v.getId()) {
        case R.id.rightIconText:
          saveFavorites();
          break;
      }
    } catch (Exception e) {
      AppLogger.logError(e, TAG, "Error occur in onClick method.");
      Log.e(TAG, "Error occur in onClick method", e);
    }

  }

  /**
   * Sets responseType before executing, so a failure is reported as a fetch. A successful reply
   * reaches onResult as a FavoritesResponse.
   */
  public final void fetchFavorites() {
    HTTPRequestWrapper favoritesReq = RequestBuilder.buildCodeFavRequest(ServerConfig.getSessionKey(),
        ServerConfig.getUserName(), ServerConfig.getDeviceToken(), codeType, HTTPRequestWrapper.RequestType.POST,
        HTTPRequestWrapper.ResponseType.JSON);
    Dialog dialog = DialogUtils.createLoadingDialog(this, null);
    responseType = FavoritesResponse.class;
    RequestTask task = new RequestTask(this, this, dialog, favoritesReq);
    task.execute(FavoritesResponse.class);
  }

  /**
   * Allows dragging in all four directions. Swipe flags are never set, so onSwiped is not reached.
   */
  public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder holder) {
      return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
          ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source,
        final RecyclerView.ViewHolder target) {
      try {
        // After the initial load both lists hold the same response items in the same order, so
        // swapping at the same positions keeps them aligned. The order of selectedFavorites is the
        // order saveFavorites sends.
        Collections.swap(selectedFavorites, source.getAdapterPosition(), target.getAdapterPosition());
        Collections.swap(searchResults, source.getAdapterPosition(), target.getAdapterPosition());
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
      } catch (RuntimeException e) {
        AppLogger.logError(e, TAG, "Error occur in onMove method.");
        Log.e(TAG, "Error occur in onMove method", e);
      }
      // Returning true tells ItemTouchHelper that the move was accepted.
      return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
      // Do nothing
    }
  };

  public final void saveFavorites() {
    HTTPRequestWrapper req = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
        HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
    req.setMultipart(true);
    req.addParam("uid", ServerConfig.getUserName());
    req.addParam("access_token", ServerConfig.getDeviceToken());
    req.addParam("action", "saveCodeFav");
    req.addParam("codtype", this.codeType);
    req.addParam("userid", ServerConfig.getUserName());

    // Builds a comma-separated id list of checked entries in selectedFavorites order. Example:
    // entries with ids 12 (checked), 5 (unchecked) and 7 (checked) give "12,7". A comma goes in
    // only once the builder is non-empty, so there is no leading comma.
    StringBuilder favorites = new StringBuilder();
    for (ICDCPTFavorite fav : selectedFavorites) {
      if (fav.isChecked()) {
        if (!TextUtils.isEmpty(favorites.toString())) {
          favorites.append(",");
        }
        favorites.append(fav.getId());
      }
    }
    // The server expects the id list under a different parameter name for ICD and for CPT.
    req.addParam((isIcd ? "itemidicd" : "itemidcpt"), favorites.toString());

    Dialog dialog = DialogUtils.createLoadingDialog(this, null);
    responseType = SaveResponse.class;
    RequestTask task = new RequestTask(this, this, dialog, req);
    task.execute(SaveResponse.class);
  }

  @Override
  public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    // Only the keyboard's search action starts a search; other editor actions are ignored.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      String searchType;
      // The code field takes priority when it has text. onFocusChange clears the other field, so
      // usually only one of the two holds text.
      if (!searchCodeInput.getText().toString().isEmpty()) {
        searchKeyword = searchCodeInput.getText().toString();
        searchType = "code";
      } else {
        searchKeyword = searchNameInput.getText().toString();
        searchType = "Name";
      }
      if (searchKeyword.isEmpty()) {
        Toast.makeText(this, R.string.please_enter_value_in_search_box, Toast.LENGTH_SHORT).show();
      } else {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Asks for the first page: start 0, at most 50 rows. Nothing here asks for later pages.
        searchFavorites(0, 50, searchKeyword, searchType);
      }
    }
    // Returning false leaves the event to the default editor handling as well.
    return false;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Focusing one search field empties the other, so one search never mixes a code and a name.
    if (hasFocus && v.getId() == R.id.searchFavoriteCode) {
      searchNameInput.setText("");
    } else if (hasFocus && v.getId() == R.id.searchFavoriteName) {
      searchCodeInput.setText("");
    }

  }

  /**
   * Sends the search parameters as headers and asks for a raw String reply, which onResult hands
   * to parseFavorites. Only the header matching searchType carries the keyword. Example:
   * searchType "code" and keyword "A1" send Code "A1" and Name "". Matching is fixed to
   * "startwith".
   */
  public final void searchFavorites(int start, int max, String keyword, String searchType) {
    HTTPRequestWrapper req = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
        HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
    req.setHeader("uid", ServerConfig.getUserName());
    req.setHeader("access_token", ServerConfig.getDeviceToken());
    req.setHeader("action", "getBillingCode");
    req.setHeader("Code", "code".equalsIgnoreCase(searchType) ? keyword : "");
    req.setHeader("Name", "Name".equalsIgnoreCase(searchType) ? keyword : "");
    req.setHeader("searchtype", searchType);
    req.setHeader("codeSearchType", "startwith");
    req.setHeader("q", (isIcd ? "geticd" : "getcpt"));
    req.setLongHeader("start", start);
    req.setLongHeader("max", max);
    req.setHeader("codtype", this.codeType);
    Dialog dialog = DialogUtils.createLoadingDialog(this, null);
    this.responseType = String.class;
    RequestTask task = new RequestTask(this, this, dialog, req);
    task.execute(String.class);
  }

  @Override
  public void onResult(final Object result) {
    try {
      // A String result can only come from searchFavorites, since that is the only request
      // executed with String.class.
      if (result instanceof String) {
        this.parseFavorites((String)result);
      } else if (result instanceof FavoritesResponse) {
        handleFavoritesResponse((FavoritesResponse)result);
      } else if (result instanceof SaveResponse) {
        handleSaveResponse((SaveResponse)result);
      }
    } catch (RuntimeException e) {
      // Runtime errors while handling a result are logged with wording chosen by responseType;
      // nothing is shown to the user.
      String msg;
      if (responseType == SaveResponse.class) {
        msg = "Error occured while saving " + this.codeType + " favorites";
      } else {
        msg = "Error occured while fetching favorites " + codeType + " from server";
      }
      AppLogger.logError(e, TAG, msg);
      Log.e(TAG, msg, e);
    }
  }

  /**
   * The parsed list replaces searchResults and is shown without drag handles. Each row's checked
   * state is then taken from selectedFavorites when it is bound, so codes already chosen appear
   * ticked in the search results.
   */
  public final void parseFavorites(final String result) {
    // Rename the server's keys to the ones ICDCPTFavorite is parsed with
    String json = result.replaceAll("\"name\"", "\"Name\"").replaceAll("\"itemid\"", "\"Id\"")
        .replaceAll("\"code\"", "\"Value\"");
    Gson gson = new Gson();
    Type listType = new TypeToken<List<ICDCPTFavorite>>() {
    }.getType();
    searchResults.clear();
    searchResults.addAll((List<ICDCPTFavorite>)gson.fromJson(json, listType));
    // Detaching stops rows from being dragged while search results are shown; onMove swaps would
    // otherwise run on lists that are no longer aligned.
    if (null != itemTouchHelper) {
      itemTouchHelper.attachToRecyclerView(null);
    }
    updateAdapter(adapter, false);

    // An empty search result puts a not-found message into the empty view; a non-empty one clears
    // any earlier message.
    if (AppUtils.isCollectionEmpty(searchResults)) {
      TextView noDataMsg = (TextView)findViewById(android.R.id.empty);
      noDataMsg.setText(getString(R.string.no_searched_icd_cpt_found, this.codeType.toUpperCase()));
    } else {
      TextView noDataMsg = (TextView)findViewById(android.R.id.empty);
      noDataMsg.setText("");
    }
  }

  /**
   * The flag sets the adapter's checkable field, which only controls grab-bar visibility.
   * notifyDataSetChanged then rebinds every row.
   */
  public final void updateAdapter(final FavouritesAdapter favouriteListAdapter, boolean checked) {
    if (null != favouriteListAdapter) {
      favouriteListAdapter.setCheckable(checked);
      favouriteListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onError2(String message) {
    // A null message gets a default wording, picked by responseType, for either a save or a fetch.
    String errMsg = message;
    if (errMsg == null) {
      if (this.responseType == SaveResponse.class) {
        errMsg = "Fail to save " + this.codeType + " favorites";
      } else {
        errMsg = "Fail to fetch favorites " + this.codeType + " from server";
      }
    }
    Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    AppLogger.log(TAG, errMsg);
    Log.e(TAG, errMsg);
  }

  /**
   * On success both lists receive the same response items, and every item is marked checked, so
   * saved favourites start ticked. Drag is attached and grab bars are shown.
   */
  public final void handleFavoritesResponse(FavoritesResponse response) {
    if ("success".equalsIgnoreCase(response.getStatus())) {
      searchResults.clear();
      searchResults.addAll(response.getResponse());
      selectedFavorites.addAll(response.getResponse());
      for (ICDCPTFavorite fav : selectedFavorites) {
        fav.setChecked(true);
      }
      if (null != itemTouchHelper) {
        itemTouchHelper.attachToRecyclerView(recyclerView);
      }
      updateAdapter(adapter, true);
      if (AppUtils.isCollectionEmpty(searchResults)) {
        TextView noDataMsg = (TextView)findViewById(android.R.id.empty);
        noDataMsg.setText(getString(R.string.icd_cpt_favorites_not_found, this.codeType.toUpperCase()));
      } else {
        TextView noDataMsg = (TextView)findViewById(android.R.id.empty);
        noDataMsg.setText("");
      }
    } else {
      // A non-success status is reported like a request error, using the default fetch wording.
      onError2(null);
    }
  }

  /**
   * On success the screen closes after a toast. On failure it stays open, so the user can retry
   * Save.
   */
  public final void handleSaveResponse(SaveResponse response) {
    if ("success".equalsIgnoreCase(response.getStatus())) {
      Toast.makeText(this, getString(R.string.icd_cpt_favorites_saved_successfully, this.codeType.toUpperCase()),
          Toast.LENGTH_SHORT).show();
      finish();
      ((EmobileApplication)getApplication()).resetShowPinDialog();
    } else {
      Toast.makeText(this, getString(R.string.failed_to_save_icd_cpt_favourites, this.codeType.toUpperCase()),
          Toast.LENGTH_SHORT).show();
    }
  }

  public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.FavouriteViewHolder>
      implements CompoundButton.OnCheckedChangeListener {

    /**
     * When true, each row shows its grab bar for dragging; set through setCheckable from
     * updateAdapter.
     */
    public boolean checkable;

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_settings_favorite, parent, false);
      return new FavouriteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, int position) {
      ICDCPTFavorite favourite = searchResults.get(position);

      holder.getCodeText().setText(favourite.getValue());
      holder.getDescText().setText(favourite.getName());
      // The checked state comes from the matching entry in selectedFavorites and is written back
      // onto the displayed item. Rows from a new search that match nothing start unticked.
      int favouriteIndex = selectedFavorites.indexOf(favourite);
      boolean checked = false;
      if (-1 != favouriteIndex) {
        checked = selectedFavorites.get(favouriteIndex).isChecked();
      }
      favourite.setChecked(checked);
      // Listener and tag are set before setChecked. The callback fired by setChecked on a recycled
      // view then updates this row's item, not the previous one, and it only re-applies the same
      // state.
      holder.getCheckBox().setOnCheckedChangeListener(this);
      holder.getCheckBox().setTag(favourite);
      holder.getCheckBox().setChecked(checked);
      // Only ICD rows get a flag icon: 0 shows the ICD-9 icon, 1 the ICD-10 icon, and any other
      // value hides it.
      final int icdflag = favourite.getIcdflag();
      if (isIcd && icdflag == 0) {
        holder.getFlagIcon().setImageResource(R.drawable.icd9_icon);
        holder.getFlagIcon().setVisibility(View.VISIBLE);
      } else if (isIcd && icdflag == 1) {
        holder.getFlagIcon().setImageResource(R.drawable.icd10_icon);
        holder.getFlagIcon().setVisibility(View.VISIBLE);
      } else {
        holder.getFlagIcon().setVisibility(View.GONE);
      }
      holder.getGrabBar().setVisibility(checkable ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
      // searchResults is nulled in onDestroy, so a late layout pass gets a count of 0.
      if (searchResults != null) {
        return searchResults.size();
      }
      return 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      try {
        ICDCPTFavorite fav = (ICDCPTFavorite)buttonView.getTag();
        int favouriteIndex = selectedFavorites.indexOf(fav);
        if (isChecked) {
          if (-1 == favouriteIndex) {
            fav.setChecked(true);
            selectedFavorites.add(fav);
          } else {
            selectedFavorites.get(favouriteIndex).setChecked(true);
          }
        } else if (-1 != favouriteIndex) {
          selectedFavorites.get(favouriteIndex).setChecked(false);
        }
      } catch (Exception e) {
        AppLogger.logError(e, TAG, "Error occur in onCheckedChanged method.");
        Log.e(TAG, "Error occur in onCheckedChanged method", e);
      }

    }

    public final void setCheckable(boolean checkable2) {
      this.checkable = checkable2;
    }

    /**
     * Looks up the row views once per inflated item so binding does not repeat findViewById.
     */
    public class FavouriteViewHolder extends RecyclerView.ViewHolder {
      public TextView codeText;
      public TextView descText;
      public ImageView flagIcon;
      public ImageView grabBar;
      public CheckBox checkBox;

      public FavouriteViewHolder(View itemView) {
        super(itemView);
        codeText = (TextView)itemView.findViewById(R.id.tvFavCode);
        descText = (TextView)itemView.findViewById(R.id.tvFavCodeDesc);
        flagIcon = (ImageView)itemView.findViewById(R.id.ivIcd9Or10Flag);
        grabBar = (ImageView)itemView.findViewById(R.id.ivGrabBar);
        checkBox = (CheckBox)itemView.findViewById(R.id.chkFavCodeSelect);
      }

      public TextView getCodeText() {
        return codeText;
      }

      public TextView getDescText() {
        return descText;
      }

      public CheckBox getCheckBox() {
        return checkBox;
      }

      public ImageView getFlagIcon() {
        return flagIcon;
      }

      public ImageView getGrabBar() {
        return grabBar;
      }
    }
  }
}
