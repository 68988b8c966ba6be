/*
 * Shows the signed-in user's profile page and routes its menu taps. onLazyInitView, or a later
 * onSupportVisible when a token exists, fetches personal data; showPersonalData fills the header,
 * counters, gender icon and "饭粒" text, and decides which menu rows are visible. Taps reach the
 * single onClick switch, which logs analytics for some rows and then either posts a
 * StartBrotherEvent wrapping a new fragment on RxBus or starts an activity. onClick reads the
 * fields that showPersonalData caches, so before the first response a tap sends their initial
 * values, either empty strings or null.
 */
package com.torlevia.indescribable.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.mine.mineearning.MyEarningBaseActivity;
import com.torlevia.indescribable.feature.mine.systemsetting.SystemSettingsFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.PersonalDataResp;
import com.torlevia.indescribable.network.bean.resp.WechatInfoResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Extends BaseFragment, which supplies bindToLifecycle, the lazy-init and visibility callbacks,
 * and _mActivity used below.
 */
public class MineFagment extends BaseFragment {

    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.iv_portrait)
    CircleImageView mIvPortrait;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_nick)
    TextView mTvNick;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.tv_dynamic)
    TextView mTvDynamic;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_dynamic_num)
    TextView mTvDynamicNum;
    @BindView(R.id.tv_bg_white1)
    TextView mTvBgWhite1;
    @BindView(R.id.tv_line1)
    TextView mTvLine1;
    @BindView(R.id.tv_bg_white2)
    TextView mTvBgWhite2;
    @BindView(R.id.tv_wx_state)
    TextView mTvWxState;
    @BindView(R.id.cl_generalize)
    ConstraintLayout mClGeneralize;
    @BindView(R.id.cl_safe_wx)
    ConstraintLayout mClSafeWx;
    @BindView(R.id.cl_my_earnings)
    ConstraintLayout mClMyEarnings;
    @BindView(R.id.tv_buy_line)
    TextView mTvBuyLine;
    @BindView(R.id.mine_head_layout)
    ConstraintLayout mMineHeadLayout;
    @BindView(R.id.cl_recharge)
    ConstraintLayout mClRecharge;
    @BindView(R.id.tv_fanli)
    TextView mTvFanli;

    /**
     * Starts empty and is replaced by each response; the edit tap passes it on as it stands.
     */
    private String nickname = "";
    private String portrait = "";
    /**
     * Null until data loads and blanked to "" on each onSupportInvisible, so the recharge tap may
     * forward either value.
     */
    private String mili;
    private Unbinder binder;
    private String uid; //用户ID
    private String sexText;
    /**
     * Null until a response arrives; while null, the cl_safe_wx tap does nothing.
     */
    private PersonalDataResp personalData;
    /**
     * Set by onLazyInitView and cleared by the next onSupportVisible, so that callback does not
     * repeat the first request.
     */
    private boolean loaded;

    public static MineFagment newInstance() {
        // The arguments Bundle is empty; the fragment needs no parameters.
        Bundle args = new Bundle();
        MineFagment fragment = new MineFagment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The Unbinder is kept so onDestroy can release the bound views and click listeners.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Set before the request so the onSupportVisible that follows skips a duplicate load.
        loaded = true;
        loadPersonalData();
    }

    /**
     * 加载个人数据
     */
    private void loadPersonalData() {
        // The request is tied to the fragment's lifecycle through bindToLifecycle, and only onNext
        // is handled here; other outcomes go to ResponseSubscriber's own handling.
        ApiClient.getApiService().getPersonalData(UserManager.getInstance().getTokenJson())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object data) {
                        showPersonalData((PersonalDataResp) data);
                    }
                });
    }

    /**
     * 判断是会员还是代理
     */
    private void showPersonalData(PersonalDataResp personalData) {
        // Stored even when null, so a null result also turns off the cl_safe_wx tap and leaves
        // every view unchanged.
        this.personalData = personalData;
        if (personalData != null) {
            nickname = personalData.getNickname();
            mTvNick.setText(nickname);
            mTvFansNum.setText(personalData.getFans_num());
            mTvAttentionNum.setText(personalData.getFollow_num());
            mTvDynamicNum.setText(personalData.getDynamic_num());
            // Only the string "0" selects the boy icon and "男"; any other value, null included,
            // gives the girl icon and "女".
            if (TextUtils.equals(personalData.getSex(), "0")) {
                mIvSex.setImageResource(R.mipmap.boy_icon);
                sexText = "男";
            } else {
                mIvSex.setImageResource(R.mipmap.gril_icon);
                sexText = "女";
            }
            mili = personalData.getMili();
            // For example, a mili of "35" shows "35饭粒".
            mTvFanli.setText(mili + "饭粒");
            portrait = personalData.getPortrait();
            CommonUtils.loadImage(personalData.getPortrait(), mIvPortrait, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
            // The same status == 1 test later chooses whether the cl_safe_wx tap fetches WeChat
            // info first.
            mTvWxState.setVisibility(personalData.getStatus() == 1 ? View.VISIBLE : View.GONE);
            uid = personalData.getUid();
            // The agent flag sets the first value; type "2" then hides cl_generalize and type "4"
            // shows it. For example, an agent of type "2" ends with it hidden. For any other type
            // the agent value stands, and the three other rows keep their previous visibility.
            mClGeneralize.setVisibility(personalData.isAgent() ? View.VISIBLE : View.GONE);
            if (TextUtils.equals(UserManager.getInstance().getType(),"2")) {
                mClSafeWx.setVisibility(View.VISIBLE);
                mClMyEarnings.setVisibility(View.VISIBLE);
                mClGeneralize.setVisibility(View.GONE);
                mTvBuyLine.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(UserManager.getInstance().getType(),"4")) {
                mClSafeWx.setVisibility(View.VISIBLE);
                mClMyEarnings.setVisibility(View.VISIBLE);
                mClGeneralize.setVisibility(View.VISIBLE);
                mTvBuyLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One handler serves all twelve bound ids; the click binding calls it with the tapped view.
     */
    @OnClick({R.id.iv_edit, R.id.iv_portrait, R.id.ll_attention, R.id.ll_fans,
            R.id.ll_dynamic, R.id.cl_recharge, R.id.cl_safe_wx,
            R.id.cl_my_earnings, R.id.cl_my_by,
            R.id.cl_my_focus, R.id.cl_generalize,
            R.id.cl_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                MobclickAgent.onEvent(getActivity(), "mine_edit");
                // sexText is still null if no data has loaded yet.
                RxBus.get().post(new StartBrotherEvent(PersonalDataFragment.newInstance(nickname, sexText, portrait)));
                break;
            case R.id.ll_dynamic: //动态
                MobclickAgent.onEvent(getActivity(), "mine_dynamic");
                // falls through: the dynamic entry also opens the personal details
            case R.id.iv_portrait://头像
                // Logged for both portrait and dynamic taps, because dynamic falls into this case.
                MobclickAgent.onEvent(getActivity(), "mine_head_portrait");
                //个人详情
                Intent detailsIntent = new Intent(_mActivity, PersonalDetailsActivity.class);
                // The "oneself" marker goes with the cached uid, which is null before the first
                // load.
                detailsIntent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, "oneself");
                detailsIntent.putExtra(PersonalDetailsFragment.ARG_ID, uid);
                _mActivity.startActivity(detailsIntent);
                break;
            case R.id.ll_attention: //关注
                MobclickAgent.onEvent(getActivity(), "mine_attention");
                // Same destination as cl_my_focus below; the two cases differ only in this
                // analytics event.
                RxBus.get().post(new StartBrotherEvent(MyAttentionFragment.newInstance()));
                break;
            case R.id.ll_fans: //粉丝
                MobclickAgent.onEvent(getActivity(), "mine_fans");
                RxBus.get().post(new StartBrotherEvent(MyConcernedFragment.newInstance()));
                break;
            case R.id.cl_recharge://充值
                Intent intent = new Intent(getContext(), MyAccountBaseActivity.class);
                // Read back by MyAccountBaseActivity under the same "mili" key.
                intent.putExtra("mili", mili);
                startActivity(intent);
                break;
            case R.id.cl_safe_wx://卖微信
                if (personalData != null) {
                    // Status 1 first fetches WeChat info, which then opens the sell page; any
                    // other status opens it with null.
                    if (personalData.getStatus() == 1) {
                        loadWechatInfo();
                    } else {
                        RxBus.get().post(new StartBrotherEvent(SellWeChartIdFragment.newInstance(null)));
                    }
                }
                break;
            case R.id.cl_my_earnings://我的收益
                startActivity(new Intent(getContext(), MyEarningBaseActivity.class));
                break;
            case R.id.cl_my_by://我的购买
                RxBus.get().post(new StartBrotherEvent(MyPurchaseFragment.newInstance()));
                break;
            case R.id.cl_my_focus://我的关注
                RxBus.get().post(new StartBrotherEvent(MyAttentionFragment.newInstance()));
                break;
            case R.id.cl_generalize://推广中心
                RxBus.get().post(new StartBrotherEvent(ReferralCenterFragment.newInstance()));
                break;
            case R.id.cl_setting://系统设置
                RxBus.get().post(new StartBrotherEvent(SystemSettingsFragment.newInstance()));
                break;
        }
    }

    /**
     * 查询微信信息
     */
    private void loadWechatInfo() {
        // Uses the same transformer chain as loadPersonalData; the result is cast to
        // WechatInfoResp.
        ApiClient.getApiService().getWechatInfo(UserManager.getInstance().getTokenJson())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object data) {
                        showWechatInfo((WechatInfoResp) data);
                    }
                });
    }

    /**
     * 跳转微信信息
     */
    private void showWechatInfo(WechatInfoResp wechatInfoResp) {
        // Passes the response as is, so the sell page receives whatever the request returned.
        RxBus.get().post(new StartBrotherEvent(SellWeChartIdFragment.newInstance(wechatInfoResp)));
    }

    @Override
    public void onSupportVisible() {
        // Trace: after lazy init, loaded is true, so the first call skips and resets it; each
        // later call reloads while the token is non-empty.
        if (!loaded && !TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            loadPersonalData();
        }
        loaded = false;
    }

    @Override
    public void onSupportInvisible() {
        // Blanked whenever the page is hidden and refilled only when the next load returns.
        mili = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields and listeners set up in onCreateView; the unbinder throws if
        // asked twice.
        binder.unbind();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Posts under the "check_home" tag and returns true, so the back press is consumed here
        // and goes no further.
        RxBus.get().post("check_home", "选中首页");
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-tracking start and end are paired in onResume and onPause under the same page name.
        MobclickAgent.onPageStart("个人中心");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心");
    }
}
