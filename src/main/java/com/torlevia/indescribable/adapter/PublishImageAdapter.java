/*
 * Pages through a fixed list of prebuilt ImageViews, adding each to the pager when it is shown and
 * removing it when it is paged away. The view itself serves as the page key, so isViewFromObject
 * is an identity check.
 */
package com.torlevia.indescribable.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class PublishImageAdapter extends PagerAdapter {
    private List<ImageView> views;

    public PublishImageAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing on destroy lets the same view be added again later, since a view can have only
        // one parent.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
