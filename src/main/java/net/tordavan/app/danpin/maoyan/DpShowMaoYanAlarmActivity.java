/*
 * Shows an alarm's captured media in a swipeable pager, either one picture or the pictures
 * unpacked from a zip. onStart calls getImage, which looks under the public external storage
 * folder Homepro/Alarm for the alarm's first fid. A cached file or folder is shown at once;
 * otherwise a worker thread downloads it from the URL that icvss builds. Worker threads report
 * back only through the main-thread handler, with 1 to unzip, 2 to show and 3 for failure.
 * dirFile, picFile and zipFile are shared by getImage, the threads and the handler, so getImage
 * must set them before any message arrives.
 */
package net.tordavan.app.danpin.maoyan;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.brivaro.icvss.api.ICVSSUserInstance;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.maoyan.https.HttpsUtil;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * 展示单个的相册集合
 */
public class DpShowMaoYanAlarmActivity extends BaseActivity {

    /**
     * Builds the download URL from an alarm fid and bid.
     */
    private ICVSSUserInstance icvss;
    /**
     * Relative to public external storage; every download and unpacked folder lives under it.
     */
    private String rootDir = "Homepro/Alarm";
    private File dirFile;
    private File picFile;
    private File zipFile;
    private ViewPager viewPager;
    private DpTopbarView topbar;
    private AlarmImagePageAdapter adapter;
    private MaoYanAlarmBean alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_maoyan_show_alarm_activity);
        icvss = ICVSSUserModule.getInstance(null).getIcvss();
        initView();
        // initData must finish here, because onStart runs next and getImage reads alarm.
        initData();
    }

    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.yk_alarm_title))
                .setLeftImageButton(R.drawable.dp_ic_back_green, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // 为ViewPager填充数据
        viewPager = (ViewPager) findViewById(R.id.show_image_pager);
        adapter = new AlarmImagePageAdapter(this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen checks the cache again and may
        // download again.
        getImage();
    }

    private void initData() {
        // 获取到从上一个界面带过来的数据
        alarm = (MaoYanAlarmBean) getIntent().getSerializableExtra("alarm_data");
        Log.e("zzz", "type : " + alarm.getType());
        Log.e("zzz", "bid : " + alarm.getBid());
        Log.e("zzz", "fid : " + alarm.getFid());
    }

    /**
     * 获取到相册保存的文件夹
     */
    private void getImage() {
        showLoadingDlg();
        // Only the first fid is used; an empty fid list throws here.
        String fileName = alarm.getFid().get(0);
        // 判断上传的是不是照片
        if (fileName.contains("jpg")) {
            Log.i("kkk", "type==jpg");
            // For a picture, dirFile is the alarm root itself; the handler's message 2 shows the
            // single picFile.
            dirFile = Environment.getExternalStoragePublicDirectory(rootDir);
            picFile = Environment.getExternalStoragePublicDirectory(rootDir + "/" + fileName);
            Log.i("kkk", "dirFilePath" + dirFile.getName());
            Log.i("kkk", "picFilePath" + picFile.getName());
            if (dirFile.exists()) {
                if (picFile.exists()) {
                    updateImage(picFile);
                } else {
                    downloadOnePicture();
                }
            } else {
                Log.i("kkk", "创建文件夹");
                dirFile.mkdir();
                downloadOnePicture();
            }
            Log.i("kkk", "dirFilePath11" + dirFile.getName());
            Log.i("kkk", "picFilePath1" + picFile.getName());
        } else {
            Log.i("kkk", "type==zip");
            // The unpacked folder is named after the fid without its extension, so "123.zip"
            // unpacks into Homepro/Alarm/123, while zipFile is the archive itself in the root.
            dirFile = Environment.getExternalStoragePublicDirectory(rootDir + "/" + getDirName(fileName));
            Log.e("zzz", "dirFile : " + dirFile.getName());
            zipFile = Environment.getExternalStoragePublicDirectory(rootDir + "/" + fileName);
            // An existing unpacked folder counts as the cache. Failing that, a leftover archive is
            // unzipped, and only when neither exists is anything downloaded.
            if (!dirFile.exists()) {
                // 判断要下载的文件是否存在
                if (zipFile.exists()) {
                    // 解压
                    upZipFile();
                } else {
                    // 下载
                    downloadFile();
                }
            } else {
                updateImage(dirFile);
            }
            Log.e("zzz", "zipFile : " + zipFile.getName());
        }
    }

    /**
     * 更新图片
     *
     * @param file
     */
    private void updateImage(File file) {
        // Uses the same "jpg" name test as getImage: a picture path becomes a one-item list, and
        // any other file is treated as a folder whose entries all become pages.
        Log.e("kkk", "updateImage");
        Log.e("kkk", "file.getName():" + file.getName());
        //遍历文件夹下的照片
        ArrayList<String> list = new ArrayList<String>();
        if (file.getName().contains("jpg")) {
            Log.e("kkk", "file.getPath():" + file.getPath());
            list.add(file.getPath());
            if (list.size() > 0) {
                Log.e("kkk", "添加数据源");
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                hideLoadingDlg();
            } else {
                downloadOnePicture();
            }
        } else {
            File[] files = file.listFiles();
            Log.e("zzz", "照片数量 : " + files.length);
            for (File f : files) {
                Log.e("kkk", "f.getPath():" + f.getPath());
                list.add(f.getPath());

                Log.e("zzz", "path : " + f.getPath());
                Log.e("zzz", "name : " + f.getName());
            }
            // An empty folder starts a fresh download. That leads to message 1, then the unzip and
            // message 2, and so back here.
            if (list.size() > 0) {
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                hideLoadingDlg();
            } else {
                downloadFile();
            }
        }

    }

    protected void upZipFile() {
        Log.e("kkk", "upZipFile");
        // The unzip runs off the main thread. The folder is recreated before unpacking, and only
        // the handler touches the UI afterwards.
        new Thread() {
            public void run() {
                // 创建文件夹
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                } else {
                    dirFile.delete();
                    dirFile.mkdirs();
                }
                // 解压
                Log.i("zzz", "解压...");
                // On success, message 2 shows dirFile and the archive is deleted. If unZip returns
                // false, no message is sent.
                if (IOUtil.unZip(zipFile.getAbsolutePath(), dirFile.getAbsolutePath())) {
                    handler.sendEmptyMessage(2);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                }
            }

            ;
        }.start();

    }

    /**
     * Downloads into the alarm root under the fid's own name. On success, a zip goes to message 1
     * (unzip) and a picture to message 2. On failure message 3 closes the loading dialog.
     */
    private void downloadFile() {
        Log.e("kkk", "downloadFile");
        final String fileName = alarm.getFid().get(0);
        // This local shadows the field, so the file is saved into the alarm root, not the unpacked
        // folder that the dirFile field may point to.
        final File dirFile = Environment.getExternalStoragePublicDirectory(rootDir);
        final URL url = icvss.brivaroGetAlarmfileUrl(alarm.getFid().get(0), alarm.getBid());
        Log.e("zzz", "url : " + url.toString());
        new Thread() {
            public void run() {
                if (HttpsUtil.getInstance().downLoadFile(url.toString(), fileName, dirFile.getPath())) {
                    // 判断是不是图片
                    if (fileName.contains("jpg")) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    Log.i("kkk", "下载失败");
                    handler.sendEmptyMessage(3);
                }
            }

            ;
        }.start();
    }


    /**
     * Downloads into the alarm root like downloadFile, but through downOnePicture, and success
     * always sends message 2.
     */
    private void downloadOnePicture() {
        Log.e("kkk", "downloadOnePicture ");
        final String fileName = alarm.getFid().get(0);
        final File dirFile = Environment.getExternalStoragePublicDirectory(rootDir);
        final URL url = icvss.brivaroGetAlarmfileUrl(alarm.getFid().get(0), alarm.getBid());
        Log.e("zzz", "url : " + url.toString());
        Log.i("kkk", "fileName===" + fileName);
        Log.i("kkk", "dirFile===" + dirFile.getPath());
        new Thread() {
            public void run() {
                if (HttpsUtil.getInstance().downOnePicture(url.toString(), fileName, dirFile.getPath())) {
                    handler.sendEmptyMessage(2);
                } else {
                    Log.i("kkk", "下载失败");
                    handler.sendEmptyMessage(3);
                }
            }

            ;
        }.start();
    }

    /**
     * Keeps the text before the first dot when there is one: "123.zip" gives "123", "a.b.zip"
     * gives "a", and "abc" stays "abc".
     */
    private String getDirName(String fileName) {
        String[] array = fileName.split("\\.");
        if (array.length > 1) {
            return array[0];
        }
        return fileName;
    }

    /**
     * Created as a field initializer with no Looper argument, it binds to the thread that builds
     * the activity, the main thread. That lets worker threads reach the UI through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //解压
                    upZipFile();
                    break;
                case 2:
                    // 照片显示单张图片，zip显示解压后的文件夹
                    updateImage(alarm.getFid().get(0).contains("jpg") ? picFile : dirFile);
                    break;
                case 3:
                    // 下载失败
                    hideLoadingDlg();
                    DpUIHelper.t(DpShowMaoYanAlarmActivity.this, getString(R.string.net_error));
                    break;
                default:
                    break;
            }
        }

        ;
    };
}
