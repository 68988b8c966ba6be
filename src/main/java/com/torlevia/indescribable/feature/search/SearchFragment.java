/*
 * Runs the search screen. It shows server-supplied hot-search tags until a keyword is submitted,
 * either by pressing Enter or by tapping a tag. It then fetches results page by page, showing the
 * first matching user in a list header and the matching posts in the list below it. The fields
 * keyword, pageIndex and isLoadMore are shared by searchDynamic, its callbacks, the load-more
 * listener and showLoading. onEnterAnimationEnd must run first, because it builds the adapter and
 * the header views that every result callback writes to. Clearing the text hides the results and
 * shows the hot tags again.
 */
package com.torlevia.indescribable.feature.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.SearchResultAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.network.bean.resp.AttentionResp;
import com.torlevia.indescribable.network.bean.resp.HotSearchResp;
import com.torlevia.indescribable.network.bean.resp.SearchResultResp;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.CommonUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_cancle)
    TextView mTvCancle;
    @BindView(R.id.tv_title_background)
    TextView mTvTitleBackground;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mIdFlowlayout;
    @BindView(R.id.tv_hot_search)
    TextView mTvHotSearch;
    @BindView(R.id.constraintLayout_root)
    ConstraintLayout mConstraintLayoutRoot;

    /**
     * Created on the first result by showEmptyView, so the empty placeholder does not appear
     * before any search has run.
     */
    private View emptyView;
    /**
     * The last submitted search text, reused unchanged for every load-more page of that search.
     */
    private String keyword;
    /**
     * Never sent to the server; it is only compared with a page's length to decide whether another
     * page may exist.
     */
    private int pageSize = 20;
    /**
     * Starts at 1. searchDynamic resets it to 1 for a new search and adds one per load-more; a
     * failed load-more takes it back.
     */
    private int pageIndex;
    /**
     * The mode of the most recent search request, read by showLoading.
     */
    private boolean isLoadMore;
    private SearchResultAdapter adapter;


    /**
     * These header views are assigned in createHeadView and stay null until initRecyclerView has
     * run.
     */
    private TextView nameSearchText;
    private CheckBox attentionCheckBox;
    private TextView fansText;
    private CircleImageView headImage;
    private View personView;
    private TextView noPersonText;

    public static SearchFragment newInstance() {

        Bundle args = new Bundle();

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * The key and text listeners are attached only here, so Enter does nothing before the enter
     * animation ends.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        loadHotSearch();
        initRecyclerView();
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter on empty text brings back the hot tags; otherwise the text becomes the
                // keyword and the first page is requested.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard(mConstraintLayoutRoot);
                    if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        mTvHotSearch.setVisibility(View.VISIBLE);
                        mIdFlowlayout.setVisibility(View.VISIBLE);
                        mRvSearchResult.setVisibility(View.GONE);
                    } else {
                        keyword = mEtSearch.getText().toString();
                        searchDynamic(false);
                    }
                }
                // Returning false lets the EditText still process the key itself.
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This fires for any change that leaves the field empty, including the cancel
                // button's setText(""). The earlier results are hidden but not cleared.
                if (TextUtils.isEmpty(charSequence)) {
                    mTvHotSearch.setVisibility(View.VISIBLE);
                    mIdFlowlayout.setVisibility(View.VISIBLE);
                    mRvSearchResult.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Requests one page of results for keyword. When isLoadMore is false it starts over at page 1
     * and replaces the list; when true it appends the next page.
     */
    private void searchDynamic(final boolean isLoadMore) {
        // With no keyword nothing is sent, and pageIndex stays unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Example: after pages 1 and 2 have loaded, a load-more sets pageIndex to 3 and sends "3".
        // A new search always sends "1".
        pageIndex = isLoadMore ? ++pageIndex : 1;
        this.isLoadMore = isLoadMore;
        ApiClient.getApiService().search(UserManager.getInstance().getTokenJson(), keyword, pageIndex + "")
                .compose(ResultTransformer.resultTransformer())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<SearchResultResp>(this) {
                    @Override
                    public void onNext(SearchResultResp resp) {
                        showSearchResult(resp);
                    }

                    private void showSearchResult(SearchResultResp resp) {
                        // The empty view is installed here, before the data is set, so an empty
                        // first page shows the placeholder.
                        showEmptyView();
                        mTvHotSearch.setVisibility(View.GONE);
                        mIdFlowlayout.setVisibility(View.GONE);
                        mRvSearchResult.setVisibility(View.VISIBLE);

                        // The user header is refreshed on every page, load-more pages included.
                        showUserInfo(resp.getUser());

                        adapter.setKeyword(keyword);
                        if (isLoadMore) {
                            adapter.addData(resp.getDynamic());
                        } else {
                            adapter.setNewData(resp.getDynamic());
                        }
                        // A full page means more may follow. With pageSize 20, a page of 20 keeps
                        // load-more on, and a page of 13 ends it. If the last page holds exactly
                        // 20 items, one more request is made, and it returns fewer.
                        if (resp.getDynamic().size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps pageIndex back, so the next attempt asks for
                        // the same page. For example, a failure on page 3 returns pageIndex to 2,
                        // and a retry sends 3 again. A failed first page leaves pageIndex at 1.
                        super.onError(e);
                        if (isLoadMore) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Only the first user in the list is shown. An empty list shows the "no person" text and hides
     * the user card instead.
     */
    private void showUserInfo(List<SearchResultResp.UserBean> users) {
        if (users.size() > 0) {
            final SearchResultResp.UserBean userBean = users.get(0);
            noPersonText.setVisibility(View.GONE);
            personView.setVisibility(View.VISIBLE);
            personView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_mActivity, PersonalDetailsActivity.class);
                    // The details screen is told whether the user tapped is the signed-in user,
                    // using the same uid comparison that hides the follow box below.
                    intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, TextUtils.equals(userBean.getUid(), UserManager.getInstance().getUid()) ? "oneself" : "other");
                    intent.putExtra(PersonalDetailsFragment.ARG_ID, userBean.getUid());
                    startActivity(intent);
                }
            });
            if (nameSearchText != null) {
                nameSearchText.setText(userBean.getNickname());
            }
            if (fansText != null) {
                fansText.setText("粉丝: " + userBean.getFans_num());
            }
            if (headImage != null) {
                CommonUtils.loadImage(userBean.getPortrait(), headImage, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);

            }

            // The signed-in user's own card hides the follow box. INVISIBLE keeps its space in the
            // layout.
            if (TextUtils.equals(userBean.getUid(), UserManager.getInstance().getUid())) {
                attentionCheckBox.setVisibility(View.INVISIBLE);
            } else {
                if (attentionCheckBox != null) {
                    attentionCheckBox.setVisibility(View.VISIBLE);
                    // This analytics event fires each time another user's card is shown, not when
                    // the box is tapped.
                    MobclickAgent.onEvent(getActivity(), "search_attention");
                    // is_follow 0 means not yet followed, so the box can be tapped. Any other
                    // value shows it as followed and disables it, so the card offers no way to
                    // unfollow.
                    if (userBean.getIs_follow() == 0) {
                        attentionCheckBox.setChecked(false);
                        attentionCheckBox.setText(R.string.attention);
                        attentionCheckBox.setEnabled(true);
                    } else {
                        attentionCheckBox.setChecked(true);
                        attentionCheckBox.setText(R.string.attentioned);
                        attentionCheckBox.setEnabled(false);
                    }
                    attentionCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a token no request is sent; a login screen is opened through
                            // the event bus instead.
                            if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                                RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("")));
                                return;
                            }
                            ApiClient.getApiService().toggleAttention(UserManager.getInstance().getTokenJson(), userBean.getUid())
                                    .compose(SchedulerTransformer.schedulerTransformer())
                                    .compose(ResultTransformer.resultTransformer())
                                    .compose(bindToLifecycle())
                                    .subscribe(new ResponseSubscriber<AttentionResp>(SearchFragment.this) {
                                        @Override
                                        public void onNext(AttentionResp resp) {
                                            showAttentionResult(resp);
                                        }

                                        private void showAttentionResult(AttentionResp resp) {
                                            Toast.makeText(SearchFragment.this.getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                                            attentionCheckBox.setChecked(true);
                                            attentionCheckBox.setText(R.string.attentioned);
                                            attentionCheckBox.setEnabled(false);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // Tapping a CheckBox toggles it to checked before this
                                            // request even starts, so a failure must put back the
                                            // unchecked state and its label.
                                            attentionCheckBox.setChecked(false);
                                            attentionCheckBox.setText(R.string.attention);
                                        }
                                    });
                        }
                    });
                }
            }

        } else {
            noPersonText.setVisibility(View.VISIBLE);
            personView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the adapter with the user header and sets up item taps and load-more.
     * setHeaderAndEmpty(true) keeps the header visible while the empty view is showing.
     */
    private void initRecyclerView() {
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchResultAdapter(R.layout.item_new_search_result, null);
        mRvSearchResult.setAdapter(adapter);
        adapter.setHeaderAndEmpty(true);
        adapter.addHeaderView(createHeadView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getActivity(), "search_dynamic_list");
                hideKeyboard(view);
                SearchResultResp.DynamicBean item = (SearchResultResp.DynamicBean) adapter.getItem(position);
                // The post's details screen is opened by posting an event on the bus carrying the
                // new fragment.
                RxBus.get().post(new StartBrotherEvent(SearchDetailsFragment.newInstance(item.getDynamic_id())));

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scrolling to the end of the list requests the next page of the current keyword.
                searchDynamic(true);
            }
        }, mRvSearchResult);
    }


    /**
     * 初始化头部
     */
    protected View createHeadView() {
        // Inflated without a parent, because the adapter attaches it as a header. The fields
        // assigned here are the ones showUserInfo fills in later.
        View inflate = LayoutInflater.from(_mActivity).inflate(R.layout.search_head_layout, null);
        noPersonText = inflate.findViewById(R.id.tv_no_person);
        personView = inflate.findViewById(R.id.include_person);
        nameSearchText = inflate.findViewById(R.id.tv_name_search);
        nameSearchText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_words));
        fansText = inflate.findViewById(R.id.tv_fans);
        fansText.setTextColor(ContextCompat.getColor(getContext(), R.color.level_3_words));
        headImage = inflate.findViewById(R.id.civ_head);
        attentionCheckBox = inflate.findViewById(R.id.cb_attention);
        return inflate;
    }


    /**
     * Fetches the hot-search labels once; showHotSearch renders them as tags.
     */
    private void loadHotSearch() {
        ApiClient.getApiService().getHotSearch()
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle()).subscribe(new ResponseSubscriber<HotSearchResp>(this) {
            @Override
            public void onNext(HotSearchResp resp) {
                handleHotSearch(resp);
            }

            private void handleHotSearch(HotSearchResp resp) {
                showHotSearch(resp);
            }
        });

    }

    /**
     * Turns the labels into tag views. Tapping a tag writes its label into the search field and
     * starts a first-page search for it.
     */
    private void showHotSearch(HotSearchResp resp) {
        final List<String> label = resp.getLabel();
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        mIdFlowlayout.setAdapter(new TagAdapter<String>(label) {


            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return createTagView(parent, position, s);
            }

            private View createTagView(FlowLayout parent, int position, String s) {
                // The flow layout is passed for layout parameters only, with attachToRoot false,
                // since the adapter returns the view to the layout to add.
                TextView tv = (TextView) inflater.inflate(R.layout.tv, mIdFlowlayout, false);
                tv.setText(s);
                return tv;
            }
        });
        mIdFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                MobclickAgent.onEvent(getActivity(), "search_hot_label");
                // The text set here is not empty, so the text watcher leaves the results visible.
                mEtSearch.setText(label.get(position));
                keyword = mEtSearch.getText().toString();
                searchDynamic(false);
                return true;
            }
        });
    }

    /**
     * Installs the empty placeholder once. Later calls find emptyView set and do nothing.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_result, (ViewGroup) mRvSearchResult.getParent(), false);
            adapter.setEmptyView(emptyView);
        }
    }

    @OnClick({R.id.tv_cancle, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                MobclickAgent.onEvent(getActivity(), "search_cancle");
                // Clearing the text triggers the text watcher, which switches the screen back to
                // the hot tags.
                mEtSearch.setText("");
                break;
            case R.id.iv_back:
                onBackPressedSupport();
                break;
            default:
                break;
        }
    }

    /**
     * During load-more the base class's full-screen loading is skipped, because the adapter's
     * load-more view already shows progress. The flag keeps the mode of the last search, so any
     * later call to this method, whichever request makes it, is judged by that mode.
     */
    @Override
    public void showLoading() {
        if (!isLoadMore) {
            super.showLoading();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        MobclickAgent.onEvent(getActivity(), "search_back");
        return super.onBackPressedSupport();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is counted as one
        // page view.
        MobclickAgent.onPageStart("搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索");
    }
}
