/*
 * A GridView that, after setExpanded(true), measures itself to the full height its rows need under
 * a very large height limit, then writes that height into its layout params. When not expanded, it
 * measures exactly like a plain GridView.
 */
package com.cynelix.emobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{

    public ExpandableHeightGridView(Context context)
    {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean expanded = false;

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        // Changing the flag does not request a new layout itself, so the new mode takes effect at
        // the next measure pass.
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // measure with a large AT_MOST height to mimic WRAP_CONTENT
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0x00FFFFFF, MeasureSpec.AT_MOST);

            // use the measure spec we just calculated
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // resize ourselves to the measured height.
            ViewGroup.LayoutParams params = getLayoutParams();
            // The view's own layout params are overwritten here, so getLayoutParams() must return
            // non-null params whenever an expanded measure runs, or this line throws.
            params.height = getMeasuredHeight();

        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
