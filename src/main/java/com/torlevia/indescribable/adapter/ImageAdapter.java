/*
 * Shows a swipeable full-screen gallery with one zoomable PhotoView per URL, all built in the
 * constructor. A long press asks whether to save the picture. On confirm, a background thread
 * fetches the bitmap at screen size through Glide, then requests the storage write permission.
 * Once the permission is granted, the bitmap is written as a JPEG file. The file is registered
 * with MediaStore, announced through a media-scan broadcast, and confirmed to the user with a
 * toast on the main thread.
 */
package com.torlevia.indescribable.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.util.permission.PermissionCallback;
import com.torlevia.commonlib.util.permission.PermissionRequester;
import com.torlevia.commonlib.widget.dialog.IOSDialog;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import uk.co.senab.photoview.PhotoView;

public class ImageAdapter extends PagerAdapter {
    private List<ImageView> views = new ArrayList<>();
    private final BaseFragment fragment;
    /**
     * Screen width and height in pixels, used as the target size when the bitmap is fetched for
     * saving.
     */
    private final Point screenSize;

    public ImageAdapter(final BaseFragment fragment, List<String> pictures) {
        this.fragment = fragment;

        WindowManager windowManager = (WindowManager) fragment.getContext().getSystemService(Context.WINDOW_SERVICE);
        screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        for (final String url : pictures) {
            // PhotoView adds pinch zoom; the placeholder also serves as the error image.
            PhotoView imageView = new PhotoView(fragment.getActivity());
            CommonUtils.loadImage(url, imageView, R.mipmap.viewpageimage, R.mipmap.viewpageimage);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new IOSDialog.Builder(ImageAdapter.this.fragment.getActivity())
                            .setTitleRes(R.string.warm_prompt)
                            .setMessageRes(R.string.save_in_photo_album)
                            .setPositiveButtonRes(R.string.sure, new IOSDialog.ButtonListener() {
                                @Override
                                public void onClick(IOSDialog dialog) {
                                    saveImage(url);
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new IOSDialog.ButtonListener() {
                                @Override
                                public void onClick(IOSDialog dialog) {
                                    dialog.cancel();
                                }
                            })
                            .show();

                    // Returning true consumes the long press so no other click handling follows
                    // it.
                    return true;
                }
            });
            views.add(imageView);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cached view is reused, so instantiateItem and destroyItem must stay balanced for
        // each position.
        ImageView imageView = views.get(position);
        container.addView(imageView);
        return imageView;
    }

    private void saveImage(final String url) {
        // Glide's get() blocks until the bitmap is ready, so the fetch runs on a new thread
        // instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = Glide.with(fragment.getActivity()).load(url)
                            .asBitmap().into(screenSize.x, screenSize.y).get();
                    // Only a grant leads to saving. A denial does nothing, and a failed fetch only
                    // prints the stack trace, so the user gets no message in either case.
                    PermissionRequester.getInstance().request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    saveBitmapToGallery(fragment.getContext(), bitmap);
                                }

                                @Override
                                public void onDenied(List<String> deniedList) {
                                }
                            });
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void saveBitmapToGallery(Context context, Bitmap bitmap){
        // mkdir creates just this one folder under the external storage root, and its result is
        // only logged.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Indescribable");
        if (!appDir.exists()) {
            boolean isSuccess = appDir.mkdir();
            Log.d("ImageAdapter", "创建成功了吗"+isSuccess);
        }
        // Each save gets a name from the current millisecond time, so repeated saves of one image
        // make separate files.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        // JPEG at quality 100. Try-with-resources closes the stream, and a write failure returns
        // early so no media entry, broadcast or toast follows.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // MediaStore.insertImage adds the written file to the system gallery. If it throws
            // FileNotFoundException, the trace is printed and the broadcast and toast still run.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        // Told only once the file is written; this may run on the saving thread.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showToast("图片已保存到系统相册"));
    }
}
