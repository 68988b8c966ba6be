/*
 * Connects the bank-card form layout to a BankSettingFragment's fields and sends its events back
 * to two of the fragment's methods. Every text change in the five input fields calls checkInput.
 * Taps on the bank-name row, the location row and the confirm button call onClick. The constructor
 * looks up each view in the given root, stores it on the target, and keeps each interactive view
 * (and, for text fields, its watcher) in a private field. unbind uses those saved pairs to detach
 * the listeners and null the target's fields, so it must follow construction exactly once.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

/**
 * Implements Unbinder so the owning fragment can hold this object through that interface and
 * release the bindings later.
 */
public class BankSettingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private BankSettingFragment target;

    /**
     * Each text field is kept together with its own watcher so unbind can pass the identical
     * watcher instance to removeTextChangedListener; a different watcher object would not match
     * and the original would stay attached.
     */
    private View putNumberView;
    private TextWatcher putNumberWatcher;
    /**
     * Views that only carry a click listener need no extra object kept, since unbind clears the
     * listener by setting it to null.
     */
    private View bankNameView;
    private View locationView;
    private View subBankView;
    private TextWatcher subBankWatcher;
    private View usernameView;
    private TextWatcher usernameWatcher;
    private View idCardView;
    private TextWatcher idCardWatcher;
    private View phoneNumberView;
    private TextWatcher phoneNumberWatcher;
    private View confirmView;

    /**
     * Must run on the UI thread. findRequiredView throws IllegalStateException naming the quoted
     * field or method if the id is absent from source, and castView throws likewise if the view
     * has the wrong class, so a layout missing any of these ids fails here instead of leaving a
     * null field.
     */
    @UiThread
    public BankSettingFragment_ViewBinding(final BankSettingFragment target, View source) {
        this.target = target;

        // Reused for each view that also needs a listener; its value is copied into the matching
        // private field before the next lookup overwrites it.
        View view;
        target.mTvBanknumber = Utils.findRequiredViewAsType(source, R.id.tv_banknumber, "field 'mTvBanknumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_put_number, "field 'mEtPutNumber' and method 'checkInput'");
        target.mEtPutNumber = Utils.castView(view, R.id.et_put_number, "field 'mEtPutNumber'", EditText.class);
        putNumberView = view;
        // onTextChanged runs after every change to the text, including one made by setText, so
        // checkInput is re-run on each keystroke; the other two callbacks are left empty.
        putNumberWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(putNumberWatcher);
        // Non-interactive views are bound straight onto the fragment with findRequiredViewAsType
        // and are not kept here, because unbind only has to null the fragment's field for them.
        target.mLlBankNumber = Utils.findRequiredViewAsType(source, R.id.ll_bank_number, "field 'mLlBankNumber'", LinearLayout.class);
        target.mTvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'mTvLine1'", TextView.class);
        target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_bank_name, "field 'mLlBankName' and method 'onClick'");
        target.mLlBankName = Utils.castView(view, R.id.ll_bank_name, "field 'mLlBankName'", LinearLayout.class);
        bankNameView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched, so a quick double tap reaches onClick once; the fragment gets the tapped
        // view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'mTvLine2'", TextView.class);
        target.mTvBankLocation = Utils.findRequiredViewAsType(source, R.id.tv_bank_location, "field 'mTvBankLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'mLlLocation' and method 'onClick'");
        target.mLlLocation = Utils.castView(view, R.id.ll_location, "field 'mLlLocation'", LinearLayout.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvLine3 = Utils.findRequiredViewAsType(source, R.id.tv_buy_line, "field 'mTvLine3'", TextView.class);
        target.mTvSubBank = Utils.findRequiredViewAsType(source, R.id.tv_sub_bank, "field 'mTvSubBank'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_sub_bank, "field 'mEtSubBank' and method 'checkInput'");
        // This field is bound as a TextView rather than EditText like the other inputs; the
        // watcher still attaches because addTextChangedListener is declared on TextView.
        target.mEtSubBank = Utils.castView(view, R.id.et_sub_bank, "field 'mEtSubBank'", TextView.class);
        subBankView = view;
        // Same hook as the card-number field, so a change in any of the five inputs re-runs the
        // fragment's checkInput.
        subBankWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(subBankWatcher);
        target.mLlBankSubBranch = Utils.findRequiredViewAsType(source, R.id.ll_bank_sub_branch, "field 'mLlBankSubBranch'", LinearLayout.class);
        target.mTvLine4 = Utils.findRequiredViewAsType(source, R.id.tv_line4, "field 'mTvLine4'", TextView.class);
        target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_username, "field 'mEtUsername' and method 'checkInput'");
        target.mEtUsername = Utils.castView(view, R.id.et_username, "field 'mEtUsername'", EditText.class);
        usernameView = view;
        usernameWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(usernameWatcher);
        target.mLlUsername = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'mLlUsername'", LinearLayout.class);
        target.mTvLine5 = Utils.findRequiredViewAsType(source, R.id.tv_line5, "field 'mTvLine5'", TextView.class);
        target.mTvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'mTvIdCard'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_id_card, "field 'mEtIdCard' and method 'checkInput'");
        target.mEtIdCard = Utils.castView(view, R.id.et_id_card, "field 'mEtIdCard'", EditText.class);
        idCardView = view;
        idCardWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(idCardWatcher);
        target.mLlIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card, "field 'mLlIdCard'", LinearLayout.class);
        target.mTvLine6 = Utils.findRequiredViewAsType(source, R.id.tv_line6, "field 'mTvLine6'", TextView.class);
        target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_phone_number, "field 'mEtPhoneNumber' and method 'checkInput'");
        target.mEtPhoneNumber = Utils.castView(view, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
        phoneNumberView = view;
        phoneNumberWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.checkInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumberWatcher);
        target.mLlPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phone_number, "field 'mLlPhoneNumber'", LinearLayout.class);
        target.mTvLine7 = Utils.findRequiredViewAsType(source, R.id.tv_line7, "field 'mTvLine7'", TextView.class);
        target.mConstraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.constraintLayout_root, "field 'mConstraintLayoutRoot'", ConstraintLayout.class);
        // The confirm button shares onClick with the bank-name and location rows; all three reach
        // the same fragment method with the clicked view as its argument.
        view = Utils.findRequiredView(source, R.id.bt_confire, "field 'mBtConfire' and method 'onClick'");
        target.mBtConfire = Utils.castView(view, R.id.bt_confire, "field 'mBtConfire'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Releases the bindings; CallSuper requires any override to call this one. Reading target into
     * a local and nulling the field first makes a second call throw IllegalStateException instead
     * of running against cleared views.
     */
    @Override
    @CallSuper
    public void unbind() {
        BankSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields drops its references to the layout; the fragment must
        // not touch these fields after this point.
        target.mTvBanknumber = null;
        target.mEtPutNumber = null;
        target.mLlBankNumber = null;
        target.mTvLine1 = null;
        target.mTvBankName = null;
        target.mLlBankName = null;
        target.mTvLine2 = null;
        target.mTvBankLocation = null;
        target.mLlLocation = null;
        target.mTvLine3 = null;
        target.mTvSubBank = null;
        target.mEtSubBank = null;
        target.mLlBankSubBranch = null;
        target.mTvLine4 = null;
        target.mTvUsername = null;
        target.mEtUsername = null;
        target.mLlUsername = null;
        target.mTvLine5 = null;
        target.mTvIdCard = null;
        target.mEtIdCard = null;
        target.mLlIdCard = null;
        target.mTvLine6 = null;
        target.mTvPhoneNumber = null;
        target.mEtPhoneNumber = null;
        target.mLlPhoneNumber = null;
        target.mTvLine7 = null;
        target.mConstraintLayoutRoot = null;
        target.mBtConfire = null;

        ((TextView) putNumberView).removeTextChangedListener(putNumberWatcher);
        // The watcher is detached with the same instance that was added before the reference is
        // dropped; otherwise the view would keep calling checkInput on a fragment whose fields are
        // now null.
        putNumberWatcher = null;
        putNumberView = null;
        // Setting the listener to null detaches the anonymous handler, which holds a reference to
        // the target fragment.
        bankNameView.setOnClickListener(null);
        bankNameView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        ((TextView) subBankView).removeTextChangedListener(subBankWatcher);
        subBankWatcher = null;
        subBankView = null;
        ((TextView) usernameView).removeTextChangedListener(usernameWatcher);
        usernameWatcher = null;
        usernameView = null;
        ((TextView) idCardView).removeTextChangedListener(idCardWatcher);
        idCardWatcher = null;
        idCardView = null;
        ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberWatcher);
        phoneNumberWatcher = null;
        phoneNumberView = null;
        // The confirm button is released last. After this, every private field is null, and the
        // object cannot be bound again.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
