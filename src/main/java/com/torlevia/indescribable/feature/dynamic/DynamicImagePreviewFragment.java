/*
 * Shows a swipeable, deletable preview of a list of images and hands the remaining list back when
 * it closes. newInstance packs the list and start index into the fragment arguments.
 * onLazyInitView unpacks them and builds the pager, whose page listener keeps the position field
 * and the page label matched to the visible page. Deleting removes the current image, steps back a
 * page and rebuilds the pager. Once the list is empty, the back handler finishes the host activity
 * and posts a refresh event carrying the edited list.
 */
package com.torlevia.indescribable.feature.dynamic;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.jph.takephoto.model.TImage;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.DynamicImageAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.RefreshPhotoEvent;
import com.torlevia.indescribable.widget.MyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicImagePreviewFragment extends BaseFragment {

    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.tv_page)
    TextView mTvPage;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    private int position;
    private List<TImage> images;

    public static DynamicImagePreviewFragment newInstance(List<TImage> imgs, int position) {
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the list is Serializable; the activity passes
        // an ArrayList.
        args.putSerializable("imgs", (Serializable) imgs);
        args.putInt("position", position);
        DynamicImagePreviewFragment fragment = new DynamicImagePreviewFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_image_preview, container, false);
        ButterKnife.bind(this, view);

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){//android4.4及以上系统,沉浸状态栏
            // The top padding equals the status bar height, so the content starts below the
            // translucent status bar; it is 0 when that height cannot be found.
            mLlRoot.setPadding(0,getStatusBarHeight(),0,0);
        }
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        images = (ArrayList<TImage>) bundle.getSerializable("imgs");
        position = bundle.getInt("position");

        initViewPager();
    }

    private void initViewPager() {
        DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(this,images);
        mViewPager.setAdapter(dynamicImageAdapter);
        mViewPager.setCurrentItem(position);//选中当前页
        // The label is 1-based: position 0 with 3 images shows "1/3".
        mTvPage.setText(String.format("%s/%s", position + 1, images.size()));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Storing the selected page here makes a delete remove the image the user is
                // currently viewing.
                DynamicImagePreviewFragment.this.position = position;
                mTvPage.setText(String.format("%s/%s", position + 1, images.size()));
            }
        });
    }

    @OnClick(R.id.fl_delete)
    public void onClick() {
        if(images != null && images.size() > 0){
            // Example: with 3 images at position 2, the list shrinks to 2 and position becomes 1,
            // the new last page. At position 0 it stays 0, showing the image that moved into the
            // first slot.
            images.remove(position);
            position = position == 0 ?0:position-1;
            // A new adapter is built so the pages and the label reflect the shorter list.
            initViewPager();

            // Deleting the last image closes the screen, and the empty list is posted.
            if(images.size() == 0){
                onBackPressedSupport();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        _mActivity.finish();//退出当前activity
        // Subscribers to RefreshPhotoEvent receive the list as it stands after any deletions.
        // Returning true consumes the back press.
        RxBus.get().post(new RefreshPhotoEvent(images));
        return true;
    }


    @Override
    public int getStatusBarHeight() {
        // 系统状态栏高度,取不到时为0
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page label must match the one in onPageEnd so the analytics page span opens and
        // closes as a pair.
        MobclickAgent.onPageStart("动态发布图片预览");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("动态发布图片预览");
    }
}
