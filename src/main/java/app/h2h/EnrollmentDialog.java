/*
 * Shows a dialog that lists the given enrollments as clickable rows, followed by a Cancel row.
 * show() builds the rows through buildContent(), and every row shares itemClickListener. Any click
 * dismisses the dialog, but only an enrollment row is passed on to the listener. An empty list
 * gives a dialog with just the Cancel row.
 */
package app.h2h;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.AppLogger;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;

import java.util.List;

public class EnrollmentDialog{

    /**
     * Logging Tag - used by AppLogger class for identification
     */
    private final String TAG = EnrollmentDialog.class.getSimpleName();
    private Dialog dialog = null;
    private H2HEnrollmentListener listener = null;
    private List<H2HPatientEnrollment> enrollments = null;
    private Context context = null;

    /**
     * Only stores the references. Nothing is built until show() is called.
     */
    public EnrollmentDialog(final Context context, final H2HEnrollmentListener listener, final List<H2HPatientEnrollment> enrollments) {
        this.context = context;
        this.listener = listener;
        this.enrollments = enrollments;
    }

    public void show() {
        try {
            AppLogger.log(TAG, "show method called.");
            // A new Dialog is made on every call, and the field points at the latest one, so a row
            // click dismisses that one. A null enrollment list makes buildContent() throw, which
            // is caught below, so no dialog appears.
            dialog = new Dialog(context);
            dialog.setContentView(buildContent());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch( Exception ex ) {
            AppLogger.logError(ex, TAG, "Error in show() method");
            Log.e(TAG, "Error in show() method", ex);
        }
    }

    @NonNull
    private LinearLayout buildContent() {
        // Counts the rows so the first one can be styled apart: bold font and a hidden link icon.
        int index = 0;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //adds caller
        for(H2HPatientEnrollment enrollment : enrollments) {
            View view = inflater.inflate(R.layout.layout_h2h_patient_enrollment_list, null);

            TextView calleeName = view.findViewById(R.id.tvCalleeName);
            calleeName.setText(enrollment.getManagedByName());
            // The typeface is loaded from the app assets again for each row.
            calleeName.setTypeface(Typeface.createFromAsset(context.getAssets(), 0 == index ? "Roboto-Bold.ttf" : "Roboto-Regular.ttf"));

            TextView calleeRelationship = view.findViewById(R.id.tvCalleeRelationship);
            calleeRelationship.setText("(" + enrollment.getManagedByRelation() + ")");

            // INVISIBLE, unlike GONE, still keeps the icon's space, so the first row stays aligned
            // with the others.
            view.findViewById(R.id.ivLink).setVisibility(0 == index ? View.INVISIBLE : View.VISIBLE);
            // The tag carries the enrollment, so the shared click listener knows which row was
            // tapped.
            view.findViewById(R.id.llMainView).setTag(enrollment);
            view.findViewById(R.id.llMainView).setOnClickListener(itemClickListener);
            linearLayout.addView(view);
            ++index;
        }

        //add cancel button
        final View view = inflater.inflate(R.layout.layout_h2h_patient_enrollment_list, null);
        TextView calleeName = (TextView) view.findViewById(R.id.tvCalleeName);
        calleeName.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        calleeName.setText(R.string.cancel);
        calleeName.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        calleeName.setGravity(Gravity.CENTER);
        calleeName.setTextSize(16);
        view.findViewById(R.id.ivLink).setVisibility(View.GONE);
        view.findViewById(R.id.tvCalleeRelationship).setVisibility(View.GONE);
        // The tag is a String, so the listener's instanceof check fails and the click only
        // dismisses the dialog.
        view.findViewById(R.id.llMainView).setTag(context.getString(R.string.cancel));
        view.findViewById(R.id.llMainView).setOnClickListener(itemClickListener);
        linearLayout.addView(view);

        return linearLayout;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener is told, so the callback runs after the
            // dialog is closed.
            if(dialog != null) {
                dialog.dismiss();
            }

            if(v.getTag() instanceof H2HPatientEnrollment){
                if(listener != null) {
                    listener.onEnrollmentSelected((H2HPatientEnrollment) v.getTag());
                }
            }
        }
    };
}
