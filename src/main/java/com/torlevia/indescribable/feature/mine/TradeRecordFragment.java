/*
 * Shows the user's trade records as a paged list with pull-to-refresh and load-more. Views are
 * bound in onCreateView, but setup waits for onEnterAnimationEnd. At that point it styles the
 * title bar, wires refresh, retry and load-more, and requests page 1. Every load goes through
 * loadData. It updates pageIndex, fetches that page with the user's token, and then either
 * replaces or appends the adapter data. A page with fewer than 20 items ends load-more.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.TradeRecordAdpater;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.TradeRecordResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;

import java.util.List;

public class TradeRecordFragment extends BaseFragment {

  /**
   * The arguments bundle is empty; nothing is read back from it.
   */
  public static TradeRecordFragment newInstance() {
    Bundle args = new Bundle();
    TradeRecordFragment fragment = new TradeRecordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @BindView(R.id.iv_title_left) ImageView mIvTitleLeft;
  @BindView(R.id.rl_title_back) FrameLayout mRlTitleBack;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.rl_title) RelativeLayout mRlTitle;
  @BindView(R.id.rv_trade) RecyclerView mRvTrade;
  @BindView(R.id.srf_trade) SwipeRefreshLayout mSrfTrade;
  @BindView(R.id.net_layout) NetErrorLayout mNetLayout;
  /**
   * Created in initViews, so it is null until the enter animation has ended.
   */
  private TradeRecordAdpater tradeAdapter;
  /**
   * The 1-based page last requested; loadData changes it before each request, and a failed
   * load-more rolls it back.
   */
  private int pageIndex = 1;
  /**
   * Inflated once, on the first successful response.
   */
  private View emptyView;

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_traderecord, container,false);
    ButterKnife.bind(this,rootView );
    return rootView;
  }

  /**
   * Setup and the first request wait until the transition has finished.
   */
  @Override protected void onEnterAnimationEnd(Bundle savedInstanceState) {
    initViews();
  }

  private void initViews() {
    // Above API 19 the title bar is pushed down by the status bar height, and the title and back
    // icon get 10dp of top padding; both branches set the same background.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      mRlTitle.setPadding(0, getStatusBarHeight(), 0, 0);
      mTvTitle.setGravity(Gravity.CENTER_VERTICAL);
      mTvTitle.setPadding(0, (int) CommonUtils.dpToPx(getContext(), 10.0F), 0, 0);
      mIvTitleLeft.setPadding(0, (int) CommonUtils.dpToPx(getContext(), 10.0F), 0, 0);
      mRlTitle.setBackgroundResource(R.color.colorAccent);
    } else {
      mRlTitle.setBackgroundResource(R.color.colorAccent);
    }
    // Retrying from the error layout reloads the first page.
    mNetLayout.setOnRefreshListener(() -> loadData(false));
    mRvTrade.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter starts with no data; the first response fills it.
    tradeAdapter = new TradeRecordAdpater(getContext(), R.layout.item_trade_record, null);
    mRvTrade.setAdapter(tradeAdapter);
    // The spinner is shown at once for the request made at the end of this method.
    mSrfTrade.setRefreshing(true);
    mSrfTrade.setOnRefreshListener(() -> {
      pageIndex = 1;
      loadData(false);
    });
    mSrfTrade.setColorSchemeResources(R.color.colorAccent);
    // The adapter calls this when the list is scrolled to its end.
    tradeAdapter.setOnLoadMoreListener(() -> loadData(true), mRvTrade);
    // An item tap only records an analytics event.
    tradeAdapter.setOnItemClickListener((adapter, view, position) -> MobclickAgent.onEvent(getActivity(), "traderecord_list_item"));
    loadData(false);
  }

  /**
   * For example, after two load-mores pageIndex is 3; a pull-to-refresh then sets it back to 1 and
   * asks for page 1.
   */
  private void loadData(boolean loadMore) {
    if (loadMore){
      pageIndex++;
    }else{
      pageIndex = 1;
    }
    // The page number is sent as a string; compose(bindToLifecycle()) ties the request to the
    // fragment's lifecycle.
    ApiClient.getApiService().getTradeRecords(UserManager.getInstance().getTokenJson(), String.valueOf(pageIndex))
        .compose(ResultTransformer.resultTransformer())
        .compose(SchedulerTransformer.schedulerTransformer())
        .compose(bindToLifecycle())
        .subscribe(new ResponseSubscriber<List<TradeRecordResp>>(this) {
          @Override public void onNext(List<TradeRecordResp> tradeRecordResps) {
            // Installed before the data is set, so the adapter can show it whenever the list ends
            // up empty.
            showEmptyView();
            if (!loadMore){
              // A refresh replaces the list; a load-more appends to it.
              tradeAdapter.setNewData(tradeRecordResps);
            }else {
              tradeAdapter.addData(tradeRecordResps);
            }
            // a page shorter than 20 items means there is nothing more to load
            if (tradeRecordResps.size() < 20) {
              tradeAdapter.loadMoreEnd();
            }else {
              // A full page of 20 keeps load-more open. With exactly 40 records, page 3 comes back
              // empty and only then does loadMoreEnd run.
              tradeAdapter.loadMoreComplete();
            }
          }

          @Override public void onError(Throwable e) {
            // The base subscriber's error handling runs first.
            super.onError(e);
            // The page asked for did not come: the footer offers it again.
            if (loadMore) {
              // For example, a failed page 3 leaves pageIndex at 2, so the retried loadData(true)
              // asks for page 3 again.
              pageIndex--;
              tradeAdapter.loadMoreFail();
            }
          }
        });
  }

  private void showEmptyView() {
    if (emptyView ==null) {
      // The parent is passed only for layout parameters; the view is not attached here.
      emptyView = LayoutInflater.from(getContext())
          .inflate(R.layout.empty_not_data, (ViewGroup) mRvTrade.getParent(), false);
      ((ImageView)emptyView.findViewById(R.id.iv_pic)).setImageResource(R.mipmap.goumai_empty_icon);
      ((TextView)emptyView.findViewById(R.id.tv_content)).setText(R.string.empty);
      tradeAdapter.setEmptyView(emptyView);
    }
  }

  @Override public void showLoading() {
    // Guarded against null views, and it only changes the spinner when its state differs.
    if (mSrfTrade != null&& !mSrfTrade.isRefreshing()){mSrfTrade.setRefreshing(true);}
  }

  @Override public void hideLoading() {
    if (mSrfTrade != null && mSrfTrade.isRefreshing()){mSrfTrade.setRefreshing(false);}
  }

  @Override public void showError(Throwable e) {
    // Shows the retry layout, whose refresh listener reloads page 1.
    mNetLayout.showError();
  }

  @Override public boolean onBackPressedSupport() {
    // Records the back event, then applies the default back handling.
    MobclickAgent.onEvent(getActivity(), "traderecord_back");
    return super.onBackPressedSupport();
  }

  @Override public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause so that the page's visible time is tracked.
    MobclickAgent.onPageStart("交易记录");
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("交易记录");
  }

  /**
   * The title back arrow acts like the system back, including its analytics event.
   */
  @OnClick(R.id.rl_title_back) public void onClick() {
    onBackPressedSupport();
  }
}
