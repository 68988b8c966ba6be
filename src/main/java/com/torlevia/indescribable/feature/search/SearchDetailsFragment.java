/*
 * Shows the detail page of one dynamic reached from search: it loads the dynamic by id, fills in
 * author, text, tags, like and browse counts, and shows either a single image or a picture grid.
 * It also handles liking, reporting and paid unlocking. The id comes from the arguments in
 * initViews during onCreateView, and the first load waits until the enter animation ends; later
 * loads follow an RxBus refresh tag or a completed purchase. Purchases arrive as RxBus events: one
 * path pays through the server in a single call, while the other creates an Alipay order, runs
 * PayTask on a worker thread, hands the result to payHandler on the main thread and then queries
 * the order state. A successful purchase on either path reloads the detail, bumps the shown browse
 * count and posts a RefreshEachPhotoEvent, and the fragment is registered on RxBus from
 * onCreateView until onDestroy.
 */
package com.torlevia.indescribable.feature.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlevia.commonlib.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.SearchPicAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.AliPayBean;
import com.torlevia.indescribable.bean.RefreshEachPhotoEvent;
import com.torlevia.indescribable.bean.SearchBuyEvent;
import com.torlevia.indescribable.bean.SearchMlBuyEvent;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.home.ImageFragment;
import com.torlevia.indescribable.feature.home.ReportFragment;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.feature.pay.AuthResult;
import com.torlevia.indescribable.feature.pay.PayResult;
import com.torlevia.indescribable.network.bean.req.DynamicMlBuyReq;
import com.torlevia.indescribable.network.bean.req.QueryOrderStateReq;
import com.torlevia.indescribable.network.bean.resp.PaySelfResult;
import com.torlevia.indescribable.network.bean.resp.QueryOrderStateResp;
import com.torlevia.indescribable.network.bean.resp.SearchDynamicResp;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.codec.ByteConverter;
import com.torlevia.indescribable.widget.popview.BottomSelectPopView;
import com.torlevia.indescribable.widget.popview.PayPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailsFragment extends BaseFragment {
    /**
     * Bundle key written by newInstance and read back by initViews to carry the dynamic id.
     */
    private static String didArgKey = "did";
    @BindView(R.id.iv_title_left) ImageView mIvTitleLeft;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.rl_title_back) FrameLayout mRlTitleBack;
    @BindView(R.id.civ_icon) CircleImageView mCivIcon;
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_content) TextView mTvContent;
    @BindView(R.id.id_flowlayout) TagFlowLayout mIdFlowlayout;
    @BindView(R.id.iv_pic) ImageView mIvPic;
    @BindView(R.id.iv_like) ImageView mIvLike;
    @BindView(R.id.tv_like_count) TextView mTvLikeCount;
    @BindView(R.id.ll_like) LinearLayout mLlLike;
    @BindView(R.id.iv_browse) ImageView mIvBrowse;
    @BindView(R.id.tv_browse_count) TextView mTvBrowseCount;
    @BindView(R.id.ll_browse) LinearLayout mLlBrowse;
    @BindView(R.id.iv_report) ImageView mIvReport;
    @BindView(R.id.rv_picture) RecyclerView mRvPicture;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;

    /**
     * Kept as a field so the listeners built inside showReportDialog can dismiss the popup that
     * contains them.
     */
    private BottomSelectPopView confirmPopup;
    /**
     * dynamicId starts as the argument value and is overwritten with the server's id on every
     * load; the other three are filled by showDetail and read later by click and payment
     * callbacks, so they stay null until the first load completes, and lookNum is set only when
     * the amount is nonzero.
     */
    private String dynamicId, authorUid, agreeNum, lookNum;
    /**
     * Reused for every single-image viewer launch; it is cleared first so it holds exactly one
     * name when handed to ImageFragment.
     */
    private ArrayList<String> selectedImageNames = new ArrayList<>();
    /**
     * Set only when the dynamic has more than one thumb, together with thumbs.
     */
    private List<SearchDynamicResp.ImagesBean> images;
    private List<SearchDynamicResp.ThumbBean> thumbs;
    /**
     * Replaced by the server's tag list on each load before the flow layout adapter is rebuilt.
     */
    private List<String> tags = new ArrayList<>();
    GridLayoutManager layoutManager;
    private IWXAPI wxApi;

    /**
     * Putting the id in the arguments Bundle lets the framework restore it if the fragment is
     * recreated.
     */
    public static SearchDetailsFragment newInstance(String did) {
        Bundle args = new Bundle();
        args.putString(didArgKey, did);
        SearchDetailsFragment fragment = new SearchDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the WeChat API handle bound to the host activity and registers the app id with
        // it once per fragment creation.
        wxApi = WXAPIFactory.createWXAPI(_mActivity, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchdetails, container, false);
        // Views must be bound before initViews, which writes to them.
        ButterKnife.bind(this, view);
        // Registration makes the @Subscribe methods and the refresh tag live; it is undone in
        // onDestroy.
        RxBus.get().register(this);
        initViews();
        return view;
    }

    /**
     * The first detail request is sent only once the enter animation has ended, not while the view
     * is being created.
     */
    @Override protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        loadDynamicDetail();
    }

    /**
     * Fetches the detail with the token JSON and the current dynamicId; the transformers set the
     * threads, unwrap the result and tie the subscription to the fragment lifecycle. It is called
     * on enter, on the refresh tag and after each successful purchase, so every call fully redraws
     * the page.
     */
    private void loadDynamicDetail() {
        ApiClient.getApiService()
                .getSearchDynamicDetail(UserManager.getInstance().getTokenJson(), dynamicId)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<SearchDynamicResp>(this) {
                    @Override public void onNext(SearchDynamicResp detail) {
                        showDetail(detail);
                    }

                    public void showDetail(final SearchDynamicResp detail) {
                        // The content container becomes visible only once data has arrived.
                        mLlAll.setVisibility(View.VISIBLE);
                        CommonUtils.loadImage(detail.getPortrait(), mCivIcon,
                                R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
                        mTvName.setText(detail.getNickname());
                        if (TextUtils.isEmpty(detail.getDescrip())) mTvContent.setVisibility(View.GONE);
                        else {
                            mTvContent.setVisibility(View.VISIBLE);
                            // The description may come encoded; when decode returns null the raw
                            // text is shown as it is.
                            byte[] bs = ByteConverter.decode(detail.getDescrip());
                            mTvContent.setText(bs == null ? detail.getDescrip() : new String(bs));
                        }
                        authorUid = detail.getUid();
                        // Only an is_agree of 0 shows the not-yet-liked icon; any other value
                        // shows the liked one.
                        if (detail.getIs_agree() == 0) mIvLike.setImageResource(R.mipmap.like_icon_weidianji);
                        else mIvLike.setImageResource(R.mipmap.like_icon);
                        agreeNum = detail.getAgree_num();
                        mTvLikeCount.setText(agreeNum);
                        // The amount is parsed as an int, and zero hides the browse row without
                        // touching lookNum; a non-numeric amount makes parseInt throw.
                        if (Integer.parseInt(detail.getAmount()) == 0) mLlBrowse.setVisibility(View.GONE);
                        else {
                            mLlBrowse.setVisibility(View.VISIBLE);
                            lookNum = detail.getLook_num();
                            mTvBrowseCount.setText(lookNum);
                        }
                        // Later like, report and pay actions use the id returned by the server.
                        dynamicId = detail.getDynamic_id();
                        tags = detail.getTag();
                        setupTagFlowLayout();
                        // With a null thumb list neither the single image nor the grid is updated.
                        if (detail.getThumb() != null) {
                            // Exactly one thumb uses the large single image view; any other count
                            // uses the grid.
                            if (detail.getThumb().size() == 1) {
                                mIvPic.setVisibility(View.VISIBLE);
                                mRvPicture.setVisibility(View.GONE);
                                // Only when is_look is 0 and the first thumb's price parses above
                                // 0 is the image drawn blurred and wired to login or payment;
                                // otherwise it is drawn normally and opens the viewer.
                                if (detail.getIs_look() == 0) {
                                    if (Integer.parseInt(detail.getThumb().get(0).getPrice()) > 0) {
                                        CommonUtils.loadBlurImage(detail.getThumb().get(0).getName(),
                                                mIvPic, R.mipmap.dongtaida_icon,
                                                R.mipmap.dongtaida_icon);
                                        mIvPic.setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                // Without a token the login fragment is started,
                                                // tagged "searchDetails", instead of the pay popup.
                                                if (TextUtils.isEmpty(UserManager.getInstance()
                                                        .getToken())) {
                                                    RxBus.get().post(new StartBrotherEvent(
                                                            LoginFragment.newInstance(
                                                                    "searchDetails")));
                                                } else {
                                                    // Passes isGif as 0 and the amount as a string to
                                                    // the pay popup.
                                                    showPayPopup(detail.getPortrait(),
                                                            detail.getNickname(), 0,
                                                            String.valueOf(detail.getAmount()));
                                                }
                                            }
                                        });
                                    } else {
                                        CommonUtils.loadImage(detail.getThumb().get(0).getName(),
                                                mIvPic, R.mipmap.dongtaida_icon,
                                                R.mipmap.dongtaida_icon);
                                        mIvPic.setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                // The viewer receives the full image name from
                                                // images, not the thumb name, and opens at index 0.
                                                selectedImageNames.clear();
                                                selectedImageNames.add(
                                                        detail.getImages().get(0).getName());
                                                RxBus.get().post(
                                                        new StartBrotherEvent(ImageFragment.newInstance(selectedImageNames, 0)));
                                            }
                                        });
                                    }
                                } else {
                                    // Same normal image and viewer behaviour as the zero-price
                                    // case above.
                                    CommonUtils.loadImage(detail.getThumb().get(0).getName(), mIvPic,
                                            R.mipmap.dongtaida_icon, R.mipmap.dongtaida_icon);
                                    mIvPic.setOnClickListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            selectedImageNames.clear();
                                            selectedImageNames.add(detail.getImages().get(0).getName());
                                            RxBus.get().post(
                                                    new StartBrotherEvent(
                                                            ImageFragment.newInstance(selectedImageNames, 0)));
                                        }
                                    });
                                }
                            } else {
                                mIvPic.setVisibility(View.GONE);
                                mRvPicture.setVisibility(View.VISIBLE);
                                thumbs = detail.getThumb();
                                images = detail.getImages();
                                // Exactly four thumbs get two columns (a 2 by 2 grid); any other
                                // count gets three, so five thumbs fill two rows of three and two.
                                if (thumbs.size() == 4) {
                                    layoutManager =
                                            new GridLayoutManager(getContext(), 2);
                                } else {
                                    layoutManager =
                                            new GridLayoutManager(getContext(), 3);
                                }
                                // The adapter receives both thumb and full-image lists plus
                                // is_look, the amount and this fragment, so per-picture taps are
                                // handled inside it.
                                SearchPicAdapter adapter =
                                        new SearchPicAdapter(detail.getPortrait(),
                                                detail.getNickname(), thumbs, images, _mActivity,
                                                detail.getIs_look(), 0, detail.getDynamic_id(),
                                                "Search", String.valueOf(detail.getAmount()),
                                                SearchDetailsFragment.this);
                                mRvPicture.setLayoutManager(layoutManager);
                                mRvPicture.setAdapter(adapter);
                            }
                        }
                    }
                });
    }

    /**
     * Any post on this tag reloads the page; the string payload is ignored.
     */
    @Subscribe(tags = { @Tag("refresh_searchDetails") })
    public void refreshDetails(String refresh) {
        loadDynamicDetail();
    }

    /**
     * A fresh adapter is built over the current tags list on every load.
     */
    private void setupTagFlowLayout() {
        final LayoutInflater inflater = LayoutInflater.from(_mActivity);
        mIdFlowlayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return createTagView(parent, position, s);
            }

            public View createTagView(FlowLayout parent, final int position, final String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_label, mIdFlowlayout, false);
                // Each created tag view sets the visibility of the whole flow layout: an empty tag
                // hides it and a non-empty one shows it, so whichever view is created last
                // decides. An empty list creates no views and leaves visibility unchanged.
                if (TextUtils.equals(s, "")) mIdFlowlayout.setVisibility(View.GONE);
                else {
                    mIdFlowlayout.setVisibility(View.VISIBLE);
                    tv.setText(s);
                }
                return tv;
            }
        });
    }

    private void initViews() {
        mTvTitle.setText(R.string.dynamic_state);
        mIvTitleLeft.setImageResource(R.mipmap.bar_back_icon);
        // getArguments is non-null only when the fragment was built through newInstance.
        dynamicId = getArguments().getString(didArgKey);
    }

    @OnClick({ R.id.rl_title_back, R.id.civ_icon, R.id.ll_like, R.id.iv_report })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                pop();
                break;
            case R.id.civ_icon:
                Intent intent = new Intent(_mActivity, PersonalDetailsActivity.class);
                // TextUtils.equals treats two nulls as equal, so the "oneself" or "other" flag
                // depends on authorUid having been filled by a load.
                intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF,
                        TextUtils.equals(authorUid, UserManager.getInstance().getUid()) ? "oneself"
                                : "other");
                intent.putExtra(PersonalDetailsFragment.ARG_ID, authorUid);
                _mActivity.startActivity(intent);
                break;
            case R.id.ll_like:
                // Liking requires a token; without one the login fragment is started and nothing
                // is sent.
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    RxBus.get().post(new StartBrotherEvent(
                            LoginFragment.newInstance("searchDetails")));
                    return;
                }
                likeDynamic(dynamicId);
                break;
            case R.id.iv_report:
                showReportDialog(dynamicId);
                break;
        }
    }

    /**
     * RxBus picks between the two onEvent methods by event class: SearchMlBuyEvent goes to the
     * server-side payment and SearchBuyEvent to Alipay.
     */
    @Subscribe public void onEvent(SearchMlBuyEvent event) {
        requestMlBuy(event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * Builds the purchase request, encrypts it into one string and shows the loading indicator,
     * which both onNext and onError hide so it is cleared on either outcome.
     */
    private void requestMlBuy(String wayId, String did, String totalFee) {
        DynamicMlBuyReq buyReq = new DynamicMlBuyReq();
        buyReq.setToken(UserManager.getInstance().getToken());
        buyReq.setTotal_amount(totalFee);
        buyReq.setType_id(wayId);
        buyReq.setDid(did);
        String content = CommonUtils.encryptObject(buyReq);
        super.showLoading();
        ApiClient.getApiService().miliPay(content, "")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this, false) {
                    @Override public void onNext(Object o) {
                        SearchDetailsFragment.super.hideLoading();
                        // The reload redraws from the server, while the browse count is bumped
                        // locally at once, for example "12" becomes "13"; this relies on lookNum
                        // having been set by a load with a nonzero amount.
                        loadDynamicDetail();
                        mTvBrowseCount.setText(String.valueOf(Integer.parseInt(lookNum) + 1));
                        ToastUtil.showToast("支付成功，请查看高清大图");
                        notifyPhotoRefreshed();
                    }

                    @Override public void onError(Throwable e) {
                        SearchDetailsFragment.super.hideLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * Posts the dynamic id with this class's name so subscribers can tell which screen completed
     * the purchase.
     */
    private void notifyPhotoRefreshed() {
        RxBus.get().post(new RefreshEachPhotoEvent(dynamicId, getClass().getName()));
    }

    @Subscribe public void onEvent(SearchBuyEvent event) {
        requestAliPay(event.getWay(), event.getDid(), event.getFee());
    }

    /**
     * Creates an Alipay order on the server from the encrypted request; the response is cast to
     * PaySelfResult, whose result string is the order info passed to PayTask.
     */
    private void requestAliPay(String wayId, String did, String totalFee) {
        AliPayBean aliPayBean = new AliPayBean();
        aliPayBean.setToken(UserManager.getInstance().getToken());
        aliPayBean.setTotal_amount(totalFee);
        aliPayBean.setType_id(wayId);
        aliPayBean.setDid(did);
        String content = CommonUtils.encryptObject(aliPayBean);
        ApiClient.getApiService()
                .createAliPayOrder(content, "红包动态", "1")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override public void onNext(Object o) {
                        startAliPay((PaySelfResult) o);
                    }

                    public void startAliPay(PaySelfResult result) {
                        final String orderInfo = result.getResult();
                        // payV2 blocks until the payment UI finishes, so it runs on a new thread
                        // and the result map goes back to the main thread as a message with what
                        // set to 1.
                        Runnable payRunnable = new Runnable() {
                            @Override public void run() {
                                PayTask alipay = new PayTask(_mActivity);
                                @SuppressWarnings("deprecation") Map<String, String> result =
                                        alipay.payV2(orderInfo, true);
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
     * Filled by payHandler from the payment result JSON; if parsing fails it keeps its previous
     * value, which is null the first time.
     */
    private String outTradeNo;

    /**
     * A Handler built with no looper argument uses the looper of the thread that constructs the
     * fragment, and that is where handleMessage runs.
     */
    @SuppressLint("HandlerLeak") private Handler payHandler = new Handler() {
        @SuppressWarnings("unused") public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The result holds an alipay_trade_app_pay_response field that is parsed again
                    // as JSON; getString returns a nested object's text too, so either form
                    // parses.
                    try {
                        JSONObject jsonObject = new JSONObject(resultInfo);
                        String alipay_trade_app_pay_response =
                                jsonObject.getString("alipay_trade_app_pay_response");
                        JSONObject mResponseObj = new JSONObject(alipay_trade_app_pay_response);
                        outTradeNo = mResponseObj.getString("out_trade_no");
                        Log.e("out_trade_no", outTradeNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only status "9000" moves on to the server order check; "6001" and every
                    // other status just show a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        queryOrderState(outTradeNo);
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(_mActivity, "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {
                    // Builds an auth result from the message map and toasts success only when the
                    // status is "9000" and the result code is "200", showing the auth code either
                    // way.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.getResultCode(), "200")) {
                        Toast.makeText(_mActivity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_mActivity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Confirms the order with the server before unlocking; only status "1" reloads and bumps the
     * count, and any other status just hides the loading indicator without a message.
     */
    private void queryOrderState(String out_trade_no) {
        QueryOrderStateReq queryOrderStateReq = new QueryOrderStateReq();
        queryOrderStateReq.setToken(UserManager.getInstance().getToken());
        queryOrderStateReq.setOrder_num(out_trade_no);
        String content = CommonUtils.encryptObject(queryOrderStateReq);
        super.showLoading();
        ApiClient.getApiService()
                .queryOrderState(content)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this, false) {
                    @Override public void onNext(Object o) {
                        handleQueryResult((QueryOrderStateResp) o);
                    }

                    public void handleQueryResult(QueryOrderStateResp stateResp) {
                        SearchDetailsFragment.super.hideLoading();
                        if (TextUtils.equals(stateResp.getStatus(), "1")) {
                            loadDynamicDetail();
                            // The same local browse-count bump as the server-side payment path,
                            // with the same reliance on lookNum.
                            mTvBrowseCount.setText(String.valueOf(Integer.parseInt(lookNum) + 1));
                            ToastUtil.showToast("支付成功，请查看高清大图");
                            notifyPhotoRefreshed();
                        }
                    }

                    @Override public void onError(Throwable e) {
                        SearchDetailsFragment.super.hideLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * Hands the payment UI to PayPresenter, anchored on the root layout and using the current
     * dynamicId and the "Search" source.
     */
    private void showPayPopup(String portrait, String nickname, int isGif, String amountData) {
        new PayPresenter(SearchDetailsFragment.this).requestPay(portrait, nickname, mLlRoot,
                _mActivity, isGif, dynamicId, "Search", amountData);
    }

    /**
     * On success the icon and count are updated locally without reloading; agreeNum is not
     * changed, so repeated likes keep showing base plus one, for example "7" becomes "8" each
     * time.
     */
    private void likeDynamic(String dynamicId) {
        ApiClient.getApiService()
                .likeDynamic(UserManager.getInstance().getTokenJson(), dynamicId)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override public void onNext(String emptyResp) {
                        onLiked(emptyResp);
                    }

                    public void onLiked(String emptyResp) {
                        mIvLike.setImageResource(R.mipmap.like_icon);
                        mTvLikeCount.setText(String.valueOf(Integer.parseInt(agreeNum) + 1));
                        ToastUtil.showToast("点赞成功");
                    }
                });
    }

    /**
     * The first button opens ReportFragment for the given id and then dismisses the popup; the
     * second only dismisses it.
     */
    private void showReportDialog(final String did) {
        confirmPopup = new BottomSelectPopView(_mActivity, "举报", "取消",
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        RxBus.get()
                                .post(new StartBrotherEvent(ReportFragment.newInstance(did)));
                        confirmPopup.dismiss();
                    }
                }, new View.OnClickListener() {
            @Override public void onClick(View v) {
                confirmPopup.dismiss();
            }
        });
        confirmPopup.show();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // After this call RxBus events and the refresh tag no longer reach the fragment.
        RxBus.get().unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Page start and end analytics calls must use the same page name to pair up, here in
        // onResume and onPause.
        MobclickAgent.onPageStart("搜索动态详情页");
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索动态详情页");
    }
}
