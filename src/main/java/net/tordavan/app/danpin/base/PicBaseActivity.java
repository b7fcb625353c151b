package net.tordavan.app.danpin.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpPicChooserDialog;

/**
 * Base of the screens that set a picture (avatar, device icon): takePhoto opens the chooser, the
 * photo is taken with the camera or picked from the gallery, cropped to a square and saved under
 * zhuoju/pic on external storage, and the result is handed to outputBitmap with the saved file's
 * path, which the upload calls send.
 */
public class PicBaseActivity extends BaseActivity implements DpPicChooserDialog.OnPicChooserListener {
    /**
     * Request codes of the three steps; the subclasses use 1000 and up for their own screens.
     */
    private static final int REQUEST_CODE_CROP = 0;
    /**
     * Only these three codes are handled below. Other codes fall to the default case.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_PICK = 2;

    // 裁剪图片的输出尺寸
    private static final int CROP = 200;

    // 图片保存的绝对路径
    private static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/zhuoju/pic/";

    /**
     * The camera's photo (a content URI of the FileProvider), and the file the crop writes.
     */
    private Uri cameraUri;
    private String cropPath;

    /**
     * Opens the camera/gallery chooser; the choice comes back to onClickCamera or onClickGallery.
     */
    protected void takePhoto() {
        DpPicChooserDialog dialog = new DpPicChooserDialog(this, R.style.bottom_dialog);
        dialog.setListner(this);
        dialog.show();
    }

    /**
     * 相机拍照. The camera app gets the photo file through the app's FileProvider (authority
     * {@code <package>.fileprovider}), as file URIs may not leave the app.
     */
    @Override
    public void onClickCamera(View view) {
        File file = newPicFile("camera_");
        // External storage is not mounted. newPicFile has already shown the toast.
        if (file == null) {
            return;
        }
        // The authority must match the provider in the manifest, and the file must lie under a
        // path that provider exposes. Otherwise getUriForFile throws IllegalArgumentException.
        cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Lets the camera app write the photo into the provider's URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /** 选择本地图片 */
    @Override
    public void onClickGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pic)), REQUEST_CODE_PICK);
    }

    /** 裁剪图片 */
    private void startActionCrop(Uri data) {
        File file = newPicFile("crop_");
        if (file == null) {
            return;
        }
        cropPath = file.getAbsolutePath();
        // The crop writes straight into this file. The crop result step reads it back through
        // cropPath.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // Lets the crop app read a content URI, such as cameraUri or a gallery pick.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output is CROP by CROP pixels (200 by 200) at a 1:1 aspect.
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * A new file in FILE_SAVEPATH named by prefix and time, or null (with a toast) when external
     * storage is not mounted.
     */
    private File newPicFile(String prefix) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            DpUIHelper.t(this, getString(R.string.submit_head_pic_error));
            return null;
        }
        File savedir = new File(FILE_SAVEPATH);
        if (!savedir.exists()) {
            savedir.mkdirs();
        }
        // The name has one-second resolution, such as "camera_" plus 14 digits plus ".jpg". Two
        // files with the same prefix made in the same second share a name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return new File(savedir, prefix + timeStamp + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed step ends the flow without a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // Both camera and gallery pictures go through the crop, so outputBitmap only ever
                // gets a cropped square.
                if (cameraUri != null) {
                    startActionCrop(cameraUri);
                }
                break;
            case REQUEST_CODE_PICK:
                if (intent != null && intent.getData() != null) {
                    startActionCrop(intent.getData());
                }
                break;
            case REQUEST_CODE_CROP:
                // decodeFile gives null when the file is missing or is not an image. In that case
                // the user gets the toast instead.
                Bitmap bitmap = cropPath == null ? null : BitmapFactory.decodeFile(cropPath);
                if (bitmap != null) {
                    outputBitmap(bitmap, cropPath);
                } else {
                    DpUIHelper.t(this, getString(R.string.pic_is_not_exist));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the cropped picture and the path of its file; subclasses show it and keep the path
     * for the upload.
     */
    public void outputBitmap(Bitmap bitmap, String path) {
    }
}
