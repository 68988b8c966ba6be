/*
 * Connects the personal-centre layout to CommonPersonalFragment. It fills eight view fields and
 * attaches click listeners to five views that all forward to the fragment's single onClick. Each
 * clickable view is kept in a private field so unbind can detach its listener after nulling the
 * fragment's fields; unbind may run only once.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommonPersonalFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; it is the guard against a second unbind.
     */
    private CommonPersonalFragment target;

    /**
     * The five views that received click listeners, held only so unbind can clear them.
     */
    private View editView;
    private View myPurchaseView;
    private View myFocusView;
    private View settingView;
    private View myAccountView;

    @UiThread
    public CommonPersonalFragment_ViewBinding(final CommonPersonalFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field and method if the id is
        // missing, so a layout without iv_edit fails at bind time.
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
        target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
        editView = view;
        // Debouncing drops a repeat click while one is still being handled; the fragment receives
        // the clicked view and switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", CircleImageView.class);
        target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
        target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_my_by, "field 'mRlMyBy' and method 'onClick'");
        target.mRlMyBy = Utils.castView(view, R.id.rl_my_by, "field 'mRlMyBy'", RelativeLayout.class);
        myPurchaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_focus, "field 'mRlMyFocus' and method 'onClick'");
        target.mRlMyFocus = Utils.castView(view, R.id.rl_my_focus, "field 'mRlMyFocus'", RelativeLayout.class);
        myFocusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting, "field 'mRlSetting' and method 'onClick'");
        target.mRlSetting = Utils.castView(view, R.id.rl_setting, "field 'mRlSetting'", RelativeLayout.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvFanli = Utils.findRequiredViewAsType(source, R.id.tv_fanli, "field 'mTvFanli'", TextView.class);
        // rl_my_account is looked up only for its click handler and is never stored on the
        // fragment, so unbind clears only its listener, not a fragment field.
        view = Utils.findRequiredView(source, R.id.rl_my_account, "method 'onClick'");
        myAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before the cleanup means a second call throws instead of acting on
        // cleared state.
        CommonPersonalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvEdit = null;
        target.mIvPortrait = null;
        target.mTvNick = null;
        target.mIvSex = null;
        target.mRlMyBy = null;
        target.mRlMyFocus = null;
        target.mRlSetting = null;
        target.mTvFanli = null;

        // Listeners are cleared after the fields so the views no longer hold the anonymous
        // handlers that reference the fragment.
        editView.setOnClickListener(null);
        editView = null;
        myPurchaseView.setOnClickListener(null);
        myPurchaseView = null;
        myFocusView.setOnClickListener(null);
        myFocusView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        myAccountView.setOnClickListener(null);
        myAccountView = null;
    }
}
