/*
 * Shows one of two web pages, the privacy statement or the about page, chosen by a string
 * argument. The URL is settled in onCreateView, but loading starts only after the enter animation
 * ends. A WebViewClient keeps links inside the WebView and drives the SwipeRefreshLayout spinner
 * through showLoading and hideLoading. Pulling to refresh reloads the starting URL.
 */
package com.torlevia.indescribable.feature.mine.systemsetting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.url.ApiUrls;
import com.torlevia.indescribable.base.BaseFragment;

/**
 * 类描述：混合页面  <br/>
 */
public class WebDetailsFragment extends BaseFragment {

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipe_fl)
    SwipeRefreshLayout mSwipeFl;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.wv_message)
    WebView mWvMessage;

    /**
     * Argument key shared by newInstance and readArguments.
     */
    private static String fromKey = "from";
    private String pageType;
    /**
     * Set once in readArguments and reused by every refresh.
     */
    private String pageUrl;

    public static WebDetailsFragment newInstance(String from) {
        Bundle args = new Bundle();
        args.putString(fromKey, from);
        WebDetailsFragment fragment = new WebDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webdetails, container, false);
        ButterKnife.bind(this, view);
        readArguments();
        return view;
    }

    private void readArguments() {
        // Any value other than "privacy_statement", null included, falls through to the about
        // page; "aboutus" from the settings screen is one such value.
        pageType = getArguments().getString(fromKey);
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        if (TextUtils.equals(pageType, "privacy_statement")) {
            mTvTitle.setText(R.string.privacy_statement);
            pageUrl = ApiUrls.privacyUrl;
        } else {
            mTvTitle.setText(R.string.about_me);
            pageUrl = ApiUrls.aboutUrl;
        }
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The first load starts here, once the enter animation has ended, not in onCreateView.
        loadWebContent();
    }

    private void loadWebContent() {
        WebSettings settings = mWvMessage.getSettings();
        settings.setJavaScriptEnabled(true);
        mWvMessage.loadUrl(pageUrl);
        mWvMessage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps followed links in this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
               // Stops the spinner that the first load, onPageStarted or a pull started.
               hideLoading();
                super.onPageFinished(view, url);
                if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
                    mSwipeFl.setRefreshing(false);
                }
            }
        });
        // Shows the spinner at once, before the first onPageStarted arrives.
        mSwipeFl.setRefreshing(true);
        mSwipeFl.setColorSchemeResources(R.color.colorAccent);
        mSwipeFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads pageUrl, not the current URL, so after following links a refresh returns
                // to the first page.
                mWvMessage.loadUrl(pageUrl);
            }
        });
    }

    /**
     * The back area pops this fragment directly.
     */
    @OnClick(R.id.rl_title_back)
    public void onClick() {
        pop();
    }

    @Override
    public void showLoading() {
        // Starts the spinner for each page load, unless it is already turning.
        if ( mSwipeFl != null && !mSwipeFl.isRefreshing())
            mSwipeFl.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
		// The null check covers calls made while the view is not bound, and only a spinner that is
		// turning gets stopped.
		if ( mSwipeFl != null && mSwipeFl.isRefreshing())
		mSwipeFl.setRefreshing(false);
    }
}
