/*
 * Base fragment that wires the TakePhoto library into BaseFragment for getting an image from the
 * camera with a square crop, compressing it as configured. getTakePhoto builds the TakePhoto
 * instance lazily as a proxy whose calls pass through invoke() for permission checks. Pending
 * requests are stored there and resumed in onRequestPermissionsResult. showUploadingDialog picks a
 * new target file URI before each gallery or camera action. Activity results are handed to
 * TakePhoto, which reports back through takeFail, takeCancel and the subclass's success callback.
 */
package com.torlevia.indescribable.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.util.permission.PermissionCallback;
import com.torlevia.commonlib.util.permission.PermissionRequester;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.UploadingDialog;

import java.io.File;
import java.util.List;

public abstract class TakePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {

    protected TakePhoto takePhoto;
    protected Uri imageUri;
    private InvokeParam invokeParam;
    private UploadingDialog uploadingDialog;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // takePhoto was created in onCreate, which runs earlier, so it is non-null here.
        configureTakePhoto(takePhoto);
    }

    /**
     * 选择图片来源
     */
    protected void showUploadingDialog() {
        uploadingDialog = new UploadingDialog(getContext(), R.style.MyDialog, new UploadingDialog.ActionListener() {
            @Override
            public void onAction(View view) {
                uploadingDialog.dismiss();

                // Each action gets a fresh file named by the current time in milliseconds under
                // "Indescribable" in external storage. Repeated uploads therefore do not overwrite
                // one another.
                File file = new File(Environment.getExternalStorageDirectory(), "/Indescribable/" + System.currentTimeMillis() + ".jpg");
                // Missing parent folders are created before the URI is handed to TakePhoto. The
                // result of mkdirs is not checked.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                imageUri = Uri.fromFile(file);
                configureTakePhoto(takePhoto);

                switch (view.getId()) {
                    case R.id.rl_gallery:
                        pickFromGallery();
                        break;
                    case R.id.rl_photograph:
                        //需判断权限
                        PermissionRequester.getInstance().request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                takeFromCamera();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                ToastUtil.showToast(getString(R.string.dont_have_photo_permission));
                            }
                        });
                        break;
                    case R.id.rl_cancel:
                        uploadingDialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        uploadingDialog.show();
    }

    /**
     * 从相册选择
     */
    protected void pickFromGallery() {

    }

    /**
     * 拍照上传
     */
    protected void takeFromCamera() {
        // The captured photo is written to imageUri and then cropped using getCropOptions.
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
    }

    protected CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values of 800 and 800 give a 1:1 square crop. setWithOwnCrop(true) selects
        // TakePhoto's own crop screen.
        builder.setAspectX(800).setAspectY(800);
        builder.setWithOwnCrop(true);
        return builder.create();

    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtil.showToast(R.string.get_img_error);
    }

    @Override
    public void takeCancel() {

    }


    /**
     * 配置TakePhoto选项及压缩参数
     */
    protected void configureTakePhoto(TakePhoto takePhoto) {

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        // Compression targets at most 100 * 1024 = 102400 bytes and 800 pixels, and keeps the raw
        // file alongside the compressed one.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(true)
                .create(), true);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping TakePhotoImpl through TakePhotoInvocationHandler makes each call consult
            // invoke() first, so permission checks can delay the action.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // TakePhoto receives the saved state before super.onCreate, so the instance exists before
        // onLazyInitView configures it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so only TakePhoto receives activity results here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The invokeParam saved while waiting is passed back so the delayed TakePhoto action can
        // continue once permission is granted.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is in progress, so the call is kept for
        // onRequestPermissionsResult to resume.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
