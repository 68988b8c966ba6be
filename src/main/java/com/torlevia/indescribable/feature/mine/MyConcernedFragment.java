/*
 * Shows a paged, pull-to-refresh list from getFansList, requested with the token from UserManager,
 * in the same layout used for the attention list. Views are bound when the view is created. Setup
 * of the list, the listeners and the first request waits for the enter animation to finish.
 * Refresh, retry and load-more all call loadData, which keeps pageNumber, fills or extends the
 * adapter, and closes paging when a page comes back short. Going back posts an RxBus event first,
 * and MobclickAgent gets page start and end events on resume and pause.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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

import com.umeng.analytics.MobclickAgent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.MyConcernedAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.MyConcernedResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;

import java.util.List;

/**
 * 我的粉丝
 */

public class MyConcernedFragment extends BaseFragment {
    /**
     * Assigned by the generated binding when the view is created and set to null by unbind in
     * onDestroy; code that runs later must allow for null.
     */
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_concerned)
    RecyclerView mRvConcerned;
    @BindView(R.id.srl_concerned)
    SwipeRefreshLayout mSrlConcerned;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetLayout;

    /**
     * Null until initRecyclerView runs after the enter animation.
     */
    private MyConcernedAdapter adapter;
    private Unbinder unbinder;
    /**
     * Page last asked for, starting at 1.
     */
    private int pageNumber = 1;
    /**
     * Never sent to the server; only marks whether a returned page was full.
     */
    private int pageSize = 20;
    /**
     * Created once on the first response and reused afterwards.
     */
    private View emptyView;

    public static MyConcernedFragment newInstance() {

        Bundle args = new Bundle();

        MyConcernedFragment fragment = new MyConcernedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_my_concerned, container, false);
        // Stores the Unbinder for onDestroy.
        unbinder = ButterKnife.bind(this, inflate);
        initViews();
        return inflate;
    }

    private void initViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.my_fans);
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Nothing is loaded until the enter animation has finished.
        initRecyclerView();

    }

    private void initRecyclerView() {
        // A retry from the error layout starts again at page 1.
        mNetLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        // Turns the spinner on before the first request below.
        mSrlConcerned.setRefreshing(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        // Empty at first; loadData supplies the rows.
        adapter = new MyConcernedAdapter(null, _mActivity);
        mRvConcerned.setLayoutManager(layoutManager);
        mRvConcerned.setAdapter(adapter);

        mSrlConcerned.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        // Reaching the bottom of mRvConcerned requests the following page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }
        }, mRvConcerned);

        mSrlConcerned.setColorSchemeResources(R.color.colorAccent);
        loadData(false);
    }

    private void showEmptyView() {
        //添加空列表时显示
        if (emptyView == null) {
            // The parent supplies layout parameters only; attachToRoot is false.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data, (ViewGroup) mRvConcerned.getParent(), false);
            ImageView iv_pic = (ImageView) emptyView.findViewById(R.id.iv_pic);
            iv_pic.setImageResource(R.mipmap.guanzhukong_icon);
            TextView tv_content = (TextView) emptyView.findViewById(R.id.tv_content);
            // Same layout and picture as the attention list, with a different message.
            tv_content.setText(R.string.empty);
            adapter.setEmptyView(emptyView);
        }
    }

    private void loadData(final boolean isLoadMore) {
        // Worked through: the first load and every refresh use page 1, and each load-more adds
        // one, giving 2, 3 and so on.
        this.pageNumber = isLoadMore ? this.pageNumber + 1 : 1;
        String token = UserManager.getInstance().getTokenJson();
        ApiClient.getApiService().getFansList(token, String.valueOf(pageNumber))
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.<List<MyConcernedResp>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<MyConcernedResp>>(this) {
                    @Override
                    public void onNext(List<MyConcernedResp> result) {
                        // Setting the empty view first means an empty result shows it immediately.
                        showEmptyView();
                        // Refresh or first load swaps in the new rows; load-more adds them at the
                        // end.
                        if (!isLoadMore) {
                            adapter.setNewData(result);
                        } else {
                            adapter.addData(result);
                        }

                        // Exactly 20 rows keeps load-more available; 12 rows, for example, marks
                        // the end. A total such as 40 needs one extra request, which comes back
                        // short and ends paging.
                        if (result.size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public void showLoading() {
        // Guards against views cleared by unbind and against restarting a spinner that is already
        // shown.
        if (mSrlConcerned != null && !mSrlConcerned.isRefreshing()) {
            mSrlConcerned.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mSrlConcerned != null && mSrlConcerned.isRefreshing()) {
            mSrlConcerned.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every bound field is null after this.
        unbinder.unbind();
    }

    @OnClick(R.id.rl_title_back)
    public void onClick() {
        // Logged under the same event name as the attention list, then handled as a back press.
        MobclickAgent.onEvent(_mActivity, "myConcerned_back");
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The "back_mine" event goes out before the fragment's own back handling.
        RxBus.get().post("back_mine", "back");
        return super.onBackPressedSupport();

    }

    @Override
    public void showError(Throwable e) {
        // Retry on this layout reloads from page 1 through the listener set in initRecyclerView.
        mNetLayout.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("我关注的/我的粉丝");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我关注的/我的粉丝");
    }

}
