/*
 * An activity that shows the review list as a swipeable pager of detail fragments. Up to five dot
 * indicators each stand for a block of pages. A save action in the action bar asks the current
 * page's fragment to refresh its notes. onCreate reads the list from AppState and the start
 * position from the extras, then builds the adapter and the indicators, then selects that
 * position; onPageSelected keeps the dots in step as the user swipes. A restored instance flags
 * pending pin setup and finishes instead.
 */
package com.cynelix.emobile.module.reviewpn;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.core.AppState;
import app.vellalin.ReviewPNDetailFragment;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentFragmentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.reviewpn.ReviewPN;

import java.util.List;

public class ReviewPNDetail extends ParentFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    public static final String TAG4 = ReviewPNDetail.class.getSimpleName();
    public List<ReviewPN> reviews;
    public ViewPager pager;
    public ReviewPagerAdapter adapter;
    public LinearLayout dotsContainer;
    /**
     * The number of pages each dot stands for: the list size divided by five, but never less than
     * one.
     */
    public int itemsPerIndicator;
    public boolean reviewEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_pn_detail_view);
        try {
            // Runs before the saved-state check, so the action bar exists even when the activity
            // finishes right away.
            setUpSaveActionBar();
            if (null == savedInstanceState) {
                reviewEnabled =
                        "yes".equalsIgnoreCase(
                                AppState.getInstance().getConfiguration().getEnableReview4ConvenientCare());

                reviews = AppState.getInstance().getReviewPNList();
                int size = reviews.size();
                int pos = 0;
                final Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    pos = extras.getInt("selectedItemPosition", 0);
                }
                // Example: 23 reviews give 23/5 = 4 pages per dot; 3 reviews give 0, which is
                // raised to 1 so the division in updateSelectedIndicator never divides by zero.
                itemsPerIndicator = (size / 5);
                itemsPerIndicator = (itemsPerIndicator == 0) ? 1 : itemsPerIndicator;

                pager = (ViewPager) findViewById(R.id.reviewPNPager);
                adapter = new ReviewPagerAdapter(getSupportFragmentManager(), reviews);
                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(this);

                dotsContainer = (LinearLayout) findViewById(R.id.pagerDotsContainer);
                // The dots must exist before updateSelectedIndicator runs, because it only walks
                // the container's existing children.
                addPageIndicators(size);
                pager.setCurrentItem(pos, true);

                // Called directly because the pager does not report a page selection when the item
                // does not change, as with position 0.
                updateSelectedIndicator(pos);
            } else {
                ((EmobileApplication)getApplication()).setPinSetupPending(true);
                finish();
            }
        } catch (Exception e) {
            // Failures are only logged; the activity stays open, possibly only partly built.
            Log.e(TAG4, "Error occur in onCreate method.", e);
            AppLogger.logError(e, TAG4, "Error occur in onCreate method.");
        }
    }

    @Override
    public void onDestroy() {
        reviews = null;
        pager = null;
        adapter = null;
        dotsContainer = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        updateSelectedIndicator(position);
    }

    /**
     * Adds the page indicators for the pager, at most five.
     */
    public final void addPageIndicators(int size) {
        AppLogger.log(TAG4, "addPageIndicators call.");
        int pages = size;
        final LayoutInflater inflater = LayoutInflater.from(this);
        if (pages > 5)
            pages = 5;

        for (int i = 0; i < pages; i++) {
            inflater.inflate(R.layout.indicator_view, dotsContainer, true);
        }
    }

    /**
     * Marks the indicator for the current page as selected.
     */
    public final void updateSelectedIndicator(int currentItem) {
        AppLogger.log(TAG4, "setSelectedPageIndicator call.");
        int childCount = dotsContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // The second clause sends overflow pages to the last dot. Example: with 23 reviews, 4
            // pages per dot and 5 dots, page 9 lights dot 9/4 = 2. Page 21 gives 5, which has no
            // dot, but since 21 >= 4*5 the last dot (index 4) lights instead.
            if (i == (currentItem / itemsPerIndicator)
                    || i == childCount - 1 && currentItem >= itemsPerIndicator * childCount) {
                dotsContainer.getChildAt(i).setSelected(true);
            } else {
                dotsContainer.getChildAt(i).setSelected(false);
            }
        }
    }

    public class ReviewPagerAdapter extends FragmentPagerAdapter {
        public List<ReviewPN> reviews;

        /**
         * Cache of created fragments, indexed by position and filled lazily by getItem. onClick
         * reaches the current page's fragment through this cache.
         */
        public ReviewPNDetailFragment[] fragments;

        public ReviewPagerAdapter(FragmentManager fm, List<ReviewPN> reviews) {
            // With this behavior, only the visible fragment is resumed; the others are held at
            // STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.reviews = reviews;
            fragments = new ReviewPNDetailFragment[reviews.size()];
        }

        public final ReviewPNDetailFragment[] cloneFragments() {
            return fragments.clone();
        }

        @Override
        public int getCount() {
            return reviews.size();
        }

        @Override
        public Fragment getItem(int position) {
            ReviewPNDetailFragment frag = fragments[position];
            if (frag == null) {
                ReviewPN review = reviews.get(position);
                int size = reviews.size();
                // A null review is replaced by an empty ReviewPN. The fragment gets its position,
                // the total count, the pager and the review flag, and setHostContext gives it this
                // activity.
                frag =
                        ReviewPNDetailFragment.newInstance(position,
                                review == null ? new ReviewPN() : review, size, pager,
                                reviewEnabled);
                frag.setHostContext(ReviewPNDetail.this);
                fragments[position] = frag;
            }
            return frag;
        }
    }

    @Override
    public void onClick(View v) {
        // The save action refreshes only the fragment on the current page.
        if (R.id.saveLayout == v.getId()) {
            int currentItem = pager.getCurrentItem();
            adapter.cloneFragments()[currentItem].refreshNotes();
        }
    }

    public final void setUpSaveActionBar() {
        final LayoutInflater inflator = this.getLayoutInflater();
        final View actionBarView =
                inflator.inflate(R.layout.custom_actionbar_charge_detail_save, null);
        TextView titleView = (TextView) actionBarView.findViewById(R.id.sherlockTitle);
        titleView.setText(R.string.progress_notes);

        LinearLayout saveLayout = (LinearLayout) actionBarView.findViewById(R.id.saveLayout);
        saveLayout.setVisibility(View.VISIBLE);

        actionBarView.findViewById(R.id.dividerLineLeft).setVisibility(View.VISIBLE);
        actionBarView.findViewById(R.id.rightSaveIcon).setBackgroundResource(R.drawable.sync_white);

        saveLayout.setOnClickListener(this);

        AppUtils.setCustomDetailActionBar(actionBarView, this);
    }

}
