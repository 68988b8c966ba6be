/*
 * Shows the signed-in user's sell records as a paged list with pull-to-refresh. After the enter
 * animation, initListeners builds the list and issues the first request. Pull-to-refresh, the
 * error layout's retry and the adapter's load-more all call loadData, which keeps the page counter
 * and the loadingMore flag that showLoading reads. Each response either replaces or extends the
 * adapter's data and tells the adapter whether another page may exist. An empty-state view is
 * attached once, on the first successful response.
 */
package com.torlevia.indescribable.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.umeng.analytics.MobclickAgent;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.SellRecordAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.SellRecordResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.CustromDividerItemDecoration;
import com.torlevia.indescribable.widget.NetErrorLayout;

import java.util.List;

public class SellRecordFragment extends BaseFragment {
  @BindView(R.id.iv_title_left)
  ImageView mIvTitleLeft;
  @BindView(R.id.rl_title_back)
  FrameLayout mRlTitleBack;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rv_sellrecord)
  RecyclerView mRvSellrecord;
  @BindView(R.id.srl_sellrecord)
  SwipeRefreshLayout mSrlSellrecord;
  @BindView(R.id.net_layout)
  NetErrorLayout mNetErrorLayout;
  private Unbinder unbinder;
  private SellRecordAdapter adapter;
  /**
   * True while the current request is a load-more, so showLoading keeps the pull-to-refresh
   * spinner hidden for it.
   */
  private boolean loadingMore;
  /**
   * Not sent to the server; a response of exactly this many records is taken to mean another page
   * may follow.
   */
  private int pageSize = 20;
  /**
   * Page number of the last request, starting at 1; it stays zero until the first load.
   */
  private int page;
  /**
   * Inflated lazily and attached to the adapter once, by ensureEmptyView.
   */
  private View emptyView;

  public static SellRecordFragment newInstance() {
    Bundle args = new Bundle();
    SellRecordFragment fragment = new SellRecordFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fargment_sellrecord, container, false);
    unbinder = ButterKnife.bind(this, root);
    initTitle();
    return root;
  }

  @Override
  protected void onEnterAnimationEnd(Bundle savedInstanceState) {
    // Listeners and the first request are set up here, after the enter animation, rather than in
    // onCreateView.
    initListeners();
  }

  private void initTitle() {
    mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
    mTvTitle.setText(R.string.sell_record);
  }

  private void initListeners() {
    mNetErrorLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadData(false);
      }
    });
    mSrlSellrecord.setColorSchemeColors(ContextCompat.getColor(_mActivity, R.color.colorAccent));
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    // Starts with no data; the first response fills it through setNewData.
    adapter = new SellRecordAdapter(null);
    mRvSellrecord.setLayoutManager(layoutManager);
    // A transparent 10 dp divider spaces the items apart without drawing a visible line.
    mRvSellrecord.addItemDecoration(new CustromDividerItemDecoration(_mActivity,
        LinearLayoutManager.VERTICAL,
        (int) CommonUtils.dpToPx(_mActivity, 10.0F), ContextCompat.getColor(_mActivity,
        android.R.color.transparent)));
    mRvSellrecord.setAdapter(adapter);
    // Passing the RecyclerView lets the adapter ask for the next page as the user scrolls to the
    // end.
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        loadData(true);
      }
    }, mRvSellrecord);
    mSrlSellrecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadData(false);
      }
    });
    // The initial load counts as a refresh, so the page resets to 1.
    loadData(false);
  }

  private void loadData(final boolean loadMore) {
    // A refresh always restarts at page 1 and a load-more advances one page. From page 2,
    // loadData(true) asks for page 3 and loadData(false) asks for page 1.
    page = loadMore ? page + 1 : 1;
    loadingMore = loadMore;
    ApiClient.getApiService()
        .sellRecords(UserManager.getInstance().getTokenJson(), String.valueOf(page))
        .compose(SchedulerTransformer.schedulerTransformer())
        .compose(ResultTransformer.resultTransformer())
        .compose(bindToLifecycle())
        .subscribe(new ResponseSubscriber<List<SellRecordResp>>(this) {
          @Override public void onNext(List<SellRecordResp> resps) {
            mNetErrorLayout.hideError();
            ensureEmptyView();
            if (loadMore) {
              adapter.addData(resps);
            } else {
              adapter.setNewData(resps);
            }
            // With pageSize 20, a response of 20 records keeps load-more enabled. A response of 7
            // or 0 marks the end, so no further page is requested.
            if (resps.size() == pageSize) {
              adapter.loadMoreComplete();
            } else {
              adapter.loadMoreEnd();
            }
          }
        });
  }

  private void ensureEmptyView() {
    // The null check makes the inflation run once per fragment instance; later responses reuse the
    // same empty view.
    if (emptyView == null) {
      emptyView = LayoutInflater.from(getContext())
          .inflate(R.layout.empty_not_data,
              (ViewGroup) mRvSellrecord.getParent(), false);
      ((ImageView) emptyView.findViewById(R.id.iv_pic)).setImageResource(
          R.mipmap.goumai_empty_icon);
      ((TextView) emptyView.findViewById(R.id.tv_content)).setText(R.string.empty);
      adapter.setEmptyView(emptyView);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  @OnClick(R.id.rl_title_back)
  public void onClick() {
    pop();
  }

  @Override
  public void showLoading() {
    // Only a refresh shows the spinner: a load-more is left to the adapter, and a pull-to-refresh
    // already running is not restarted. The null check covers calls after unbind has cleared the
    // field.
    if (mSrlSellrecord != null && !mSrlSellrecord.isRefreshing() && !loadingMore) {
      mSrlSellrecord.setRefreshing(true);
    }
  }

  @Override
  public void hideLoading() {
    // Stops the spinner whichever kind of load has finished.
    if (mSrlSellrecord != null && mSrlSellrecord.isRefreshing()) {
      mSrlSellrecord.setRefreshing(false);
    }
  }

  @Override
  public void showError(Throwable e) {
    mNetErrorLayout.showError();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Page start and end are reported in onResume and onPause under the same page name so the
    // analytics can pair them.
    MobclickAgent.onPageStart("出售记录");
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("出售记录");
  }
}
