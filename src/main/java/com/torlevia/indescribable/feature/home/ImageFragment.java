/*
 * Shows a swipeable pager of images, given as a list of URL strings, starting at a chosen index,
 * with a "current/total" page counter. newInstance stores the list and the index in the fragment
 * arguments. onCreateView inflates and binds the views, and onLazyInitView reads the arguments
 * back to build the pager. Binding has to run before setupViewPager, because setupViewPager uses
 * both bound fields.
 */
package com.torlevia.indescribable.feature.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.ImageAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment {

    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.tv_page)
    TextView mTvPage;

    /**
     * The keys "img_urls" and "position" must match the ones read in onLazyInitView. The index is
     * zero-based, because the counter shows it plus one.
     */
    public static ImageFragment newInstance(ArrayList<String> images, int index) {
        Bundle args = new Bundle();
        args.putStringArrayList("img_urls", images);
        args.putInt("position", index);
        ImageFragment current = new ImageFragment();
        current.setArguments(args);
        return current;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Assumes the fragment was built through newInstance, so both arguments are present.
        List<String> imgUrls = bundle.getStringArrayList("img_urls");
        int currentPosition = bundle.getInt("position");
        setupViewPager(imgUrls, currentPosition);
    }

    private void setupViewPager(final List<String> urls, int currentPosition) {
        ImageAdapter adapter = new ImageAdapter(this, urls);
        mViewPager.setAdapter(adapter);
        // The item is set before the page listener is added, so this jump does not reach
        // onPageSelected and the counter is set directly on the next line.
        mViewPager.setCurrentItem(currentPosition);
        // The counter is one-based: opening index 2 of 5 URLs shows "3/5".
        mTvPage.setText(String.format("%s/%s", currentPosition + 1, urls.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on each page change; swiping to position 0 of 5 shows "1/5".
                mTvPage.setText(String.format("%s/%s", position + 1, urls.size()));
            }
        });
    }
}
