/*
 * Second registration step: the user picks an avatar through the inherited photo picker, chooses a
 * sex and types a nickname, then submits them to the server. Views are bound when the layout is
 * inflated, filled in lazily by setupViews, and released in onDestroy. takeSuccess sets iconFile,
 * the two sex rows set the sex field, and the login button checks the avatar and nickname before
 * submitRegister sends a multipart upload carrying the encrypted profile and the image. On success
 * the returned session values are stored and the fragment pops back to MainFragment.
 */
package com.torlevia.indescribable.feature.login;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.jph.takephoto.model.TResult;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.TakePhotoFragment;
import com.torlevia.indescribable.feature.MainFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.RegisterMaterialReq;
import com.torlevia.indescribable.network.bean.resp.LoginResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.InputCharFilter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class RegisterMaterialFragment extends TakePhotoFragment {
    /**
     * Bundle key shared by newInstance, which writes the uid, and setupViews, which reads it back
     * into userId.
     */
    private static String uidKey = "uid";
    private String userId;
    /**
     * Null until a picture is taken; the login button refuses to submit while it is null, so
     * submitRegister always has a file to send.
     */
    private File iconFile;
    /**
     * "0" matches the handsome-boy row and "1" the belle row; the default "0" is sent if the user
     * never taps either.
     */
    private String sex = "0";
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ci_icon)
    CircleImageView mCiIcon;
    @BindView(R.id.tv_click_icon)
    TextView mTvClickIcon;
    @BindView(R.id.ll_handsome_boy)
    LinearLayout mLlHandsomeBoy;
    @BindView(R.id.ll_belle)
    LinearLayout mLlBelle;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.iv_handsome_boy)
    ImageView mIvHandsomeBoy;
    @BindView(R.id.iv_belle)
    ImageView mIvBelle;
    @BindView(R.id.et_nikename)
    EditText mEtNikename;
    @BindView(R.id.tv_handsome_boy)
    TextView mTvHandsomeBoy;
    @BindView(R.id.tv_belle)
    TextView mTvBelle;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    private Unbinder unbinder;

    /**
     * Putting the uid in the arguments lets it survive the system re-creating the fragment.
     */
    public static RegisterMaterialFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(uidKey, uid);
        RegisterMaterialFragment fragment = new RegisterMaterialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_material, container, false);
        // Fills every @BindView field and routes the @OnClick ids to onClick; the returned
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, view);
        //若从个人中心进入设置界面，则增加占位
        if (_mActivity instanceof PersonalDetailsActivity) {
            // The spacer is added only on KitKat and newer, sized to the status-bar height; index
            // 0 makes it the container's first child.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View statusBarView = new View(_mActivity);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusBarView.setLayoutParams(lp);
                statusBarView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.colorAccent));
                mLlContainer.addView(statusBarView, 0);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases views and listeners after super; a second unbind would throw, so this must stay
        // the only call.
        unbinder.unbind();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // View setup waits for lazy init instead of onCreateView, so title, uid and nickname
        // filters apply only once this callback fires.
        setupViews();
    }

    private void setupViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.register);
        userId = getArguments().getString(uidKey);
        // Filters run in array order and each receives the previous one's output: the character
        // filter, then a trim, then the byte cap. A lone typed space trims to an empty string and
        // so inserts nothing.
        mEtNikename.setFilters(new InputFilter[]{new InputCharFilter(),new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().trim();
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try{
                    // Caps the nickname at 24 UTF-8 bytes, for example 8 CJK characters at 3 bytes
                    // each or 24 ASCII letters. An insertion that would exceed the cap is dropped
                    // whole, not truncated.
                    // The range that the insertion replaces is not counted.
                    String kept = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
                    if (kept.getBytes("UTF-8").length + source.toString().getBytes("UTF-8").length > 24) {
                        return "";
                    }
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                return source;
            }
        }});
    }


    @Override
    public void takeSuccess(TResult result) {
        // Points iconFile at the compressed output only once a picture is taken, so a cancelled
        // pick leaves it as it was.
        iconFile = new File(result.getImage().getCompressPath());
        // Glide.with(this) ties the load to this fragment's lifecycle, so it is dropped if the
        // fragment goes away first.
        Glide.with(this).load(iconFile).into(mCiIcon);
    }


    @Override
    protected void pickFromGallery() {
        // The crop output gets a millisecond timestamp name in a temp folder on external storage,
        // so successive picks do not overwrite each other; the folder is created on first use.
        File cropFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(cropFile);
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
    }

    @OnClick({R.id.rl_title_back, R.id.btn_login, R.id.ll_handsome_boy, R.id.ll_belle, R.id.ci_icon,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                pop();
                break;
            case R.id.btn_login:
                MobclickAgent.onEvent(_mActivity, "register_login");
                String nikeName = mEtNikename.getText().toString().trim();
                // Both an avatar and a nickname are required; the nickname is trimmed first, so
                // whitespace alone counts as empty and the profile-empty toast shows.
                if (iconFile == null || TextUtils.isEmpty(nikeName)) {
                    ToastUtil.showToast("资料填写不能为空");
                    return;
                }
                try {
                    // Needs at least 4 UTF-8 bytes: "abcd" (4) and two CJK characters (6) pass,
                    // while "abc" (3) or one CJK character (3) shows the too-short toast. With the
                    // input cap this allows 4 to 24 bytes.
                    if (nikeName.getBytes("UTF-8").length >= 4) {
                        submitRegister(nikeName);
                    } else {
                        ToastUtil.showToast("昵称至少为两位汉字或者四位英文");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ci_icon:
                MobclickAgent.onEvent(_mActivity, "uploading_icon");
                // The dialog comes from the base class; iconFile is set only later, in
                // takeSuccess, once a picture comes back.
                showUploadingDialog();
                break;
            case R.id.ll_handsome_boy:
                MobclickAgent.onEvent(_mActivity, "selector_sex");
                // Selecting a row darkens its icon and label (#333333), greys the other row
                // (#999999), and records the matching sex code.
                mIvHandsomeBoy.setImageResource(R.mipmap.yhzc_nan_2);
                mTvHandsomeBoy.setTextColor(Color.parseColor("#333333"));
                mIvBelle.setImageResource(R.mipmap.yhzc_nv_1);
                mTvBelle.setTextColor(Color.parseColor("#999999"));
                sex = "0";
                break;
            case R.id.ll_belle:
                mIvBelle.setImageResource(R.mipmap.yhzc_nv_2);
                mTvBelle.setTextColor(Color.parseColor("#333333"));
                mIvHandsomeBoy.setImageResource(R.mipmap.yhzc_nan_1);
                mTvHandsomeBoy.setTextColor(Color.parseColor("#999999"));
                sex = "1";
                break;
        }
    }

    private void submitRegister(String nickName) {
        RegisterMaterialReq registerReq = new RegisterMaterialReq();
        registerReq.setNickname(nickName);
        registerReq.setSex(sex);
        registerReq.setUid(userId);
        // Uid, nickname and sex travel only inside this one encrypted string, not as separate form
        // parts.
        String encryptObj = CommonUtils.encryptObject(registerReq);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("encrypt", encryptObj)
                .addFormDataPart("equipment", DeviceUtils.getInstance().getDeviceId())
                .addFormDataPart("version", "1.1")
                .addFormDataPart("platform", "android");

        // The avatar follows the text parts as image[] with the file's own name; building the body
        // and taking its parts lets uploadImages receive them as a list.
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), iconFile);
        builder.addFormDataPart("image[]", iconFile.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        // The three transformers are applied in order before subscribing, with bindToLifecycle
        // tying the subscription to this fragment.
        ApiClient.getApiService().uploadImages(parts)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.bindToLifecycle())
                .subscribe(new ResponseSubscriber<LoginResp>(this) {
                    @Override
                    public void onNext(LoginResp resp) {
                        handleLogin(resp);
                    }

                    public void handleLogin(LoginResp response) {
                        // Posts three bus events for subscribers on check_home, check_identify and
                        // refresh_dynamic, then stores token, uid and type from the reply before
                        // returning to MainFragment.
                        RxBus.get().post("check_home", "刷新数据");
                        RxBus.get().post("check_identify", "效验身份");
                        RxBus.get().post("refresh_dynamic", "刷新动态");
                        UserManager.getInstance().setToken(response.getToken());
                        UserManager.getInstance().setUid(response.getUid());
                        UserManager.getInstance().setType(response.getType());
                        popTo(MainFragment.class, false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so the analytics pair each resume with its pause.
        MobclickAgent.onPageStart("注册第二步");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册第二步");
    }
}
