/*
 * Screen for reporting a target: it loads report types from the API into a RecyclerView and, after
 * a confirmation popup, submits a report for the target. The target id comes from the arguments.
 * The chosen type id arrives over RxBus as a SelectorEvent and stays "1" until an event comes. The
 * list loads first when the enter animation ends, then again on pull to refresh or on a
 * refresh_report bus event. Submitting needs a stored token; without one the login screen opens
 * instead.
 */
package com.torlevia.indescribable.feature.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.ReportAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.SelectorEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.bean.resp.ReportResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.popview.AskPopView;

import java.util.List;

public class ReportFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and initViews for the target id.
     */
    private static String idKey = "id";

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_report)
    RecyclerView mRvReport;
    @BindView(R.id.srl_report)
    SwipeRefreshLayout mSrlReport;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.view_space)
    View mViewSpace;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * Kept in a field so the confirm and cancel listeners can dismiss it; replaced each time the
     * confirm button is clicked.
     */
    private AskPopView popup;
    /**
     * Type id sent with the report. Each SelectorEvent replaces it, so a report confirmed before
     * any selection is sent with "1".
     */
    private String selectedId = "1";
    private String targetId;
    private Unbinder unbinder;
    private ReportAdapter adapter;

    public static ReportFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(idKey, id);
        ReportFragment current = new ReportFragment();
        current.setArguments(bundle);
        return current;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report, container, false);
        // The RxBus registration made here is paired with the unregister in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        RxBus.get().register(this);
        initViews();
        // Only when the host is PersonalDetailsActivity is the spacer shown and given the status
        // bar height. With other hosts it keeps the visibility and size set by the layout.
        if (_mActivity instanceof PersonalDetailsActivity) {
            mViewSpace.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mViewSpace.getLayoutParams();
            params.height = getStatusBarHeight();
            mViewSpace.setLayoutParams(params);
        }
        return rootView;
    }

    private void initViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.report);
        // Read once here; submitReport sends this value unchanged.
        targetId = getArguments().getString(idKey);
    }

    @Subscribe
    public void onEvent(SelectorEvent event) {
        selectedId = event.getId();
    }

    @Override
    public void onDestroy() {
        // Undoes the binding and the bus registration made in onCreateView. The unbinder throws if
        // unbind runs twice.
        super.onDestroy();
        unbinder.unbind();
        RxBus.get().unregister(this);
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The list is set up only after the enter animation finishes, so the first request starts
        // then and not when the view is created.
        super.onEnterAnimationEnd(savedInstanceState);
        setupList();
    }

    private void setupList() {
        mSrlReport.setColorSchemeColors(ContextCompat.getColor(_mActivity, R.color.colorAccent));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRvReport.setLayoutManager(layoutManager);
        // The adapter starts with no data; showReports fills it through setNewData.
        adapter = new ReportAdapter(null);
        mRvReport.setAdapter(adapter);
        mSrlReport.setRefreshing(false);
        loadReports();
        // Pull to refresh repeats the same request as the first load.
        mSrlReport.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReports();
            }
        });

    }

    private void loadReports() {
        // Each call makes a new request. The request is composed in this order: scheduling, result
        // handling, then lifecycle binding, which ties the subscription to the fragment's
        // lifecycle.
        ApiClient.getApiService().getReportTypes()
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<ReportResp>>(this) {
                               @Override
                               public void onNext(List<ReportResp> reports) {
                                   showReports(reports);
                               }

                               public void showReports(List<ReportResp> list) {
                                   adapter.setNewData(list);
                                   // The confirm button is made visible here, once report types
                                   // have arrived.
                                   mBtnConfirm.setVisibility(View.VISIBLE);
                               }
                           }
                );
    }

    @OnClick({R.id.rl_title_back, R.id.btn_confirm})
    public void onClick(View view) {
        // Handles the two views wired up in the binding class.
        switch (view.getId()) {
            case R.id.rl_title_back:
                pop();
                break;
            case R.id.btn_confirm:
                showReportDialog();
                break;
        }
    }

    private void showReportDialog() {
        AskPopView.ConfirmDialogBuilder builder = new AskPopView.ConfirmDialogBuilder();
        builder.setTitle(R.string.sure_report)
                .setConfirmText(R.string.report)
                .setCancelText(R.string.cancel)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup closes first in both branches.
                        popup.dismiss();
                        // An empty or missing token opens login with the tag "report". Otherwise
                        // the report is sent with the current targetId and selectedId.
                        if(TextUtils.isEmpty(UserManager.getInstance().getToken())){
                            start(LoginFragment.newInstance("report"));
                        }else{
                            submitReport();
                        }
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });
        // Assigned before show, so both listeners dismiss this instance.
        popup = builder.create(_mActivity);
        popup.show(mRlContainer);
    }

    /**
     * 收到 refresh_report 事件时重新加载列表
     */
    @Subscribe(tags = {@Tag("refresh_report")})
    public void refreshReports(String refresh) {
        // The string payload is ignored; any refresh_report event reloads the list.
        loadReports();
    }

    private void submitReport() {
        // Sends the token JSON, the target id and the selected type id.
        ApiClient.getApiService().report(UserManager.getInstance().getTokenJson(), targetId,selectedId)
                        .compose(SchedulerTransformer.schedulerTransformer())
                        .compose(ResultTransformer.resultTransformer())
                        .compose(bindToLifecycle())
                        .subscribe(new ResponseSubscriber<String>(this) {
                            @Override
                            public void onNext(String result) {
                                showReportResult(result);
                            }

                            public void showReportResult(String s) {
                                // On success a toast is shown and the fragment pops back to the
                                // previous screen.
                                ToastUtil.showToast("举报成功");
                                pop();
                            }
                        }
                );
    }

    @Override
    public void showLoading() {
        // Changes the spinner only when its state differs, and does nothing once the view field is
        // null after unbinding.
        if (mSrlReport != null && !mSrlReport.isRefreshing()) {
            mSrlReport.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mSrlReport != null && mSrlReport.isRefreshing()) {
            // Mirrors showLoading; the null check covers calls that come after unbind.
            mSrlReport.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts on resume and ends on pause under the same page name, so
        // each visible period is recorded.
        MobclickAgent.onPageStart("举报");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("举报");
    }
}
