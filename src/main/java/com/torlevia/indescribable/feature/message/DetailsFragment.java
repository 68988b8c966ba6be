/*
 * Shows one message as a web page in a WebView under a title bar, with pull-to-refresh and a
 * network-error layout. onCreateView binds the views and reads the four values newInstance put in
 * the arguments. Work starts only after the enter animation ends. When from is "home", the passed
 * url loads straight away. Otherwise the fragment first fetches the details by id and loads the
 * url the server returns. The WebViewClient drives the swipe spinner through showLoading and
 * hideLoading, and posts a ReadMessageEvent carrying position each time a page finishes.
 */
package com.torlevia.indescribable.feature.message;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.ReadMessageEvent;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.DetailsResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;

/**
 * @description 消息详情
 */
public class DetailsFragment extends BaseFragment {
    /**
     * Argument keys are shared by newInstance, which writes them, and initData, which reads them,
     * so the two must stay in step.
     */
    private static String urlKey = "url";
    private static String fromKey = "from";
    private static String idKey = "id";
    private static String positionKey = "position";

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.wv_message)
    WebView mWvMessage;
    @BindView(R.id.swipe_fl)
    SwipeRefreshLayout mSwipeFl;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetLayout;

    /**
     * This holds the argument url at first and is replaced by the server url on the non-home path;
     * the refresh listener reads it at refresh time, so a pull reloads the latest value.
     */
    private String url;
    private String from;

    private String id;
    /**
     * Position is kept as a String and only passed on unchanged in ReadMessageEvent.
     */
    private String position;

    /**
     * Every value is stored as a string and any may be null; only from decides whether url is used
     * directly or id is used to fetch one.
     */
    public static DetailsFragment newInstance(String url, String from, String id, String position) {
        Bundle args = new Bundle();
        args.putString(urlKey, url);
        args.putString(fromKey, from);
        args.putString(idKey, id);
        args.putString(positionKey, position);

        DetailsFragment fragment = new DetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing attachToRoot as false leaves attaching the view to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_systemdetails, container, false);
        ButterKnife.bind(this, view);
        // initData must run after the bind because it writes to the bound title views;
        // getArguments is non-null only for instances built by newInstance.
        initData();
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        url = bundle.getString(urlKey);
        from = bundle.getString(fromKey);
        id = bundle.getString(idKey);
        position = bundle.getString(positionKey);

        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        // TextUtils.equals accepts null, so a null from takes the system-details title.
        if (TextUtils.equals(from, "home")) {
            mTvTitle.setText(R.string.detail);
        } else {
            mTvTitle.setText(R.string.system_details);
        }
    }


    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        // This repeats the same from test as initData, so the title and the loading path always
        // agree.
        if (TextUtils.equals(from, "home")) {
            setupWebView();
        } else {
            // The error layout's retry and the swipe gesture both call loadDetails, until
            // setupWebView later replaces the swipe listener.
            mNetLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadDetails();
                }
            });
            // The spinner shows before the request and is turned off in onNext or onError.
            mSwipeFl.setRefreshing(true);
            mSwipeFl.setColorSchemeResources(R.color.colorAccent);
            mSwipeFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadDetails();
                }
            });

            loadDetails();
        }

    }

    private void loadDetails() {
        // The request passes through three compose steps in this order before subscribe, and
        // onNext receives a DetailsResp.
        ApiClient.getApiService().getDetails(UserManager.getInstance().getTokenJson(), id)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.<DetailsResp>resultTransformer())
                .compose(DetailsFragment.this.<DetailsResp>bindToLifecycle())
                .subscribe(new ResponseSubscriber<DetailsResp>(DetailsFragment.this) {
                    @Override
                    public void onNext(DetailsResp detailsResp) {
                        mSwipeFl.setRefreshing(false);

                        // Each success stores the server url and calls setupWebView again, which
                        // re-registers the WebView client and the swipe listener.
                        url = detailsResp.getUrl();
                        setupWebView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner is cleared after the base subscriber handles the error, so a
                        // failed fetch does not leave it spinning.
                        mSwipeFl.setRefreshing(false);
                    }
                });
    }

    private void setupWebView() {
        // JavaScript is enabled before the first loadUrl so that the first page can already run
        // scripts.
        mWvMessage.getSettings().setJavaScriptEnabled(true);
        mWvMessage.loadUrl(url);
        mWvMessage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps every navigation inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                // This fires on each finished page, including reloads and followed links, so
                // subscribers can receive the same position more than once.
                RxBus.get().post(new ReadMessageEvent(position));
                super.onPageFinished(view, url);
                if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
                    mSwipeFl.setRefreshing(false);
                }
            }
        });

        // This replaces any earlier swipe listener, so from now on a pull reloads the current url
        // instead of calling loadDetails again.
        mSwipeFl.setRefreshing(true);
        mSwipeFl.setColorSchemeResources(R.color.colorAccent);
        mSwipeFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWvMessage.loadUrl(url);
            }
        });
    }

    @OnClick(R.id.rl_title_back)
    public void onClick() {
        pop();
    }

    @Override
    public void showLoading() {
        // Checking isRefreshing first means repeated page starts do not reset an already running
        // spinner.
        if (mSwipeFl != null && !mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(true);
        }
    }

    /**
     * 隐藏
     */
    @Override
    public void hideLoading() {
        if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(false);
        }
    }

    @Override
    public void showError(Throwable e) {
        // The error layout shown here uses the retry listener that is set only on the non-home
        // path.
        mNetLayout.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the start and end calls pair up.
        com.umeng.analytics.MobclickAgent.onPageStart("通知详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("通知详情");
    }
}
