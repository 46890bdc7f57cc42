/*
 * A ViewPager adapter with exactly two pages that already exist as children of the pager.
 */
package me.zalvolin.app.presentation.view.custom;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import me.zalvolin.app.R;

public class TwoPageAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        int itemId;
        switch (position) {
            case 0:
                itemId = R.id.page_one;
                break;
            case 1:
                itemId = R.id.page_two;
                break;
            default:
                itemId = 0;
                break;
        }
        // Looks up an existing page by id instead of creating one, so page_one and page_two must
        // be inside the collection.
        return collection.findViewById(itemId);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
