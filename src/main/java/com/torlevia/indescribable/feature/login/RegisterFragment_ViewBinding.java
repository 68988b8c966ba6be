/*
 * Connects a registration fragment's fields to the views of an inflated layout and routes that
 * layout's events back into the fragment. The constructor looks up each view by id, stores it in
 * the matching fragment field, and attaches listeners that forward clicks, focus changes and text
 * edits to the fragment's onClick, onFocusChange and onTextChange. It keeps its own references to
 * each listened view and text watcher so that unbind can later detach exactly those listeners. The
 * constructor must run before the fragment uses its view fields, and unbind may run only once
 * after it.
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

public class RegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; unbind treats null here as a repeated call and
     * throws.
     */
    private RegisterFragment target;

    /**
     * Each listened view is kept here as well as in the fragment, because unbind clears the
     * fragment fields first and still needs these views to remove their listeners.
     */
    private View titleBackView;
    /**
     * The watchers are stored because removeTextChangedListener needs the same instance that was
     * added; a new watcher would not match and the old one would stay attached.
     */
    private TextWatcher phoneTextWatcher;
    private View phoneView;
    private TextWatcher codeTextWatcher;
    private View codeView;
    private View getCodeView;
    private TextWatcher pwdTextWatcher;
    private View pwdView;
    private View nextView;
    private View dealView;

    /**
     * Must run on the main thread. A missing id or a view of the wrong class throws, with the
     * quoted field and method names in the message, so a layout change fails here rather than as a
     * later null.
     */
    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        View view;
        target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
        // The view is found once and then cast, so the same object fills the field and receives
        // the listener.
        view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
        target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
        titleBackView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Phone, code and password inputs each get a click, focus and text listener. Click and
        // focus pass the view so the fragment can tell the inputs apart by id; text changes do
        // not.
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'mEtPhone', method 'onClick', method 'onFocusChange', and method 'onTextChange'");
        target.mEtPhone = Utils.castView(view, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit with no arguments, so the fragment learns only that some
                // input changed, not which one or how; the before and after callbacks stay empty.
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(phoneTextWatcher);
        // mIvCode is only stored; it gets no listener and so has no entry in unbind's detach
        // steps.
        target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode', method 'onClick', method 'onFocusChange', and method 'onTextChange'");
        target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", EditText.class);
        codeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        codeTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(codeTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onClick'");
        target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd', method 'onClick', method 'onFocusChange', and method 'onTextChange'");
        // The password field is cast to CustomEditText, while its listeners are attached through
        // the View and TextView types.
        target.mEtPwd = Utils.castView(view, R.id.et_pwd, "field 'mEtPwd'", CustomEditText.class);
        pwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        pwdTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(pwdTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_container and tv_deal are stored without listeners; the clickable row is ll_deal
        // below.
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
        target.mTvDeal = Utils.findRequiredViewAsType(source, R.id.tv_deal, "field 'mTvDeal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_deal, "field 'mLlDeal' and method 'onClick'");
        target.mLlDeal = Utils.castView(view, R.id.ll_deal, "field 'mLlDeal'", LinearLayout.class);
        dealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the fragment's view fields, then removes every listener this binding attached. A
     * second call throws, so each binding must be unbound exactly once.
     */
    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so any later call fails the check above instead of
        // detaching again.
        this.target = null;

        target.mIvTitleLeft = null;
        target.mRlTitleBack = null;
        target.mTvTitle = null;
        target.mEtPhone = null;
        target.mIvCode = null;
        target.mEtCode = null;
        target.mTvCode = null;
        target.mEtPwd = null;
        target.mBtnNext = null;
        target.mLlContainer = null;
        target.mTvDeal = null;
        target.mLlDeal = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;
        // For each input, click and focus listeners are reset to null and the stored watcher
        // instance is removed before the references are dropped.
        phoneView.setOnClickListener(null);
        phoneView.setOnFocusChangeListener(null);
        ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
        phoneTextWatcher = null;
        phoneView = null;
        codeView.setOnClickListener(null);
        codeView.setOnFocusChangeListener(null);
        ((TextView) codeView).removeTextChangedListener(codeTextWatcher);
        codeTextWatcher = null;
        codeView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        pwdView.setOnClickListener(null);
        pwdView.setOnFocusChangeListener(null);
        ((TextView) pwdView).removeTextChangedListener(pwdTextWatcher);
        pwdTextWatcher = null;
        pwdView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        dealView.setOnClickListener(null);
        dealView = null;
    }
}
