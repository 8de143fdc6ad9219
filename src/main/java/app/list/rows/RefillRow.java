/*
 * Renders one refill as a list row showing the patient's name and the drug description, plus a
 * status icon. createView inflates the row layout only when no recycled view is given. It caches
 * the child views in a ViewHolder stored as the view's tag, so reused views skip the lookups. Each
 * row reports the DATA_ROW ordinal as its view type.
 */
package app.list.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.widgets.RowItem;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.refills.EMR_ERX_2017X_STATUS;
import com.cynelix.emobile.pojo.refills.Refill;
import com.cynelix.emobile.utilities.ListRowType;

public class RefillRow implements ViewFactory {

    public final Refill refill;
    public final LayoutInflater inflater;
    public int status;

    /**
     * The given item must be a Refill, or the cast throws ClassCastException.
     */
    public RefillRow(RowItem refill, LayoutInflater inflater, int status) {
        this.refill = (Refill) refill;
        this.inflater = inflater;
        this.status = status;
    }

    @Override
    public View createView(View convertView) {
        ViewHolder vh;
        if (convertView == null) {
            ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.list_item_refills, null);
            convertView = vg;
            vh = new ViewHolder((TextView) vg.findViewById(R.id.patientName),
                    (TextView) vg.findViewById(R.id.refillName),
                    (ImageView) vg.findViewById(R.id.imageView));
            vg.setTag(vh);
        } else {
            // Reuses the holder that was attached at inflation, which avoids calling findViewById
            // on every bind.
            vh = (ViewHolder) convertView.getTag();
        }
        // Shows the last name, a comma and a space, then the first name.
        vh.patientName.setText(refill.getSPtLname()+", "+refill.getSPtFname());
        vh.refillName.setText(refill.getSDrugDesc());
        // The patient check comes first. When status equals the EMR_STATUS_NO ordinal and the
        // patient id is "0", the incomplete-patient icon wins even if the match id is also "0".
        // The prescription icon shows only when the patient id is not "0" but the match id is.
        if ("0".equalsIgnoreCase(refill.getSPatientId()) && EMR_ERX_2017X_STATUS.EMR_STATUS_NO.ordinal() == status) {
            vh.icon.setBackgroundResource(R.drawable.incomplete_patient_icon);
        } else if ("0".equalsIgnoreCase(refill.getSMatchRxId()) && EMR_ERX_2017X_STATUS.EMR_STATUS_NO.ordinal() == status) {
            vh.icon.setBackgroundResource(R.drawable.incomplete_eprescription_icon);
        } else {
            // Clearing the background matters for recycled views, which would otherwise keep the
            // warning icon from an earlier refill.
            vh.icon.setBackgroundResource(android.R.color.transparent);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the layout is inflated.
     */
    public static class ViewHolder {
        public final TextView patientName;
        public final TextView refillName;
        public final ImageView icon;

        public ViewHolder(TextView patientNameTextView, TextView refillNameTextView, ImageView iconImageView) {
            this.patientName = patientNameTextView;
            this.refillName = refillNameTextView;
            this.icon = iconImageView;
        }

    }

    public RowItem getRefill() {
        return refill;
    }

    @Override
    public int getLayoutId() {
        // Uses the DATA_ROW ordinal as the view type, keeping it below the adapter's ListRowType
        // count.
        return ListRowType.DATA_ROW.ordinal();
    }
}
