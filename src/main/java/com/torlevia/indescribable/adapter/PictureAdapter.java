/*
 * Binds one grid cell per thumbnail of a post. When a cell is tapped it opens the full-screen
 * viewer, the login screen or a pay prompt. The constructor stores the post's author, full image
 * list, mode and pay parameters. Each bind rebuilds the list of viewable image names from that
 * full list and loads the thumbnail, blurred when it is paid and mode is 0. Taps leave through
 * RxBus as StartBrotherEvent, except payment, which hands the last bound root layout and the
 * stored post data to PayPresenter. Thumbnail i and image i must describe the same picture.
 */
package com.torlevia.indescribable.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.home.ImageFragment;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.network.bean.resp.DynamicResp;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.popview.PayPresenter;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseQuickAdapter {
    /**
     * Full images of the post, parallel to the thumbnail list passed to the superclass; each bind
     * reads the price and name of every entry.
     */
    private List<DynamicResp.ImagesBean> images;
    /**
     * Reassigned on every bind, so it holds the view of the most recently bound cell; the click
     * listener works from its own captured item and holder instead.
     */
    private ImageView pictureView;
    private Activity activity;
    /**
     * 0 keeps paid images locked behind login or payment; any other value shows every image
     * plainly.
     */
    private int mode;
    /**
     * Overwritten on each bind; showPopView passes whichever root was bound last to the pay
     * request.
     */
    private FrameLayout rootLayout;
    /**
     * Index of the post itself, passed through to PayPresenter, not the cell position.
     */
    private int position;
    private String did, pageType, price;
    private final BaseFragment fragment;
    private String nickname;
    private String portrait;

    public PictureAdapter(String portrait, String nickname, List<DynamicResp.ThumbBean> datas, List<DynamicResp.ImagesBean> imagesBeans,
                          Activity activity, int mode, int position, String did, String pageType, String price, BaseFragment fragment) {
        // Each adapter item is a ThumbBean bound with the item_picture layout.
        super(R.layout.item_picture, datas);
        this.activity = activity;
        this.mode = mode;
        images = imagesBeans;
        this.position = position;
        this.did = did;
        this.pageType = pageType;
        this.price = price;
        this.fragment = fragment;
        this.nickname = nickname;
        this.portrait = portrait;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Unchecked cast: the data list must hold only ThumbBean entries.
        bindPicture(helper, (DynamicResp.ThumbBean) item);
    }

    protected void bindPicture(final BaseViewHolder helper, final DynamicResp.ThumbBean item) {
        rootLayout = helper.getView(R.id.fl_root);
        pictureView = helper.getView(R.id.iv_picture);

        // Rebuilt on each bind. pictures holds the images the viewer may page through (free ones only
        // in mode 0); indexs holds the positions of paid images. Integer.parseInt throws
        // NumberFormatException on a non-numeric price.
        final List<Integer> indexs = new ArrayList<>();
        final ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (mode == 0) {
                if (Integer.parseInt(images.get(i).getPrice()) == 0) {
                    pictures.add(images.get(i).getName());
                } else {
                    indexs.add(i);
                }
            } else {
                pictures.add(images.get(i).getName());
            }
        }

        // The cell is blurred only in mode 0 with a price above zero, so a locked image is hinted
        // at without being shown.
        if (mode == 0) {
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
            public void onClick(View v) {
                // The price is parsed again at click time from the captured item.
                if (mode == 0) {
                    if (Integer.parseInt(item.getPrice()) > 0) {
                        // With no stored token the user is sent to login tagged "dynamic" instead
                        // of being offered payment.
                        if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                            RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("dynamic")));
                        } else {
                            // Pays with the post-level price field, not the tapped image's own
                            // price.
                            showPopView(portrait, nickname, price);
                        }
                    } else {
                        // Only free images are in pictures, so the adapter position is shifted
                        // down to index into that list.
                        RxBus.get().post(new StartBrotherEvent(ImageFragment.newInstance(pictures, adjustPosition(helper, indexs))));
                    }
                } else {
                    // Every image is in pictures here, so the adapter position maps directly.
                    RxBus.get().post(new StartBrotherEvent(ImageFragment.newInstance(pictures, helper.getAdapterPosition())));
                }
            }
        });
    }

    // Position among the free images: skips every paid image placed before this one
    private int adjustPosition(final BaseViewHolder helper, List<Integer> indexs) {
        // Read at click time, so it reflects the row's current place even after items move.
        int adapterPosition = helper.getAdapterPosition();
        int pos = adapterPosition;
        // Example: prices [0,5,0,5,0] give indexs [1,3] and pictures of images 0, 2 and 4; tapping
        // position 4 counts both paid slots before it, so pos is 2, which is image 4 in pictures.
        for (int index : indexs) {
            if (adapterPosition > index) {
                pos--;
            }
        }
        return pos;
    }

    private void showPopView(String portrait, String nickname, String price) {
        // A new PayPresenter is created for each tap, bound to the fragment given to the
        // constructor.
        new PayPresenter(fragment).requestPay(portrait, nickname, rootLayout, activity, position, did, pageType, price);
    }


}
