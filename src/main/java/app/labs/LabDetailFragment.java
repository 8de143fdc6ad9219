/*
 * Shows one lab result as a page in a swipeable detail screen and lets the user edit its notes,
 * assignee, addressed status and portal flag on the shared Labs object. newInstance builds the
 * fragment, onCreate reads the page arguments, and onCreateView runs loadAssignees before
 * bindDetails so that the assignee label can be filled in. bindDetails parses the lab's XML detail
 * into labDetail, adds one row per lab property through addProperty, and attaches the click, touch
 * and text-watch handlers. Edits stay on the lab object until the save button asks the hosting
 * activity to save.
 */
package app.labs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.clinical.format.ScheduleViewHelper;
import app.core.AppLogger;
import app.core.AppState;
import app.util.HintDisplay;
import app.ui.widgets.ActionItem;
import app.ui.widgets.ActionPopupWindow;
import app.util.AppUtils;
import app.util.FieldValidationHelper;
import app.util.PatternTextWatcher;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.labs.LabsDetailAllSlidingActivity;
import com.cynelix.emobile.module.labs.WebViewForImageLink;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.Assesment;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.labs.LabProperty;
import com.cynelix.emobile.pojo.labs.Labs;
import com.cynelix.emobile.pojo.labs.LabsDetailXML;
import com.cynelix.emobile.pojo.labs.LabsDetailXMLResponse;
import com.cynelix.emobile.pojo.labs.PACSImage;

import java.util.HashMap;
import java.util.List;

/**
 * A fragment to show lab details in detailed view.
 */
public class LabDetailFragment extends Fragment implements View.OnClickListener,HintDisplay, View.OnTouchListener{

    public ViewGroup rootView;
    /**
     * Zero-based position of this page; the page label shows it plus one.
     */
    public int pageIndex;
    public Labs lab;
    public ToggleButton addressedToggle;
    public LinearLayout includeLayout;
    public LayoutInflater inflater;
    public ActionPopupWindow popup;
    public TextView assignToView;
    /**
     * Index into assignees of the lab's current assignee, or -1 when none matches; the reassign
     * dialog uses it as the preselected choice.
     */
    public int selectedAssignee = -1;
    /**
     * Set in bindDetails before any property row is added, because addProperty colours abnormal
     * rows with it.
     */
    public int abnormalColor;
    public List<AssignedTo> assignees;
    public LabsDetailXML labDetail;
    public static final String TAG = LabDetailFragment.class.getSimpleName();
    /**
     * Pipe-separated suggestion lists for the notes fields, read from the keys "labNotesKeywords"
     * and "labIntNotesKeywords".
     */
    public HashMap<String, String> keywords;
    public int  totalPages;

    public LabDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lab is not in the arguments: newInstance hands it over through setLab, and after
        // recreation it comes back from the bundle written in onSaveInstanceState.
        pageIndex = getArguments().getInt("page");
        getArguments().getInt("lobResponsePostion");
        totalPages = getArguments().getInt("totalNoPage");
        if(savedInstanceState!=null){
            if(savedInstanceState.containsKey("labDetails")){
                lab = (Labs)savedInstanceState.get("labDetails");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(
                R.layout.labs_detail_sliding_fragment_view, container, false);
        this.inflater = inflater;
        loadAssignees();
        bindDetails();
        rootView.setTag(lab.getLabId());
        return rootView;
    }

    @Override
    public void onDetach() {
        // Drops references to views and data when the fragment leaves its activity; bindDetails
        // must run again before any of these fields are used.
        rootView = null;
        lab = null;
        addressedToggle = null;
        includeLayout = null;
        inflater = null;
        popup = null;
        assignToView= null;
        assignees= null;
        labDetail= null;
        keywords= null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the lab, edits included, so that onCreate can restore it if the fragment is
        // recreated.
        outState.putParcelable("labDetails",lab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Scans the assignee list from AppState and keeps the index of the last entry whose id equals
     * the lab's assigned-to id; selectedAssignee stays -1 if no entry matches.
     */
    public final void loadAssignees() {
        assignees = AppState.getInstance().getAssignedToList();
        int length = assignees.size();
        for (int i = 0; i < length; i++) {
            if (assignees.get(i).getId() == lab.getAssignedToId()) {
                selectedAssignee = i;
            }
        }
    }

    /**
     * Attaches a length and character watcher to each note field when data truncation is on in
     * settings. The limit counts only new text: with a max length of 500 and 120 characters of
     * existing notes, the watcher allows 380. Rules other than "finalNotes" and
     * "finalInternalNotes" are ignored.
     */
    public final void applyNoteWatchers() {
        AppState state = AppState.getInstance();
        if(state.getSettings().isDataTruncationEnable()) {
            for (ValidationData validationItem : state.getValidationRules().getLabDetails()) {
                if(FieldValidationHelper.matchesValidation("finalNotes", validationItem)){
                    int availableLength = validationItem.getMaxLength() - AppUtils.defaultIfEmpty(lab.getNotes(), "").length();
                    EditText editText = (EditText)rootView.findViewById(R.id.labAddNote);
                    // Passing this fragment as the HintDisplay routes the watcher's errors to
                    // showHint and showHintAt.
                    editText.addTextChangedListener(new PatternTextWatcher(availableLength,validationItem.getSpecialCharPattern(), editText,this));
                    editText.setTag(rootView.findViewById(R.id.tvALDNotesEV));
                } else if(FieldValidationHelper.matchesValidation("finalInternalNotes", validationItem)){
                    int availableLength = validationItem.getMaxLength() - AppUtils.defaultIfEmpty(lab.getIntNotes(), "").length();
                    EditText editText = (EditText)rootView.findViewById(R.id.labAddIntNote);
                    editText.addTextChangedListener(new PatternTextWatcher(availableLength,validationItem.getSpecialCharPattern(), editText,this));
                    editText.setTag(rootView.findViewById(R.id.tvALDIntNotesEV));
                }

            }
        }
    }

    /**
     * Shows the assignee names as a single-choice list. Picking one writes that assignee's id to
     * the lab, updates the label and closes the dialog. The names array and the assignees list
     * both come from AppState, and the same index is used in each.
     */
    public final void showReassignDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertBuilder.setTitle("Reassign To");
        alertBuilder.setSingleChoiceItems(AppState.getInstance().getAssignedToNames(),selectedAssignee,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedAssignee = which;
                        lab.setAssignedToId(assignees.get(which).getId());
                        assignToView.setText(assignees.get(selectedAssignee).getName());
                        dialog.dismiss();
                    }
                });
        alertBuilder.show();
    }

    /**
     * The page index is written under both "page" and "lobResponsePostion". The lab and keywords
     * are set on the instance, not in the arguments bundle.
     */
    public static LabDetailFragment newInstance(int pageIndex, Labs labs,int  totalPages, HashMap<String, String>  keywords) {
        LabDetailFragment labDetailFragment = new LabDetailFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageIndex);
        args.putInt("lobResponsePostion", pageIndex);
        args.putInt("totalNoPage", totalPages);
        labDetailFragment.setArguments(args);
        labDetailFragment.setLab(labs);
        labDetailFragment.setKeywords(keywords);
        return labDetailFragment;
    }

    /**
     * Only the first non-null map is kept; later calls do nothing once keywords is set.
     */
    public final void setKeywords(HashMap<String, String> notesKeywords) {
        if(keywords==null) {
            keywords = notesKeywords;
        }
    }

    /**
     * Pops up the ordered, collection and result dates next to the anchor. It does nothing when
     * popupDetail is null, for example when the lab's XML did not parse.
     */
    public final void showLabPopup(LabsDetailXML popupDetail, View anchor) {
        if(null == popupDetail) {
            return;
        }
        final ActionItem orderedOn = new ActionItem(1, getString(R.string.ordered), popupDetail.getOrderedDate(), ContextCompat
                .getDrawable(getActivity(), R.drawable.devider_blue));
        final ActionItem collectedOn = new ActionItem(2, getString(R.string.collection_date), popupDetail.getCollDate(), ContextCompat
                .getDrawable(getActivity(), R.drawable.devider_blue));
        // The last item gets no divider drawable, unlike the first two.
        final ActionItem recievedOn = new ActionItem(3, getString(R.string.received), popupDetail.getResultDate(), null);
        orderedOn.setSelected(false);
        collectedOn.setSelected(false);
        recievedOn.setSelected(false);
        popup = new ActionPopupWindow(getActivity(),R.layout.show_popup_detail_view,0,1);
        popup.addItem(orderedOn,true,false);
        popup.addItem(collectedOn,true,false);
        popup.addItem(recievedOn,true,false);
        popup.showAtAnchor(anchor);
    }

    public void setLab(Labs lab) {
        this.lab = lab;
    }

    /**
     * Fills every view on the page from the lab and returns without changes if lab is null. Parse
     * or render errors in the XML detail hide the property list and are logged, but the notes,
     * flags and handlers below are still set.
     */
    public final void bindDetails() {
        if (null != lab) {
            TextView tv = (TextView) rootView.findViewById(R.id.labDetailSLabName);
            TextView reason = (TextView) rootView.findViewById(R.id.labDetailSLabReason);
            TextView notes = (TextView) rootView.findViewById(R.id.labDetailSNotesData);
            TextView internalNotes = (TextView) rootView.findViewById(R.id.labDetailSInternalNotesData);
            TextView orderedBy = (TextView) rootView.findViewById(R.id.tvOrderByNameLabDetailS);

            String labNotesKeywords[] = null;
            if (null != keywords && keywords.containsKey("labNotesKeywords")) {
                // Splits on a literal pipe, so "CBC|Lipid|A1C" gives three suggestions in the note
                // field's dropdown.
                labNotesKeywords = keywords.get("labNotesKeywords").split("\\|");
            }

            String labIntNotesKeywords[] = null;
            if (null != keywords && keywords.containsKey("labIntNotesKeywords")) {
                labIntNotesKeywords = keywords.get("labIntNotesKeywords").split("\\|");
            }

            if (labNotesKeywords != null) {
                AutoCompleteTextView notesAutoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.labAddNote);
                notesAutoCompleteTextView.setAdapter(new ArrayAdapter<String>(rootView.getContext(),
                        android.R.layout.simple_dropdown_item_1line, labNotesKeywords));
            }

            if (labIntNotesKeywords != null) {
                AutoCompleteTextView intMsgAutoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.labAddIntNote);
                intMsgAutoCompleteTextView.setAdapter(new ArrayAdapter<String>(rootView.getContext(),
                        android.R.layout.simple_dropdown_item_1line, labIntNotesKeywords));
            }

            // The page label reads "1 of 5" when pageIndex is 0 and totalPages is 5.
            addressedToggle = (ToggleButton) rootView.findViewById(R.id.buttonOpneAddressed);
            assignToView = (TextView) rootView.findViewById(R.id.labDetailSAssignToValue);
            includeLayout = (LinearLayout) rootView.findViewById(R.id.labDetailSIncludeL);
            ((TextView) rootView.findViewById(R.id.labDetailSPageNo)).setText((pageIndex + 1) + " of " + totalPages);


            // The size check keeps a stale index from reading past the end of the list.
            if (selectedAssignee != -1 && assignees.size() > selectedAssignee) {
                assignToView.setText(assignees.get(selectedAssignee).getName());
            }

            List<Assesment> asmts;
            String assessmentLabel = "";
            // A null response, meaning the detail did not parse, hides the property list below.
            LabsDetailXMLResponse response = AppUtils.parseXml(LabsDetailXMLResponse.class, lab.getDetails());
            if(null != response) {

                List<LabProperty> properties;
                try {
                    labDetail = response.getLabdetail();
                    asmts = labDetail.getAsmts();
                    if (!AppUtils.isNullOrEmpty(asmts)) {
                        // Only the first assessment's name is shown as the reason.
                        assessmentLabel = asmts.get(0).getAsmtName();
                    }

                    properties = labDetail.getProperties();
                    int propertySize = properties.size();

                    if (propertySize > 0) {
                        abnormalColor = ContextCompat.getColor(getActivity(), R.color.text_soft_red);
                        includeLayout.setVisibility(View.VISIBLE);
                        RelativeLayout container;
                        for (int i = 0; i < propertySize; i++) {
                            // Each property gets its own inflated row; addProperty fills it and
                            // appends it to includeLayout.
                            container = (RelativeLayout) inflater
                                    .inflate(R.layout.labs_include_view, null);
                            addProperty(container, properties.get(i));
                        }
                    } else {
                        includeLayout.setVisibility(View.GONE);
                    }


                    // The test name replaces the title text only when it is present; otherwise the
                    // title keeps the layout's own text.
                    if (labDetail != null && !TextUtils.isEmpty(labDetail.getTestName())) {
                        tv.setText(labDetail.getTestName());
                    }

                } catch (Exception e) {
                    includeLayout.setVisibility(View.GONE);
                    AppLogger.logException(e, LabDetailFragment.class.getSimpleName(), "Error Rendering Lab Detail..");
                    Log.e(LabDetailFragment.class.getSimpleName(), "Error Rendering Lab Detail..", e);
                }
            } else {
                includeLayout.setVisibility(View.GONE);
            }

            ((CheckBox) rootView.findViewById(R.id.labDetailSCheckBox)).setChecked(1 == lab.getPublishToPortal());
            // The toggle shows addressed for any non-zero status; onClick writes back only 1 or 0.
            addressedToggle.setChecked(!(lab.getStatus() == 0));
            notes.setText(lab.getNotes());
            internalNotes.setText(lab.getIntNotes());
            reason.setText(assessmentLabel);

            // Get label form string resource.
            String lblOrdByLbl = getResources() != null && !TextUtils.isEmpty(getResources().getString(R.string.lab_ordered_by)) ? getResources().getString(R.string.lab_ordered_by) : "Ordered By : ";
            // Falls back to the literal "Ordered By : " when resources are unavailable or the
            // string is empty; a missing name is shown as "--".
            StringBuilder orderBy = new StringBuilder(lblOrdByLbl);

            if (lab != null && !TextUtils.isEmpty(lab.getOrderedByName())) {
                orderBy.append(lab.getOrderedByName());
            } else {
                orderBy.append("--");
            }
            orderedBy.setText(orderBy.toString());

            assignToView.setOnClickListener(this);
            tv.setOnClickListener(this);
            addressedToggle.setOnClickListener(this);
            rootView.findViewById(R.id.btnAllLabSave).setOnClickListener(this);
            // Runs after the notes text is set and needs the note edit fields in the inflated
            // rootView.
            applyNoteWatchers();
            // Disabling scroll event on parent scroll view when user touches on notes and internal notes.
            rootView.findViewById(R.id.labAddNote).setOnTouchListener(this);
            // Both note fields take over touch scrolling from the parent; see onTouch.
            rootView.findViewById(R.id.labAddIntNote).setOnTouchListener(this);
            bindHl7Name(lab.getHl7PtName());

        }

    }

    /**
     * Fills one property row with name, range, value and flag, then appends it to includeLayout. A
     * name of "Image Link:" (any case) with a non-empty value is read as an HTML anchor: the link
     * text is shown underlined, and the href goes into a PACSImage kept as the view's tag. A
     * failure while handling the link is logged, and the row is still added.
     */
    public final void addProperty(RelativeLayout container,
                             LabProperty property) {
        TextView tvTestName = (TextView) container
                .findViewById(R.id.labsDTestName);
        TextView tvTestRange = (TextView) container
                .findViewById(R.id.labsDTestRange);
        TextView tvTestValue = (TextView) container
                .findViewById(R.id.labsDTestValue);
        TextView tvTestResult = (TextView) container
                .findViewById(R.id.labsDTestResult);
        String testName = AppUtils.defaultIfEmpty(property.getPropName(), "");
        tvTestName.setText(testName);
        tvTestRange.setText(AppUtils.defaultIfEmpty(property.getRange(), ""));
        String tvTestReslt = AppUtils.defaultIfEmpty(property.getValue(), "");
        try {
            if(!TextUtils.isEmpty(testName) && "Image Link:".equalsIgnoreCase(testName)){
                if(!TextUtils.isEmpty(tvTestReslt)) {
                    // Takes the anchor's inner text as the label; the next pattern takes the
                    // quoted href as the URL.
                    String tvImgURL = AppUtils.extractByPattern(tvTestReslt, "<\\s*a[^>]+href=.*?[\\s*^>]*>(.*?)<\\s*/a\\s*>");
                    tvTestValue.setText(ScheduleViewHelper.getInstance().toSpanned("<u>" + tvImgURL + "</u>"));
                    PACSImage pacsImage = new PACSImage();
                    // The name stored with the image drops the colon, so "Image Link:" becomes
                    // "Image Link".
                    pacsImage.setPropName(testName.replace(":", ""));
                    pacsImage.setImageURL(AppUtils.extractByPattern(tvTestReslt, "<\\s*a[^>]+href=\"(.*?)\"[\\s.*^>]*>.*?<\\s*/a\\s*>"));
                    tvTestValue.setTag(pacsImage);
                    tvTestValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the PACSImage back from the tapped view's tag and passes it to
                            // the image viewer as the "pacs_image_link" extra.
                            Intent imgIntent = new Intent(getActivity(), WebViewForImageLink.class);
                            PACSImage pacsImg = (PACSImage) v.getTag();
                            imgIntent.putExtra("pacs_image_link",pacsImg);
                            startActivity(imgIntent);
                        }
                    });
                } else {
                    tvTestValue.setText(tvTestReslt);
                }
            } else {
                tvTestValue.setText(tvTestReslt);
            }
        }
        catch (Exception e){
            Log.e(TAG, "Error occur while set Image-link in addProperty method.", e);
            AppLogger.logException(e, TAG, "Error occur while set Image-link in addProperty method.");
        }

        String flag = property.getFlag();
        // "N" or "Normal", in any case, marks the row normal. Any other non-empty flag marks it
        // abnormal and turns all four texts abnormalColor; a null or empty flag leaves the result
        // blank.
        if("N".equalsIgnoreCase(flag) ||"Normal".equalsIgnoreCase(flag)){
            tvTestResult.setText(R.string.normal);
        } else if (flag != null && flag.length() > 0) {
            tvTestResult.setText(R.string.abnormal);
            tvTestName.setTextColor(abnormalColor);
            tvTestRange.setTextColor(abnormalColor);
            tvTestValue.setTextColor(abnormalColor);
            tvTestResult.setTextColor(abnormalColor);
        } else
            tvTestResult.setText("");

        includeLayout.addView(container);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the title opens the dates popup, the assignee label opens the
        // reassign dialog, the toggle sets the lab's status, and save calls the hosting activity,
        // which must be a LabsDetailAllSlidingActivity.
        if (v.getId() == R.id.labDetailSLabName) {
            showLabPopup(labDetail, v);
        } else if (v.getId() == R.id.labDetailSAssignToValue) {
            showReassignDialog();
        } else if (v.getId() == R.id.buttonOpneAddressed) {
            if (addressedToggle.isChecked())
                lab.setStatus(1);
            else
                lab.setStatus(0);
        } else if (R.id.btnAllLabSave == v.getId()) {
            ((LabsDetailAllSlidingActivity)getActivity()).saveLabDetails();
        }
    }

    @Override
    public void showHint(EditText source, String invalidCharacter) {
        // Called by the note watchers when a typed character is not allowed; the message includes
        // that character.
        FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message,invalidCharacter),source);
    }

    @Override
    public void showHintAt(EditText source, int maxLength) {
        // Called by the note watchers when the allowed length is exceeded; the message includes
        // the limit they were given.
        FieldValidationHelper.showErrorHint(getString(R.string.max_length_message,maxLength),source);
    }

    /**
     * This method is used to set patient name in layout with static text.
     *
     * @param patientName : {@link String} patient name.
     */
    public final void bindHl7Name(String patientName) {
        // Shows the static demographics line only when a patient name is present; otherwise hides
        // its container.
        if (!TextUtils.isEmpty(patientName)) {
            ((TextView) rootView.findViewById(R.id.tvHL7StaticTextAllLabs)).setText(getString(R.string.hl7_pt_demographics_static_text, patientName));
            rootView.findViewById(R.id.llHL7StaticTextAllLabs).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.llHL7StaticTextAllLabs).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (R.id.labAddNote == v.getId() || R.id.labAddIntNote == v.getId()) {
            int action = event.getAction();
            // Masking strips the pointer index bits so that the action can be compared with
            // ACTION_UP.
            int actionCode = action & MotionEvent.ACTION_MASK;
            // This stops the parent from taking the gesture so the note field can scroll its own
            // text. Lifting the finger hands control back.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (actionCode == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the edit field handle the touch itself, for cursor placement and
        // scrolling.
        return false;
    }
}
