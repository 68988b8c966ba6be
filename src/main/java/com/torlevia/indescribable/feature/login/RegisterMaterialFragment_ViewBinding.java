/*
 * Connects the profile-step fragment's fields to its inflated layout and sends clicks back to it.
 * The constructor finds each required view by id, stores it on the fragment, and for the five
 * clickable views (back, avatar, the two sex rows and the login button) attaches a debounced
 * listener that calls the fragment's single onClick. Those five views are also kept here so unbind
 * can detach their listeners after clearing the fragment's fields. Binding happens once on the
 * main thread, and unbind may be called only once.
 */
package com.torlevia.indescribable.feature.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterMaterialFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null here to detect a repeated call
     * and throws.
     */
    private RegisterMaterialFragment target;

    /**
     * One field per clickable view; unbind nulls the fragment fields first and then needs these to
     * remove the listeners.
     */
    private View titleBackView;
    private View iconView;
    private View handsomeBoyView;
    private View belleView;
    private View loginView;

    @UiThread
    public RegisterMaterialFragment_ViewBinding(final RegisterMaterialFragment target, View source) {
        this.target = target;

        View view;
        target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
        target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The avatar is cast to CircleImageView, so the layout must use that class for ci_icon.
        view = Utils.findRequiredView(source, R.id.ci_icon, "field 'mCiIcon' and method 'onClick'");
        target.mCiIcon = Utils.castView(view, R.id.ci_icon, "field 'mCiIcon'", CircleImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The label under the avatar is only stored; it gets no click listener.
        target.mTvClickIcon = Utils.findRequiredViewAsType(source, R.id.tv_click_icon, "field 'mTvClickIcon'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_handsome_boy, "field 'mLlHandsomeBoy' and method 'onClick'");
        target.mLlHandsomeBoy = Utils.castView(view, R.id.ll_handsome_boy, "field 'mLlHandsomeBoy'", LinearLayout.class);
        handsomeBoyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_belle, "field 'mLlBelle' and method 'onClick'");
        target.mLlBelle = Utils.castView(view, R.id.ll_belle, "field 'mLlBelle'", LinearLayout.class);
        belleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The sex icons, their labels, the nickname input and the container are plain lookups with
        // no listeners, so unbind only nulls them.
        target.mIvHandsomeBoy = Utils.findRequiredViewAsType(source, R.id.iv_handsome_boy, "field 'mIvHandsomeBoy'", ImageView.class);
        target.mTvHandsomeBoy = Utils.findRequiredViewAsType(source, R.id.tv_handsome_boy, "field 'mTvHandsomeBoy'", TextView.class);
        target.mIvBelle = Utils.findRequiredViewAsType(source, R.id.iv_belle, "field 'mIvBelle'", ImageView.class);
        target.mTvBelle = Utils.findRequiredViewAsType(source, R.id.tv_belle, "field 'mTvBelle'", TextView.class);
        target.mEtNikename = Utils.findRequiredViewAsType(source, R.id.et_nikename, "field 'mEtNikename'", EditText.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterMaterialFragment target = this.target;
        // A repeated call is stopped here; past this point the listened view fields are already
        // null and would fail anyway.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTitleLeft = null;
        target.mRlTitleBack = null;
        target.mTvTitle = null;
        target.mCiIcon = null;
        target.mTvClickIcon = null;
        target.mLlHandsomeBoy = null;
        target.mLlBelle = null;
        target.mBtnLogin = null;
        target.mIvHandsomeBoy = null;
        target.mTvHandsomeBoy = null;
        target.mIvBelle = null;
        target.mTvBelle = null;
        target.mEtNikename = null;
        target.mLlContainer = null;

        // Each listener captures the fragment, so removing it drops the view's path back to the
        // fragment.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        iconView.setOnClickListener(null);
        iconView = null;
        handsomeBoyView.setOnClickListener(null);
        handsomeBoyView = null;
        belleView.setOnClickListener(null);
        belleView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
