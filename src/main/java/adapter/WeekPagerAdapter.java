/*
 * Pages a list of prebuilt views in a ViewPager without inflating anything. setViews supplies the
 * views and setPageCount caps how many are shown; the page count is the smaller of the two, so a
 * count of 0 hides every page.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of the forty-day calendar: page i is views[i], and only the first pageCount are shown. */
public class WeekPagerAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();
    private int pageCount;

    public void setViews(List<? extends View> list) {
        views.clear();
        views.addAll(list);
        notifyDataSetChanged();
    }

    public void setPageCount(int count) {
        pageCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.min(pageCount, views.size());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view that already has a parent is not added again, because adding a view that has a
        // parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
