/*
 * A three-way gender picker made of maleButton, femaleButton and undefineButton text views
 * inflated inside this LinearLayout. Once inflation finishes, the three views are looked up and
 * each gets this view as its click listener. A click selects the tapped button at 72 by 72 and
 * unselects the other two at 50 by 50, then records the matching GENDER constant, which
 * getGender() returns.
 */
package com.cynelix.emobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelix.emobile.R;

public class GenderSelectView extends LinearLayout implements View.OnClickListener
{

    public TextView maleButton;
    public TextView femaleButton;
    public TextView undefinedButton;

    public GenderSelectView(Context context)
    {
        super(context);
    }

    @SuppressLint("NewApi")
    public GenderSelectView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public GenderSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * findViewById searches this layout's children, so the three ids must be inflated inside it. A
     * missing id gives null, and the setOnClickListener call below then throws. In the code shown,
     * only onFinishInflate calls this method.
     */
    public void initViews()
    {
        maleButton = (TextView) findViewById(R.id.maleButton);
        femaleButton = (TextView) findViewById(R.id.femaleButton);
        undefinedButton = (TextView) findViewById(R.id.undefineButton);

        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        undefinedButton.setOnClickListener(this);
    }

    /**
     * Each constant holds three spellings of one value, for example GENDER_FEMALE gives F, Female
     * and female.
     */
    public enum GENDER
    {
        GENDER_MALE("M","Male", "male"),
        GENDER_FEMALE("F", "Female", "female"),
        GENDER_UNDEFINED("U", "Unknown", "unknown");

        public String shortStr;
        public String capitalStr;
        public String smallStr;
        GENDER(String shortStr,String capitalStr, String smallStr)
        {
            this.shortStr = shortStr;
            this.capitalStr = capitalStr;
            this.smallStr = smallStr;
        }

        public String getCapitalStr()
        {
            return capitalStr;
        }

        public String getShortStr()
        {
            return shortStr;
        }

        public String getSmallStr()
        {
            return smallStr;
        }
    }

    /**
     * Stays null until the first click on one of the three buttons, since there is no setter and
     * only onClick assigns it.
     */
    public GENDER gender;

    public GENDER getGender()
    {
        return gender;
    }

    @Override
    public void onClick(View v)
    {

        v.setSelected(!v.isSelected());

        switch (v.getId())
        {
            // Each case selects its own button and unselects the other two. TextView setWidth and
            // setHeight take pixels, so 72 and 50 are raw pixel sizes, not scaled for screen
            // density.
            case R.id.maleButton:
                maleButton.setSelected(true);
                // the selected button is enlarged by hand
                maleButton.setWidth(72);
                maleButton.setHeight(72);

                femaleButton.setSelected(false);
                femaleButton.setWidth(50);
                femaleButton.setHeight(50);

                undefinedButton.setSelected(false);
                undefinedButton.setWidth(50);
                undefinedButton.setHeight(50);
                gender = GENDER.GENDER_MALE;
                break;
            // Ends in the same state as the male case with female enlarged; only the order of the
            // size and selection calls differs.
            case R.id.femaleButton:
                femaleButton.setSelected(true);
                maleButton.setWidth(50);
                maleButton.setHeight(50);

                maleButton.setSelected(false);
                femaleButton.setWidth(72);
                femaleButton.setHeight(72);

                undefinedButton.setSelected(false);
                undefinedButton.setWidth(50);
                undefinedButton.setHeight(50);
                gender = GENDER.GENDER_FEMALE;
                break;
            case R.id.undefineButton:
                undefinedButton.setSelected(true);
                maleButton.setSelected(false);
                femaleButton.setSelected(false);


                maleButton.setWidth(50);
                maleButton.setHeight(50);
                femaleButton.setWidth(50);
                femaleButton.setHeight(50);
                undefinedButton.setWidth(72);
                undefinedButton.setHeight(72);
                gender = GENDER.GENDER_UNDEFINED;
                break;
        }

    }

    /**
     * The buttons are wired here rather than in the constructors, because children declared in XML
     * exist only once inflation of this view has finished.
     */
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }
}
