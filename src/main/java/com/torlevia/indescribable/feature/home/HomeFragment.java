package com.torlevia.indescribable.feature.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.HomeViewPageAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.AttentionTopEvent;
import com.torlevia.indescribable.bean.DynamisTopEvent;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.message.MessageFragment;
import com.torlevia.indescribable.feature.search.SearchFragment;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.bean.resp.MessageNumberResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.CustomViewPager;
import com.torlevia.indescribable.widget.magicindicator.CommonNavigator;
import com.torlevia.indescribable.widget.magicindicator.CommonNavigatorAdapter;
import com.torlevia.indescribable.widget.magicindicator.IPagerIndicator;
import com.torlevia.indescribable.widget.magicindicator.IPagerTitleView;
import com.torlevia.indescribable.widget.magicindicator.LinePagerIndicator;
import com.torlevia.indescribable.widget.magicindicator.MagicIndicator;
import com.torlevia.indescribable.widget.magicindicator.MagicIndicatorHelper;
import com.torlevia.indescribable.widget.magicindicator.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 主页
 */

public class HomeFragment extends BaseFragment {
    @BindView(R.id.textView10)
    TextView mTextView10;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewpage)
    CustomViewPager mViewpage;
    @BindView(R.id.tv_digit)
    TextView mTvDigit;
    @BindView(R.id.head_layout)
    ConstraintLayout mHeadLayout;
    private Unbinder unbinder;
    private HomeViewPageAdapter adapter;
    /**
     * Shared by every instance. This order fixes the tab indexes used by the analytics in
     * onPageSelected and by the tap-on-selected-tab events in setupIndicator.
     */
    private static List<String> titles = new ArrayList<String>();

    static {
        // The explicit indexes must be added as 0, 1, 2 in this order, or add throws
        // IndexOutOfBoundsException.
        titles.add(0, "热门");
        titles.add(1, "动态");
        titles.add(2, "关注");
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy. backHot only receives "back_hot" posts
        // while registered.
        RxBus.get().register(this);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The pager, tabs and badge are built on the first lazy init, not in onCreateView.
        setupViewPager();

    }

    private void setupViewPager() {
        // The adapter must exist before setupIndicator, because the navigator reads its count and
        // page titles.
        adapter = new HomeViewPageAdapter(getChildFragmentManager(), titles);
        mViewpage.setAdapter(adapter);
        setupIndicator();
        // The badge is fetched only when a user token exists. Without one, tv_digit keeps its
        // layout state.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            loadMessageNumber();
        }
        mViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes follow the order of titles. Any other index logs nothing.
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "home_hot");
                } else if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "home_dynamic");
                } else if (position == 2) {
                    MobclickAgent.onEvent(getActivity(), "home_attention");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The lifecycle binding ends the request with the fragment, so a late response does not touch
     * released views.
     */
    private void loadMessageNumber() {
        ApiClient.getApiService().getMessageNumber(UserManager.getInstance().getTokenJson())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.<MessageNumberResp>bindToLifecycle())
                .subscribe(new ResponseSubscriber<MessageNumberResp>(this) {
                    @Override
                    public void onNext(MessageNumberResp messageNumberResp) {
                        handleMessageNumber(messageNumberResp);
                    }

                    public void handleMessageNumber(MessageNumberResp messageNumberResp) {
                        // INVISIBLE rather than GONE keeps the dot's space, so the header layout
                        // does not shift.
                        if (messageNumberResp.getNotice_num() > 0) {
                            mTvDigit.setVisibility(View.VISIBLE);
                        } else {
                            mTvDigit.setVisibility(View.INVISIBLE);
                        }
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreateView.
        RxBus.get().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes the badge each time this page becomes visible again. It is skipped while
        // logged out.
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            loadMessageNumber();
        }

    }

    @Subscribe(
            tags = {
                    @Tag("back_hot")
            }
    )
    public void backHot(String str) {
        // false jumps to the first tab without the scroll animation.
        mViewpage.setCurrentItem(0, false);
    }


    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per adapter page, which is one per entry in titles.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(19);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.white));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected posts DynamisTopEvent for index
                        // 1 and AttentionTopEvent for index 2. Index 0 posts nothing. Tapping any
                        // other tab switches to it.
                        if (mViewpage.getCurrentItem() == index) {
                            if (index == 1) {
                                RxBus.get().post(new DynamisTopEvent());
                            } else if (index == 2) {
                                RxBus.get().post(new AttentionTopEvent());
                            }
                        } else {
                            mViewpage.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(6.0f);
                indicator.setYOffset(4.0f);
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.white));
                return indicator;
            }
        });
        // setNavigator must run before bind, so the pager's page changes drive this navigator.
        mMagicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mMagicIndicator, mViewpage);
    }

    @OnClick({R.id.iv_message, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                MobclickAgent.onEvent(getActivity(), "home_message");
                // The message screen needs a token. Without one, LoginFragment is started with the
                // argument "home".
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("home")));
                } else {
                    RxBus.get().post(new StartBrotherEvent(MessageFragment.newInstance()));
                }

                break;
            case R.id.iv_search:
                MobclickAgent.onEvent(getActivity(), "home_search");
                RxBus.get().post(new StartBrotherEvent(SearchFragment.newInstance()));
                break;
        }
    }


}
