/*
 * Pager over locally picked images. The constructor wraps each image's compressed path in a
 * zoomable PhotoView, and the pager adds and removes these views by position, one page per image.
 */
package com.torlevia.indescribable.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jph.takephoto.model.TImage;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class DynamicImageAdapter extends PagerAdapter {
    private final BaseFragment fragment;
    private List<ImageView> imageViews = new ArrayList<>();
    private final Point screenSize;

    public DynamicImageAdapter(BaseFragment fragment, List<TImage> localImages) {
        this.fragment = fragment;
        WindowManager windowManager = (WindowManager) fragment.getContext().getSystemService(Context.WINDOW_SERVICE);
        screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        for (TImage localImage : localImages) {
            // Built on the hosting activity so each picture can be pinch-zoomed.
            PhotoView imageView = new PhotoView(this.fragment.getActivity());

            CommonUtils.loadImage(localImage.getCompressPath(), imageView, 0, 0);
            imageViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        // Exactly one page per picked image; an empty list gives no pages.
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions map straight onto the list with no wrap-around, so the view added here is the
        // one destroyItem removes for that position.
        ImageView imageView = imageViews.get(position);
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(imageViews.get(position));
    }
}
