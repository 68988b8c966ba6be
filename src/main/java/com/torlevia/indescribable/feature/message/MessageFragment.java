/*
 * Shows the message screen as a ViewPager of two pages, built from MessageBean entries by
 * MessageAdapter, with a MagicIndicator tab strip above it. onCreateView binds the views, keeps
 * the Unbinder and registers with RxBus. setupViews builds the pages and tabs after the enter
 * animation ends. onDestroyView releases the bindings and onDestroy unregisters from the bus. A
 * bus event tagged "message_back" runs the back handling.
 */
package com.torlevia.indescribable.feature.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.MessageAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.MessageBean;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.widget.magicindicator.ColorTransitionPagerTitleView;
import com.torlevia.indescribable.widget.magicindicator.CommonNavigator;
import com.torlevia.indescribable.widget.magicindicator.CommonNavigatorAdapter;
import com.torlevia.indescribable.widget.magicindicator.IPagerIndicator;
import com.torlevia.indescribable.widget.magicindicator.IPagerTitleView;
import com.torlevia.indescribable.widget.magicindicator.LinePagerIndicator;
import com.torlevia.indescribable.widget.magicindicator.MagicIndicator;
import com.torlevia.indescribable.widget.magicindicator.MagicIndicatorHelper;
import com.torlevia.indescribable.widget.magicindicator.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 消息
 */
public class MessageFragment extends BaseFragment {
    /**
     * The Unbinder is kept so onDestroyView can release the bindings made in onCreateView.
     */
    private Unbinder unbinder;

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private MessageAdapter adapter;
    /**
     * messageList feeds the adapter and titleList feeds the tab strip; setupViews only appends to
     * them, so each call adds another set of entries.
     */
    private List<MessageBean> messageList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    public static MessageFragment newInstance() {

        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registering here pairs with the unregister in onDestroy, which lets clickBack receive
        // bus events.
        RxBus.get().register(this);
        return view;
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        setupViews();
    }


    private void setupViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.tv_message);

        // The order added here is the page and tab order: tv_personage at index 0, tv_system at
        // index 1.
        messageList.add(new MessageBean(getResources().getString(R.string.tv_personage)));
        messageList.add(new MessageBean(getResources().getString(R.string.tv_system)));

        for (int i = 0; i < messageList.size(); i++) {
            // Inserting at index i equals appending, because titleList grows in step with the
            // loop; with two messages the titles end at indexes 0 and 1.
            titleList.add(i, messageList.get(i).getTitle());
        }
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = new MessageAdapter(getChildFragmentManager(), messageList);
        mViewPager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titleList, which must match the adapter's page count
                // for tab i to point at page i.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.level_3_words));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.level_1_words));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(17f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(CommonUtils.dpToPx(getContext(), 3f));
                indicator.setXOffset(CommonUtils.dpToPx(getContext(), -17f));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.assist_color));

                return indicator;
            }
        });

        // The navigator must be set before the bind call so the helper works on an indicator that
        // already has its tabs.
        mMagicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so no code may touch them once the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView keeps bus events flowing while only
        // the view is torn down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.rl_title_back)
    public void onClick() {
        pop();
    }

    @Subscribe(tags = @Tag("message_back"))
    public void clickBack(String back) {
        onBackPressedSupport();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the start and end calls pair up.
        com.umeng.analytics.MobclickAgent.onPageStart("消息");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("消息");
    }
}
