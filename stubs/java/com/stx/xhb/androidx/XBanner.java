// Stand-in for XBanner (com.stx.xhb.androidx, not served here): a RelativeLayout whose first child is a
// ViewPager with one page per banner item, inflated from the given layout and bound by loadImage's
// adapter; a tap on a page reaches the item click listener.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnItemClickListener itemClickListener;
    private XBannerAdapter bannerAdapter;
    private int layoutResId;
    private final List<BaseBannerInfo> items = new ArrayList<>();

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = listener;
        if (viewPager != null && listener != null) viewPager.addOnPageChangeListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        if (viewPager != null && viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
    }

    /** Replaces the items; the pager is built anew, as the first child of the banner. */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends BaseBannerInfo> data) {
        // Here the pager only shows the items: pages never turn on their own and no indicator is
        // drawn, whereas the library's banner auto-plays, loops and shows indicator points by
        // default.
        this.layoutResId = layoutResId;
        items.clear();
        items.addAll(data);
        if (viewPager != null && viewPager.getParent() == this) removeView(viewPager);
        viewPager = new ViewPager(getContext());
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new Adapter());
        if (pageChangeListener != null) viewPager.addOnPageChangeListener(pageChangeListener);
        addView(viewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerCurrentItem(int position) {
        if (viewPager != null && position >= 0 && position < items.size()) viewPager.setCurrentItem(position, false);
    }

    public int getBannerCurrentItem() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    private final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            BaseBannerInfo model = items.get(position);
            if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, model, page, position);
            page.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(XBanner.this, model, v, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
