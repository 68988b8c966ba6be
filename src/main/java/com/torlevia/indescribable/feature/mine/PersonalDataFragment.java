/*
 * Lets the user edit their nickname and avatar on a profile screen and sends the changes to the
 * server. newInstance packs the current nickname, sex and avatar URL into the arguments. Once the
 * enter animation ends, initData reads them back, fills the views, limits what the nickname field
 * accepts and opens the keyboard. A picked photo arrives through takeSuccess and is held in
 * photoFile; originalNickname and photoPicked let onBackPressedSupport tell whether anything
 * changed. If something changed, back opens a save dialog whose confirm path checks the nickname
 * and calls saveProfile, which closes the page on success; if nothing changed, back just closes
 * the page.
 */
package com.torlevia.indescribable.feature.mine;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.jph.takephoto.model.TResult;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.TakePhotoFragment;
import com.torlevia.indescribable.bean.PersonData;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.InputCharFilter;
import com.torlevia.indescribable.widget.popview.AskPopView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class PersonalDataFragment extends TakePhotoFragment {

    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.circleImageView)
    CircleImageView mCircleImageView;
    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.et_sex)
    TextView mEtSex;
    @BindView(R.id.constraintLayout_root)
    ConstraintLayout mConstraintLayoutRoot;
    /**
     * Cached in onCreate and read only by the root touch listener; the show and hide helpers below
     * look up their own manager.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Any argument may be null; initData checks each one with TextUtils.isEmpty before using it.
     */
    public static PersonalDataFragment newInstance(String name, String sex, String url) {
        Bundle args = new Bundle();
        args.putString(keyName, name);
        args.putString(keySex, sex);
        args.putString(keyUrl, url);
        PersonalDataFragment fragment = new PersonalDataFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Baseline that onBackPressedSupport compares with the field's text to decide whether to ask
     * about saving.
     */
    private String originalNickname;
    private static String keyName = "name";
    private static String keySex = "sex";
    private static String keyUrl = "url";
    private String sex;
    private String avatarUrl;
    /**
     * Set only by takeSuccess, so back asks about saving after a photo pick even when the nickname
     * is untouched.
     */
    private boolean photoPicked = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getContext() is non-null here because onCreate runs only after the fragment is attached.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_data, container, false);
        // The @BindView fields are null until this call; nothing may touch them before
        // onCreateView has run.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The views are filled only after the enter transition ends, so during the transition they
        // still show their layout defaults.
        initData();
    }


    private void initData() {
        mIvTitleLeft.setImageResource(R.mipmap.bar_back_icon);
        mTvTitle.setText(R.string.personal_data);
        Bundle arguments = getArguments();
        // The keys are the same static fields that newInstance wrote under.
        originalNickname = arguments.getString(keyName);
        sex = arguments.getString(keySex);
        avatarUrl = arguments.getString(keyUrl);

        if (!TextUtils.isEmpty(sex)) {
            mEtSex.setText(sex);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            CommonUtils.loadImage(avatarUrl, mCircleImageView, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        }

        // Android applies the filters in array order and passes each one the previous filter's
        // output, so the byte limit below counts already-trimmed text.
        mEtNickname.setFilters(new InputFilter[]{new InputCharFilter(), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Trims every inserted chunk, not the whole text: a space typed alone becomes
                // empty and is dropped, while inner spaces in pasted text survive.
                return source.toString().trim();

            }
        }, new InputFilter() {
            // Drops the whole insertion when the text it leaves plus the new text would exceed 24
            // UTF-8 bytes, e.g. 8 Chinese characters (3 bytes each) or 24 ASCII letters. It never
            // truncates.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // The text that remains once the replaced range is removed. For example, dest
                    // "abcd" with dstart 1 and dend 3 leaves "ad", which is 2 bytes.
                    String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                    int compLength = kept.getBytes("UTF-8").length + source.toString().getBytes("UTF-8").length;
                    if (compLength > 24) {
                        source = "";
                    }
                } catch (UnsupportedEncodingException e) {
                    // Every JVM must support UTF-8, so this branch does not run in practice; if it
                    // did, the input would pass through unlimited.
                    e.printStackTrace();
                }

                return source;
            }
        }});

        mEtNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {//获取焦点 个人资料_昵称
                    MobclickAgent.onEvent(_mActivity, "personalData_name");
                }
            }
        });

        //隐藏键盘
        mConstraintLayoutRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so child views still receive it
                // after the keyboard is hidden.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(mConstraintLayoutRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
                return false;
            }
        });

        //弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initData on the main thread's looper, then focuses the field,
                // fills it and raises the keyboard.
                mEtNickname.setFocusable(true);
                mEtNickname.setFocusableInTouchMode(true);
                mEtNickname.requestFocus();
                if (!TextUtils.isEmpty(originalNickname)) {
                    if (originalNickname.length() > 0) {
                        // setText goes through the filters above, so the shown text is the trimmed
                        // original, and a nickname longer than 24 bytes would be blocked and the
                        // field left empty.
                        mEtNickname.setText(originalNickname);
                        // Puts the cursor at the end, using the length of the filtered text.
                        mEtNickname.setSelection(mEtNickname.getText().length());
                    }
                }
                showSoftInput2(mEtNickname);
            }
        }, 200);

    }

    /**
     * Flag 0 asks for the keyboard without forcing it; the view must already have focus, which the
     * delayed runnable requests first.
     */
    public void showSoftInput2(EditText inputEditText) {
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
    }

    @OnClick({R.id.rl_title_back, R.id.circleImageView, R.id.et_sex})
    public void onClick(View v) {
        // Bound by the ViewBinding class, which forwards clicks from the three ids listed above.
        switch (v.getId()) {
            case R.id.rl_title_back://返回 个人资料_返回
                MobclickAgent.onEvent(_mActivity, "personalData_back");
                onBackPressedSupport();
                break;
            case R.id.circleImageView://修改头像 个人资料_头像
                MobclickAgent.onEvent(_mActivity, "personalData_icon");
                // A new avatar reaches this fragment later through takeSuccess.
                showUploadingDialog();
                break;
            case R.id.et_sex://个人资料_性别
                MobclickAgent.onEvent(_mActivity, "personalData_et_sex");
                //性别只显示  不作操作

                break;
        }
    }


    public void hideSoftInput(EditText inputEditText) {

        // Uses getActivity(), so it must run while the fragment is still attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0); //强制隐藏键盘
    }


    @Override
    public boolean onBackPressedSupport() {
        // Compares the raw text, but the confirm path saves a trimmed copy.
        if (photoPicked || !TextUtils.equals(originalNickname, mEtNickname.getText().toString())) {
            hideSoftInput(mEtNickname);
            //如果有数据更改 提示是否保存
            showSaveConfirmDialog();
        } else {
            hideSoftInput(mEtNickname);
            pop();
        }
        // Always returns true, so the activity never handles back itself; the fragment either pops
        // or waits on the dialog.
        return true;
    }

    /**
     * Kept as a field so both listeners can dismiss it; it is assigned after the listeners are
     * built but before show, so it is set before any click arrives.
     */
    private AskPopView confirmPopup;

    private void showSaveConfirmDialog() {
        AskPopView.ConfirmDialogBuilder builder = new AskPopView.ConfirmDialogBuilder();
        builder.setTitle(R.string.sure_keep);
        builder.setCancelText(R.string.cancel);
        builder.setConfirmText(R.string.confirm);
        builder.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(_mActivity, "personalData_save_cancel");
                // Cancel throws away the edits and closes the page without sending anything.
                confirmPopup.dismiss();
                pop();
            }
        });
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so after a rejected nickname the user stays
                // on the page and must press back again to get the dialog back.
                confirmPopup.dismiss();
                String nickname = mEtNickname.getText().toString().trim();
                if (!TextUtils.isEmpty(nickname)) {
                    try {
                        // The minimum is counted in UTF-8 bytes: two Chinese characters give 6
                        // bytes and pass, "abc" gives 3 and fails. Together with the input filter,
                        // valid nicknames are 4 to 24 bytes.
                        if (nickname.getBytes("UTF-8").length >= 4) {//保存
                            saveProfile(nickname, photoFile);
                        } else {
                            ToastUtil.showToast("昵称至少为两位汉字或者四位英文");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastUtil.showToast("昵称输入不能为空");
                }
            }
        });
        confirmPopup = builder.create(getActivity());
        confirmPopup.show(mConstraintLayoutRoot);
    }


    /**
     * file is null when no photo was picked; the request then carries only the text parts.
     */
    private void saveProfile(String nickName, File file) {

        PersonData personData = new PersonData();
        personData.setNickname(nickName);
        personData.setToken(UserManager.getInstance().getToken());

        // The nickname and the session token are sent only inside this encrypted field, next to
        // the device id in plain text.
        String body = CommonUtils.encryptObject(personData);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("encrypt", body)
                .addFormDataPart("equipment", DeviceUtils.getInstance().getDeviceId());
        if (file != null) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file name is sent as the part's filename; the part name "image[]" and the text
            // part names must match what the server expects.
            builder.addFormDataPart("image[]", file.getName(), imageBody);
        }

        // The body is built only to extract its parts in order; updateProfile takes the list
        // rather than the body.
        List<MultipartBody.Part> parts = builder.build().parts();

        // bindToLifecycle comes last, so the subscription is tied to this fragment's lifecycle
        // after the result and thread transformers have been applied.
        ApiClient.getApiService()
                .updateProfile(parts)
                .compose(ResultTransformer.resultTransformer())
                .compose(SchedulerTransformer
                        .schedulerTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this) {

                    @Override
                    public void onNext(Object object) {
                        // Only a successful emission closes the page; this override handles no
                        // other case, so on failure the fragment stays open.
                        Toast.makeText(_mActivity, "保存成功", Toast.LENGTH_SHORT).show();
                        pop();
                    }
                });
    }


    private File photoFile;

    @Override
    public void takeSuccess(TResult result) {
        photoPicked = true;
        // Uses the compressed copy, which saveProfile later uploads as is.
        photoFile = new File(result.getImage().getCompressPath());
        Glide.with(this).load(photoFile).into(mCircleImageView);
    }

    @Override
    protected void pickFromGallery() {
        // Crop output target, named by timestamp so each pick gets a new file. photoFile is set
        // only by takeSuccess, so a cancelled pick keeps the last picked photo.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The crop writes into this directory, so it is created first if it does not exist.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Must use the same page name as onPageEnd in onPause so the start and end events pair up.
        MobclickAgent.onPageStart("个人资料");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人资料");
    }
}
