/*
 * Shows a non-cancelable dialog that lists up to five ICD codes. The first code is shown as the
 * primary code, and the next four fill secondary rows that start checked and that the user can
 * toggle. onCreate binds the views, writes the disclaimer, hides every optional row and divider,
 * and then reveals only the ones that receive a code. Tapping Select or Cancel turns the checked
 * rows into a comma-joined code string and a "~~"-joined code=name string, stores both in fields
 * and dismisses the dialog. Only Select sets the confirmation flag, so after the dialog closes a
 * caller reads isSelectionConfirmed together with getSelectedCodes and getSelectedNames.
 */
package app.charges;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clinical.format.ScheduleViewHelper;
import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.IcdCodeDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IcdSelectionDialog extends Dialog implements View.OnClickListener {


    /**
     * The primary labels show entry 0 of icdCodes, and secondary labels, check boxes and rows 1 to
     * 4 map one-to-one to entries 1 to 4.
     */
    public TextView icd10Code, icd10Name;
    public TextView secondaryCode1, secondaryName1;
    public TextView secondaryCode2, secondaryName2;
    public TextView secondaryCode3, secondaryName3;
    public TextView secondaryCode4, secondaryName4;

    public CheckBox secondaryCheck1, secondaryCheck2, secondaryCheck3, secondaryCheck4;
    public LinearLayout secondaryRow1, secondaryRow2, secondaryRow3, secondaryRow4;

    /**
     * Log tag used by the trace calls and the catch blocks of onCreate and onClick.
     */
    public String tag = IcdSelectionDialog.class.getSimpleName();

    /**
     * Holds the copy made in the constructor, so later changes to the caller's list do not change
     * which rows get filled.
     */
    public List<IcdCodeDetails> icdCodes;
    public String diagnosisLabel;
    /**
     * Set true only by the Select button, and reset to false by onCreate, so Cancel leaves it
     * false.
     */
    public boolean selectionConfirmed = false;

    /**
     * Both start empty and are filled only when a button runs buildSelection, so reading them
     * before a button is tapped gives empty strings.
     */
    public String selectedCodes = "";
    public String selectedNames = "";

    /**
     * Only stores data; views are not looked up until onCreate calls bindViews after
     * setContentView.
     */
    public IcdSelectionDialog(Context context, List<IcdCodeDetails> icdCodes, String diagnosisLabel) {
        super(context, R.style.AppCompatAlertDialog_Hide_Title);
        this.icdCodes = new ArrayList<>(icdCodes);
        this.diagnosisLabel = diagnosisLabel;
    }

    public String getSelectedCodes() {
        return selectedCodes;
    }
    public String getSelectedNames() {
        return selectedNames;
    }

    /**
     * Sets every secondary row and all five dividers to GONE so that populateIcdRows can show just
     * the ones backed by a code. It reads the row fields, so bindViews must run first.
     */
    public final void hideOptionalRows() {
        secondaryRow1.setVisibility(View.GONE);
        secondaryRow2.setVisibility(View.GONE);
        secondaryRow3.setVisibility(View.GONE);
        secondaryRow4.setVisibility(View.GONE);

        findViewById(R.id.viewDivider1).setVisibility(View.GONE);
        findViewById(R.id.viewDivider2).setVisibility(View.GONE);
        findViewById(R.id.viewDivider3).setVisibility(View.GONE);
        findViewById(R.id.viewDivider4).setVisibility(View.GONE);
        findViewById(R.id.viewDivider5).setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's inflated layout,
     * and every later step reads these fields.
     */
    public final void bindViews() {
        // Find checkBox
        this.secondaryCheck1 = findViewById(R.id.chkSecondaryICD1);
        this.secondaryCheck2 = findViewById(R.id.chkSecondaryICD2);
        this.secondaryCheck3 = findViewById(R.id.chkSecondaryICD3);
        this.secondaryCheck4 = findViewById(R.id.chkSecondaryICD4);

        // Find code label
        this.secondaryCode1 = findViewById(R.id.tvSecondaryICDCode1);
        this.secondaryCode2 = findViewById(R.id.tvSecondaryICDCode2);
        this.secondaryCode3 = findViewById(R.id.tvSecondaryICDCode3);
        this.secondaryCode4 = findViewById(R.id.tvSecondaryICDCode4);

        // Find name label
        this.secondaryName1 = findViewById(R.id.tvSecondaryICDName1);
        this.secondaryName2 = findViewById(R.id.tvSecondaryICDName2);
        this.secondaryName3 = findViewById(R.id.tvSecondaryICDName3);
        this.secondaryName4 = findViewById(R.id.tvSecondaryICDName4);

        // Row linear layout
        this.secondaryRow1 = findViewById(R.id.llSecondaryICD1);
        this.secondaryRow2 = findViewById(R.id.llSecondaryICD2);
        this.secondaryRow3 = findViewById(R.id.llSecondaryICD3);
        this.secondaryRow4 = findViewById(R.id.llSecondaryICD4);
        this.icd10Code = findViewById(R.id.tvICD10Code);
        this.icd10Name = findViewById(R.id.tvICD10Name);

        // Each whole row is clickable and onClick flips the matching check box, so a tap anywhere
        // on a row toggles its selection.
        this.secondaryRow1.setOnClickListener(this);
        this.secondaryRow2.setOnClickListener(this);
        this.secondaryRow3.setOnClickListener(this);
        this.secondaryRow4.setOnClickListener(this);


        // Set button click event
        findViewById(R.id.btnSecondaryICDSelect).setOnClickListener(this);
        findViewById(R.id.btnSecondaryICDCancel).setOnClickListener(this);

    }

    public boolean isSelectionConfirmed() {
        return selectionConfirmed;
    }

    // Returns the checked codes joined by ",", and appends "code=name" pairs joined by "~~" to selectedNames
    public final String buildSelection() {
        // Boxes are read in row order, and a separator is added only when codes already holds a
        // code. Example: rows 1 and 3 checked with A+1/"Alpha" and B2/"Beta" give the codes
        // "A+1,B2" and selectedNames "A1=Alpha~~B2=Beta"; the "+" stays in the codes but is
        // stripped from the names.
        String codes = "";
        if (secondaryCheck1.isChecked()) {
            // The tag is the IcdCodeDetails attached in populateIcdRows, which also checks this
            // box.
            IcdCodeDetails icdCode = (IcdCodeDetails) secondaryCheck1.getTag();
            codes = icdCode.getIcdCode();
            // This is a plain assignment, unlike the appends below, so when row 1 is checked any
            // earlier content of selectedNames is replaced.
            selectedNames = icdCode.getIcdCode().replace("+", "") + "=" + icdCode.getIcdCodeName();
        }
        if (secondaryCheck2.isChecked()) {
            if (!TextUtils.isEmpty(codes)) {
                codes += ",";
                selectedNames += "~~";
            }
            IcdCodeDetails icdCode = (IcdCodeDetails) secondaryCheck2.getTag();
            codes += icdCode.getIcdCode();
            selectedNames += icdCode.getIcdCode().replace("+", "") + "=" + icdCode.getIcdCodeName();
        }
        if (secondaryCheck3.isChecked()) {
            if (!TextUtils.isEmpty(codes)) {
                codes += ",";
                selectedNames += "~~";
            }
            IcdCodeDetails icdCode = (IcdCodeDetails) secondaryCheck3.getTag();
            codes += icdCode.getIcdCode();
            selectedNames += icdCode.getIcdCode().replace("+", "") + "=" + icdCode.getIcdCodeName();
        }
        if (secondaryCheck4.isChecked()) {
            if (!TextUtils.isEmpty(codes)) {
                codes += ",";
                selectedNames += "~~";
            }
            IcdCodeDetails icdCode = (IcdCodeDetails) secondaryCheck4.getTag();
            codes += icdCode.getIcdCode();
            selectedNames += icdCode.getIcdCode().replace("+", "") + "=" + icdCode.getIcdCodeName();
        }
        return codes;
    }

    /**
     * Wraps the two disclaimer strings in grey font tags and sets the diagnosis label, framed by
     * dashes, in a bold tag with another colour. The HTML goes through
     * ScheduleViewHelper.toSpanned and the result becomes the disclaimer text. It calls
     * findViewById itself, so it does not depend on bindViews.
     */
    public final void setupDisclaimer() {
        String disclaimer1 = getContext().getResources().getString(R.string.secondary_icd_select_disclaimer_1);
        String disclaimer2 = getContext().getResources().getString(R.string.secondary_icd_select_disclaimer_2);

        String htmlDisclaimer = "<font color=#909090> " + disclaimer1 + " </font> <font color=#4f4e4e><b> - " + diagnosisLabel + " - </b><font color=#909090> " + disclaimer2 + " </font>";

        ((TextView) findViewById(R.id.tvICDDisclaimer1)).setText(ScheduleViewHelper.getInstance().toSpanned(htmlDisclaimer));
    }

    /**
     * Walks the copied list by position. Entry 0 fills the primary labels and the first divider,
     * and entries 1 to 4 are attached as tags, checked and shown in rows 1 to 4 with the divider
     * below each; entries past index 4 are skipped. Example: three codes show the primary code
     * plus rows 1 and 2 and dividers 1 to 3, with both rows checked. On an empty list the dialog
     * is dismissed and the loop fills nothing.
     */
    public final void populateIcdRows() {
        if (AppUtils.isNullOrEmpty((Collection) icdCodes)) {
            dismiss();
        }

        int index = 0;
        for (IcdCodeDetails icdCode : icdCodes) {
            if (index == 0) {
                this.icd10Code.setText(icdCode.getIcdCode());
                this.icd10Name.setText(icdCode.getIcdCodeName());
                findViewById(R.id.viewDivider1).setVisibility(View.VISIBLE);
            } else if (index == 1) {
                this.secondaryCheck1.setTag(icdCode);
                this.secondaryCheck1.setChecked(true);
                this.secondaryCode1.setText(icdCode.getIcdCode());
                this.secondaryName1.setText(icdCode.getIcdCodeName());
                this.secondaryRow1.setVisibility(View.VISIBLE);
                findViewById(R.id.viewDivider2).setVisibility(View.VISIBLE);
            } else if (index == 2) {
                this.secondaryCheck2.setTag(icdCode);
                this.secondaryCheck2.setChecked(true);
                this.secondaryCode2.setText(icdCode.getIcdCode());
                this.secondaryName2.setText(icdCode.getIcdCodeName());
                this.secondaryRow2.setVisibility(View.VISIBLE);
                findViewById(R.id.viewDivider3).setVisibility(View.VISIBLE);
            } else if (index == 3) {
                this.secondaryCheck3.setTag(icdCode);
                this.secondaryCheck3.setChecked(true);
                this.secondaryCode3.setText(icdCode.getIcdCode());
                this.secondaryName3.setText(icdCode.getIcdCodeName());
                this.secondaryRow3.setVisibility(View.VISIBLE);
                findViewById(R.id.viewDivider4).setVisibility(View.VISIBLE);
            } else if (index == 4) {
                this.secondaryCheck4.setTag(icdCode);
                this.secondaryCheck4.setChecked(true);
                this.secondaryCode4.setText(icdCode.getIcdCode());
                this.secondaryName4.setText(icdCode.getIcdCodeName());
                this.secondaryRow4.setVisibility(View.VISIBLE);
                findViewById(R.id.viewDivider5).setVisibility(View.VISIBLE);
            }
            index++;
        }
    }

    /**
     * A row click only flips its check box, while both buttons store the built codes and dismiss.
     * Runtime errors are logged and not rethrown, so a click that fails before dismiss leaves the
     * dialog open.
     */
    @Override
    public void onClick(View v) {
        try {
            AppLogger.log(tag, "onClick called.");
            switch (v.getId()) {
                case R.id.llSecondaryICD1:
                    this.secondaryCheck1.setChecked(!this.secondaryCheck1.isChecked());
                    break;

                case R.id.llSecondaryICD2:
                    this.secondaryCheck2.setChecked(!this.secondaryCheck2.isChecked());
                    break;

                case R.id.llSecondaryICD3:
                    this.secondaryCheck3.setChecked(!this.secondaryCheck3.isChecked());
                    break;

                case R.id.llSecondaryICD4:
                    this.secondaryCheck4.setChecked(!this.secondaryCheck4.isChecked());
                    break;

                // Cancel still records the checked codes, so callers must use isSelectionConfirmed
                // to tell Cancel from Select.
                case R.id.btnSecondaryICDCancel:
                    setSelectedCodes(buildSelection());
                    dismiss();
                    break;

                case R.id.btnSecondaryICDSelect:
                    setSelectedCodes(buildSelection());
                    setSelectionConfirmed(true);
                    dismiss();
                    break;
            }

        } catch (RuntimeException e) {
            AppLogger.logError(e, tag, "Error while call onClick method.");
            Log.e(tag, "Error while call onClick method.", e);
        }
    }

    /**
     * The layout must be set before bindViews, and rows are hidden before populateIcdRows reveals
     * the filled ones. setCancelable(false) stops the back key and outside taps from closing the
     * dialog, so it closes only through the buttons or an empty list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppLogger.log(tag, "onCreate called.");
            setContentView(R.layout.dialog_secondary_icd_selection);
            setCancelable(false);

            bindViews();
            setupDisclaimer();
            hideOptionalRows();
            populateIcdRows();
            setSelectionConfirmed(false);

        } catch (Exception e) {
            AppLogger.logError(e, tag, "Error while call onCreate method.");
            Log.e(tag, "Error while call onCreate method.", e);
        }
    }

    public final void setSelectedCodes(String selectedCodes) {
        this.selectedCodes = selectedCodes;
    }

    public final void setSelectionConfirmed(boolean selectionConfirmed) {
        this.selectionConfirmed = selectionConfirmed;
    }
}
