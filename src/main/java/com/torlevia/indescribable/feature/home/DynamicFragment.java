/*
 * Shows a paged, pull-to-refresh list of DynamicResp posts and keeps single rows up to date in
 * response to RxBus events: likes, scroll-to-top, in-app purchases, Alipay purchases and
 * view-count refreshes posted by other screens. Views are bound and the bus is registered in
 * onCreateView, but the adapter is only built in onLazyInitView, so events can arrive before any
 * list exists. An Alipay purchase runs in three steps: the server creates an order, PayTask runs
 * on a worker thread and posts its result to payHandler, and on success queryOrderState confirms
 * with the server before the row is marked as viewed. The purchase steps share buyPosition,
 * currentDid and outTradeNo as fields, so a second purchase started before the first finishes
 * overwrites them.
 */
package com.torlevia.indescribable.feature.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.HotAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.AliPayBean;
import com.torlevia.indescribable.bean.DynamicBuyEvent;
import com.torlevia.indescribable.bean.DynamicMlBuyEvent;
import com.torlevia.indescribable.bean.DynamisTopEvent;
import com.torlevia.indescribable.bean.LikeEvent;
import com.torlevia.indescribable.bean.RefreshEachPhotoEvent;
import com.torlevia.indescribable.feature.pay.AuthResult;
import com.torlevia.indescribable.feature.pay.PayResult;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.DynamicMlBuyReq;
import com.torlevia.indescribable.network.bean.req.QueryOrderStateReq;
import com.torlevia.indescribable.network.bean.resp.DynamicResp;
import com.torlevia.indescribable.network.bean.resp.PaySelfResult;
import com.torlevia.indescribable.network.bean.resp.QueryOrderStateResp;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;
import com.torlevia.indescribable.widget.ScrollSpeedLinearLayoutManger;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends BaseFragment {

    /**
     * Kept from ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;


    @BindView(R.id.rv_hot)
    RecyclerView mRvHot;
    @BindView(R.id.spl_hot)
    SwipeRefreshLayout mSplHot;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetErrorLayout;
    /**
     * Stays null until onLazyInitView runs initViews; bus handlers that touch rows depend on it.
     */
    private HotAdapter adapter;
    private IWXAPI wxApi;
    /**
     * Row index from the last DynamicBuyEvent, read later by queryOrderState when the payment
     * result comes back.
     */
    private int buyPosition;
    /**
     * Set in payHandler from the payment result's out_trade_no and passed to queryOrderState.
     */
    private String outTradeNo;
    /**
     * Set by both buy events; postRefreshEvent sends it so other screens can update the same post.
     */
    private String currentDid;
    /**
     * Starts at 0, so the first back press always shows the exit hint.
     */
    private long lastBackPressedTime;

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static DynamicFragment newInstance() {
        Bundle args = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(_mActivity, null);
        wxApi.registerApp("WECHAT_APP_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registration lasts until onDestroy, not onDestroyView, so handlers can run while views
        // or the adapter are absent.
        RxBus.get().register(this);
        return rootView;
    }

    @Subscribe
    public void onEvent(RefreshEachPhotoEvent event) {
        // postRefreshEvent tags its events with this class's name; skipping them avoids counting a
        // view twice for a row this fragment already updated.
        if (TextUtils.equals(getClass().getName(), event.getFragment()))
            return;
        // An event can arrive after onCreateView but before onLazyInitView has created the
        // adapter.
        if (adapter == null)
            return;
        // Returns -1 when the post is not in the loaded pages, in which case nothing changes.
        int position = findPosition(event.getDid());
        if (position != -1) {
            DynamicResp content = adapter.getData().get(position);
            content.setIs_look(1);
            // look_num is a decimal string: "12" becomes "13"; a non-numeric value makes parseInt
            // throw.
            content.setLook_num(String.valueOf(Integer.parseInt(content.getLook_num()) + 1));
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Linear scan returning the first row whose did matches, or -1; assumes the adapter exists.
     */
    private int findPosition(String did) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (TextUtils.equals(did, adapter.getData().get(i).getDid())) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe
    public void onEvent(DynamisTopEvent event) {
        mRvHot.smoothScrollToPosition(0);
    }

    @Subscribe
    public void onEvent(DynamicMlBuyEvent event) {
        // Stored so postRefreshEvent can name the post once the purchase succeeds.
        currentDid = event.getDid();
        requestMlBuy(event.getPosition(),event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * Sends an encrypted request with the token, fee, way as type_id and the post id. On success
     * it updates the row at the index the event supplied; the row is not looked up again by did.
     */
    private void requestMlBuy(final int position,String way, String did, String fee) {
        DynamicMlBuyReq dynamicMlBuyReq = new DynamicMlBuyReq();
        dynamicMlBuyReq.setToken(UserManager.getInstance().getToken());
        dynamicMlBuyReq.setTotal_amount(fee);
        dynamicMlBuyReq.setType_id(way);
        dynamicMlBuyReq.setDid(did);
        String encrypt = CommonUtils.encryptObject(dynamicMlBuyReq);
        // Calls BaseFragment's showLoading rather than this class's override; the matching
        // DynamicFragment.super.hideLoading calls in both callbacks close it.
        super.showLoading();
        ApiClient.getApiService().miliPay(encrypt, "")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this, false) {
                    @Override
                    public void onNext(Object content) {
                        DynamicFragment.super.hideLoading();
                        DynamicResp data = (DynamicResp) adapter.getData().get(position);
                        data.setIs_look(1);
                        data.setLook_num(String.valueOf(Integer.parseInt(data.getLook_num()) + 1));
                        adapter.notifyItemChanged(position);
                        ToastUtil.showToast("支付成功，请查看高清大图");
                        // Tells other screens holding the same post to mark it viewed; this
                        // fragment ignores its own event.
                        postRefreshEvent();
                    }

                    @Override
                    public void onError(Throwable t) {
                        DynamicFragment.super.hideLoading();
                        super.onError(t);
                    }
                });
    }

    private void postRefreshEvent() {
        RxBus.get().post(new RefreshEachPhotoEvent(currentDid, this.getClass().getName()));
    }

    @Subscribe
    public void onEvent(DynamicBuyEvent event) {
        // Kept in fields because the payment result reaches payHandler later, outside this call.
        buyPosition = event.getPosition();
        currentDid = event.getDid();
        payWithAlipay(event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * The server creates an order from the encrypted bean, and its result string is the order info
     * handed to PayTask.payV2. The outcome comes back through payHandler.
     */
    private void payWithAlipay(String way, String did, String fee) {
        AliPayBean payBean = new AliPayBean();
        payBean.setToken(UserManager.getInstance().getToken());
        payBean.setTotal_amount(fee);
        payBean.setType_id(way);
        payBean.setDid(did);
        String encrypt = CommonUtils.encryptObject(payBean);
        ApiClient.getApiService().createAliPayOrder(encrypt, "红包动态", "1")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object content) {
                        handleResult((PaySelfResult) content);
                    }

                    public void handleResult(PaySelfResult data) {
                        final String payInfo = data.getResult();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the user finishes paying, so it runs on its
                                // own thread instead of the main thread.
                                PayTask alipay = new PayTask(_mActivity);
                                Map<String, String> result = alipay.payV2(payInfo, true);

                                // what = 1 routes the result map to the payment branch of
                                // payHandler, which runs on the thread that constructed the
                                // fragment.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }

    /**
     * 检查支付状态
     */
    private void queryOrderState(String outTradeNo) {
        // Asks the server for the order's status by order number and marks the buyPosition row
        // viewed only when the status equals "1".
        QueryOrderStateReq queryOrderStateReq = new QueryOrderStateReq();
        queryOrderStateReq.setToken(UserManager.getInstance().getToken());
        queryOrderStateReq.setOrder_num(outTradeNo);
        String encrypted = CommonUtils.encryptObject(queryOrderStateReq);
        super.showLoading();
        ApiClient.getApiService().queryOrderState(encrypted)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this, false) {
                    @Override
                    public void onNext(Object content) {
                        handleQueryResult((QueryOrderStateResp) content);
                    }

                    public void handleQueryResult(QueryOrderStateResp data) {
                        DynamicFragment.super.hideLoading();
                        // Any other status only hides the loading indicator; the row stays
                        // unchanged.
                        if (TextUtils.equals(data.getStatus(), "1")) {
                            DynamicResp content = (DynamicResp) adapter.getData().get(buyPosition);
                            content.setIs_look(1);
                            content.setLook_num(String.valueOf(Integer.parseInt(content.getLook_num()) + 1));
                            adapter.notifyItemChanged(buyPosition);
                            ToastUtil.showToast("支付成功，请查看高清大图");
                            postRefreshEvent();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        DynamicFragment.super.hideLoading();
                        super.onError(t);
                    }
                });
    }

    @Subscribe(tags = {@Tag("refresh_dynamic")})
    public void refreshDynamic(String recommand) {
        // Reloads page 1 and replaces the list, so paging starts again. Before the tab was first
        // shown there is no list yet: onLazyInitView loads it then.
        if (adapter == null)
            return;
        page = 1;
        loadData(false);
    }


    /**
     * Position and id come from the event; the row is updated by position after the server
     * responds.
     */
    @Subscribe
    public void onEvent(LikeEvent event) {
        like(event.getPosition(), event.getId());
    }

    private void like(final int position, String id) {
        ApiClient.getApiService().likeDynamic(UserManager.getInstance().getTokenJson(), id)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {

                    @Override
                    public void onNext(String result) {
                        handleLike(result);
                    }

                    public void handleLike(String data) {
                        DynamicResp content = adapter.getData().get(position);
                        content.setIs_agree(1);
                        // agree_num is a decimal string: "4" becomes "5". The row is updated only
                        // on success.
                        content.setAgree_num(String.valueOf(Integer.parseInt(content.getAgree_num()) + 1));
                        adapter.notifyItemChanged(position);
                        ToastUtil.showToast("点赞成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Records the dynamic_Liked analytics event on failure, then falls through
                        // to the default error handling.
                        MobclickAgent.onEvent(_mActivity, "dynamic_Liked");
                        super.onError(t);
                    }
                });
    }

    /**
     * Builds the list the first time this hook runs; until then adapter stays null.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        // The error layout's retry reloads page 1 and replaces the list.
        mNetErrorLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(false);
            }
        });
        ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvHot.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; the first loadData fills it through setNewData.
        adapter = new HotAdapter(null, "other", _mActivity, "dynamics", this);
        mRvHot.setAdapter(adapter);
        // Shows the swipe spinner while the first page loads.
        mSplHot.setRefreshing(true);
        loadData(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Starts the next page on a later message posted to the RecyclerView instead of
                // inside the adapter's callback.
                mRvHot.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                });
            }
        }, mRvHot);
        mSplHot.setColorSchemeResources(R.color.colorAccent);
        mSplHot.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh logs an analytics event, then reloads page 1 like the other
                // refresh paths.
                MobclickAgent.onEvent(getActivity(), "home_dynamic_swiperefreshlayout");
                page = 1;
                loadData(false);
            }
        });
    }

    /**
     * Last page requested by load-more; reset to 1 by every refresh path.
     */
    private int page = 1;
    /**
     * A response of exactly this many items means more pages may follow.
     */
    private int pageSize = 20;

    /**
     * loadMore pre-increments page: after page 1, the next call requests page 2; a failure takes
     * it back. A refresh always requests page 1 and does not touch page.
     */
    private void loadData(final boolean loadMore) {
        int pageIndex;
        if (loadMore) {
            pageIndex = ++page;
        } else {
            pageIndex = 1;
        }
        String pageString = String.valueOf(pageIndex);
        ApiClient.getApiService().getDynamicList(UserManager.getInstance().getTokenJson(), pageString)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<DynamicResp>>(this) {
                    @Override
                    public void onNext(List<DynamicResp> dynamics) {
                        handleList(dynamics);
                    }

                    public void handleList(List<DynamicResp> data) {
                        //刷新清空，加载更多添加
                        if (!loadMore) {
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }
                        // With 20 items the adapter may ask for the next page; with fewer, say 7,
                        // paging ends and no more requests are made.
                        if (data.size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only load-more rolls back: page goes 2 → 3 for the call, back to 2 on
                        // failure, so the retry asks for page 3 again. A failed refresh leaves the
                        // current list.
                        if (loadMore) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        RxBus.get().unregister(this);
    }

    /**
     * A second press within 2000 ms finishes the activity; otherwise the hint is shown and the
     * timer restarts. Returns true so the press is always consumed.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            ToastUtil.showToast(_mActivity.getString(R.string.click_exist));
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            _mActivity.finish();
        }
        return true;
    }

    /**
     * Reuses the swipe spinner as the loading indicator; it is turned on only if it is not already
     * spinning.
     */
    @Override
    public void showLoading() {
        if ((this.mSplHot != null) && (!this.mSplHot.isRefreshing()))
            this.mSplHot.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if ((this.mSplHot != null) && (this.mSplHot.isRefreshing()))
            this.mSplHot.setRefreshing(false);
    }

    /**
     * The error layout's retry reloads page 1 through the listener set in initViews.
     */
    @Override
    public void showError(Throwable t) {
        this.mNetErrorLayout.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so page time is measured only while the fragment is
        // resumed.
        MobclickAgent.onPageStart("首页动态");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页动态");
    }

    /**
     * Receives the worker thread's pay result map and handles it on this handler's looper thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    JSONObject jsonObject = null;
                    try {
                        // The result is JSON whose alipay_trade_app_pay_response value is itself a
                        // JSON string holding out_trade_no. If parsing fails, the trace is printed
                        // and outTradeNo keeps its previous value.
                        jsonObject = new JSONObject(resultInfo);
                        String alipay_trade_app_pay_response = jsonObject.getString("alipay_trade_app_pay_response");
                        JSONObject object = new JSONObject(alipay_trade_app_pay_response);
                        outTradeNo = object.getString("out_trade_no");

                        Log.e("out_trade_no", outTradeNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The status check runs whether or not out_trade_no was parsed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功后向服务端查询订单状态
                        MobclickAgent.onEvent(_mActivity, "dynamic_succeed");
                        queryOrderState(outTradeNo);
                    } else {
                        // "6001" 为取消支付，其余为支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(_mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            MobclickAgent.onEvent(_mActivity, "dynamic_failure");
                            Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Builds an AuthResult from the map and shows a toast with its auth code for
                // success or failure.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”则为授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(_mActivity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(_mActivity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Other message codes are ignored.
                default:
                    break;
            }
        }
    };

}
