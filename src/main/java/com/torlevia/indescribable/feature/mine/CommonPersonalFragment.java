/*
 * Shows the signed-in user's profile summary (nickname, sex icon, portrait and fanli balance) and
 * opens the related screens. Profile data is fetched when the fragment is lazily initialised, and
 * again each time it becomes visible with a non-empty token. The response fills both the views and
 * the cached nickname, sex, portrait and balance fields. Taps either post a StartBrotherEvent on
 * RxBus carrying the next fragment or start the account-detail activity. The fragment registers
 * with RxBus when its view is created and unregisters in onDestroy.
 */
package com.torlevia.indescribable.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.mine.systemsetting.SystemSettingsFragment;
import com.torlevia.indescribable.network.bean.req.PersonalDataResp;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Description:  普通用户的个人中心
 */

public class CommonPersonalFragment extends BaseFragment {


    @BindView(R.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R.id.iv_portrait)
    CircleImageView mIvPortrait;
    @BindView(R.id.tv_nick)
    TextView mTvNick;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.rl_my_by)
    RelativeLayout mRlMyBy;
    @BindView(R.id.rl_my_focus)
    RelativeLayout mRlMyFocus;
    @BindView(R.id.rl_setting)
    RelativeLayout mRlSetting;
    @BindView(R.id.tv_fanli)
    TextView mTvFanli;

    /**
     * When true, the next onSupportVisible skips one reload and then clears the flag.
     */
    private boolean skipLoad;
    private Unbinder unbinder;
    /**
     * Defaults used if the edit screen is opened before a profile response arrives; handleResult
     * overwrites them.
     */
    private String nickname = "";
    private String sex = "男";
    private String portraitUrl = "";
    /**
     * Balance from the last response. onSupportInvisible clears it to an empty string, so the
     * account screen gets an empty extra until the next load finishes.
     */
    private String fanliAmount;

    /**
     * Arguments are an empty Bundle; nothing is passed in.
     */
    public static CommonPersonalFragment newInstance() {
        Bundle args = new Bundle();
        CommonPersonalFragment fragment = new CommonPersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_commonpersonal, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration lets this fragment receive RxBus events; onDestroy undoes it.
        RxBus.get().register(this);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadPersonalData();
    }

    /**
     * 加载个人资料
     */
    private void loadPersonalData() {
        // The request carries the user's token. The scheduler and result transformers are applied,
        // and bindToLifecycle ends the subscription at the matching lifecycle event of this
        // fragment.
        ApiClient.getApiService().getPersonalData(UserManager.getInstance().getTokenJson())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.<PersonalDataResp>resultTransformer())
                .compose(this.<PersonalDataResp>bindToLifecycle())
                .subscribe(new ResponseSubscriber<PersonalDataResp>(this) {
                    @Override
                    public void onNext(PersonalDataResp data) {
                        handleResult(data);
                    }

                    public void handleResult(PersonalDataResp resp) {
                        // A null response leaves the views and cached fields unchanged.
                        if (resp != null) {
                            nickname = resp.getNickname();
                            mTvNick.setText(nickname);
                            // Only the exact string "0" selects the boy icon and "男"; any other
                            // value, including null, gives the girl icon and "女". For example, sex
                            // "1" stores "女", which is later passed to the edit screen.
                            if (TextUtils.equals(resp.getSex(), "0")) {

                                mIvSex.setImageResource(R.mipmap.boy_icon);
                                sex = "男";
                            } else {

                                mIvSex.setImageResource(R.mipmap.gril_icon);
                                sex = "女";
                            }
                            fanliAmount = resp.getMili();
                            // The balance is shown with the 饭粒 suffix appended, so a value of "12"
                            // reads "12饭粒".
                            mTvFanli.setText(fanliAmount + "饭粒");
                            portraitUrl = resp.getPortrait();
                            // The same default avatar serves as both the placeholder and the error
                            // image.
                            CommonUtils.loadImage(resp.getPortrait(), mIvPortrait, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
                        }
                    }
                });
    }

    /**
     * rl_my_account has no field of its own but is routed to this method too.
     */
    @OnClick({R.id.iv_edit, R.id.rl_my_by, R.id.rl_my_focus, R.id.rl_setting, R.id.rl_my_account})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_edit://编辑个人资料
                // The edit screen is built from the cached nickname, sex and portrait URL, so it
                // shows the defaults if no profile has loaded yet.
                RxBus.get().post(new StartBrotherEvent(PersonalDataFragment.newInstance(nickname, sex, portraitUrl)));
                break;


            case R.id.rl_my_by://我的购买
                RxBus.get().post(new StartBrotherEvent(MyPurchaseFragment.newInstance()));
                break;

            case R.id.rl_my_focus://我的关注
                RxBus.get().post(new StartBrotherEvent(MyAttentionFragment.newInstance()));
                break;

            case R.id.rl_my_account: //去我的米粒明细

                Intent intent = new Intent(getContext(), MyAccountBaseActivity.class);
                // Passes the balance under the key "mili"; this is an empty string if the fragment
                // has been hidden since the last load.
                intent.putExtra("mili", fanliAmount);
                startActivity(intent);


                break;

            case R.id.rl_setting: //系统设置
                RxBus.get().post(new StartBrotherEvent(SystemSettingsFragment.newInstance()));
                break;

            default:
                break;
        }

    }

    @Override
    public void onSupportVisible() {
        // Reloads on each return to view unless skipLoad is set or there is no token; the flag
        // always resets, so at most one visit is skipped.
        if (!skipLoad && !TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            loadPersonalData();
        }
        skipLoad = false;
    }


    @Override
    public void onSupportInvisible() {
        fanliAmount = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        RxBus.get().unregister(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press; a "check_home"-tagged event is posted instead of
        // leaving the screen.
        RxBus.get().post("check_home", "选中首页");
        return true;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page time is reported to Umeng analytics between onResume and onPause under the same
        // page name.
        com.umeng.analytics.MobclickAgent.onPageStart("普通用户个人中心");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("普通用户个人中心");
    }
}
