/*
 * Supplies a ViewPager with one page per LearnMore item, each page an inflated layout showing that
 * item's image, title and description. instantiateItem adds a fresh view to the container and
 * returns the view itself as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same object.
 */
package app.h2h;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.h2h.LearnMore;

import java.util.List;

public class LearnMorePagerAdapter extends PagerAdapter {

    public Context context;
    public List<LearnMore> learnMores;
    public LayoutInflater inflater;

    public LearnMorePagerAdapter(Context context, List<LearnMore> learnMores) {
        this.context = context;
        this.learnMores = learnMores;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list shows no pages.
        return AppUtils.isNullOrEmpty(learnMores) ? 0 : learnMores.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every position; nothing is reused between pages.
        inflater = LayoutInflater.from(context);
        View viewItem = inflater.inflate(R.layout.list_item_viewpager_learnmore, null);

        // Guards against a null list; position comes from the pager and stays below getCount.
        LearnMore learnMore = !AppUtils.isNullOrEmpty(learnMores) ? learnMores.get(position) : null;

        if (learnMore != null) {
            ImageView ivImage = (ImageView) viewItem.findViewById(R.id.ivImageLearnMore);
            TextView tvTitle = (TextView) viewItem.findViewById(R.id.tvTitleLearnMore);
            TextView tvDescription = (TextView) viewItem.findViewById(R.id.tvDescriptionLearnMore);

            ivImage.setImageResource(learnMore.getImageResource());
            tvTitle.setText(learnMore.getTitle());
            tvDescription.setText(learnMore.getDescription());
        }

        ((ViewPager) container).addView(viewItem, 0);
        return viewItem;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
