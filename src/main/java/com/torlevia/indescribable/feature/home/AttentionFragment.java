/*
 * Shows a paged, refreshable list of followed users' dynamics and keeps each row's like and look
 * counts in step with likes and purchases. Bus subscribers are registered in onCreateView and
 * unregistered in onDestroyView. They receive row positions and ids and call the API through the
 * shared scheduler, result and lifecycle transformers. On success they edit the adapter's item in
 * place and notify that row. The Alipay path runs the SDK on a worker thread, returns its result
 * to mPayHandler on the main thread, and queries the order before marking the row, while the
 * miliPay path marks it as soon as the call succeeds. mPosition, mDid and mOutTradeNo carry state
 * between those steps and hold only the latest purchase.
 */
package com.torlevia.indescribable.feature.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.torlevia.indescribable.bean.AttentionBuyEvent;
import com.torlevia.indescribable.bean.AttentionLikeEvent;
import com.torlevia.indescribable.bean.AttentionMlBuyEvent;
import com.torlevia.indescribable.bean.AttentionTopEvent;
import com.torlevia.indescribable.bean.RefreshEachPhotoEvent;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.pay.AuthResult;
import com.torlevia.indescribable.feature.pay.PayResult;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.DynamicMlBuyReq;
import com.torlevia.indescribable.network.bean.req.QueryOrderStateReq;
import com.torlevia.indescribable.network.bean.resp.DynamicResp;
import com.torlevia.indescribable.network.bean.resp.PaySelfResult;
import com.torlevia.indescribable.network.bean.resp.QueryOrderStateResp;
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

/**
 * Home tab listing dynamics from followed users. Without a token it shows the login prompt instead
 * of the list. Bus events drive liking and two purchase paths (miliPay and Alipay), and
 * look counts are synced with other lists through RefreshEachPhotoEvent.
 */
public class AttentionFragment extends BaseFragment {

    @BindView(R.id.rv_attention)
    RecyclerView mRvAttention;
    @BindView(R.id.spl_attention)
    SwipeRefreshLayout mSplAttention;



    private Unbinder mUnbinder;
    private HotAdapter mHotAdapter;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetLayout;
    @BindView(R.id.bt_go_login)
    Button mBtGoLogin;
    @BindView(R.id.need_login_layout)
    ConstraintLayout mNeedLoginLayout;

    /**
     * A response with exactly this many items keeps load-more enabled. Any other size ends it.
     */
    private int mPageSize = 20;
    //判断两次点击间隔，用于实现双击退出
    private long mLastBackPressTime;
    /**
     * Rebuilt by showEmptyView on every successful list response.
     */
    private View mEmptyView;
    private IWXAPI mWxApi;
    /**
     * Row index of the pending Alipay purchase, read only after the order query succeeds. The
     * miliPay path passes its position directly instead.
     */
    private int mPosition;
    /**
     * Order number parsed from the Alipay result and sent to queryOrderState.
     */
    private String mOutTradeNo;
    /**
     * Dynamic id of the latest purchase from either path, which postRefreshEvent broadcasts.
     */
    private String mDid;

    /**
     * The argument bundle attached here is empty.
     */
    public static AttentionFragment newInstance() {
        Bundle args = new Bundle();
        AttentionFragment fragment = new AttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the WeChat API handle without an app id, then registers one on it.
        mWxApi = WXAPIFactory.createWXAPI(_mActivity, null);
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        // Views are bound before the bus registration, so no subscriber can run against unbound
        // fields. onDestroyView undoes both.
        mUnbinder = ButterKnife.bind(this, view);
        RxBus.get().register(this);
        return view;
    }

    /**
     * initView runs here rather than in onCreateView, so mHotAdapter is null until this callback.
     * The RefreshEachPhotoEvent handler checks for that.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initView();
    }

    /**
     * Events this fragment posted itself carry its own class name and are skipped, since the row
     * was already updated before posting. A did not in the list changes nothing. Example: look_num
     * "7" becomes "8".
     */
    @Subscribe
    public void onEvent(RefreshEachPhotoEvent event) {
        //其他页面查看了该动态时，同步更新当前列表
        if (!TextUtils.equals(this.getClass().getName(), event.getFragment()) && mHotAdapter != null) {
            int index = findPositionByDid(event.getDid());
            if (index != -1) {
                DynamicResp dynamicResp = mHotAdapter.getData().get(index);
                dynamicResp.setIs_look(1);
                // look_num is a string, so it is parsed, incremented and written back. A
                // non-numeric value throws NumberFormatException.
                dynamicResp.setLook_num(String.valueOf(Integer.parseInt(dynamicResp.getLook_num()) + 1));
                mHotAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Linear scan for the first row whose did matches, or -1 when the loop ends without a break.
     * Example: with three rows and the match at index 1 it returns 1; with no match the index
     * reaches 3, which becomes -1. By TextUtils.equals, a null did matches only a row whose did is
     * null.
     */
    private int findPositionByDid(String did) {
        int index;
        for (index = 0; index < mHotAdapter.getData().size(); index++) {
            String itemDid = mHotAdapter.getData().get(index).getDid();
            if (TextUtils.equals(did, itemDid)) {
                break;
            }
        }
        if (index == mHotAdapter.getData().size()) {
            index = -1;
        }
        return index;
    }

    @Subscribe
    public void onEvent(AttentionTopEvent event) {
        mRvAttention.smoothScrollToPosition(0);
    }

    /**
     * The did is stored first so that postRefreshEvent, called after success, broadcasts this
     * purchase.
     */
    @Subscribe
    public void onEvent(AttentionMlBuyEvent event) {
        mDid = event.getDid();
        buyDynamicWithMl(event.getPosition(), event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * Sends the token, fee, way and did to miliPay as one encrypted parameter. On success the row
     * at position is marked looked, its look count goes up by one, and the change is broadcast.
     * The position is captured at call time, so it must still index the same row when the reply
     * arrives.
     */
    private void buyDynamicWithMl(int position, String typeId, String did, String fee) {
        DynamicMlBuyReq req = new DynamicMlBuyReq();
        req.setToken(UserManager.getInstance().getToken());
        req.setTotal_amount(fee);
        req.setType_id(typeId);
        req.setDid(did);
        String para = CommonUtils.encryptObject(req);
        // Calls BaseFragment's loading rather than this class's override, which only starts the
        // swipe spinner. The matching super.hideLoading runs on both success and error.
        super.showLoading();
        ApiClient.getApiService().miliPay(para,"")
                .compose(SchedulerTransformer.schedulerTransformer()).compose(ResultTransformer.resultTransformer()).compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this,false) {
                    @Override
                    public void onNext(Object result) {
                        AttentionFragment.super.hideLoading();
                        DynamicResp itemData = mHotAdapter.getData().get(position);
                        itemData.setIs_look(1);
                        itemData.setLook_num(String.valueOf(Integer.parseInt(itemData.getLook_num()) + 1));
                        mHotAdapter.notifyItemChanged(position);
                        ToastUtil.showToast("支付成功，请查看高清大图");
                        postRefreshEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AttentionFragment.super.hideLoading();
                        super.onError(e);
                    }
                });
    }

    private void postRefreshEvent() {
        // Tags the event with this class name, so this fragment's own subscriber ignores it while
        // other lists update the same did.
        RxBus.get().post(new RefreshEachPhotoEvent(mDid, this.getClass().getName()));
    }

    /**
     * The row position is kept in a field because it is needed only after the Alipay round trip
     * and the order query have both finished.
     */
    @Subscribe
    public void onEvent(AttentionBuyEvent event) {
        mPosition = event.getPosition();
        mDid = event.getDid();
        buyDynamicWithAliPay(event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * Checked each time the fragment becomes visible, so a login or logout elsewhere swaps the
     * list and the login prompt. It does not reload the list; refresh_attention does that.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            mSplAttention.setVisibility(View.GONE);
            mNeedLoginLayout.setVisibility(View.VISIBLE);
        } else {
            mSplAttention.setVisibility(View.VISIBLE);
            mNeedLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to create an Alipay order from the encrypted purchase data and passes the
     * returned order string to the SDK. The row is not touched until queryOrderState confirms the
     * order.
     */
    private void buyDynamicWithAliPay(String typeId, String did, String fee) {
        AliPayBean pay = new AliPayBean();
        pay.setToken(UserManager.getInstance().getToken());
        pay.setTotal_amount(fee);
        pay.setType_id(typeId);
        pay.setDid(did);
        String para = CommonUtils.encryptObject(pay);
        ApiClient.getApiService().createAliPayOrder(para,"红包动态","1")
                .compose(SchedulerTransformer.schedulerTransformer()).compose(ResultTransformer.resultTransformer()).compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<PaySelfResult>(this) {
                    @Override
                    public void onNext(PaySelfResult result) {
                        handlePayResponse(result);
                    }

                    private void handlePayResponse(PaySelfResult result) {
                        final String orderInfo = result.getResult();
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
                        // result map returns to the main thread through mPayHandler with what set
                        // to 1.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(_mActivity);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mPayHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }

    /**
     * Created on the main thread along with the fragment, so handleMessage runs there and may
     * touch views and toasts. what 1 carries a payment result map. what 2 carries an auth result
     * map and only shows a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // out_trade_no is read from the nested alipay_trade_app_pay_response object
                    // inside the result JSON. If parsing fails, the stack trace is printed and
                    // mOutTradeNo keeps its earlier value.
                    try {
                        JSONObject jsonObject = new JSONObject(resultInfo);
                        String content = jsonObject.getString("alipay_trade_app_pay_response");
                        JSONObject object = new JSONObject(content);
                        mOutTradeNo = object.getString("out_trade_no");
                        Log.e("out_trade_no", mOutTradeNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Status 9000 logs an analytics event and checks the order with the server
                    // before the row changes. 6001 only shows a cancel toast. Any other status
                    // logs a failure event and shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MobclickAgent.onEvent(_mActivity, "attention_succeed");
                        queryOrderState(mOutTradeNo);
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(_mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            MobclickAgent.onEvent(_mActivity, "attention_failure");
                            Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Auth counts as successful only when the status is 9000 and the result code
                    // is 200. Both toasts include the auth code.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(_mActivity, "授权成功" + "\n"
                                + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_mActivity, "授权失败" +
                                String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the state of the order number parsed from the Alipay result. Only status
     * "1" marks row mPosition looked, raises its look count and broadcasts mDid. Any other status
     * just hides loading, with no toast.
     */
    private void queryOrderState(String content) {
        QueryOrderStateReq req = new QueryOrderStateReq();
        req.setToken(UserManager.getInstance().getToken());
        req.setOrder_num(content);
        String para = CommonUtils.encryptObject(req);
        super.showLoading();
        ApiClient.getApiService().queryOrderState(para)
                .compose(SchedulerTransformer.schedulerTransformer()).compose(ResultTransformer.resultTransformer()).compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<QueryOrderStateResp>(this,false) {
                    @Override
                    public void onNext(QueryOrderStateResp result) {
                        handleQueryResult(result);
                    }

                    private void handleQueryResult(QueryOrderStateResp result) {
                        AttentionFragment.super.hideLoading();
                        if (TextUtils.equals(result.getStatus(), "1")) {
                            DynamicResp itemData = mHotAdapter.getData().get(mPosition);
                            itemData.setIs_look(1);
                            itemData.setLook_num(String.valueOf(Integer.parseInt(itemData.getLook_num()) + 1));
                            mHotAdapter.notifyItemChanged(mPosition);
                            ToastUtil.showToast("支付成功，请查看高清大图");
                            postRefreshEvent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AttentionFragment.super.hideLoading();
                        super.onError(e);
                    }
                });
    }

    @Subscribe
    public void onEvent(AttentionLikeEvent event) {
        likeDynamic(event.getPosition(), event.getId());
    }

    /**
     * On success, sets is_agree and raises agree_num by one at the given position, for example
     * "12" to "13". The position must still be valid when the reply arrives. An error logs an
     * analytics event before the default error handling runs.
     */
    private void likeDynamic(int position, String did) {
        ApiClient.getApiService().likeDynamic(UserManager.getInstance().getTokenJson(), did)
                .compose(SchedulerTransformer.schedulerTransformer()).compose(ResultTransformer.resultTransformer()).compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        handleLikeResult(result);
                    }

                    private void handleLikeResult(String result) {
                        DynamicResp itemData = mHotAdapter.getData().get(position);
                        itemData.setIs_agree(1);
                        itemData.setAgree_num(String.valueOf(Integer.parseInt(itemData.getAgree_num()) + 1));
                        mHotAdapter.notifyItemChanged(position);
                        ToastUtil.showToast("点赞成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MobclickAgent.onEvent(_mActivity, "attention_Liked");
                        super.onError(e);
                    }
                });
    }

    /**
     * Last page loaded. It is reset to 1 whenever page 1 is reloaded.
     */
    private int mPageIndex = 1;

    /**
     * Sets the starting visibility of the list and the login prompt. It then wires three entry
     * points into loadDynamicList: the network-error retry, the adapter's load-more and
     * swipe-to-refresh. The first page is requested here only when a token exists.
     */
    private void initView() {
        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            mSplAttention.setVisibility(View.GONE);
            mNeedLoginLayout.setVisibility(View.VISIBLE);
        } else {
            mSplAttention.setVisibility(View.VISIBLE);
            mNeedLoginLayout.setVisibility(View.GONE);
        }
        // The retry reloads page 1 only when a token exists; otherwise it shows the login prompt.
        mNetLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    mSplAttention.setVisibility(View.GONE);
                    mNeedLoginLayout.setVisibility(View.VISIBLE);
                } else {
                    mSplAttention.setVisibility(View.VISIBLE);
                    mNeedLoginLayout.setVisibility(View.GONE);
                    mPageIndex = 1;
                    loadDynamicList(false);
                }
            }
        });

        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(getContext(),RecyclerView.VERTICAL,false);
        mRvAttention.setLayoutManager(layoutManger);
        // Starts with no data; the first response fills it through setNewData.
        mHotAdapter = new HotAdapter(null, "other", _mActivity, "关注", this);
        mRvAttention.setAdapter(mHotAdapter);
        if (!TextUtils.isEmpty(UserManager.getInstance().getToken())){
            loadDynamicList(false);
        }
        mHotAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting runs the request after the adapter's load-more callback returns, instead
                // of inside it.
                mRvAttention.post(new Runnable() {
                    @Override
                    public void run() {
                        loadDynamicList(true);
                    }
                });
            }
        }, mRvAttention);
        mSplAttention.setColorSchemeResources(R.color.colorAccent);
        // Resets the page counter before loading page 1, so the next load-more asks for page 2.
        mSplAttention.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MobclickAgent.onEvent(getActivity(),"home_attention_swiperefreshlayout");
                mPageIndex = 1;
                loadDynamicList(false);
            }
        });
    }


    /**
     * With isMore false, page 1 is always requested and mPageIndex is left alone. With isMore
     * true, mPageIndex is incremented first, e.g. 1 becomes 2, and that page is requested; a
     * failure takes it back.
     */
    private void loadDynamicList(boolean isMore) {
        int pageIndex = 1;
        if (isMore) {
            pageIndex = ++mPageIndex;
        }
        String pageIndexPara = String.valueOf(pageIndex);
        ApiClient.getApiService().getAttentionDynamics(UserManager.getInstance().getTokenJson(), pageIndexPara)
                .compose(SchedulerTransformer.schedulerTransformer()).compose(ResultTransformer.resultTransformer()).compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<DynamicResp>>(this) {
                    @Override
                    public void onNext(List<DynamicResp> result) {
                        handleList(result);
                    }

                    // The empty view is set before the data, so an empty first page shows it.
                    // Example: 20 items call loadMoreComplete, while 7 items, or none, call
                    // loadMoreEnd.
                    private void handleList(List<DynamicResp> result) {
                        showEmptyView();
                        if (!isMore) {
                            mHotAdapter.setNewData(result);
                        } else {
                            mHotAdapter.addData(result);
                        }
                        if (result.size() == mPageSize) {
                            mHotAdapter.loadMoreComplete();
                        } else {
                            mHotAdapter.loadMoreEnd();
                        }
                    }

                    // Only load-more failures roll back the page counter and mark the adapter's
                    // load-more as failed. A failed first-page load leaves both alone.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isMore) {
                            mPageIndex--;
                            mHotAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Inflates a fresh empty-state view against the RecyclerView's parent without attaching it,
     * sets this tab's image and text, and gives it to the adapter. The adapter shows it only while
     * it has no data.
     */
    private void showEmptyView() {
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data, (ViewGroup) mRvAttention.getParent(), false);
        ImageView image = mEmptyView.findViewById(R.id.iv_pic);
        image.setImageResource(R.mipmap.guanzhukong_icon);
        TextView text = mEmptyView.findViewById(R.id.tv_content);
        text.setText(R.string.no_attention);
        mHotAdapter.setEmptyView(mEmptyView);
    }

    /**
     * Replaces the base loading indicator with the swipe spinner. The guards skip calls made while
     * the view is null or the spinner is already in the requested state.
     */
    @Override
    public void showLoading() {
        if (mSplAttention != null && !mSplAttention.isRefreshing()) {
            mSplAttention.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mSplAttention != null && mSplAttention.isRefreshing()) {
            mSplAttention.setRefreshing(false);
        }
    }

    /**
     * Any error routed here shows the network-error layout, and its retry reloads page 1.
     */
    @Override
    public void showError(Throwable throwable) {
        mNetLayout.showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Unbinding clears the view fields, and unregistering stops bus events that would otherwise
     * reach those null fields. onCreateView binds and registers again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        RxBus.get().unregister(this);
    }

    /**
     * Always consumes the press. The first press, or one more than 2000 ms after the last, shows a
     * hint and records the time; a second press within 2000 ms finishes the activity. Example:
     * presses at 0 ms and 1500 ms close it, while presses at 0 ms and 2500 ms only show the hint
     * again.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (System.currentTimeMillis() - mLastBackPressTime > 2 * 1000) {
            ToastUtil.showToast(_mActivity.getString(R.string.click_exist));
            mLastBackPressTime = System.currentTimeMillis();
        } else {
            _mActivity.finish();
        }
        return true;
    }

    /**
     * Handles the refresh_attention tag and ignores its string payload. It shows the list without
     * checking the token and reloads page 1.
     */
    @Subscribe(tags = {@Tag("refresh_attention")})
    public void refreshAttention(String node) {
        mSplAttention.setVisibility(View.VISIBLE);
        mNeedLoginLayout.setVisibility(View.GONE);
        mPageIndex = 1;
        loadDynamicList(false);
    }

    @OnClick(R.id.bt_go_login)
    public void onClick() {
        //打开登录界面
        RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("attention")));
    }

    /**
     * Page timing for this tab starts on resume and ends on pause under the same page name, so
     * these two calls must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页关注");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页关注");
    }
}
