/*
 * Shows one paged list of messages, either system notices or personal messages, chosen by the type
 * string passed to newInstance. Views are bound in onCreateView, but the adapter, listeners and
 * first request are set up only in onLazyInitView, so type and the adapters stay null until then.
 * Each load asks the API for one page using the user's token, then replaces or extends the
 * matching adapter and tells it whether more pages may follow. Pull-to-refresh and the error
 * layout's retry both restart at page 1. A ReadMessageEvent from the bus marks a system notice as
 * read at the position carried in the event.
 */
package com.torlevia.indescribable.feature.message;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.PersonageAdapter;
import com.torlevia.indescribable.adapter.SystemAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.ReadMessageEvent;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.PersonageResp;
import com.torlevia.indescribable.network.bean.resp.SystemMessageResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.NetErrorLayout;

import java.util.List;

/**
 * 个人消息和系统通知共用布局
 */

public class SegmentationFragment extends BaseFragment {

    @BindView(R.id.rv_segmentaion)
    RecyclerView mRvSegmentaion;
    @BindView(R.id.swipe_fl)
    SwipeRefreshLayout mSwipeFl;
    @BindView(R.id.ll_message)
    LinearLayout mLlMessage;
    @BindView(R.id.net_layout)
    NetErrorLayout mNetLayout;
    /**
     * Last page loaded. Load-more pre-increments it and a failure takes it back; every reload of
     * page 1 resets it to 1.
     */
    private int page = 1;
    /**
     * Each response's size is compared with this, but it is not sent with the request: a full page
     * of 20 means more may follow, and anything shorter ends load-more.
     */
    private int pageSize = 20;
    /**
     * Bundle key under which newInstance stores the type and initView reads it back.
     */
    private static String typeKey = "message_type";
    /**
     * Set in initView. Equal to "系统通知", it selects system notices; any other value, including
     * null, selects personal messages.
     */
    private String type;
    /**
     * Only the adapter matching type is created in initView; the other stays null for the life of
     * the fragment.
     */
    private SystemAdapter systemAdapter;
    private PersonageAdapter personageAdapter;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;


    /**
     * Puts type in the arguments Bundle, which Android keeps when it recreates the fragment, so
     * initView can still read it.
     */
    public static SegmentationFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(typeKey, type);
        SegmentationFragment fragment = new SegmentationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_segmentation, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister call in onDestroy.
        RxBus.get().register(this);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // All list setup and the first request happen here, not in onCreateView.
        initView();
    }

    /**
     * The event carries the position as a string, which is parsed to index the adapter data. That
     * row gets is_read 1, and only that row is redrawn. Personal messages ignore the event.
     */
    @Subscribe
    public void onEvent(ReadMessageEvent readMessageEvent) {
        if (TextUtils.equals(type, "系统通知")) {
            systemAdapter.getData().get(Integer.parseInt(readMessageEvent.getPosition())).setIs_read(1);
            systemAdapter.notifyItemChanged(Integer.parseInt(readMessageEvent.getPosition()));
        }
    }

    /**
     * Sets the retry listener, reads type, and then takes one of two branches. Each branch sets a
     * background colour, a vertical list, an adapter, a first page-1 load, pull-to-refresh,
     * load-more and item-click analytics.
     */
    private void initView() {
        // This listener is registered before type is read, but it only runs on a later retry, by
        // which time type is set.
        mNetLayout.setOnRefreshListener(new NetErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新加载数据
                page = 1;
                if (TextUtils.equals(type, "系统通知")) {
                    loadSystemMessages(false);
                } else {
                    loadPersonageMessages(false);
                }
            }
        });
        type = getArguments().getString(typeKey);
        if (TextUtils.equals(type, "系统通知")) {
            mLlMessage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroud));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRvSegmentaion.setLayoutManager(linearLayoutManager);
            systemAdapter = new SystemAdapter(getContext(), null);
            mRvSegmentaion.setAdapter(systemAdapter);
            loadSystemMessages(false);
            mSwipeFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    loadSystemMessages(false);
                }
            });
            systemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    // Posting runs the request in a later main-thread message instead of inside
                    // the adapter's load-more callback.
                    mRvSegmentaion.post(new Runnable() {
                        @Override
                        public void run() {
                            loadSystemMessages(true);
                        }
                    });
                }
            }, mRvSegmentaion);

            mSwipeFl.setColorSchemeResources(R.color.colorAccent);
            mRvSegmentaion.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MobclickAgent.onEvent(_mActivity, "message_system_message_list");//点击【系统通知】列表某一条数据时
                    SystemMessageResp systemMessageResp = systemAdapter.getData().get(position);
                    // Hands DetailsFragment the item's id and its list position as a string. This
                    // is the same form of position that onEvent parses back to mark the row read.
                    RxBus.get().post(new StartBrotherEvent(DetailsFragment.newInstance("", "", systemMessageResp.getId(), String.valueOf(position))));
                }
            });
        } else {
            mLlMessage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRvSegmentaion.setLayoutManager(linearLayoutManager);
            personageAdapter = new PersonageAdapter(getContext(), null);
            mRvSegmentaion.setAdapter(personageAdapter);
            loadPersonageMessages(false);
            mRvSegmentaion.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicking a personal item only records the analytics event; nothing is
                    // opened.
                    MobclickAgent.onEvent(_mActivity, "message_personal_message_list");
                }
            });
            mSwipeFl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    loadPersonageMessages(false);
                }
            });
            personageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mRvSegmentaion.post(new Runnable() {
                        @Override
                        public void run() {
                            loadPersonageMessages(true);
                        }
                    });
                }
            }, mRvSegmentaion);
            mSwipeFl.setColorSchemeResources(R.color.colorAccent);
        }
    }

    /**
     * Inflated once and shared by both setters. Whichever setter runs first attaches it; later
     * calls do nothing because the field is no longer null.
     */
    private View emptyView;

    /**
     * Runs on every successful personal load, before the data is set, so an empty page-1 result
     * already has its placeholder.
     */
    private void setPersonageEmptyView() {
        if (emptyView == null) {
            // The parent is passed only for layout params and the view is not attached to it; the
            // adapter displays it in place of the rows when it has no data.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data, (ViewGroup) mRvSegmentaion.getParent(), false);

            ImageView ivPic = emptyView.findViewById(R.id.iv_pic);
            ivPic.setImageResource(R.mipmap.xiaoxikong_icon);
            TextView tvContent = emptyView.findViewById(R.id.tv_content);
            tvContent.setText(R.string.empty);
            personageAdapter.setEmptyView(emptyView);
        }
    }

    private void setSystemEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_not_data, (ViewGroup) mRvSegmentaion.getParent(), false);

            ImageView ivPic = emptyView.findViewById(R.id.iv_pic);
            ivPic.setImageResource(R.mipmap.xiaoxikong_icon);
            TextView tvContent = emptyView.findViewById(R.id.tv_content);
            tvContent.setText(R.string.empty);
            systemAdapter.setEmptyView(emptyView);
        }
    }

    private void loadPersonageMessages(final boolean loadMore) {

        // Load-more requests page + 1 and keeps it unless the request fails. With page at 1, the
        // first load-more sends "2", the next "3". Every other load sends "1".
        String pageStr = loadMore ? String.valueOf(++page) : String.valueOf(1);
        ApiClient.getApiService().getPersonageMessages(UserManager.getInstance().getTokenJson(), pageStr)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<PersonageResp>>(SegmentationFragment.this) {
                    @Override
                    public void onNext(List<PersonageResp> personageResps) {
                        handlePersonages(personageResps);
                    }

                    // A first load or a refresh replaces the data, while load-more appends to it.
                    // Example: 20 items equals pageSize, so loadMoreComplete lets the adapter
                    // request the next page; 7 items calls loadMoreEnd and no further request is
                    // made.
                    private void handlePersonages(List<PersonageResp> personages) {
                        setPersonageEmptyView();
                        if (!loadMore) {
                            personageAdapter.setNewData(personages);
                        } else {
                            personageAdapter.addData(personages);
                        }
                        if (personages.size() == pageSize) {
                            personageAdapter.loadMoreComplete();
                        } else {
                            personageAdapter.loadMoreEnd();
                        }
                    }

                    // Only a failed load-more rolls page back, so the retry asks for the same page
                    // again. Example: page is 2, the request sends "3", it fails, and page returns
                    // to 2. A failed page-1 load changes no adapter state here.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadMore) {
                            page--;
                            personageAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Same flow as loadPersonageMessages for system notices, sharing the same page counter.
     */
    private void loadSystemMessages(final boolean loadMore) {
        String pageStr = loadMore ? String.valueOf(++page) : String.valueOf(1);
        ApiClient.getApiService().getSystemMessages(UserManager.getInstance().getTokenJson(), pageStr)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<SystemMessageResp>>(SegmentationFragment.this) {
                    @Override
                    public void onNext(List<SystemMessageResp> systemMessageResps) {
                        handleSystemMessages(systemMessageResps);
                    }

                    private void handleSystemMessages(List<SystemMessageResp> systemMessageResps) {
                        setSystemEmptyView();
                        if (!loadMore) {
                            systemAdapter.setNewData(systemMessageResps);
                        } else {
                            systemAdapter.addData(systemMessageResps);
                        }
                        if (systemMessageResps.size() == pageSize) {
                            systemAdapter.loadMoreComplete();
                        } else {
                            systemAdapter.loadMoreEnd();
                        }
                    }

                    // Unlike the personal handler, this one calls loadMoreFail after a failed
                    // page-1 load as well.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadMore) {
                            page--;
                        }
                        systemAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * Acts only while the swipe layout is already refreshing. The null check covers calls after
     * unbind has cleared the view fields.
     */
    @Override
    public void showLoading() {
        if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(true);
        }
    }

    /**
     * Clears the pull-to-refresh spinner only if it is showing; mSwipeFl is null after unbind.
     */
    @Override
    public void hideLoading() {
        if (mSwipeFl != null && mSwipeFl.isRefreshing()) {
            mSwipeFl.setRefreshing(false);
        }
    }

    /**
     * Unbinding sets the view fields to null, which is why the loading methods check mSwipeFl.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        RxBus.get().unregister(this);
    }

    //点击返回键
    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press here. The string posted under the "message_back"
        // tag reaches whatever bus subscriber listens for that tag.
        MobclickAgent.onEvent(_mActivity, "message_back");
        RxBus.get().post("message_back", "消息界面点击返回");
        return true;
    }

    @Override
    public void showError(Throwable e) {
        // Any error reported to the fragment shows the retry layout, whose listener reloads page
        // 1.
        mNetLayout.showError();
    }

    /**
     * Analytics page timing starts here and ends in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人消息或系统通知");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人消息或系统通知");
    }
}
