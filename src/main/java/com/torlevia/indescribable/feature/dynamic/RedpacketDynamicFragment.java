/*
 * Screen for composing and publishing a post made of up to nine photos, up to five tags and a
 * description of at most 100 characters. Photos sit in a four-column grid whose adapter list ends
 * with an empty "add" slot while fewer than nine are chosen. selectedPhotoCount tracks the real
 * images and is updated by the picker callback and by RefreshPhotoEvent from the bus. Tags are
 * fetched after the enter animation and kept in the tags list as type 1 server tags, type 2 custom
 * tags and a trailing type 3 input placeholder, and every change rebuilds the whole tag flow
 * adapter. A global layout listener commits a typed custom tag once the keyboard closes, and
 * publishing validates photos and tags before posting a multipart form and opening the user's own
 * profile.
 */
package com.torlevia.indescribable.feature.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.PhotoUploadAdapter;
import com.torlevia.indescribable.base.TakePhotoFragment;
import com.torlevia.indescribable.bean.ReadpacketTagBean;
import com.torlevia.indescribable.bean.RefreshPhotoEvent;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.feature.mine.PersonalDetailsFragment;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.DynamicAddReq;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.codec.ByteConverter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc：红包动态
 */

public class RedpacketDynamicFragment extends TakePhotoFragment {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_text_size)
    TextView mTvTextSize;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.rv_photo)
    RecyclerView mRvPhoto;
    @BindView(R.id.tfl_tag)
    TagFlowLayout mTflTag;
    @BindView(R.id.et_write)
    EditText mEtWrite;
    @BindView(R.id.iv_title_right)
    TextView mTvTitleRight;
    @BindView(R.id.iv_line_1)
    ImageView mIvLine;
    @BindView(R.id.tv_add_wx)
    TextView mTvAddWx;


    /**
     * Grid adapter whose data list holds the chosen images plus, while fewer than nine are chosen,
     * a trailing TImage with an empty compress path that serves as the add button.
     */
    private PhotoUploadAdapter photoAdapter;
    /**
     * Null until the tag request returns; afterwards holds type 1 server tags, type 2 custom tags
     * and a type 3 input placeholder kept at the end.
     */
    private List<ReadpacketTagBean> tags;
    /**
     * Input of the placeholder view most recently built; cleared when its text is committed or the
     * placeholder is removed, and commitCustomTag does nothing while it is null.
     */
    private EditText customTagInput;
    /**
     * Kept so onDestroyView can remove this same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Number of real images in the grid, not counting the add slot; held at nine or below by the
     * picker limit and the click check.
     */
    private int selectedPhotoCount = 0;

    public static RedpacketDynamicFragment newInstance() {
        Bundle args = new Bundle();
        RedpacketDynamicFragment fragment = new RedpacketDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacket_dynamic, container, false);
        // Binding must come before the calls below, which use the bound fields.
        ButterKnife.bind(this, view);
        // Registration lets refreshPhoto receive RefreshPhotoEvent; it is undone in onDestroy.
        RxBus.get().register(this);
        mTvTitle.setText(R.string.redpacket_dynamic);
        mIvLine.setVisibility(View.GONE);
        mTvAddWx.setVisibility(View.GONE);
        mTvTitleRight.setText(R.string.redpacket_publish);

        // Runs over the freshly inflated tree only, so views added later, such as tag items, get
        // no hide-keyboard touch listener.
        setupTouchToHideKeyboard(view, _mActivity);
        listenKeyboardVisibility(view);
        return view;
    }

    private void listenKeyboardVisibility(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // Root height minus visible frame height approximates the area the soft keyboard
                // covers; for example a 2000 px root with a visible frame from 0 to 1100 gives
                // 900, which counts as shown, while a difference of 0 counts as hidden.
                int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 500) {
                    onKeyboardShown();
                } else {
                    // Runs on every layout pass while the keyboard is hidden, so closing the
                    // keyboard after typing commits the tag; empty input is ignored, so repeated
                    // passes are harmless.
                    commitCustomTag();
                }
            }
        });
    }

    /**
     * Turns the placeholder's typed text into a checked type 2 tag. The placeholder is taken as
     * the last entry: it is removed, the new tag appended, and the placeholder put back only while
     * fewer than five tags are checked. Example: with four checked, the new tag makes five, so the
     * placeholder stays out and no more tags can be typed.
     */
    private void commitCustomTag() {
        if (customTagInput != null) {
            String customTagText = customTagInput.getText().toString();
            if (!TextUtils.isEmpty(customTagText)) {
                ReadpacketTagBean placeholderTag = tags.get(tags.size() - 1);
                tags.remove(placeholderTag);
                ReadpacketTagBean tag = new ReadpacketTagBean(2, true, customTagText);
                tags.add(tag);
                if (countSelectedTags() < 5) {
                    tags.add(placeholderTag);
                }
                // Cleared before the rebuild so the same text is not committed again on the next
                // layout pass; a newly built placeholder view sets it again.
                customTagInput = null;

                refreshTagFlow();
            }
        }
    }

    //输入标签时弹出输入法
    private void onKeyboardShown() {
        //do nothing
    }


    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {

        // Leaves the description field without focus so the keyboard is not raised when the page
        // opens.
        mEtWrite.clearFocus();


        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 4);
        mRvPhoto.setLayoutManager(layoutManager);
        photoAdapter = new PhotoUploadAdapter(null, _mActivity);
        // Seeds the grid with the add slot, which the rest of this class recognises by its empty
        // compress path.
        photoAdapter.addData(new TImage("", TImage.FromType.OTHER));
        mRvPhoto.setAdapter(photoAdapter);
        mRvPhoto.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<TImage> images = photoAdapter.getData();
                // A tap on the last item counts as a tap on the add slot only when that item has
                // no compress path, since with nine photos the last item is a real image.
                if (images.size() - 1 == position && TextUtils.isEmpty(images.get(position).getCompressPath())) {
                    if (selectedPhotoCount == 9) {
                        Toast.makeText(_mActivity, R.string.at_most_select, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showUploadingDialog();
                } else {
                    // The add slot is dropped from the adapter's own data list before the list
                    // goes to the preview, so the preview gets only real images; position still
                    // matches because the slot is last.
                    if (TextUtils.isEmpty(images.get(images.size() - 1).getCompressPath()))
                        images.remove(images.size() - 1);
                    TImage bean = (TImage) adapter.getItem(position);
                    System.out.println(bean.isCheck());
                    Intent intent = new Intent(_mActivity, DynamicImagePreviewActivity.class);
                    intent.putExtra("imgs", (Serializable) images);
                    intent.putExtra("position", position);
                    startActivity(intent);

                }
            }
        });

        // Tags are requested only after the grid is set up; until the response, tags stays null.
        requestTags();
    }

    private void requestTags() {
        ApiClient.getApiService().getTags()
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<String>>(this) {
                    @Override
                    public void onNext(List<String> list) {
                        handleTags(list);
                    }

                    // Keeps at most the first 20 server tags; for example 25 returned names become
                    // type 1 tags for indices 0 to 19, followed by the placeholder.
                    public void handleTags(List<String> list) {
                        if (list.size() > 20) {
                            list = list.subList(0, 20);
                        }
                        tags = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ReadpacketTagBean readpacketTagBean = new ReadpacketTagBean(1, false, list.get(i));
                            tags.add(readpacketTagBean);
                        }
                        ReadpacketTagBean placeholderTag = new ReadpacketTagBean(3, false, "");
                        tags.add(placeholderTag);
                        refreshTagFlow();
                    }
                });
    }

    /**
     * Creates a new TagAdapter over the tags list on every change rather than notifying the old
     * one, so each call re-inflates every tag view and a fresh placeholder input.
     */
    private void refreshTagFlow() {

        TagAdapter tagAdapter = new TagAdapter<ReadpacketTagBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, ReadpacketTagBean t) {
                return createTagView(parent, position, t);
            }

            public View createTagView(FlowLayout parent, final int position, final ReadpacketTagBean tag) {
                // Same element as the passed tag; the listeners capture this instance so toggling
                // or deleting changes the list entry itself.
                final ReadpacketTagBean tagBean = tags.get(position);
                LayoutInflater infalter = LayoutInflater.from(_mActivity);
                View view = infalter.inflate(R.layout.item_redpacket_tag, mTflTag, false);
                switch (tag.getType()) {

                    case 1://普通标签
                        final CheckBox checkBox = view.findViewById(R.id.cb_tag);
                        // Line breaks are stripped for display only; the stored text keeps them
                        // and is what gets published.
                        checkBox.setText(tagBean.getText().replaceAll("\\n", ""));
                        checkBox.setChecked(tagBean.isCheck());
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                mEtWrite.clearFocus();
                                // With five already checked a new check is undone;
                                // setChecked(false) re-enters this listener with isChecked false,
                                // which leaves the tag unchecked.
                                if (countSelectedTags() == 5 && isChecked) {
                                    checkBox.setChecked(false);
                                    Toast.makeText(_mActivity, R.string.max_select_tag, Toast.LENGTH_SHORT).show();
                                } else {
                                    tagBean.setCheck(isChecked);
                                    // Reaching five removes the placeholder so no further custom
                                    // tag can be typed; dropping below five brings it back, and
                                    // addPlaceholderTag does nothing if it is already last.
                                    if (countSelectedTags() == 5) {//当前状态已选择5个标签
                                        removePlaceholderTag();//去掉自定义的占位符标签
                                    } else {
                                        addPlaceholderTag();
                                    }
                                }
                            }
                        });
                        break;

                    case 2://自定义标签
                        ConstraintLayout cl_customer_tag = view.findViewById(R.id.cl_customer_tag);
                        TextView tv_tag = view.findViewById(R.id.tv_tag);
                        cl_customer_tag.setVisibility(View.VISIBLE);
                        tv_tag.setText(tagBean.getText());
                        FrameLayout fl_cancel = view.findViewById(R.id.fl_cancel);
                        fl_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deleting a custom tag frees a slot under the five-tag limit, so
                                // the placeholder is restored before the rebuild.
                                tags.remove(tagBean);
                                addPlaceholderTag();
                                refreshTagFlow();
                            }
                        });
                        break;

                    case 3://输入自定义标签的占位符
                        // Each rebuild points the shared field at the newest placeholder input,
                        // which commitCustomTag reads later.
                        customTagInput = view.findViewById(R.id.et_tag);
                        customTagInput.setFilters(new InputFilter[]{new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                                // Drops every character that is not an ASCII letter, digit or CJK
                                // ideograph in U+4E00 to U+9FA5, then trims.
                                String exp = "[^a-zA-Z0-9\u4E00-\u9FA5]";
                                Pattern pattern = Pattern.compile(exp);
                                Matcher matcher = pattern.matcher(source);
                                String filtered = matcher.replaceAll("").trim();

                                // The limit is 24 UTF-8 bytes for the current text plus the
                                // insertion; ASCII letters take one byte and these ideographs
                                // three, so a tag holds up to 24 letters or 8 ideographs. An
                                // insertion that would pass the limit is rejected whole, not
                                // truncated.
                                if (utf8ByteLength(customTagInput.getText().toString()) + utf8ByteLength(filtered) > 24) {
                                    return "";
                                }
                                return filtered;
                            }
                        }});
                        customTagInput.setVisibility(View.VISIBLE);
                        customTagInput.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                // Enter only hides the keyboard; the layout listener then sees it
                                // closed and commits the tag.
                                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                                    // hide virtual keyboard
                                    hideKeyboard(_mActivity);
                                    return true;
                                }
                                return false;
                            }
                        });
                        //埋点
                        customTagInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    // Logged each time the placeholder input gains focus.
                                    MobclickAgent.onEvent(getActivity(), "publish_dynamic_add_tag");
                                }
                            }
                        });
                        break;
                }

                return view;
            }
        };
        mTflTag.setAdapter(tagAdapter);
    }

    /**
     * Length of s encoded as UTF-8, the unit of the 24-byte tag limit; for example "ab" gives 2.
     */
    private int utf8ByteLength(String s) {
        int byteLength = 0;
        try {
            byteLength = s.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return byteLength;
    }

    /**
     * Removes the placeholder only when it is the last entry; an empty list or any other last
     * entry leaves the flow untouched.
     */
    private void removePlaceholderTag() {
        if (tags.size() != 0) {
            ReadpacketTagBean lastTag = tags.get(tags.size() - 1);
            if (lastTag.getType() == 3) {
                tags.remove(lastTag);
                // Its input goes with it, so no custom tag is committed from it later.
                customTagInput = null;
                refreshTagFlow();
            }
        }
    }

    private void addPlaceholderTag() {
        int currentTagsCount = 0;//普通标签的个数
        if (tags.size() == 0) {
            for (ReadpacketTagBean tag : tags) {
                if (tag.getType() == 1) {
                    currentTagsCount++;
                }
            }
            if (currentTagsCount >= 20) {
                return;
            }
        }

        // Appends a placeholder and rebuilds only when the last entry is not already one, which
        // keeps a single placeholder at the end.
        if (tags.get(tags.size() - 1).getType() != 3) {
            ReadpacketTagBean placeholderTag = new ReadpacketTagBean(3, false, "");
            tags.add(placeholderTag);
            refreshTagFlow();
        }
    }

    /**
     * Counts checked entries of every type; custom tags start checked and the placeholder is
     * created unchecked, so this matches the tags that buildSelectedTagText joins.
     */
    private int countSelectedTags() {
        int count = 0;
        if (tags.size() > 0) {
            for (ReadpacketTagBean tag : tags) {
                if (tag.isCheck()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Hides the soft keyboard through the focused view's window token; with nothing focused it
     * does nothing.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (inputMethodManager != null && currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @OnTextChanged(value = R.id.et_write, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void writeChange(Editable s) {
        // Text over 100 characters is cut back to 100; the delete fires this callback again with
        // length 100, and that second call updates the counter. For example pasting 25 characters
        // into 95 gives 120, deletes 20 and shows 100/100.
        if (s.length() > 100) {
            s.delete(100, s.length());
        } else {
            mTvTextSize.setText(String.format("%s/100", s.length()));
        }
    }

    /**
     * 图片选取结果回调
     */
    @Override
    public void takeSuccess(TResult result) {
        if (result != null) {
            // The add slot is removed first and re-added below only while fewer than nine images
            // remain, so it stays last.
            photoAdapter.remove(photoAdapter.getData().size() - 1);
            ArrayList<TImage> images = result.getImages();
            if (images == null) return;
            Iterator<TImage> iterator = images.iterator();
            while (iterator.hasNext()) {
                TImage image = iterator.next();
                // The text after the last dot is taken as the extension; the comparison is
                // case-sensitive, and a path with no dot yields the whole path, which is rejected.
                String[] ss = image.getCompressPath().split("\\.");
                String lastStr = ss[ss.length - 1];
                if (!TextUtils.equals(lastStr, "jpg")
                        && !TextUtils.equals(lastStr, "jpeg")
                        && !TextUtils.equals(lastStr, "png")
                        && !TextUtils.equals(lastStr, "bmp")) {
                    Toast.makeText(_mActivity, R.string.picture_type_tip, Toast.LENGTH_SHORT).show();
                    iterator.remove();
                }
            }
            // Counts only images that passed the filter; for example three chosen plus six picked
            // reaches nine and no add slot is appended.
            selectedPhotoCount += images.size();
            photoAdapter.addData(images);
            if (selectedPhotoCount < 9) {
                photoAdapter.addData(new TImage("", TImage.FromType.OTHER));
            }
        }

    }

    @Override
    protected void pickFromGallery() {
        // Limits multi-pick to the remaining slots, for example 4 chosen allows 5 more.
        takePhoto.onPickMultiple(9 - selectedPhotoCount);
    }

    @Override
    protected void takeFromCamera() {
        getTakePhoto().onPickFromCapture(imageUri);
    }

    /**
     * Collects images and checked tags, validates them, then posts a multipart form. Any failed
     * check shows a toast and returns before the request is made.
     */
    private void publishDynamic() {
        MobclickAgent.onEvent(getActivity(), "publish_dynamic_publish");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String iconPrice = "";
        boolean hasTImage = false;
        boolean isFirst = true;
        String tag = buildSelectedTagText();
        DynamicAddReq bean = new DynamicAddReq();
        bean.setToken(UserManager.getInstance().getToken());
        List<TImage> data = photoAdapter.getData();
        for (TImage tImage : data) {
            // Skips the add slot.
            if (TextUtils.isEmpty(tImage.getCompressPath())) {
                continue;
            }
            String[] ss = tImage.getCompressPath().split("\\.");
            String lastStr = ss[ss.length - 1];
            // Checked again here because the grid can also be filled through RefreshPhotoEvent,
            // which does not pass through takeSuccess's filter.
            if (!TextUtils.equals(lastStr, "jpg")
                    && !TextUtils.equals(lastStr, "jpeg")
                    && !TextUtils.equals(lastStr, "png")
                    && !TextUtils.equals(lastStr, "bmp")) {
                Toast.makeText(_mActivity, R.string.picture_type_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            File file = new File(tImage.getCompressPath());
            RequestBody fileBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"), file);
            // Every image is sent under the same field name image[] in grid order.
            builder.addFormDataPart("image[]", file.getName(), fileBody);

            if (!isFirst) {
                iconPrice += ",";
            }
            // One price entry per uploaded image in the same order: 10 when the image's check flag
            // is set, otherwise 0. For example three images with only the second checked give
            // "0,10,0".
            if (tImage.isCheck()) {
                iconPrice = iconPrice + "10";
            } else {
                iconPrice = iconPrice + "0";
            }
            isFirst = false;

            hasTImage = true;
        }
        if (!hasTImage) {
            Toast.makeText(_mActivity, R.string.please_upload_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        // tag is empty when no tag is checked or the tag list never loaded.
        if(TextUtils.isEmpty(tag)){
            Toast.makeText(_mActivity, R.string.must_select_one_tag, Toast.LENGTH_SHORT).show();
            return;
        }

        bean.setPrice(iconPrice);
        // Token and prices travel only inside the encrypted object, not as plain form fields.
        String encrypt = CommonUtils.encryptObject(bean);
        builder.addFormDataPart("equipment", DeviceUtils.getInstance().getDeviceId());
        builder.addFormDataPart("type_id", "2");
        // The description is sent as the converted form of its bytes in the platform default
        // charset rather than as plain text.
        builder.addFormDataPart("descrip", ByteConverter.convert(mEtWrite.getText().toString().getBytes()));
        builder.addFormDataPart("encrypt", encrypt);
        builder.addFormDataPart("tag", tag);

        // Only the parts are passed on; the built body's form type is not.
        List<MultipartBody.Part> parts = builder.build().parts();
        ApiClient.getApiService().submitDynamic(parts)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this) {
                    @Override
                    public void onNext(Object o) {
                        //发布成功,跳转到个人资料页面
                        Intent intent = new Intent(_mActivity, PersonalDetailsActivity.class);
                        // Opens the profile in its own-user mode with id "0"; pop() then removes
                        // this fragment.
                        intent.putExtra(PersonalDetailsFragment.ARG_IS_ONESELF, "oneself");
                        intent.putExtra(PersonalDetailsFragment.ARG_ID, "0");
                        startActivity(intent);
                        pop();
                    }
                });
    }

    /**
     * Joins the text of checked type 1 and type 2 tags with commas in list order, for example
     * checked "a" and "b" give "a,b"; placeholders are skipped and a null or empty list gives "".
     */
    private String buildSelectedTagText() {
        String tagText = "";
        if (tags == null) {
            tagText = "";
        } else {
            boolean isFirst = true;
            for (ReadpacketTagBean tag : tags) {
                if (tag.getType() == 1
                        || tag.getType() == 2) {
                    if (tag.isCheck()) {
                        if (!isFirst) {
                            tagText = tagText + ",";
                        }
                        tagText += tag.getText();
                        isFirst = false;
                    }
                }

            }
        }
        return tagText;
    }

    /**
     * Bound once when the view is created, before any tag item exists, so fl_cancel here belongs
     * to the page layout; tag items set their own cancel listeners.
     */
    @OnClick({R.id.rl_title_right, R.id.fl_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_cancel:
                onBackPressedSupport();
                break;
            case R.id.rl_title_right:
                publishDynamic();
                break;
        }
    }

    @Subscribe
    public void refreshPhoto(RefreshPhotoEvent e) {
        List<TImage> images = e.getImages();
        // The whole event list is counted, so it should hold real images only; the add slot is
        // then appended when below nine.
        selectedPhotoCount = images.size();
        if (selectedPhotoCount < 9)
            images.add(new TImage("", TImage.FromType.OTHER));

        photoAdapter.setNewData(images);
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the window's observer, which outlives this view.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("动态发布");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("动态发布");
    }

    @Override
    public boolean onBackPressedSupport() {
        MobclickAgent.onEvent(getActivity(), "publish_dynamic_back");
        return super.onBackPressedSupport();
    }

    /**
     * Sets up the UI to hide the keyboard on touch.
     */
    public void setupTouchToHideKeyboard(View view, final Activity activity) {


        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so the touched view still
                    // handles it after the keyboard is hidden.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupTouchToHideKeyboard(innerView, activity);
            }
        }
    }
}
