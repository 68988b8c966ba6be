/*
 * Shows the signed-in user's purchases in a paged list that supports pull-to-refresh, retry from
 * an error layout, and load-more at the end of the list. Views are bound in onCreateView, but the
 * adapter, the listeners and the first request are only set up once the enter animation ends. The
 * shared page counter drives both refresh and load-more: refresh resets it to 1, load-more
 * advances it, and a failed load-more rolls it back. A MakeFriendEvent arriving on the bus sends
 * an encrypted friend request, and on success the matching row is flagged with "1" and redrawn.
 */
package com.torlevia.indescribable.feature.mine;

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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.MyPushaseAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.MakeFriendEvent;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.MakeFriendReq;
import com.torlevia.indescribable.network.bean.resp.MyPurchaseResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;

import java.util.List;

public class MyPurchaseFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_mypurchase)
    RecyclerView mRvMypurchase;
    @BindView(R.id.srl_mypurchase)
    SwipeRefreshLayout mSrlMypurchase;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetLayout;
    private MyPushaseAdapter adapter;

    /**
     * Number of the last page requested; refresh listeners set it to 1, and load-more raises it
     * before its request.
     */
    private int page = 1;
    /**
     * A reply with exactly this many rows counts as a full page, so more may follow; a shorter
     * reply marks the end.
     */
    private int pageSize = 20;
    /**
     * Inflated lazily on the first reply and then reused.
     */
    private View emptyView;
    private List<MyPurchaseResp> purchases;

    /**
     * The arguments bundle is empty; nothing reads arguments here.
     */
    public static MyPurchaseFragment newInstance() {
        Bundle args = new Bundle();
        MyPurchaseFragment fragment = new MyPurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mypurchase, container, false);
        // The returned Unbinder is kept so that onDestroy can clear the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        initTitle();
        // Bus registration lasts until onDestroy, so MakeFriendEvent delivery to onEvent can
        // happen only in that window.
        RxBus.get().register(this);
        return rootView;
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The adapter is created in initViews, so adapter stays null until this callback has run.
        initViews();
    }

    private void initTitle() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.My_purchases);
    }


    /**
     * RxBus calls this for each MakeFriendEvent while the fragment is registered; the event's
     * position is the adapter row to update.
     */
    @Subscribe
    public void onEvent(MakeFriendEvent event) {
        addFriend(event.getPosition(), event.getId());
    }

    /**
     * Packs the token and target id into a MakeFriendReq, which CommonUtils turns into one
     * encrypted string for the API; position is final so the success callback can update that row.
     */
    private void addFriend(final int position, String id) {
        MakeFriendReq req = new MakeFriendReq();
        req.setToken(UserManager.getInstance().getToken());
        req.setOid(id);
        String encryptObject = CommonUtils.encryptObject(req);
        // Schedulers are applied first, then the result is unwrapped, then the chain is tied to
        // the fragment's lifecycle.
        ApiClient.getApiService().makeFriend(encryptObject)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        handleAddFriend((String) o);
                    }

                    public void handleAddFriend(String result) {
                        //添加成功
                        adapter.getData().get(position).setIs_friend("1");
                        // Only the changed row is redrawn, so it picks up the new "1" friend flag
                        // without reloading the list.
                        adapter.notifyItemChanged(position);
                        ToastUtil.showToast("已确认添加为好友");
                    }
                });


    }

    private void initViews() {
        mNetLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the error layout reloads page 1 and replaces the rows.
                page = 1;
                loadPurchases(false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter starts with no data; rows arrive through loadPurchases.
        adapter = new MyPushaseAdapter(getContext(), null, _mActivity);

        mRvMypurchase.setLayoutManager(layoutManager);
        mRvMypurchase.setAdapter(adapter);
        mSrlMypurchase.setRefreshing(false);
        mSrlMypurchase.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPurchases(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting the load queues it on the list's message queue, so loadPurchases runs
                // after the adapter's load-more callback returns.
                mRvMypurchase.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPurchases(true);
                    }
                });

            }
        }, mRvMypurchase);
        // Tapping a row only logs an analytics event.
        mRvMypurchase.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(_mActivity, "my_buy_recard_list");
            }
        });
        mSrlMypurchase.setColorSchemeResources(R.color.colorAccent);
        // First request, a refresh of page 1.
        loadPurchases(false);
    }

    /**
     * A refresh always asks for "1", and the listeners have already set page to 1; load-more
     * raises page first, so with page 1 it asks for "2".
     */
    private void loadPurchases(final boolean isLoadMore) {
        String token = UserManager.getInstance().getTokenJson();
        String p = String.valueOf(1);
        if (isLoadMore) {
            page++;
            p = String.valueOf(page);
        }
        ApiClient.getApiService().getMyPurchases(token, p)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        handlePurchases((List<MyPurchaseResp>) o);
                    }

                    public void handlePurchases(List<MyPurchaseResp> resps) {
                        purchases = resps;
                        // Runs on every reply but inflates only once; the adapter shows the empty
                        // view when it holds no rows.
                        showEmptyView();
                        // A refresh replaces all rows, while load-more appends the new page after
                        // the existing ones.
                        if (!isLoadMore)
                            adapter.setNewData(resps);
                        else
                            adapter.addData(resps);
                        // For example, 20 rows keep the footer ready for another load, but 7 rows
                        // end loading, so no further page is requested.
                        if (resps.size() == pageSize)
                            adapter.loadMoreComplete();
                        else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The page asked for did not come: the footer offers it again.
                        if (isLoadMore) {
                            // For example, a failed page 3 sets page back to 2, so the next
                            // load-more asks for 3 again.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void showEmptyView() {
        if (emptyView == null) {
            // The parent is passed only for layout params; attachToRoot is false, and the adapter
            // owns the view.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data, (ViewGroup) mRvMypurchase.getParent(), false);
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_pic);
            imageView.setImageResource(R.mipmap.goumai_empty_icon);
            TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_content);
            tvEmpty.setText(R.string.empty);
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; any later access to them finds null.
        this.unbinder.unbind();
        RxBus.get().unregister(this);
    }

    @OnClick(R.id.rl_title_back)
    public void onClick() {
        onBackPressedSupport();

    }

    @Override
    public void showLoading() {
        // Acts only when the spinner is already showing, so loading never starts the spinner by
        // itself.
        if (mSrlMypurchase != null && mSrlMypurchase.isRefreshing())
            mSrlMypurchase.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        // Stops the spinner only if it is spinning; the null check covers calls after unbind.
        if (mSrlMypurchase != null && mSrlMypurchase.isRefreshing())
            mSrlMypurchase.setRefreshing(false);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Logs the back event before the default back handling runs.
        MobclickAgent.onEvent(_mActivity, "my_buy_back");
        return super.onBackPressedSupport();

    }

    @Override
    public void showError(Throwable e) {
        // Any error shows the error layout, whose refresh listener reloads page 1.
        mNetLayout.showError();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name for timing.
        MobclickAgent.onPageStart("我购买的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我购买的");
    }
}
