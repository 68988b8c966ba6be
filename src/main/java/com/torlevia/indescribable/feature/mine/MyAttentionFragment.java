/*
 * Shows a paged, pull-to-refresh list from getAttentionList, requested with the token from
 * UserManager. Views are bound in onCreateView. The list, its listeners and the first request are
 * set up only after the enter animation ends. Pull-to-refresh, error retry and load-more all go
 * through loadData, which tracks the page in pageNumber, replaces or appends adapter rows, and
 * stops paging on a short page. Back handling posts an RxBus event first, and page visits are
 * reported to MobclickAgent on resume and pause.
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
import com.torlevia.indescribable.adapter.MyAttentionAdapter;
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
 * 我关注的
 */

public class MyAttentionFragment extends BaseFragment {
    /**
     * Filled in by the generated binding during onCreateView and reset to null by unbind in
     * onDestroy, so later callbacks must check them for null.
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
     * Created in initRecyclerView, so it stays null until the enter animation has ended.
     */
    private MyAttentionAdapter adapter;
    private Unbinder unbinder;
    /**
     * Last page requested, counted from 1.
     */
    private int pageNumber = 1;
    /**
     * Not sent with the request; only used to decide whether a page was full.
     */
    private int pageSize = 20;
    /**
     * Inflated on the first response and then kept, so the adapter receives it only once.
     */
    private View emptyView;

    public static MyAttentionFragment newInstance() {

        Bundle args = new Bundle();

        MyAttentionFragment fragment = new MyAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_my_concerned, container, false);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, inflate);
        initViews();
        return inflate;
    }

    private void initViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.my_concerned);
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // List setup and the first request start only after the enter animation ends.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Retry from the error layout reloads from page 1, the same as a pull-to-refresh.
        mNetLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        // Shows the spinner at once for the request started at the end of this method.
        mSrlConcerned.setRefreshing(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        // Starts with no rows; setNewData and addData in loadData fill it.
        adapter = new MyAttentionAdapter(this, null, _mActivity);
        mRvConcerned.setLayoutManager(layoutManager);
        mRvConcerned.setAdapter(adapter);

        mSrlConcerned.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        // Scrolling to the end of mRvConcerned asks for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }
        }, mRvConcerned);

        mSrlConcerned.setColorSchemeResources(R.color.colorAccent);
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // Load-more advances the page and anything else restarts it: first load asks for 1, two
        // load-mores ask for 2 then 3, and a refresh goes back to 1.
        this.pageNumber = isLoadMore ? this.pageNumber + 1 : 1;
        String token = UserManager.getInstance().getTokenJson();
        ApiClient.getApiService().getAttentionList(token, String.valueOf(pageNumber))
                .compose(ResultTransformer.resultTransformer())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(this.<List<MyConcernedResp>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<MyConcernedResp>>(this) {
                    @Override
                    public void onNext(List<MyConcernedResp> result) {
                        // The empty view is set before the rows, so an empty first page shows it
                        // at once.
                        showEmptyView();
                        // A first load or refresh replaces the list; a load-more appends to it.
                        if (!isLoadMore) {
                            adapter.setNewData(result);
                        } else {
                            adapter.addData(result);
                        }

                        // A full page of 20 leaves paging open, while fewer, such as 7, ends it.
                        // If the total is an exact multiple of 20, the next request returns a
                        // short page and ends paging then.
                        if (result.size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * Builds the empty-state view on first use and gives it to the adapter, which shows it while
     * there are no rows; later calls do nothing.
     */
    private void showEmptyView() {
        //添加空列表时显示
        if (emptyView == null) {
            // The parent is passed only so layout parameters resolve; the view is not attached to
            // it.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data, (ViewGroup) mRvConcerned.getParent(), false);
            ImageView iv_pic = (ImageView) emptyView.findViewById(R.id.iv_pic);
            iv_pic.setImageResource(R.mipmap.guanzhukong_icon);
            TextView tv_content = (TextView) emptyView.findViewById(R.id.tv_content);
            tv_content.setText(R.string.no_attention);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void showLoading() {
        // The null check covers calls after unbind has cleared the views; the second check avoids
        // restarting a running spinner.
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
        // After this call every bound field is null.
        unbinder.unbind();
    }

    @OnClick(R.id.rl_title_back)
    public void onClick() {
        // Logs the tap, then takes the same back path as onBackPressedSupport.
        MobclickAgent.onEvent(_mActivity, "myConcerned_back");
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Posts "back" tagged "back_mine" before the normal back handling.
        RxBus.get().post("back_mine", "back");
        return super.onBackPressedSupport();

    }

    @Override
    public void showError(Throwable e) {
        // The error layout's retry listener from initRecyclerView reloads page 1.
        mNetLayout.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start here and the end in onPause are reported under the same page name.
        MobclickAgent.onPageStart("我关注的/我的粉丝");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我关注的/我的粉丝");
    }

}
