/*
 * Shows the user agreement page in a WebView inside a swipe-to-refresh layout, under a title bar
 * whose right-hand action leaves the screen. Views are bound in onCreateView, but the page is not
 * requested until the enter animation has finished. The WebViewClient's page-start and page-finish
 * callbacks drive the refresh spinner through showLoading and hideLoading. Pulling down reloads
 * the same fixed address, and clicking the right title area calls pop to return to the previous
 * screen.
 */
package com.torlevia.indescribable.feature.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.HttpClient;

public class DealFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_title_right)
    TextView mIvTitleRight;
    @BindView(R.id.rl_title_right)
    RelativeLayout mRlTitleRight;
    @BindView(R.id.wv_message)
    WebView mWvMessage;
    @BindView(R.id.swipe_fl)
    SwipeRefreshLayout mSwipeFl;
    /**
     * Built once, when the fragment object is created, by appending the agreement path directly to
     * the client's base URL, so that base must end with a path separator for the two parts to
     * join.
     */
    private String agreementUrl = HttpClient.getInstance().getBaseUrl() + "api/index/agreement";

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static DealFragment newInstance() {
        Bundle args = new Bundle();
        DealFragment fragment = new DealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal, container, false);
        // Binding must run before initTitle, because it is what fills mTvTitle and mIvTitleRight.
        ButterKnife.bind(this, view);
        initTitle();
        return view;

    }

    /**
     * The right-hand title text view is reused as the label of the action that closes the page.
     */
    private void initTitle() {
        mTvTitle.setText(R.string.user_deal);
        mIvTitleRight.setText(R.string.consent);
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initWebView();
    }

    private void initWebView() {
        // Enabled before the first loadUrl so the page's scripts also run on the initial load.
        mWvMessage.getSettings().setJavaScriptEnabled(true);
        mWvMessage.loadUrl(agreementUrl);
        mWvMessage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // hideLoading already stops the spinner, so the check below only acts if
                // refreshing was turned back on in between.
                hideLoading();
                super.onPageFinished(view, url);
                if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
                    mSwipeFl.setRefreshing(false);
                }
            }
        });
        // Shows the spinner at once, so the first load is indicated even before onPageStarted
        // arrives.
        mSwipeFl.setRefreshing(true);
        mSwipeFl.setColorSchemeResources(R.color.colorAccent);
        mSwipeFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Always reloads the fixed agreement address, not whatever page is currently
                // shown.
                mWvMessage.loadUrl(agreementUrl);
            }
        });
    }

    @Override
    public void showLoading() {
        // The null check covers calls made while the views are not bound, and refreshing is only
        // set when it actually changes.
        if (mSwipeFl != null && !mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(false);
        }
    }

    @OnClick(R.id.rl_title_right)
    public void onClick() {
        pop();
    }
}
