/*
 * Fills the four view fields of SegmentationFragment from the inflated layout, and clears them
 * again as the Unbinder that ButterKnife.bind returns in onCreateView.
 */
package com.torlevia.indescribable.feature.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.NetErrorLayout;

public class SegmentationFragment_ViewBinding implements Unbinder {
    private SegmentationFragment target;

    /**
     * Each lookup throws if the id is missing or its view has the wrong type, so the failure
     * happens at bind time.
     */
    @UiThread
    public SegmentationFragment_ViewBinding(SegmentationFragment target, View source) {
        this.target = target;

        target.mRvSegmentaion = Utils.findRequiredViewAsType(source, R.id.rv_segmentaion, "field 'mRvSegmentaion'", RecyclerView.class);
        target.mSwipeFl = Utils.findRequiredViewAsType(source, R.id.swipe_fl, "field 'mSwipeFl'", SwipeRefreshLayout.class);
        target.mLlMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'mLlMessage'", LinearLayout.class);
        target.mNetLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetLayout'", NetErrorLayout.class);
    }

    /**
     * The target is cleared first, so a second call throws instead of running again. After this
     * call, the fragment's view fields are null.
     */
    @Override
    @CallSuper
    public void unbind() {
        SegmentationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSegmentaion = null;
        target.mSwipeFl = null;
        target.mLlMessage = null;
        target.mNetLayout = null;
    }
}
