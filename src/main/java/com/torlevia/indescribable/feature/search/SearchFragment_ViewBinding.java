/*
 * Looks up the views of a SearchFragment layout by id and stores them in the fragment's fields.
 * Clicks on the cancel text and the back icon are routed through debouncing listeners to the
 * fragment's onClick. unbind clears the fields and detaches both listeners, and calling it a
 * second time throws.
 */
package com.torlevia.indescribable.feature.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    /**
     * The clickable views are kept apart from the typed fragment fields so unbind can still detach
     * their listeners.
     */
    private View viewCancle;

    private View viewBack;

    @UiThread
    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;
        target.mTvTitleBackground = Utils.findRequiredViewAsType(source, R.id.tv_title_background, "field 'mTvTitleBackground'", TextView.class);
        // The untyped view is saved before casting, and an error text naming the field is supplied
        // in case the id is missing or the view has the wrong type.
        View cancleClick = Utils.findRequiredView(source, R.id.tv_cancle, "field 'mTvCancle' and method 'onClick'");
        target.mTvCancle = Utils.castView(cancleClick, R.id.tv_cancle, "field 'mTvCancle'", TextView.class);
        viewCancle = cancleClick;
        // The debouncing listener drops rapid repeat taps before calling the fragment's onClick,
        // which tells cancel and back apart by id.
        cancleClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View backClick = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(backClick, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewBack = backClick;
        backClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);
        target.mTvHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'mTvHotSearch'", TextView.class);
        target.mIdFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mIdFlowlayout'", TagFlowLayout.class);
        target.mConstraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.constraintLayout_root, "field 'mConstraintLayoutRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitleBackground = null;
        target.mTvCancle = null;
        target.mIvBack = null;
        target.mEtSearch = null;
        target.mRvSearchResult = null;
        target.mTvHotSearch = null;
        target.mIdFlowlayout = null;
        target.mConstraintLayoutRoot = null;

        // Removing the listeners stops these views from keeping the captured fragment reachable.
        viewCancle.setOnClickListener(null);
        viewCancle = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
