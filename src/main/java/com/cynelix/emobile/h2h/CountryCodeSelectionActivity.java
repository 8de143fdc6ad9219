package com.cynelix.emobile.h2h;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.h2h.Country;
import com.cynelix.emobile.view.IndexableListView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CountryCodeSelectionActivity extends ParentActivity implements AdapterView.OnItemClickListener,
        TextWatcher, View.OnClickListener {

    public static final String TAG = CountryCodeSelectionActivity.class.getSimpleName();
    public IndexableListView listView;
    public EditText searchEditText;
    public CountryAdapter adapter;
    public View selectedCountryHeader;
    public Country selectedCountry;
    public boolean keyboardShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.log(TAG, "onCreate method called.");
            setContentView(R.layout.activity_country_code_selection);
            setupActionBar();
            Type listType = new TypeToken<List<Country>>() {
            }.getType();
            List<Country> countries = new Gson().fromJson(loadCountryJson(), listType);
            List<Object> items = new ArrayList<>();
            selectedCountry = getIntent().getParcelableExtra("selected_country");
            for (Country country : countries) {
                if (!items.contains(String.valueOf(country.getName().charAt(0)))) {
                    items.add(String.valueOf(country.getName().charAt(0)));
                    items.add(country);
                } else {
                    items.add(country);
                }
            }
            adapter = new CountryAdapter(this, items);
            listView = (IndexableListView) findViewById(R.id.lvCountry);
            listView.setAdapter(adapter);
            listView.setFastScrollEnabled(true);
            listView.setOnItemClickListener(this);
            addSelectedCountryHeader();
            searchEditText = (EditText) findViewById(R.id.searchCountry);
            searchEditText.addTextChangedListener(this);
            final View llMain = findViewById(R.id.llMain);
            llMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int heightDiff = llMain.getRootView().getHeight() - llMain.getHeight();
                    if (heightDiff > AppUtils.dpToPx(200)) { // if more than 200 dp, it's probably a keyboard...
                        listView.hideIndexer();
                        keyboardShown = true;
                    } else {
                        keyboardShown = false;
                        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                            listView.showIndexer();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onCreate method.", e);
            AppLogger.logException(e, TAG, "Error occur in onCreate method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    public void addSelectedCountryHeader() {
        if (selectedCountry != null) {
            selectedCountryHeader = LayoutInflater.from(this).inflate(R.layout.selected_country_header, null);
            ((TextView) selectedCountryHeader.findViewById(R.id.tvHeaderText)).setText(getString(R.string.selected_country));
            ((ImageView) selectedCountryHeader.findViewById(R.id.ivFlag)).setImageDrawable(AppUtils.getDrawableFromAssets(this,
                    "flags/" + selectedCountry.getCode().toLowerCase() + ".png"));
            ((TextView) selectedCountryHeader.findViewById(R.id.country)).setText(selectedCountry.getName());
            ((TextView) selectedCountryHeader.findViewById(R.id.tvDialCode)).setText(selectedCountry.getDialCode());
            listView.addHeaderView(selectedCountryHeader);
            selectedCountryHeader.findViewById(R.id.selectedCountry).setOnClickListener(this);
        }
    }

    public String loadCountryJson() {
        String json = null;
        InputStream is = null;
        try {
            is = this.getAssets().open("country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Log.e(TAG, "Error occur in loadJSONFromAsset method.", ex);
            AppLogger.logException(ex, TAG, "Error occur in loadJSONFromAsset method.");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    Log.e(TAG, "Error occur in loadJSONFromAsset method while close input stream.", ex);
                    AppLogger.logException(ex, TAG, "Error occur in loadJSONFromAsset method while close input stream.");
                }
            }
        }
        return json;
    }

    public final void setupActionBar() {
        final View customNav = this.getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);
        customNav.findViewById(R.id.saveLayout).setVisibility(View.GONE);
        TextView title = (TextView) customNav.findViewById(R.id.sherlockTitleDetail);
        title.setText(R.string.select_country);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
        title.setLayoutParams(titleParams);
        AppUtils.setCustomDetailActionBar(customNav, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter().getItem(position) instanceof Country) {
            Country selectedCountry = (Country) parent.getAdapter().getItem(position);
            Intent result = new Intent();
            result.putExtra("selected_country", selectedCountry);
            this.setResult(RESULT_OK, result);
            onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        adapter.getFilter().filter(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public final void updateView(List<Object> items, boolean disableHeader) {
        try {
            // the header only exists when a country was passed in
            if (selectedCountryHeader != null) {
                if (disableHeader) {
                    listView.addHeaderView(selectedCountryHeader);
                } else {
                    listView.removeHeaderView(selectedCountryHeader);
                }
            }
            if (items != null && adapter != null) {
                adapter.clear();
                for (Object object : items) {
                    adapter.add(object);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in updateView method.", e);
            AppLogger.logException(e, TAG, "Error occur in updateView method.");
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.selectedCountry == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("selected_country", selectedCountry);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    public static class CountryViewHolder {

        public final TextView nameText;
        public final TextView dialCodeText;
        public final ImageView flagImage;

        public CountryViewHolder(final View view) {
            nameText = (TextView) view.findViewById(R.id.country);
            dialCodeText = (TextView) view.findViewById(R.id.tvDialCode);
            flagImage = (ImageView) view.findViewById(R.id.ivFlag);
        }
    }

    public class CountryAdapter extends ArrayAdapter<Object> implements SectionIndexer {

        public Context context;
        public final LayoutInflater inflater;
        public List<Object> items = new ArrayList<Object>();
        public final CountryFilter countryFilter = new CountryFilter();
        public List<String> sectionTitles = new ArrayList<String>();

        public CountryAdapter(Context context, List<Object> items) {
            super(CountryCodeSelectionActivity.this, 0, items);
            this.context = context;
            this.items.addAll(items);
            inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            populateSectionTitles(items);
        }

        public final void populateSectionTitles(List<Object> items) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof Country) {
                    String sectionTitle = ((Country) obj).getName().substring(0, 1);
                    if (!sectionTitles.contains(sectionTitle)) {
                        sectionTitles.add(sectionTitle);
                    }
                }
            }
        }

        @Override
        public Filter getFilter() {
            return countryFilter;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            Object object = getItem(position);
            if (object instanceof Country) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_country_selection, null);
                    final CountryViewHolder holder = new CountryViewHolder(convertView);
                    convertView.setTag(holder);
                }

                final CountryViewHolder holder = (CountryViewHolder) convertView.getTag();
                final Country country = (Country) getItem(position);
                if (country != null) {
                    holder.nameText.setText(country.getName());
                    holder.dialCodeText.setText(country.getDialCode());
                    holder.flagImage.setImageDrawable(AppUtils.getDrawableFromAssets(context, "flags/" + country.getCode().toLowerCase() + ".png"));
                }
            } else if (object instanceof String) {
                TextView headerText;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.country_header_item, null);
                    headerText = (TextView) convertView.findViewById(R.id.tvHeaderText);
                } else {
                    headerText = (TextView) convertView.findViewById(R.id.tvHeaderText);
                }
                headerText.setText((String) object);
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof Country) {
                return 0;
            } else if (getItem(position) instanceof String) {
                return 1;
            } else {
                return -1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < this.getCount(); j++) {
                    Object object = getItem(j);
                    char title = '\u0000';
                    if (object instanceof Country) {
                        title = ((Country) object).getName().charAt(0);
                    } else {
                        title = ((String) object).charAt(0);
                    }
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (title == k) {
                                return j;
                            }
                        }
                    } else {
                        if (title == sectionTitles.get(i).charAt(0)) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[sectionTitles.size()];
            for (int i = 0; i < sectionTitles.size(); i++) {
                sections[i] = sectionTitles.get(i);
            }
            return sections;
        }

        public class CountryFilter extends Filter {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                final List<Object> results = new ArrayList<>();
                if (!TextUtils.isEmpty(constraint.toString())) {
                    listView.hideIndexer();
                    final Locale locale = Locale.getDefault();
                    final String stringToMatch = constraint.toString().toLowerCase(locale);// ensure case insensitivity
                    Iterator<Object> iterator = new ArrayList<Object>(items).iterator();
                    while (iterator.hasNext()) {
                        Object object = iterator.next();
                        if (object instanceof Country) {
                            Country model = (Country) object;
                            final String name = model.getName();
                            if (name != null && name.toLowerCase(locale).contains(stringToMatch)) {
                                results.add(model);
                                iterator.remove();
                            }
                        } else if (object instanceof String) {
                            iterator.remove();
                        }
                    }
                } else {
                    if (!keyboardShown) {
                        listView.showIndexer();
                    }
                    results.addAll(items);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                filterResults.count = results.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults results) {
                List<Object> customResult = (List<Object>) results.values;
                updateView(customResult, TextUtils.isEmpty(charSequence.toString()));
            }
        }
    }
}
