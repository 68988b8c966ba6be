package com.torlevia.indescribable.feature.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.DynamicCarouselAdapter;
import com.torlevia.indescribable.adapter.HomeHotAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ApiConfig;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.HomeHotResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description 热门
 */

public class HotFragment extends BaseFragment {


    @BindView(R.id.srl_home)
    SwipeRefreshLayout mSrlHome;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetErrorLayout;
    private ViewPager carouselPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> indicatorViews = new ArrayList<>();
    //首页热门
    @BindView(R.id.rv_home_list)
    RecyclerView mRvHomeList;
    private HomeHotAdapter adapter;
    //分页 page
    private int page = 1;

    /**
     * Auto-scroll timer for the carousel. Every restart or touch disposes the previous one, so at
     * most one runs.
     */
    private Disposable intervalDisposable;

    //是否为首次加载
    private boolean firstLoad = true;
    /**
     * Real carousel items, used for the dot count. With two items it keeps the originals while the
     * pager's list is doubled.
     */
    private List<HomeHotResp.CarouselBean> carouselList = new ArrayList<>();
    /**
     * Time in ms of the last back press that showed the exit toast.
     */
    private long lastBackPressedTime;
    //加载进度框
    private KProgressHUD progressHud;


    public static HotFragment newInstance() {
        Bundle args = new Bundle();
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hots, container, false);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        mNetErrorLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData(false);
            }
        });
        mSrlHome.setColorSchemeColors(ContextCompat.getColor(_mActivity, R.color.colorAccent));
        mSrlHome.setDistanceToTriggerSync(50);
        mSrlHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MobclickAgent.onEvent(getActivity(), "home_hot_swiperefreshlayout");
                // Pull-to-refresh resets paging and reloads page 1, replacing the rows.
                page = 1;
                // 刷新
                fetchHotPage(false);
            }
        });
        progressHud = KProgressHUD.create(_mActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .setCancellable(true);
        // Shown on first init. hideLoading dismisses it.
        progressHud.show();

        //设置列数为 2
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRvHomeList.setLayoutManager(manager);
        // Starts with no data. Rows arrive through setNewData or addData in fetchHotPage.
        adapter = new HomeHotAdapter(getActivity(), R.layout.item_home_hot, null);

        mRvHomeList.setAdapter(adapter);

        // The header must exist before requestData, because the first response builds the carousel
        // into the views created here.
        adapter.addHeaderView(createHeaderView());
        requestData(false);


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The next page is requested 2 s after the list reaches its end.
                mRvHomeList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchHotPage(true);
                    }
                }, 2000);
            }
        }, mRvHomeList);
    }

    /**
     * 构建头布局
     */
    protected View createHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.home_hot_headview, null);
        carouselPager = headerView.findViewById(R.id.vp_Carousel);
        indicatorLayout = headerView.findViewById(R.id.ll_circle);
        setupCarouselTouch();
        return headerView;
    }

    /**
     * 设置 Carousel 的滑动监听
     */
    private void setupCarouselTouch() {

        // Touching the carousel pauses auto-scroll so it cannot flip a page mid-gesture. Lifting
        // the finger, or the list taking the gesture over, restarts the 5 s timer unless there is a
        // single item.
        carouselPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_MOVE falls through into ACTION_DOWN. Both only cancel the timer.
                    case MotionEvent.ACTION_MOVE:
                        // 取消计划任务，以防过早切换下一个条目
                        disposeSafely(intervalDisposable);
                    case MotionEvent.ACTION_DOWN:
                        // 取消计划任务，以防过早切换下一个条目
                        disposeSafely(intervalDisposable);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 启动 5 秒定时任务
                        if (carouselList.size() != 1) {
                            startAutoScroll();
                        }
                        break;

                    default:
                        break;
                }

                // false leaves the touch to the ViewPager, so swiping still works.
                return false;
            }
        });
    }


    private void requestData(final boolean refresh) {
        String token = ApiConfig.getInstance().getToken();
        // With no API token, one is first created from the device id and stored in ApiConfig. Only
        // then is the page loaded.
        if (TextUtils.isEmpty(token)) {
            //创建 token
            ApiClient.getApiService().fetchToken(DeviceUtils.getInstance().getDeviceId())
                    .compose(SchedulerTransformer.schedulerTransformer())
                    .compose(ResultTransformer.resultTransformer())
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(new ResponseSubscriber<String>(this) {
                        @Override
                        public void onNext(String s) {
                            handleToken(s);
                        }

                        public void handleToken(String token) {
                            ApiConfig.getInstance().setToken(token);
                            fetchHotPage(refresh);
                        }

                    });
        } else {

            fetchHotPage(refresh);
        }
    }


    /**
     * 获取热门数据
     *
     * @param refresh 是否加载更多
     */
    private void fetchHotPage(final boolean refresh) {
        // refresh true means load more: page goes up by one and that number is sent, e.g. page 1
        // becomes a request for "2"; a failure takes it back. false always sends "1" and leaves
        // page unchanged.
        int requestPage = 1;
        if (refresh) {
            requestPage = page + 1;
            page = requestPage;
        }
        String pageString = String.valueOf(requestPage);

        ApiClient.getApiService().getHomeHot(UserManager.getInstance().getTokenJson(), pageString)
                .compose(ResultTransformer.resultTransformer())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(this.<HomeHotResp>bindToLifecycle())
                .subscribe(new ResponseSubscriber<HomeHotResp>(this) {
                    @Override
                    public void onNext(HomeHotResp resp) {
                        handleHomeHot(resp);
                    }


                    public void handleHomeHot(HomeHotResp homeHotResp) {

                        mNetErrorLayout.hideError();
                        if (firstLoad) {
                            // The carousel is built only from the first successful response after
                            // the view is created. Later pages ignore it.
                            if (homeHotResp.getCarousel().size() > 0) {
                                setupCarousel(homeHotResp.getCarousel());
                            }
                            firstLoad = false;
                        }

                        // false replaces the rows. true appends the next page.
                        if (!refresh) {
                            adapter.setNewData(homeHotResp.getUser());
                        } else {
                            adapter.addData(homeHotResp.getUser());
                        }


                        // A full page is 12 rows, and fewer ends load-more. A last page of exactly
                        // 12 costs one more request, which then returns fewer.
                        if (homeHotResp.getUser().size() == 12) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (refresh) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a recreated view builds its carousel again.
        firstLoad = true;
        RxBus.get().unregister(this);
    }

    /**
     * 初始化轮播图
     */
    private void setupCarousel(final List<HomeHotResp.CarouselBean> carousels) {
        // With two items, the response's own list is doubled in place to A,B,A,B for the pager.
        // carouselList keeps A,B, so there are still two dots.
        if (carousels.size() == 2) {
            carouselList.clear();
            carouselList.add(0, carousels.get(0));
            carouselList.add(1, carousels.get(1));
            carousels.add(carousels.get(0));
            carousels.add(carousels.get(1));
        } else {
            carouselList.clear();
            // Here carouselList becomes the same list object as carousels.
            carouselList = carousels;
        }
        createIndicators(indicatorLayout, carouselList.size());
        final DynamicCarouselAdapter carouselAdapter = new DynamicCarouselAdapter(carousels, _mActivity);
        carouselPager.setAdapter(carouselAdapter);
        carouselPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the pager position into carousels, e.g. 500 % 4 = 0.
                position %= carousels.size();
                updateIndicator(position);
            }
        });
        if (carousels.size() != 1) {
            // Starts near position 500 on a multiple of the list size, so the first item shows
            // with room to swipe back. For example, 3 items give 500 - 500 % 3 = 498, and 498 % 3
            // = 0.
            carouselPager.setCurrentItem(500 - 500 % carousels.size(), false);
            startAutoScroll();
        } else {
            carouselPager.setCurrentItem(0);
        }
        // Auto-scroll stops while the carousel is detached from the window and restarts when it is
        // attached again.
        carouselPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (carousels.size() != 1) {
                    startAutoScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                disposeSafely(intervalDisposable);
            }
        });
    }


    private void createIndicators(LinearLayout container, int size) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels. All dots share this params object.
        params.setMargins(0, 0, 12, 0);
        indicatorViews.clear();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(_mActivity);
            imageView.setImageResource(R.drawable.shape_circle_small);
            imageView.setLayoutParams(params);
            imageView.setEnabled(false);
            indicatorViews.add(imageView);
            // A single dot is hidden but still takes its space.
            if (size == 1) {
                imageView.setVisibility(View.INVISIBLE);
            }
            container.addView(imageView);
        }
        // size must be at least 1. setupCarousel only reaches here with a non-empty list.
        indicatorViews.get(0).setImageResource(R.drawable.shape_circle_big);
    }

    private void updateIndicator(int selectId) {
        for (ImageView indicatorView : indicatorViews) {
            indicatorView.setImageResource(R.drawable.shape_circle_small);
        }
        // 两个轮播条目时列表被复制了一份，需映射回原下标
        if (carouselList.size() == 2) {
            switch (selectId) {
                case 2:
                    selectId = 0;
                    break;
                case 3:
                    selectId = 1;
                    break;
            }
        }
        // After the mapping, selectId must be below the dot count.
        indicatorViews.get(selectId).setImageResource(R.drawable.shape_circle_big);
    }

    /**
     * 轮播条目自动轮播
     */
    private void startAutoScroll() {
        disposeSafely(intervalDisposable);
        // First tick after 5 s, then every 5 s. It is delivered on the main thread because it
        // moves the pager, and it ends with the fragment lifecycle.
        intervalDisposable = Observable.interval(5, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        moveToNextPage(aLong);
                    }

                    public void moveToNextPage(@NonNull Long aLong) throws Exception {
                        int nextItem = carouselPager.getCurrentItem() + 1;
                        carouselPager.setCurrentItem(nextItem);
                    }

                });
    }


    @Override
    public boolean onBackPressedSupport() {
        // A second press within 2000 ms finishes the activity. Otherwise the toast shows and the
        // time is recorded. Always returns true, so the press is consumed here.
        if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            ToastUtil.showToast(_mActivity.getString(R.string.click_exist));
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            _mActivity.finish();
        }
        return true;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh spinner and the initial HUD. The null checks cover calls made
        // before initViews has run.
        if (mSrlHome != null && mSrlHome.isRefreshing()) {
            mSrlHome.setRefreshing(false);
        }
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    @Override
    public void showError(Throwable e) {
        // The error layout's refresh listener retries with requestData(false). A successful
        // response hides it again.
        mNetErrorLayout.showError();
    }

    @Subscribe(
            tags = {
                    @Tag("back_reflesh")
            }
    )
    public void reflesh(String str) {
        // A "back_reflesh" post reloads page 1 and replaces the rows. Before the tab was first
        // shown there is no list yet: onLazyInitView loads it then.
        if (adapter == null)
            return;
        page = 1;
        requestData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("首页热门");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页热门");
    }
}
