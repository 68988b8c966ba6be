/*
 * Banner pager over a list of carousel entries. The constructor builds one center-cropped
 * ImageView per entry and starts its image load with a placeholder. With two or more entries the
 * page count is effectively endless, and instantiateItem folds each position back onto these
 * cached views. A tap logs an analytics event and then acts on the entry's type_id: it either
 * posts a StartBrotherEvent for a details page or opens the profile activity of the entry's user.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.App;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.message.DetailsFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.network.bean.resp.HomeHotResp;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicCarouselAdapter extends PagerAdapter {
    private Activity activity;
    /**
     * Same order and size as carousels, so one folded position indexes both lists.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private final List<HomeHotResp.CarouselBean> carousels;

    public DynamicCarouselAdapter(List<HomeHotResp.CarouselBean> carousels, Activity activity) {
        this.activity = activity;
        this.carousels = carousels;

        for (HomeHotResp.CarouselBean carousel : carousels) {
            ImageView imageView = new ImageView(App.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonUtils.loadImage(carousel.getImage_path(), imageView, R.mipmap.banner_weijiazai, R.mipmap.banner_weijiazai);
            imageViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // With two or more images the count is Integer.MAX_VALUE, so paging appears endless;
        // positions are folded back with modulo. A single image gives exactly one page, and no image none.
        if (imageViews.size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return imageViews.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Folds the pager position onto a cached view; with 3 images, position 1000 gives 1000 % 3
        // = 1. getCount returns 0 for an empty list, so no page is requested then.
        int newPosition = position % imageViews.size();
        ImageView imageView = imageViews.get(newPosition);
        ViewParent parent = imageView.getParent();
        // One view serves many positions, e.g. positions 1 and 4 with 3 images, so it is detached
        // from its current parent first; a view that already has a parent can't be added again.
        if (parent != null) {
            ((ViewGroup) parent).removeView(imageView);
        }
        container.addView(imageView);
        bindClick(imageView, newPosition);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    /**
     * 轮播图点击事件
     */
    private void bindClick(ImageView imageView, int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "home_viewpage");
                HomeHotResp.CarouselBean carouselBean = carousels.get(position);
                // A type_id of "1" opens a DetailsFragment for the entry's url through the event
                // bus; any other value opens the profile of the entry's uid.
                if (TextUtils.equals("1", carouselBean.getType_id())) {
                    RxBus.get().post(new StartBrotherEvent(DetailsFragment.newInstance(carouselBean.getUrl(), "home", "", "")));
                } else {
                    Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                    // "oneself" when the entry's uid equals the logged-in user's uid, otherwise
                    // "other".
                    intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, TextUtils.equals(carouselBean.getUid(), UserManager.getInstance().getUid()) ? "oneself" : "other");
                    intent.putExtra(PersonalDetailsFragment.ARG_ID, carouselBean.getUid());
                    activity.startActivity(intent);
                }
            }
        });
    }
}
