/*
 * Binds each view of a ForgetPasswordFragment to its field. It routes clicks on the back area, the
 * code text and the confirm button to the single onClick(View), and routes edits in the phone,
 * code and password fields to onTextChange. For every listener it installs, it keeps both the view
 * and the listener so that unbind can remove exactly those, then it nulls every field. Calling
 * unbind a second time throws.
 */
package com.torlevia.indescribable.feature.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.torlevia.indescribable.widget.CustomEditText;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
    private ForgetPasswordFragment target;

    private View rlTitleBackView;
    private TextWatcher phoneWatcher;
    private View etPhoneView;
    private TextWatcher codeWatcher;
    private View etCodeView;
    private View tvCodeView;
    private TextWatcher pwdWatcher;
    private View etPwdView;
    private View btnSureView;

    @UiThread
    public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
        this.target = target;

        target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
        target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
        rlTitleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'onTextChange'");
        target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        etPhoneView = view;
        // Only onTextChanged forwards, on every edit including programmatic text changes, so the
        // button state is recomputed whenever any of the three fields changes.
        phoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'onTextChange'");
        target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", EditText.class);
        etCodeView = view;
        codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(codeWatcher);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onClick'");
        target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", TextView.class);
        tvCodeView = view;
        // Shares the debounced onClick with the back and confirm views, and onClick tells the
        // three sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd' and method 'onTextChange'");
        // The password field must really be a CustomEditText, or the cast fails at bind time.
        target.mEtPwd = Utils.castView(view, R.id.et_pwd, "field 'mEtPwd'", CustomEditText.class);
        etPwdView = view;
        pwdWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(pwdWatcher);
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
        target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
        btnSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordFragment target = this.target;
        // The target is read and then cleared first, so a repeated unbind throws instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTitleLeft = null;
        target.mRlTitleBack = null;
        target.mTvTitle = null;
        target.mEtPhone = null;
        target.mIvCode = null;
        target.mEtCode = null;
        target.mTvCode = null;
        target.mEtPwd = null;
        target.mBtnSure = null;
        target.mLlContainer = null;

        rlTitleBackView.setOnClickListener(null);
        rlTitleBackView = null;
        ((TextView) etPhoneView).removeTextChangedListener(phoneWatcher);
        phoneWatcher = null;
        etPhoneView = null;
        ((TextView) etCodeView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        etCodeView = null;
        tvCodeView.setOnClickListener(null);
        tvCodeView = null;
        ((TextView) etPwdView).removeTextChangedListener(pwdWatcher);
        pwdWatcher = null;
        etPwdView = null;
        // The click listeners are cleared through the stored views, because the fragment's fields
        // were already set to null above.
        btnSureView.setOnClickListener(null);
        btnSureView = null;
    }
}
