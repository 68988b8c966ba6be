/*
 * Shows the thumbnails of one post and opens a full-screen viewer or a pay flow when one is
 * tapped. In mode 0 each picture's price decides how it is handled. Priced thumbnails load blurred
 * and are left out of the viewer's list; a tap on one starts login when no token is stored, or
 * opens the pay popup for the post. Free thumbnails open the viewer at their place among the free
 * pictures. Any other mode loads every thumbnail plainly and opens the viewer on all of them. Post
 * data from the constructor is kept for the pay request.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.home.ImageFragment;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.network.bean.resp.PersonalDataDetailResp;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.popview.PayPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyPictureAdapter extends BaseQuickAdapter<PersonalDataDetailResp.DynamicBean.ThumbBean, BaseViewHolder> {
    private Activity activity;
    private int mode;
    private int position;
    private String dynamicId;
    private String pageType;
    private String authorId;
    private String price;
    /**
     * pictureView and rootLayout hold the views of the row bound most recently, not those of the
     * tapped row; rootLayout anchors the pay popup.
     */
    private ImageView pictureView;
    private final BaseFragment fragment;
    private FrameLayout rootLayout;
    private String portrait;
    private String nickname;
    private List<PersonalDataDetailResp.DynamicBean.ImagesBean> images;


    public MyPictureAdapter(String portrait, String nickname, List<PersonalDataDetailResp.DynamicBean.ThumbBean> data, List<PersonalDataDetailResp.DynamicBean.ImagesBean> imagesBeans, Activity activity,
                            int mode, int position, String dynamicId, String authorId, String pageType, String price, BaseFragment fragment) {
        super(R.layout.item_picture, data);
        this.activity = activity;
        this.mode = mode;
        this.images = imagesBeans;
        this.position = position;
        this.dynamicId = dynamicId;
        this.authorId = authorId;
        this.pageType = pageType;
        this.price = price;
        this.fragment = fragment;
        this.portrait = portrait;
        this.nickname = nickname;
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalDataDetailResp.DynamicBean.ThumbBean item) {
        bindPicture(helper, item);
    }

    protected void bindPicture(final BaseViewHolder helper, final PersonalDataDetailResp.DynamicBean.ThumbBean item) {
        rootLayout = helper.getView(R.id.fl_root);
        pictureView = helper.getView(R.id.iv_picture);
        // Both lists are rebuilt on every bind from images, not from the adapter's thumb data.
        // indexs collects the indices of priced images, and pictures collects the names the viewer
        // may show.
        final List<Integer> indexs = new ArrayList<>();
        final ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (this.mode == 0) {
                // Prices must be integer strings; parseInt throws NumberFormatException otherwise,
                // for example on "1.5".
                if (Integer.parseInt(images.get(i).getPrice()) == 0) {
                    pictures.add(images.get(i).getName());
                } else {
                    indexs.add(i);
                }
            } else {
                pictures.add(images.get(i).getName());
            }
        }
        if (this.mode == 0) {
            // Only a price above zero blurs the thumbnail, and 0 loads it as is. This checks the
            // thumb's own price, while the viewer list uses the images' prices, so the two lists
            // are taken to be in the same order.
            if (Integer.parseInt(item.getPrice()) > 0) {
                CommonUtils.loadBlurImage(item.getName(), pictureView, R.mipmap.dongtaixiao_icon, R.mipmap.dongtaixiao_icon);
            } else {
                CommonUtils.loadImage(item.getName(), pictureView, R.mipmap.dongtaixiao_icon, R.mipmap.dongtaixiao_icon);
            }

        } else {
            CommonUtils.loadImage(item.getName(), pictureView, R.mipmap.dongtaixiao_icon, R.mipmap.dongtaixiao_icon);
        }
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 0) {
                    if (Integer.parseInt(item.getPrice()) > 0) {
                        // With no stored token, a priced tap opens login instead of the pay popup.
                        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                            fragment.start(LoginFragment.newInstance(""));
                        } else {
                            showPopup(portrait, nickname, price);
                        }

                    } else {
                        fragment.start(ImageFragment.newInstance(pictures, adjustPosition(helper, indexs)));
                    }

                } else {
                    // Outside mode 0, pictures holds every image, so the adapter position is the
                    // viewer index unchanged.
                    fragment.start(ImageFragment.newInstance(pictures, helper.getAdapterPosition()));
                }
            }
        });
    }

    // Position among the free pictures: subtract the paid ones placed before this item.
    private int adjustPosition(BaseViewHolder helper, List<Integer> indexs) {
        // Example: with priced images at 1 and 3 and a tap at 4, both priced images come before
        // it, so the position is 4 − 2 = 2. pictures holds images 0, 2 and 4, which makes index 2
        // the tapped one. The adapter position is read at tap time.
        int adapterPosition = helper.getAdapterPosition();
        int position = adapterPosition;
        for (Integer index : indexs) {
            if (adapterPosition > index) {
                position--;
            }
        }
        return position;
    }

    private void showPopup(String portrait, String nickname, String price) {
        // Uses the post-level position, dynamicId, pageType and the constructor's price, not the
        // tapped thumb's price. A new PayPresenter is made on every tap.
        new PayPresenter(fragment).requestPay(portrait, nickname, rootLayout, activity, position, dynamicId, pageType, price);
    }

}
