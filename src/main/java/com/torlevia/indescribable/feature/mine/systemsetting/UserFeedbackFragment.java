/*
 * Collects user feedback of up to 200 characters and submits it to the server. Two text change
 * handlers run on every edit, in the order the binding calls them: writeChange trims text past 200
 * and updates the counter, then onTextChange enables the submit button only while the field is
 * non-empty. Submit sends the text with the stored token and, on success, shows a toast and pops
 * the screen. Analytics records page start and end and the back and submit actions.
 */
package com.torlevia.indescribable.feature.mine.systemsetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.InputCharFilter;

/**
 * 类描述：用户反馈  <br/>
 */
public class UserFeedbackFragment extends BaseFragment {


    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    private Unbinder unbinder;

    public static UserFeedbackFragment newInstance() {
        Bundle args = new Bundle();
        UserFeedbackFragment fragment = new UserFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargment_userfeedback, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.user_feedbacks);
        // InputCharFilter filters typed characters; the 200-character limit is kept separately in
        // writeChange.
        mEtFeedback.setFilters(new InputFilter[]{new InputCharFilter()});
    }

    @OnTextChanged(R.id.et_feedback)
    void writeChange(Editable editable) {
        // Text over 200 is cut back to 200 characters; the delete is itself a text change, so the
        // watcher runs again and sets the counter then. Example: pasting up to 215 characters
        // deletes the range 200 to 215, and the next pass shows "200/200".
        if (editable.length() > 200) {
            editable.delete(200, editable.length());
        } else {
            // %s formats the int length, so 37 characters show as "37/200".
            mNumber.setText(String.format("%s/200", editable.length()));
        }
    }

    @OnTextChanged(R.id.et_feedback)
    public void onTextChange() {
        // An empty field disables submit and any character enables it.
        if (mEtFeedback.length() == 0) {
            mBtnSubmit.setEnabled(false);
        } else {
            mBtnSubmit.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.rl_title_back, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                onBackPressedSupport();
                break;
            case R.id.btn_submit:
                // The event is logged on every submit tap, even when the text is empty, under the
                // same name that onBackPressedSupport logs.
                MobclickAgent.onEvent(_mActivity, "system_setting_back_submit");
                String feedback = mEtFeedback.getText().toString();
                // Checks again for empty text, so a click that arrives with no text only shows a
                // toast.
                if (feedback.length() > 0) {
                    submitFeedback(feedback);
                } else {
                    Toast.makeText(_mActivity, "请输入您的建议和反馈", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    private void submitFeedback(String feedback) {
        // Sends the token and the text; the call ends with the fragment lifecycle, and errors are
        // handled by ResponseSubscriber.
        ApiClient.getApiService().submitFeedback(UserManager.getInstance().getTokenJson(), feedback)
                .compose(ResultTransformer.resultTransformer())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this) {
                    @Override
                    public void onNext(Object o) {
                        Toast.makeText(_mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                        // Leaves the screen only after the server reports success, so a failed
                        // submit keeps the typed text.
                        pop();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("用户反馈");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户反馈");
    }

    @Override
    public boolean onBackPressedSupport() {
        MobclickAgent.onEvent(_mActivity, "system_setting_back_submit");
        return super.onBackPressedSupport();
    }
}
