/*
 * Shows the signed-in user's earnings figures and leads to the trade record and withdrawal
 * screens. When the view is first lazily initialised, loadEarnings requests the figures with the
 * user's token. bindEarnings stores the response in earningsResp and writes the balance, frozen,
 * seven-day and account amounts into four text views. The withdraw button reads that stored
 * response, so it opens NewWithdrawFragment only after a load has succeeded with a positive
 * balance. The fragment listens on RxBus for the "back_reflesh_mine" tag, which
 * NewWithdrawFragment posts after a successful application, and reloads when it arrives; it
 * registers in onCreateView and unregisters in onDestroy.
 */
package com.torlevia.indescribable.feature.mine.mineearning;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.umeng.analytics.MobclickAgent;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.util.UiUtils;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.mine.TradeRecordFragment;
import com.torlevia.indescribable.network.bean.resp.MineEarningsResp;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.util.UserManager;

public class MineEarningsFragement extends BaseFragment {
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_right)
    TextView mTvTitleRight;
    @BindView(R.id.rl_title_right)
    FrameLayout mRlTitleRight;
    @BindView(R.id.relativeLayout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.linearLayout3)
    LinearLayout mLinearLayout3;
    @BindView(R.id.bt_withdraw)
    Button mBtWithdraw;
    @BindView(R.id.textView23)
    TextView mTextView23;
    @BindView(R.id.tv_total_earning)
    TextView mTvTotalEarning;
    @BindView(R.id.textView12)
    View mTextView12;
    @BindView(R.id.textView11)
    View mTextView11;
    @BindView(R.id.textView25)
    View mTextView25;
    @BindView(R.id.tv_seven)
    TextView mTvSeven;
    @BindView(R.id.linearLayout2)
    LinearLayout mLinearLayout2;
    @BindView(R.id.tv_withdraw)
    TextView mTvWithdraw;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_frozen)
    TextView mTvFrozen;

    /**
     * Last response passed to bindEarnings, or null before any load succeeds; the withdraw click
     * reads its balance and passes it on to the next screen.
     */
    private MineEarningsResp earningsResp;


    /**
     * Gives the fragment an empty argument bundle; this class reads no arguments.
     */
    public static MineEarningsFragement newInstance() {
        Bundle args = new Bundle();
        MineEarningsFragement fragment = new MineEarningsFragement();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_earnings, container, false);
        ButterKnife.bind(this, view);
        // Registering here lets refreshEarnings receive "back_reflesh_mine" events. The registration is
        // undone in onDestroy.
        RxBus.get().register(this);
        return view;
    }

    /**
     * Fetches the figures when the fragment is first lazily initialised, not on every resume;
     * later reloads come only through refreshEarnings.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        loadEarnings();
    }

    /**
     * The chain applies the scheduler transformer, then the result transformer, then
     * bindToLifecycle, which ties the subscription to the fragment's lifecycle. Only onNext is
     * overridden, so errors go to ResponseSubscriber's own handling and the shown values stay as
     * they were.
     */
    private void loadEarnings() {
        ApiClient.getApiService().getMineEarnings(UserManager.getInstance().getTokenJson()).compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<MineEarningsResp>(this) {
                    @Override
                    public void onNext(MineEarningsResp mineEarningsResp) {
                        bindEarnings(mineEarningsResp);
                    }
                });

    }

    /**
     * The field is assigned before the null check, so a null response also clears earningsResp and
     * makes the withdraw button show its toast. On null the text views keep whatever text they
     * had.
     */
    private void bindEarnings(MineEarningsResp mineEarningsResp) {
        earningsResp = mineEarningsResp;
        if (mineEarningsResp != null) {
            mTvWithdraw.setText(UiUtils.formatMoney(mineEarningsResp.getBalance()));
            mTvFrozen.setText(UiUtils.formatMoney(mineEarningsResp.getFrozen()));
            mTvSeven.setText(UiUtils.formatMoney(mineEarningsResp.getSeven_day()));
            mTvTotalEarning.setText(UiUtils.formatMoney(mineEarningsResp.getAccount()));
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Runs for any String posted under the "back_reflesh_mine" tag; msg is ignored and the figures
     * are fetched again.
     */
    @Subscribe(
            tags = {
                    @Tag("back_reflesh_mine")
            }
    )
    public void refreshEarnings(String msg) {
        loadEarnings();
    }

    /**
     * One handler serves the six click targets wired in MineEarningsFragement_ViewBinding; the
     * three linear layouts only log the same analytics event and navigate nowhere.
     */
    @OnClick({R.id.rl_title_back, R.id.rl_title_right, R.id.linearLayout3, R.id.bt_withdraw, R.id.linearLayout2, R.id.linearLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                onBackPressedSupport();
                break;
            case R.id.rl_title_right:
                MobclickAgent.onEvent(getActivity(), "mineearnings_traderecord");
                start(TradeRecordFragment.newInstance());
                break;
            case R.id.linearLayout3:
                MobclickAgent.onEvent(getActivity(), "mineearnings_seven_all_freeze");
                break;
            case R.id.bt_withdraw:
                MobclickAgent.onEvent(getActivity(), "mineearnings_withdraw");
                // Opens the withdraw screen with the raw balance string only when a response is
                // loaded and its balance parses above zero. For example, "12.50" opens it, while
                // "0" or no loaded response shows the toast instead.
                if (earningsResp != null && Float.parseFloat(earningsResp.getBalance()) > 0) {
                    start(NewWithdrawFragment.newInstance(earningsResp.getBalance()));
                } else {
                    ToastUtil.showToast("没有可提现的金额");
                }
                break;
            case R.id.linearLayout2:
                MobclickAgent.onEvent(getActivity(), "mineearnings_seven_all_freeze");
                break;
            case R.id.linearLayout:
                MobclickAgent.onEvent(getActivity(), "mineearnings_seven_all_freeze");
                break;
            default:
                break;
        }
    }

    /**
     * Logs the back event and finishes the hosting activity before the base handling runs, so
     * going back leaves the whole earnings activity rather than only this fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        MobclickAgent.onEvent(getActivity(), "mineearnings_back");
        getActivity().finish();
        return super.onBackPressedSupport();
    }

    /**
     * onPageStart here and onPageEnd in onPause bracket the time this page is visible for page
     * analytics; both calls must use the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的收益");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收益");
    }
}
