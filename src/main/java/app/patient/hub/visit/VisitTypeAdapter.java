package app.patient.hub.visit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.HubProviderVisit;

import java.util.List;

/**
 * An adapter for the View representing the Patient Visit types.
 */
public class VisitTypeAdapter extends BaseAdapter {

    // Instance variables associated with this class
    public final List<HubProviderVisit> visits;
    public final LayoutInflater inflater;


    /**
     * Simple ViewHolder pattern for visit
     */
    public static class VisitViewHolder {
        /**
         * Captured once when the row is inflated and reused through the view tag.
         */
        public final TextView nameView;
        public final TextView descriptionView;

        public VisitViewHolder(final TextView nameView, final TextView descriptionView) {
            this.nameView = nameView;
            this.descriptionView = descriptionView;
        }
    }

    /**
     * Construct the adapter with input values
     *
     * @param inflater - a LayoutInflater
     * @param visits - the data object (list of patient visit information) for this adapter
     */
    public VisitTypeAdapter(final LayoutInflater inflater, final List<HubProviderVisit> visits) {
        this.visits = visits;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // visits must be non-null, because getCount, getItem and getView use it directly.
        return visits.size();
    }

    @Override
    public HubProviderVisit getItem(int position) {
        return visits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, final View recycledView, final ViewGroup viewGroup) {
        // Grab the relevant visit and the View used for display
        final HubProviderVisit visit = visits.get(position);
        View currentView = recycledView;
        VisitViewHolder visitViewHolder;

        // A new row gets a fresh holder stored in its tag. A recycled row must already carry a
        // VisitViewHolder tag set by this adapter.
        if (null == recycledView) {
            // Since no view was supplied, set up the view holder
            currentView = (ViewGroup) inflater.inflate(R.layout.list_item_visit_type, null);

            visitViewHolder = new VisitViewHolder(
                                (TextView) currentView.findViewById(R.id.tvVisitName),
                                (TextView) currentView.findViewById(R.id.tvVisitDescription));

            currentView.setTag(visitViewHolder);
        }else {
            visitViewHolder = (VisitViewHolder)recycledView.getTag();
        }

        visitViewHolder.nameView.setText(visit.getName());

        //Adjust visit description. First element of adapter have empty visit decription.
        //for rest elements, put parentheses around text.
        if(position==0) {
            // Row 0 is cleared explicitly because a recycled row may still show a bracketed
            // description from another position.
            visitViewHolder.descriptionView.setText("");
        }else {
            // For example, description "Follow-up" shows "(Follow-up)". A null description becomes
            // "(null)" through string concatenation.
            visitViewHolder.descriptionView.setText("("+visit.getDescription()+")");
        }

        return currentView;
    }
}
