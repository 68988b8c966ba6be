/*
 * Shows one user's profile page. It has a collapsing header with the portrait and counts, a paged
 * list of the user's posts, and actions to follow the user, send a tip, buy the user's WeChat
 * contact or unlock a post. loadData fetches one page of profile data and fills both the header
 * views and the list adapter. Swipe refresh, the load-more footer and the error layout's retry all
 * call it again. Payment requests arrive as RxBus events. The miliPay flows finish with one
 * request. The Alipay flows create an order, run PayTask on a worker thread, pass the result to
 * payHandler on the handler's thread, and confirm it through queryOrderState. The fields payScene,
 * position, dynamicId and outTradeNo carry context from the step that starts a payment to the
 * steps that finish it.
 */
package com.torlevia.indescribable.feature.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.widget.dialog.IOSDialog;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.DynamicDetailsAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.AliPayBean;
import com.torlevia.indescribable.bean.BuyWeChatEvent;
import com.torlevia.indescribable.bean.CenterLikeEvent;
import com.torlevia.indescribable.bean.MlBuyWeChatEvent;
import com.torlevia.indescribable.bean.MyDynamicBuyEvent;
import com.torlevia.indescribable.bean.MyDynamicMlBuyEvent;
import com.torlevia.indescribable.bean.OperationEvent;
import com.torlevia.indescribable.bean.PayWayBean;
import com.torlevia.indescribable.bean.RefreshEachPhotoEvent;
import com.torlevia.indescribable.bean.RemoveEvent;
import com.torlevia.indescribable.bean.RewardEvent;
import com.torlevia.indescribable.bean.RewardMlEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.pay.AuthResult;
import com.torlevia.indescribable.feature.pay.PayResult;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.BuyWechatReq;
import com.torlevia.indescribable.network.bean.req.DynamicMlBuyReq;
import com.torlevia.indescribable.network.bean.req.MlbuyWechatReq;
import com.torlevia.indescribable.network.bean.req.MlrewardReq;
import com.torlevia.indescribable.network.bean.req.QueryOrderStateReq;
import com.torlevia.indescribable.network.bean.req.RewardReq;
import com.torlevia.indescribable.network.bean.resp.AttentionResp;
import com.torlevia.indescribable.network.bean.resp.IsTopResp;
import com.torlevia.indescribable.network.bean.resp.PaySelectResp;
import com.torlevia.indescribable.network.bean.resp.PaySelfResult;
import com.torlevia.indescribable.network.bean.resp.PersonalDataDetailResp;
import com.torlevia.indescribable.network.bean.resp.PersonalDataDetailResp.DynamicBean;
import com.torlevia.indescribable.network.bean.resp.QueryOrderStateResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.AppBarOffsetListener;
import com.torlevia.indescribable.widget.PersonalDetailsNetErrorLayout;
import com.torlevia.indescribable.widget.popview.AddWeChatPopView;
import com.torlevia.indescribable.widget.popview.AskPopView;
import com.torlevia.indescribable.widget.popview.PayTourPopup;
import com.torlevia.indescribable.widget.popview.WeChatNumberPopView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 ：个人资料详情界面
 */
public class PersonalDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read in onCreateView. ARG_IS_ONESELF holds the
     * relation string, which updateRelation turns into "oneself" or "other".
     */
    public static String ARG_IS_ONESELF = "is_oneself";
    public static String ARG_ID = "id";

    /**
     * These views are bound by ButterKnife in onCreateView. mLlAbout is hidden when the page shows
     * the viewer's own profile and when a network error is shown.
     */
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.main_backdrop)
    ImageView mIvHead;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_dynamic)
    RecyclerView mRvDynamic;
    @BindView(R.id.tv_is_wechat)
    TextView mTvIsWechat;
    /**
     * This overlay is shown on connection-level failures in loadData. Its retry listener reloads
     * from page 1.
     */
    @BindView(R.id.net_layout)
    PersonalDetailsNetErrorLayout mNetErrorLayout;
    @BindView(R.id.swipe_fl)
    SwipeRefreshLayout mSwipeFl;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;
    @BindView(R.id.ll_about)
    LinearLayout mLlAbout;


    /**
     * Starts as the raw argument and is passed to the adapter in that form. After the first
     * successful load, updateRelation rewrites it to exactly "oneself" or "other".
     */
    private String relation;
    private String userId;
    private DynamicDetailsAdapter adapter;
    /**
     * These header views stay null until createHeaderView runs inside addEmptyView on the first
     * successful response. Code that writes to them, such as markFocused, runs only from later
     * callbacks.
     */
    private TextView nickView;
    private TextView fansNumView;
    private TextView dynamicNumView;
    private TextView focusNumView;
    private ImageView sexView;
    private TextView focusButton;
    private CircleImageView portraitView;
    /**
     * page is the 1-based page last requested. pageSize is the page length that counts as full: a
     * reply of exactly 20 posts means another page may follow.
     */
    private int page;
    private int pageSize = 20;
    private View emptyView;
    private String nickname;
    private String portraitUrl;
    private AskPopView popup;
    private View headerView;
    /**
     * Mirrors the follow button's label. It decides whether a tap follows at once or asks for
     * confirmation first.
     */
    private boolean following;
    /**
     * Copied from the last profile response. buyWechat branches on isBuyWechat and isSell, and
     * wechatPrice is also the amount used for the miliPay WeChat purchase.
     */
    private String isBuyWechat;
    private String wechatPrice;
    private String isSell;
    private String wechat;
    /**
     * Set to 1 after a WeChat purchase succeeds on this page. loadData never resets it, so any
     * nonzero value makes buyWechat show the number directly for the rest of the fragment's life.
     */
    private int wechatPurchased = 0;
    /**
     * Parsed from the Alipay result in payHandler and passed to queryOrderState for server
     * confirmation.
     */
    private String outTradeNo;
    /**
     * Adapter position of the post being unlocked through Alipay. The header takes adapter
     * position 0, so the post sits at index position - 1 in the data list.
     */
    private int position;
    private String dynamicId;
    /**
     * Which Alipay flow is in progress: 0 unlocks a post, 1 is a tip, and 2 is a WeChat purchase.
     * payHandler uses it to pick analytics events, and queryOrderState uses it to pick the success
     * action. It stays 0 until a flow sets it.
     */
    private int payScene;
    /**
     * Set from the getPayWay reply in showMiliPayPopup and passed to AddWeChatPopView: "3" when
     * the status is 1, otherwise "1".
     */
    private String payType;
    /**
     * True while a footer load-more request runs. showLoading and hideLoading then leave the swipe
     * spinner alone.
     */
    private boolean loadingMore;


    /**
     * Packs the two arguments into a Bundle so they survive fragment re-creation. onCreateView
     * reads them back.
     */
    public static PersonalDetailsFragment newInstance(String isOneself, String id) {
        Bundle args = new Bundle();
        args.putString(ARG_IS_ONESELF, isOneself);
        args.putString(ARG_ID, id);
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, container, false);
        ButterKnife.bind(this, view);
        // Registering lets every @Subscribe method below receive bus events. onDestroy undoes it.
        RxBus.get().register(this);
        Bundle args = getArguments();
        relation = args.getString(ARG_IS_ONESELF);
        userId = args.getString(ARG_ID);
        return view;
    }

    /**
     * Setup waits until the enter animation has finished. Then it wires the app bar, refresh,
     * load-more and retry listeners, and starts the first load.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        mAppbar.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded, so a
                // pull-down refreshes only from the top. The toolbar title is visible only when
                // collapsed, because the expanded header already shows the nickname.
                switch (state) {
                    // 完全展开
                    case EXPANDED:
                        mTvTitle.setVisibility(View.INVISIBLE);
                        mSwipeFl.setEnabled(true);
                        break;
                    // 半折叠状态
                    case IDLE:
                        mTvTitle.setVisibility(View.INVISIBLE);
                        mSwipeFl.setEnabled(false);
                        break;
                    // 完全折叠状态
                    case COLLAPSED:
                        mTvTitle.setVisibility(View.VISIBLE);
                        mSwipeFl.setEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        // setDistanceToTriggerSync takes pixels, so the user must pull 200 px before a refresh
        // starts.
        mSwipeFl.setDistanceToTriggerSync(200);
        mSwipeFl.setColorSchemeColors(ContextCompat.getColor(_mActivity, R.color.colorAccent));

        mRvDynamic.setLayoutManager(manager);
        // The adapter starts with no data. loadData fills it through setNewData or addData.
        adapter = new DynamicDetailsAdapter(null, relation, _mActivity, "mydynamic", this);

        mRvDynamic.setAdapter(adapter);
        mSwipeFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

        });

        // Fires when the footer scrolls into view, unless a previous reply called loadMoreEnd. It
        // asks for the next page and appends the result.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(true);
            }

        }, mRvDynamic);
        mNetErrorLayout.setOnRefreshListener(new PersonalDetailsNetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        // A first load with loadMore false resets page to 1.
        loadData(false);
    }

    /**
     * The null check makes the empty view and the header get built only once, on the first
     * successful response, and reused by later loads. setHeaderAndEmpty(true) keeps the header
     * visible even when the user has no posts.
     */
    private void addEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_personal_not_data, (ViewGroup) mRvDynamic.getParent(), false);
            ((ImageView) emptyView.findViewById(R.id.iv_pic)).setImageResource(R.mipmap.dongtaitai_icon);
            ((TextView) emptyView.findViewById(R.id.tv_content)).setText(R.string.empty);
            adapter.setEmptyView(emptyView);
            adapter.setHeaderView(createHeaderView());
            adapter.setHeaderAndEmpty(true);
        }
    }

    /**
     * Inflates the header with no parent and caches its views into fields for loadData to fill.
     * The follow button and the three counts send their clicks to this fragment's onClick.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_personal_details, null);
        portraitView = (CircleImageView) headerView.findViewById(R.id.iv_portrait);
        nickView = (TextView) headerView.findViewById(R.id.tv_nick);
        fansNumView = (TextView) headerView.findViewById(R.id.tv_funs_num);
        dynamicNumView = (TextView) headerView.findViewById(R.id.tv_dynamic_num);
        focusNumView = (TextView) headerView.findViewById(R.id.tv_focus_num);
        sexView = (ImageView) headerView.findViewById(R.id.iv_sex);
        focusButton = (TextView) headerView.findViewById(R.id.tv_focus);
        focusButton.setOnClickListener(this);
        focusNumView.setOnClickListener(this);
        fansNumView.setOnClickListener(this);
        dynamicNumView.setOnClickListener(this);
        mIvTitleLeft.setImageResource(R.mipmap.bar_back_icon);
        return headerView;
    }

    /**
     * Only an exact "oneself" counts as the viewer's own page, which hides the follow button and
     * the action bar. Any other value, null included, becomes "other" and shows both.
     */
    private void updateRelation() {
        if (TextUtils.equals(relation, "oneself")) {
            relation = "oneself";
            focusButton.setVisibility(View.GONE);
            mLlAbout.setVisibility(View.GONE);
        } else {
            relation = "other";
            focusButton.setVisibility(View.VISIBLE);
            mLlAbout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Worked pages: with loadMore true and page 2, the request asks for page 3. With loadMore
     * false, it asks for page 1 whatever page held before.
     */
    private void loadData(final boolean loadMore) {
        loadingMore = loadMore;
        page = loadMore ? page + 1 : 1;
        ApiClient.getApiService().getPersonalDetail(UserManager.getInstance().getTokenJson(), userId, String.valueOf(page))
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<PersonalDataDetailResp>(this) {

                    @Override
                    public void onNext(PersonalDataDetailResp resp) {
                        // Must run before the header fields below are written, because on the
                        // first response this is what creates those views.
                        addEmptyView();
                        mNetErrorLayout.hideError();
                        updateRelation();
                        if (!loadMore) {
                            // A refresh replaces the list. A load-more appends to it.
                            adapter.setNewData(resp.getDynamic());
                        } else {
                            adapter.addData(resp.getDynamic());
                        }
                        // Example: a reply of 20 posts calls loadMoreComplete so the footer can
                        // ask again. A reply of 7 calls loadMoreEnd and stops further requests. If
                        // the last page holds exactly 20, one more request is made and returns
                        // fewer.
                        if (resp.getDynamic().size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }

                        PersonalDataDetailResp.UserBean user = resp.getUser();
                        portraitUrl = user.getPortrait();
                        CommonUtils.loadImage(portraitUrl, portraitView, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
                        CommonUtils.loadImage(portraitUrl, mIvHead, R.mipmap.gerenziliao_touxiang_zhanwei, R.mipmap.gerenziliao_touxiang_zhanwei);
                        nickname = user.getNickname();
                        nickView.setText(nickname);
                        mTvTitle.setText(nickname);
                        fansNumView.setText(user.getFans_num());
                        dynamicNumView.setText(user.getDynamic_num());
                        focusNumView.setText(user.getFollow_num());
                        // A sex of "0" shows the boy icon. Any other value, null included, shows
                        // the girl icon.
                        if (TextUtils.equals(user.getSex(), "0")) {
                            sexView.setImageResource(R.mipmap.boy_icon);
                        } else {
                            sexView.setImageResource(R.mipmap.gril_icon);
                        }
                        // is_buy_wechat "0" shows the add label. Any other value shows the look
                        // label. buyWechat uses the same field to decide between paying and
                        // showing the number.
                        if (TextUtils.equals(user.getIs_buy_wechat(), "0")) {
                            mTvIsWechat.setText(R.string.add_wx);
                        } else {
                            mTvIsWechat.setText(R.string.look_wx);
                        }
                        isBuyWechat = user.getIs_buy_wechat();
                        wechatPrice = user.getWechat_price();
                        isSell = user.getIs_sell();
                        wechat = user.getWechat();
                        // Syncs both the following flag and the button label with the server's
                        // follow state on every load.
                        if (user.isFocus()) {
                            markFocused();
                        } else {
                            markUnfocused();
                        }
                    }


                    @Override
                    public void onError(Throwable t) {
                        // Only connection, timeout, unknown-host and SSL failures switch to the
                        // error layout. This branch stops the spinner itself. Every other error
                        // goes to ResponseSubscriber's own handling.
                        if (t instanceof ConnectException || t instanceof SocketTimeoutException || t instanceof UnknownHostException || t instanceof SSLException) {
                            if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
                                mSwipeFl.setRefreshing(false);
                            }
                            mNetErrorLayout.showError();
                            mLlAbout.setVisibility(View.GONE);
                        } else {
                            super.onError(t);
                        }
                        // The page asked for did not come: the footer offers it again.
                        if (loadMore) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @OnClick({R.id.ll_play_tour, R.id.ll_add_wx, R.id.rl_title_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The server call toggles the follow state. So not following follows at once, while
            // following asks for confirmation, and the confirm button makes the same toggle call.
            case R.id.tv_focus:
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    start(LoginFragment.newInstance("home"));
                } else if (!following) {
                    MobclickAgent.onEvent(_mActivity,"personalDetails_focus");
                    focusUser();
                } else {
                    MobclickAgent.onEvent(_mActivity,"personalDetails_cancelfocus");
                    showCancelFocusDialog();
                }
                break;
            // Taps on the three counts only log an analytics event.
            case R.id.tv_dynamic_num:
                MobclickAgent.onEvent(_mActivity,"personalDetails_dynamic_num");
                break;
            case R.id.tv_focus_num:
                MobclickAgent.onEvent(_mActivity,"personalDetails_focus_num");
                break;
            case R.id.tv_funs_num:
                MobclickAgent.onEvent(_mActivity,"personalDetails_funs_num");
                break;
            case R.id.ll_play_tour:
                MobclickAgent.onEvent(_mActivity,"personalDetails_play_tour");
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    start(LoginFragment.newInstance("home"));
                } else {
                    showTourPayPopup();
                }
                break;
            case R.id.ll_add_wx:
                MobclickAgent.onEvent(_mActivity,"personalDetails_add_wx");
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    start(LoginFragment.newInstance("home"));
                } else {
                    buyWechat();
                }
                break;
            case R.id.rl_title_back:
                MobclickAgent.onEvent(_mActivity,"personalDetails_back");
                this.onBackPressedSupport();
                break;
        }
    }

    /**
     * The dialog is kept in popup so both button listeners can dismiss it. Confirm runs the toggle
     * and then closes the dialog; cancel logs an event and closes it.
     */
    private void showCancelFocusDialog() {
        AskPopView.ConfirmDialogBuilder builder = new AskPopView.ConfirmDialogBuilder();
        builder.setTitle(R.string.dont_focus_on).setConfirmText(R.string.confirm).setCancelText(R.string.cancel)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusUser();
                        popup.dismiss();
                    }
                }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(_mActivity,"personalDetails_cancelfocus_cancel");
                popup.dismiss();
            }
        });
        popup = builder.create(_mActivity);
        popup.show(mLlParent);
    }

    // 关注TA
    private void focusUser() {
        ApiClient.getApiService().toggleAttention(UserManager.getInstance().getTokenJson(), userId)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<AttentionResp>(this) {
                    @Override
                    public void onNext(AttentionResp resp) {
                        if (resp.getIs_follow() == 1) {
                            ToastUtil.showToast("关注成功");
                            markFocused();
                        } else {
                            ToastUtil.showToast("取消关注成功");
                            markUnfocused();
                        }
                    }
                });
    }

    //添加微信
    private void buyWechat() {
        switch (wechatPurchased) {
            case 0:
                if (TextUtils.equals(isBuyWechat, "0")) {
                    if (TextUtils.equals(isSell, "1")) {
                        showMiliPayPopup(wechatPrice);
                    } else {
                        ToastUtil.showToast("Ta还没有开通此功能哦");
                    }
                } else {
                    showWechatDialog(wechat);
                }
                break;
            default:
                showWechatDialog(wechat);
                break;
        }
    }

    /**
     * Shows the given WeChat number in a popup anchored to the page's root layout.
     */
    private void showWechatDialog(String wechat) {
        WeChatNumberPopView weChatNumberPopView = new WeChatNumberPopView(getActivity(), wechat);
        weChatNumberPopView.show(mLlParent);
    }

    //显示加微信的支付popup
    private void showMiliPayPopup(final String mil) {
        PayWayBean bean = new PayWayBean();
        bean.setMili(mil);
        bean.setToken(UserManager.getInstance().getToken());
        String s = CommonUtils.encryptObject(bean);
        ApiClient.getApiService().getPayWay(s)
                .compose(ResultTransformer.<PaySelectResp>resultTransformer())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<PaySelectResp>(this) {
                    @Override
                    public void onNext(PaySelectResp resp) {
                        if (1 == (resp.getStatus())) {
                            payType = "3";
                        } else {
                            payType = "1";
                        }
                        AddWeChatPopView addWeChatPopView = new AddWeChatPopView(portraitUrl, nickname, _mActivity, mil, payType);
                        addWeChatPopView.show(mLlParent);
                    }
                });


    }

    //显示打赏popup
    private void showTourPayPopup() {
        PayWayBean bean = new PayWayBean();
        bean.setMili("0");
        bean.setToken(UserManager.getInstance().getToken());
        String s = CommonUtils.encryptObject(bean);
        ApiClient.getApiService().getPayWay(s)
                .compose(ResultTransformer.<PaySelectResp>resultTransformer())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<PaySelectResp>(this) {
                    @Override
                    public void onNext(PaySelectResp resp) {
                        PayTourPopup payTourPopup = new PayTourPopup(nickname, _mActivity, portraitUrl, resp.getMili());
                        payTourPopup.show(mLlParent);
                    }
                });

    }

    /**
     * Keeps the following flag and the button text in step. The onClick branching depends on the
     * flag matching the label.
     */
    private void markFocused() {
        following = true;
        focusButton.setText("取消关注");
    }

    private void markUnfocused() {
        following = false;
        focusButton.setText("+关注");
    }

    /**
     * The swipe spinner serves only full loads, since the footer shows progress during load-more.
     * The isRefreshing check avoids restarting a spinner that is already running.
     */
    @Override
    public void showLoading() {
        if (!loadingMore && mSwipeFl != null && !mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (!loadingMore && mSwipeFl != null && mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(false);
        }
    }

    //打赏红包
    @Subscribe
    public void onEvent(RewardMlEvent event) {
        rewardMl(event.getWay(), event.getMoney());
    }

    /**
     * The request targets the profile's userId. Its loader is the base class indicator started
     * through super.showLoading, bypassing this class's swipe-spinner override. onNext and onError
     * both hide it.
     */
    private void rewardMl(String type_id, final String money) {
        MlrewardReq req = new MlrewardReq();
        req.setToken(UserManager.getInstance().getToken());
        req.setTotal_amount(money);
        req.setType_id(type_id);
        req.setUid(userId);
        String s = CommonUtils.encryptObject(req);
        super.showLoading();
        ApiClient.getApiService().miliPay(s, "")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this, false) {

                    @Override
                    public void onNext(Object o) {
                        PersonalDetailsFragment.super.hideLoading();
                        ToastUtil.showToast("打赏红包成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        PersonalDetailsFragment.super.hideLoading();
                        super.onError(t);
                    }
                });
    }

    //支付宝打赏
    @Subscribe
    public void onEvent(RewardEvent event) {
        // An Alipay tip to this profile for the event's amount.
        reward(UserManager.getInstance().getToken(), userId, event.getMoney());
    }

    /**
     * Creates a tip order with type_id "2". The returned order string goes to PayTask.payV2, which
     * runs on a new thread. The result map is posted to payHandler with what set to 1, and
     * payHandler runs the callback on its own thread.
     */
    private void reward(String token, String userId, final String money) {
        RewardReq req = new RewardReq();
        req.setToken(token);
        req.setUid(userId);
        req.setTotal_amount(money);
        req.setType_id("2");
        String s = CommonUtils.encryptObject(req);
        ApiClient.getApiService().createAliPayOrder(s, "打赏红包", "1")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<PaySelfResult>(this) {
                    @Override
                    public void onNext(PaySelfResult result) {

                        final String orderInfo = result.getResult();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        // Set before the pay thread starts, so payHandler already sees scene 1
                        // when the result arrives.
                        payScene = 1;
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }
                });
    }

    //美币购买微信
    @Subscribe
    public void onEvent(MlBuyWeChatEvent event) {
        // The amount is the wechatPrice stored from the last profile load, not a value from the
        // event. The event's WeChat string goes as the second argument to miliPay.
        buyMlWechat(wechatPrice, event.getWay(), userId, event.getWechat());
    }

    /**
     * On success it sets the look label and marks wechatPurchased. The next tap on add-WeChat then
     * shows the number without another payment.
     */
    private void buyMlWechat(String total_amount, String type_id, String uid, String wechat) {
        MlbuyWechatReq req = new MlbuyWechatReq();
        req.setToken(UserManager.getInstance().getToken());
        req.setTotal_amount(total_amount);
        req.setType_id(type_id);
        req.setUid(uid);
        String s = CommonUtils.encryptObject(req);
        super.showLoading();
        ApiClient.getApiService().miliPay(s, wechat)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this, false) {

                    @Override
                    public void onNext(Object object) {
                        PersonalDetailsFragment.super.hideLoading();
                        mTvIsWechat.setText(R.string.look_wx);
                        wechatPurchased = 1;
                        ToastUtil.showToast("购买微信成功");
                    }


                    @Override
                    public void onError(Throwable t) {
                        PersonalDetailsFragment.super.hideLoading();
                        super.onError(t);
                    }
                });
    }

    //支付宝购买微信
    @Subscribe
    public void onEvent(BuyWeChatEvent event) {
        // Alipay WeChat purchase at the stored wechatPrice. It goes through the Alipay order path.
        buyWechatAlipay(UserManager.getInstance().getToken(), userId, event.getWechat(), wechatPrice);
    }

    /**
     * Same order-and-PayTask path as reward, with type_id "3". payScene is set to 2 so payHandler
     * and queryOrderState treat the result as a WeChat purchase.
     */
    private void buyWechatAlipay(String token, String userId, String wechat, String total_amount) {
        BuyWechatReq req = new BuyWechatReq();
        req.setToken(token);
        req.setUid(userId);
        req.setTotal_amount(total_amount);
        req.setType_id("3");
        String s = CommonUtils.encryptObject(req);
        ApiClient.getApiService().buyWechatOrder(s, "购买微信", "1", wechat)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<PaySelfResult>(this) {
                    @Override
                    public void onNext(PaySelfResult result) {
                        final String orderInfo = result.getResult();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        payScene = 2;
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }


    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * pay threads hand their results here so that toasts and view updates run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // what 1 carries a payV2 result map. The out_trade_no is parsed from the
                    // nested alipay_trade_app_pay_response JSON string. If parsing throws, the
                    // exception is printed and outTradeNo keeps its previous value.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 同步返回需要验证的信息
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    try {
                        JSONObject jsonObject = new JSONObject(resultInfo);
                        String response = jsonObject.getString("alipay_trade_app_pay_response");
                        JSONObject res = new JSONObject(response);
                        outTradeNo = res.getString("out_trade_no");
                        Log.e("out_trade_no",outTradeNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // payScene picks the analytics event name: 0 for post unlock, 1 for tip,
                        // any other value for WeChat purchase.
                        if (payScene == 0) {
                            MobclickAgent.onEvent(_mActivity,"personalDetails_Acdsee_succeed");
                        } else if (payScene == 1) {
                            MobclickAgent.onEvent(_mActivity,"personalDetails_PayTour_succeed");
                        } else {
                            MobclickAgent.onEvent(_mActivity,"personalDetails_addWx_succeed");
                        }
                        // The page is updated only after queryOrderState gets status "1" back for
                        // this trade number.
                        queryOrderState(outTradeNo);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(_mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            if (payScene == 0) {
                                MobclickAgent.onEvent(_mActivity,"personalDetails_Acdsee_failure");
                            } else if (payScene == 1) {
                                MobclickAgent.onEvent(_mActivity,"personalDetails_PayTour_failure");
                            } else {
                                MobclickAgent.onEvent(_mActivity,"personalDetails_addWx_failure");
                            }
                            Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {

                    // what 2 carries an auth result map. It counts as success only when
                    // resultStatus is "9000" and result code is "200". The auth code is shown in
                    // the toast either way.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                        Toast.makeText(getContext(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getContext(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the order's state, behind the base loader. Only status "1" changes the
     * page, and the action depends on payScene. Any other status just hides the loader.
     */
    private void queryOrderState(String outTradeNo) {
        QueryOrderStateReq req = new QueryOrderStateReq();
        req.setToken(UserManager.getInstance().getToken());
        req.setOrder_num(outTradeNo);
        String s = CommonUtils.encryptObject(req);
        super.showLoading();
        ApiClient.getApiService().queryOrderState(s)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<QueryOrderStateResp>(this, false) {
                    @Override
                    public void onNext(QueryOrderStateResp resp) {
                        PersonalDetailsFragment.super.hideLoading();
                        if (TextUtils.equals(resp.getStatus(), "1")) {
                            if (payScene == 0) {
                                // Scene 0 uses the position field stored by the MyDynamicBuyEvent
                                // handler. The data index is position - 1 because the header holds
                                // adapter position 0.
                                DynamicBean dynamicBean = adapter.getData().get(position - 1);
                                dynamicBean.setIs_look(1);
                                // look_num is kept as a string, so it is parsed, incremented and
                                // stored back: "12" becomes "13".
                                dynamicBean.setLook_num(String.valueOf(Integer.parseInt(dynamicBean.getLook_num()) + 1));
                                adapter.notifyItemChanged(position);
                                ToastUtil.showToast("支付成功，请查看高清大图");
                                notifyPhotoRefresh();
                            } else if (payScene == 1) {
                                ToastUtil.showToast("打赏红包成功");
                            } else {
                                mTvIsWechat.setText(R.string.look_wx);
                                wechatPurchased = 1;
                                ToastUtil.showToast("购买微信成功");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        PersonalDetailsFragment.super.hideLoading();
                        super.onError(t);
                    }
                });
    }

    //通知其他界面照片状态改变
    private void notifyPhotoRefresh() {
        RefreshEachPhotoEvent refreshEachPhotoEvent = new RefreshEachPhotoEvent(dynamicId, PersonalDetailsFragment.this.getClass().getName());
        RxBus.get().post(refreshEachPhotoEvent);
    }


    //购买动态美币
    @Subscribe
    public void onEvent(MyDynamicMlBuyEvent event) {
        dynamicId = event.getDid();
        buyDynamicMl(event.getPosition(), event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * No order query follows. The miliPay success reply itself marks the post at position - 1 as
     * seen, increments its look count and notifies adapter position position.
     */
    private void buyDynamicMl(final int position, String type_id, String did, String fee) {
        DynamicMlBuyReq req = new DynamicMlBuyReq();
        req.setToken(UserManager.getInstance().getToken());
        req.setTotal_amount(fee);
        req.setType_id(type_id);
        req.setDid(did);
        String s = CommonUtils.encryptObject(req);
        super.showLoading();
        ApiClient.getApiService().miliPay(s, "")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this, false) {

                    @Override
                    public void onNext(Object o) {
                        PersonalDetailsFragment.super.hideLoading();
                        DynamicBean dynamicBean = adapter.getData().get(position - 1);
                        dynamicBean.setIs_look(1);
                        dynamicBean.setLook_num(String.valueOf(Integer.parseInt(dynamicBean.getLook_num()) + 1));
                        adapter.notifyItemChanged(position);
                        ToastUtil.showToast("支付成功，请查看高清大图");
                        notifyPhotoRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        PersonalDetailsFragment.super.hideLoading();
                        super.onError(t);
                    }

                });
    }

    //支付宝购买动态
    @Subscribe
    public void onEvent(MyDynamicBuyEvent event) {
        // The Alipay result arrives later, through payHandler and then queryOrderState. Both
        // values are stored in fields so those later steps can find the post.
        this.position = event.getPosition();
        dynamicId = event.getDid();
        buyDynamicAlipay(event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * Creates a post-unlock order with the event's fee and sets payScene to 0 before starting the
     * pay thread. This flow gives PayTask _mActivity directly.
     */
    private void buyDynamicAlipay(String type_id, String did, String total_amount) {
        AliPayBean bean = new AliPayBean();
        bean.setToken(UserManager.getInstance().getToken());
        bean.setTotal_amount(total_amount);
        bean.setType_id(type_id);
        bean.setDid(did);
        String s = CommonUtils.encryptObject(bean);
        ApiClient.getApiService().createAliPayOrder(s, "红包动态", "1")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<PaySelfResult>(this) {
                    @Override
                    public void onNext(PaySelfResult result) {
                        final String orderInfo = result.getResult();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(_mActivity);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };

                        payScene = 0;
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
    }

    /**
     * Bus events carry the adapter position and the post id. The handlers below index the data
     * with position - 1.
     */
    @Subscribe
    public void onEvent(CenterLikeEvent event) {
        likeDynamic(event.getPosition(), event.getId());
    }

    @Subscribe
    public void operation(OperationEvent event) {
        topDynamic(event.getPosition(), event.getId());
    }

    @Subscribe
    public void operation(RemoveEvent event) {
        deleteDynamic(event.getPosition(), event.getId());
    }

    //置顶
    private void topDynamic(final int position, String id) {
        ApiClient.getApiService().setTop(UserManager.getInstance().getTokenJson(), id)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<IsTopResp>(this) {
                    @Override
                    public void onNext(IsTopResp resp) {
                        List<DynamicBean> data = adapter.getData();
                        DynamicBean dynamicBean = data.get(position - 1);
                        if (TextUtils.equals(resp.getIs_top(), "0")) {
                            dynamicBean.setIs_top("0");
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast("取消置顶成功");
                        } else {
                            data.remove(dynamicBean);
                            data.add(0, dynamicBean);
                            dynamicBean.setIs_top("1");
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast("置顶成功");
                        }
                    }
                });
    }

    /**
     * Removes the post at data index position - 1: adapter position 3 removes index 2. The whole
     * list is then redrawn.
     */
    private void deleteDynamic(final int position, String id) {
        ApiClient.getApiService().deleteDynamic(UserManager.getInstance().getTokenJson(), id)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        List<DynamicBean> data = adapter.getData();
                        data.remove(data.get(position - 1));
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast("动态删除成功");
                    }
                });
    }

    /**
     * On success it marks the post liked and increments agree_num as a string, so "5" becomes "6".
     * onError logs an analytics event before the default error handling.
     */
    private void likeDynamic(final int position, String id) {
        ApiClient.getApiService().likeDynamic(UserManager.getInstance().getTokenJson(), id)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        DynamicBean dynamicBean = adapter.getData().get(position - 1);
                        dynamicBean.setIs_agree(1);
                        dynamicBean.setAgree_num(String.valueOf(Integer.parseInt(dynamicBean.getAgree_num()) + 1));
                        adapter.notifyItemChanged(position);
                        ToastUtil.showToast("点赞成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        MobclickAgent.onEvent(_mActivity,"personalDetails_Liked");
                        super.onError(t);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView, so this instance gets no bus events after
        // destruction.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * A String event tagged personal_details_back closes the page the same way a back press does.
     */
    @Subscribe(tags = {@Tag("personal_details_back")})
    public void backEvent(String personalDetailsBack) {
        onBackPressedSupport();
    }


    /**
     * Back finishes the whole host activity, not just this fragment. Returning true marks the
     * press as consumed.
     */
    @Override
    public boolean onBackPressedSupport() {
        _mActivity.finish();
        return true;

    }

    /**
     * Clears the stored user first. The dialog is built once, made non-cancelable and reused, and
     * it is re-shown only if hidden. Its button closes the dialog and opens LoginFragment.
     */
    @Override
    public void showLoginDialog(String remoteLoginHint) {
        UserManager.getInstance().clear();
        if (loginDialog == null) {
            IOSDialog.Builder builder = new IOSDialog.Builder(_mActivity);
            builder.setTitle(_mActivity.getString(R.string.hint))
                    .setMessage(remoteLoginHint)
                    .setPositiveButton(_mActivity.getString(R.string.go_login), new IOSDialog.ButtonListener() {
                        @Override
                        public void onClick(IOSDialog dialog) {
                            dialog.cancel();
                            start(LoginFragment.newInstance(""));
                        }

                    });

            loginDialog = builder.show();
            loginDialog.setCancelable(false);
        } else {
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so each visible period
        // is recorded as one page view.
        MobclickAgent.onPageStart("个人动态详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人动态详情");
    }
}
