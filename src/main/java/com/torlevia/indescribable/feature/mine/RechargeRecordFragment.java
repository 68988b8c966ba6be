/*
 * Shows the signed-in user's recharge records in a paged list with pull-to-refresh, below a title
 * bar that has a back button. Views are bound in onCreateView, but the list, its listeners and the
 * first request are set up only after the enter animation ends. Every request goes through
 * loadData. It sets the shared page counter, asks the API for that page with the user's token, and
 * on success either replaces or appends the adapter's data. A page shorter than pageSize ends
 * load-more, and the retry layout, the pull gesture and the load-more footer all call loadData
 * again.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.RechargeRecordAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.bean.resp.RechargeRecordResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;

import java.util.List;

public class RechargeRecordFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy, which sets every
     * bound view field below back to null.
     */
    private Unbinder unbinder;

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_rechargeRecord)
    RecyclerView mRvRechargeRecord;
    @BindView(R.id.srl_rechargeRecord)
    SwipeRefreshLayout mSrlRechargeRecord;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetLayout;
    @BindView(R.id.view_space)
    View mViewSpace;

    /**
     * Created in initRecyclerView, so it stays null until the enter animation has ended;
     * loadData's callbacks and ensureEmptyView rely on that order.
     */
    private RechargeRecordAdapter adapter;
    /**
     * Inflated on the first successful response and reused after that.
     */
    private View emptyView;

    /**
     * 1-based page index shared by every load: a refresh resets it to 1, and each load-more raises
     * it by one before the request is sent.
     */
    private int page = 1;
    /**
     * Rows in a full page; a reply of exactly this size means more pages may follow.
     */
    private int pageSize = 20;

    /**
     * Description 创建fragment实例
     */
    public static RechargeRecordFragment newInstance() {
        // The bundle is empty but is still set, so getArguments() is non-null for this fragment.
        Bundle args = new Bundle();
        RechargeRecordFragment fragment = new RechargeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_rechargerecord, container, false);
        unbinder = ButterKnife.bind(this, v);
        setupViews();
        return v;
    }

    private void setupViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.recharge_record);

            //viewSpace占位状态栏的高度
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Only on API levels above KitKat (19) does the spacer get the status bar's height and
            // become visible; on older levels it is removed from layout.
            ViewGroup.LayoutParams layoutParams = mViewSpace.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            mViewSpace.setLayoutParams(layoutParams);
            mViewSpace.setVisibility(View.VISIBLE);
        } else {
            mViewSpace.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // List setup and the first request wait until the enter transition has finished.
        initRecyclerView();
    }

    /**
     * Description 初始化页面
     */
    private void initRecyclerView() {
        mNetLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {  //点击重试的事件
            @Override
            public void onRefresh() {
                // A retry always reloads from page 1.
                loadData(false);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Starts with no data; the first response fills it through setNewData.
        adapter = new RechargeRecordAdapter(null);
        mRvRechargeRecord.setLayoutManager(manager);
        mRvRechargeRecord.setAdapter(adapter);

        // The first page is requested here, before the refresh and load-more listeners are
        // attached.
        loadData(false);

        mSrlRechargeRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        // Passing the RecyclerView lets the adapter call this when the footer scrolls into view;
        // it always asks for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }
        }, mRvRechargeRecord);

        mSrlRechargeRecord.setColorSchemeResources(R.color.colorAccent);   //刷新的颜色
    }

    /**
     * Example: after pages 1 and 2 are shown, a load-more sets page to 3 and requests "3", while a
     * pull-to-refresh sets it back to 1 and its reply replaces the whole list.
     */
    private void loadData(final boolean loadMore) {
            //分页加载的页码
        page = loadMore ? page+1 : 1;
        // The token and page number are sent as strings, the result transformer is composed before
        // the scheduler one, and bindToLifecycle ties the request to this fragment's lifecycle.
        ApiClient.getApiService().getRechargeRecords(UserManager.getInstance().getTokenJson(),String.valueOf(page))
                .compose(ResultTransformer.<List<RechargeRecordResp>>resultTransformer())
                .compose(SchedulerTransformer.<List<RechargeRecordResp>>schedulerTransformer())
                .compose(this.<List<RechargeRecordResp>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<RechargeRecordResp>>(this) {
                    @Override
                    public void onNext(List<RechargeRecordResp> rechargeRecordRespList) {
                        handleList(rechargeRecordRespList);
                    }

                    // Refresh replaces the adapter data and load-more appends to it. With pageSize
                    // 20, a reply of 20 rows calls loadMoreComplete so scrolling can ask for the
                    // next page, while 0 to 19 rows calls loadMoreEnd and stops further load-more
                    // requests.
                    public void  handleList(List<RechargeRecordResp> rechargeRecordRespList) {
                            //显示记录
                        ensureEmptyView();
                        if (!loadMore) {
                            adapter.setNewData(rechargeRecordRespList);
                        } else {
                            adapter.addData(rechargeRecordRespList);
                        }
                        if (rechargeRecordRespList.size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     *  Description 空布局
     */
    private void ensureEmptyView() {
        // Built lazily because the adapter exists only after the enter animation; the parent is
        // used only for layout params, with attachToRoot false.
        if (null == emptyView) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data,
                    (ViewGroup) mRvRechargeRecord.getParent(), false);
            ImageView iv_pic = (ImageView) emptyView.findViewById(R.id.iv_pic);
            iv_pic.setImageResource(R.mipmap.goumai_empty_icon);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_content);
            textView.setText(R.string.empty);
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Overrides the base loading hook. The null check covers calls after unbind has cleared the
     * field, and the isRefreshing check avoids restarting a spinner that is already running.
     */
    @Override
    public void showLoading() {
        //加载动画
        if (mSrlRechargeRecord != null && !mSrlRechargeRecord.isRefreshing()) {
            mSrlRechargeRecord.setRefreshing(true);
        }
    }

    /**
     * Stops the pull-to-refresh spinner only if it is running and the view is still bound.
     */
    @Override
    public void hideLoading() {
        //加载动画
        if (mSrlRechargeRecord != null && mSrlRechargeRecord.isRefreshing()) {
            mSrlRechargeRecord.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the view fields are null, so later showLoading or hideLoading calls do
        // nothing.
        unbinder.unbind();
    }

    @OnClick(R.id.rl_title_back)
    public void onClick() {
        // Removes this fragment from the back stack.
        pop();
    }

    @Override
    public void showError(Throwable e) {
        //自定义错误布局
        mNetLayout.showError();
    }
}
