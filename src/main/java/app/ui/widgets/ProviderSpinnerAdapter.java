/*
 * Spinner adapter that shows each provider's name, inflating one layout for the closed spinner and
 * another for dropdown rows. Every element of providers must be an AssignedTo, because both views
 * cast it.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.labs.AssignedTo;

import java.util.List;

public class ProviderSpinnerAdapter extends ArrayAdapter<String> {
	
	public Context context;
	public List providers;
	public LayoutInflater inflater;

	public ProviderSpinnerAdapter(Context context,int resourceId,List providers) {
		super(context, resourceId,providers);
		
		this.context = context;
		this.providers = providers;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public View createSpinnerView(int position, View row,ViewGroup parent){
		// Inflates a new row on every call and ignores the recycled view passed in;
		// getDropDownView does the same.
		row = inflater.inflate(R.layout.spinner_provider_name, parent,false);
		TextView providerName = (TextView)row.findViewById(R.id.tvProviderName);
		AssignedTo provider = (AssignedTo) providers.get(position);
		providerName.setText(provider.getName());
		
		return row;
	}
	@Override
	public View getDropDownView(int position, View row, ViewGroup parent) {
		row = inflater.inflate(R.layout.spinner_dropdown,parent,false);
		TextView providerName = (TextView) row.findViewById(R.id.tvDropdownProviderName);
		AssignedTo provider = (AssignedTo) providers.get(position);
		providerName.setText(provider.getName());
		// Dropdown names are drawn in black whatever text colour the layout sets.
		providerName.setTextColor(Color.BLACK);
		
		return row;
	}
	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		
		return createSpinnerView(position, row, parent);
	}
}
