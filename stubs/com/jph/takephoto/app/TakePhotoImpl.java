/* Stand-in for the photo picker library com.jph.takephoto: a small working replacement written
 * from this app's calls. Picks go out as the system picker intent, captures as the camera
 * intent; their results become TImages with a compressed JPEG copy in the app's cache dir. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK = 1001;
    private static final int RC_CAPTURE = 1002;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    /** Where the capture or the crop is written; null for a plain pick. */
    private Uri outPutUri;
    private CropOptions cropOptions;
    private int limit = 1;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(null, null, limit);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options, 1);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    private void pick(Uri outPutUri, CropOptions options, int limit) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (limit > 1) {
            // The system picker takes several pictures through its multiple-selection extra here,
            // where the library opens its own album screen for a multiple pick.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, RC_PICK, outPutUri, options, limit);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), RC_CAPTURE, outPutUri, options, 1);
    }

    private void start(Intent intent, int requestCode, Uri outPutUri, CropOptions options, int limit) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.limit = limit;
        try {
            contextWrap.getFragment().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), "没有可用的相册或相机");
        }
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    /** Compression runs at once, on the thread that delivers the result, so no dialog is shown. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.cropOptions");
            limit = savedInstanceState.getInt("takephoto.limit", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putSerializable("takephoto.cropOptions", cropOptions);
        outState.putInt("takephoto.limit", limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK) {
            listener.takeFail(TResult.of(images), "选取图片失败");
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (requestCode == RC_CAPTURE) {
            uris.add(outPutUri);
        } else if (clip != null) {
            // The system picker cannot cap the count, so items past limit are dropped here.
            for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            for (Uri uri : uris) {
                Bitmap bitmap = decode(uri);
                String originalPath = path(uri);
                if (cropOptions != null) {
                    bitmap = crop(bitmap);
                    try (OutputStream out = resolver().openOutputStream(outPutUri)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    originalPath = path(outPutUri);
                }
                // A picked content Uri is kept as its Uri string here, where the library resolves
                // picked Uris to file paths.
                TImage image = new TImage(originalPath, requestCode == RC_CAPTURE ? TImage.FromType.CAMERA : TImage.FromType.OTHER);
                image.setCompressPath(compress(bitmap, images.size()));
                images.add(image);
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(images), "读取图片失败: " + e);
            return;
        }
        if (images.isEmpty()) {
            listener.takeFail(TResult.of(images), "没有选中图片");
        } else {
            listener.takeSuccess(TResult.of(images));
        }
    }

    private ContentResolver resolver() {
        return contextWrap.getActivity().getContentResolver();
    }

    private static String path(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }

    /** Decoded with the largest power-of-two shrink that keeps it at least maxPixel, upright. */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int maxPixel = compressConfig == null ? 0 : compressConfig.getMaxPixel();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (maxPixel > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = resolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("不是图片: " + uri);
        }
        if (takePhotoOptions == null || !takePhotoOptions.isCorrectImage()) {
            return bitmap;
        }
        int orientation;
        try (InputStream in = resolver().openInputStream(uri)) {
            ExifInterface exif = Build.VERSION.SDK_INT >= 24 ? new ExifInterface(in)
                    : ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? new ExifInterface(uri.getPath()) : null;
            orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The centre part of the crop's aspect. */
    private Bitmap crop(Bitmap bitmap) {
        int ax = cropOptions.getAspectX(), ay = cropOptions.getAspectY();
        if (ax <= 0 || ay <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = (int) Math.min(w, (long) h * ax / ay);
        int ch = (int) Math.min(h, (long) cw * ay / ax);
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    /** A JPEG copy within maxPixel on its longer side, re-encoded at lower quality until within maxSize. */
    private String compress(Bitmap bitmap, int index) throws IOException {
        int maxPixel = compressConfig == null ? 0 : compressConfig.getMaxPixel();
        int maxSize = compressConfig == null ? 0 : compressConfig.getMaxSize();
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longer > maxPixel) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * maxPixel / longer),
                    Math.max(1, bitmap.getHeight() * maxPixel / longer), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File dir = new File(contextWrap.getActivity().getCacheDir(), "takephoto");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getPath();
    }
}
