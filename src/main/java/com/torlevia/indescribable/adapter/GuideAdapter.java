/*
 * Pages through a fixed set of three guide images, with one view inflated per image in the
 * constructor and reused by position. The pager adds a cached view to its container in
 * instantiateItem and removes it again in destroyItem. The last page shows a skip button. Clicking
 * it records the first entry through UserManager, opens MainActivity and finishes the host
 * activity so the guide is left behind.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.feature.MainActivity;
import com.torlevia.indescribable.util.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private final Activity activity;

    public GuideAdapter(Activity activity) {
        this.activity = activity;

        // Field initializers run before the constructor body, so guideImages and itemViews are
        // already filled or empty here even though they are declared below.
        for (Integer image : guideImages) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_guide, null);
            itemView.setBackgroundResource(image);
            itemViews.add(itemView);
        }
    }

    private List<View> itemViews = new ArrayList<>();
    private List<Integer> guideImages = Arrays.asList(R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3);

    @Override
    public int getCount() {
        return itemViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity is enough because instantiateItem returns the page view itself as the key
        // object.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays cached in itemViews, so the same instance can be added back when the page
        // returns.
        container.removeView(itemViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = itemViews.get(position);

        // Only the last position wires the skip button; other pages keep whatever visibility
        // item_guide gives it.
        if (position == itemViews.size() - 1) {
            final Button button = (Button) view.findViewById(R.id.btn_skip);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserManager.getInstance().setFirstEnter();
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
        container.addView(view);

        return view;
    }
}
