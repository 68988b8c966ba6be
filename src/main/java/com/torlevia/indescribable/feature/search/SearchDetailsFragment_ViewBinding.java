/*
 * Looks up the views of a SearchDetailsFragment layout by id and stores them in the fragment's
 * fields. It also routes clicks on four of them (the back frame, the round icon, the like row and
 * the report icon) to the fragment's single onClick. The constructor does every lookup and
 * listener hookup in one pass. unbind undoes both: it clears the fields and detaches the
 * listeners, and it may run only once per instance.
 */
package com.torlevia.indescribable.feature.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchDetailsFragment_ViewBinding implements Unbinder {

    /**
     * Holds the bound fragment until unbind; setting it to null also marks this binding as
     * cleared.
     */
    private SearchDetailsFragment target;

    /**
     * The raw clickable views are kept apart from the typed fragment fields so unbind can remove
     * their listeners after those fields are nulled.
     */
    private View viewTitleBack;

    private View viewIcon;

    private View viewReport;

    private View viewLike;

    @UiThread
    public SearchDetailsFragment_ViewBinding(final SearchDetailsFragment target, View source) {
        this.target = target;

        // Reused for each clickable view, holding it between the untyped lookup and the typed
        // cast.
        View view;
        target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
        // The lookup and the cast are split so the untyped View can be saved for unbind. Either
        // step fails with an exception whose text names the field when the id is absent or the
        // view has another type.
        view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
        target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
        viewTitleBack = view;
        // The debouncing listener drops rapid repeat clicks before forwarding one to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four clickable views call the same onClick, so the fragment must tell them
                // apart by view id.
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.civ_icon, "field 'mCivIcon' and method 'onClick'");
        target.mCivIcon = Utils.castView(view, R.id.civ_icon, "field 'mCivIcon'", CircleImageView.class);
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
        target.mRvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'mRvPicture'", RecyclerView.class);
        target.mIdFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mIdFlowlayout'", TagFlowLayout.class);
        target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
        target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_like, "field 'mLlLike' and method 'onClick'");
        target.mLlLike = Utils.castView(view, R.id.ll_like, "field 'mLlLike'", LinearLayout.class);
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvBrowse = Utils.findRequiredViewAsType(source, R.id.iv_browse, "field 'mIvBrowse'", ImageView.class);
        target.mTvBrowseCount = Utils.findRequiredViewAsType(source, R.id.tv_browse_count, "field 'mTvBrowseCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_report, "field 'mIvReport' and method 'onClick'");
        target.mIvReport = Utils.castView(view, R.id.iv_report, "field 'mIvReport'", ImageView.class);
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLlBrowse = Utils.findRequiredViewAsType(source, R.id.ll_browse, "field 'mLlBrowse'", LinearLayout.class);
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared first while the fragment's fields are
        // still reachable.
        SearchDetailsFragment target = this.target;
        // A second call to unbind fails here rather than working on an unset target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvTitleLeft = null;
        target.mRlTitleBack = null;
        target.mTvTitle = null;
        target.mRlRoot = null;
        target.mCivIcon = null;
        target.mTvName = null;
        target.mTvContent = null;
        target.mIvPic = null;
        target.mRvPicture = null;
        target.mIdFlowlayout = null;
        target.mIvLike = null;
        target.mTvLikeCount = null;
        target.mLlLike = null;
        target.mIvBrowse = null;
        target.mTvBrowseCount = null;
        target.mIvReport = null;
        target.mLlBrowse = null;
        target.mLlRoot = null;
        target.mLlAll = null;

        // Detaching the listeners stops these views from holding anonymous listeners that capture
        // the fragment.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
    }
}
