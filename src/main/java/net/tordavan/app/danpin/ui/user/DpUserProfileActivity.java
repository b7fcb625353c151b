/*
 * Shows and edits the signed-in user's profile: avatar, name, sex, age and signature. onCreate
 * builds the views and then calls getProfile, whose "getInfo" result replaces the user field and
 * is drawn by render. Every edit (sex dialog, birthday picker, or the text input screen through
 * onActivityResult) writes into user.getContent() and calls render again, so the screen mirrors
 * that object. The submit button in the topbar sends the edited fields and protraitPath through
 * updateInfo, and a successful "updateInfo" closes the screen.
 */
package net.tordavan.app.danpin.ui.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.PicBaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUser;
import net.tordavan.app.danpin.ui.common.DpCInputActivity;
import net.tordavan.app.danpin.ui.common.DpLoginActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FileUtils;
import net.tordavan.app.danpin.utils.ImageUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpSexChooserDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpUserProfileActivity extends PicBaseActivity implements
        DpSexChooserDialog.OnSexChooserListener {

    /**
     * Starts as an empty DpUser so the field is never null before the first fetch, and is replaced
     * wholesale by the "getInfo" result.
     */
    private DpUser user = new DpUser();

    private DpTopbarView topbar;
    private ImageView avatar_iv;
    private TextView name_tv;
    private TextView sex_tv;
    private TextView age_tv;
    private TextView signature_tv;

    /**
     * These request codes differ from 0, 1 and 2, the codes used by the crop, camera and gallery
     * intents, so onActivityResult can tell the two text edits apart from image results.
     */
    public final static int REQUEST_CODE_NAME = 1000;
    public final static int REQUEST_CODE_SIGN = 1001;

    private Bitmap protraitBitmap;
    /**
     * Local avatar file passed to updateInfo on submit; it stays null until outputBitmap or one of
     * the temp-file helpers sets it.
     */
    private String protraitPath;

    // 拍照保存的绝对路径
    private File protraitFile;
    /**
     * Both Uris are overwritten on each call of a temp-file helper; after a camera call they point
     * to the same file.
     */
    private Uri origUri;
    private Uri cropUri;

    // 拍照保存的绝对路径
    private final static String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/zhuoju/Portrait/";
    
    
    // 裁剪头像的输出尺寸
    private static final int CROP = 200;

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_profile);
        // initView must run before getProfile, because the API callbacks use topbar and
        // loadViewHelper, which are only set up there.
        initView();
        getProfile();
    }

    private void initView() {

        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.person_infomation))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.submit), submitClickListener);

        avatar_iv = (ImageView) findViewById(R.id.avatar);
        name_tv = (TextView) findViewById(R.id.name);
        sex_tv = (TextView) findViewById(R.id.sex);
        age_tv = (TextView) findViewById(R.id.age);
        signature_tv = (TextView) findViewById(R.id.sign);
       
        	
        // Shows the cached portrait at once so the avatar appears before the fetch finishes; it is
        // skipped when nothing is cached.
        if (!TextUtils.isEmpty(ac.portrait)) {
        	
            ac.imageLoader.displayImage(ac.portrait, avatar_iv);
        }
        // The listener passed here re-runs getProfile, so a failed load can be retried from the
        // fail view.
        loadViewHelper.init(findViewById(R.id.scrollView), new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			getProfile();// 刷新
    		}
        });
    }

    protected void render() {
    	  // The server's headportrait value is prefixed with a fixed file-server path; the image
    	  // reloads and the cache is rewritten only when that full URL differs, so later renders
    	  // after local edits do not reload it.
    	  if(!("http://app.example/HOMEPRO/file/"+user.getContent().getHeadportrait()).equals(ac.portrait)){
          	ac.portrait ="http://app.example/HOMEPRO/file/"+ user.getContent().getHeadportrait();
          	ac.setProperty("portrait", ac.portrait);
          	ac.imageLoader.displayImage(ac.portrait, avatar_iv);
          }
        // Falls back to the phone number when no name is set.
        name_tv.setText(TextUtils.isEmpty(user.getContent().getName()) ? user.getContent()
                .getPhone() : user.getContent().getName());
        // Sex is stored as "1" for man and "2" for woman; any other value leaves the text as it
        // was.
        if ("1".equals(user.getContent().getSex())) {
            sex_tv.setText(getString(R.string.man));
        } else if ("2".equals(user.getContent().getSex())) {
            sex_tv.setText(getString(R.string.woman));
        }
        // The age string is shown as stored, whether it came from the server or from clickAge.
        age_tv.setText(user.getContent().getAge());
       
        signature_tv.setText(user.getContent().getSignature());
    }

    // 1修改头像
    public void clickAvatar(View v) {
        takePhoto();
    }

    // 2修改名称
    public void clickName(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.name1));
        bundle.putString("content", name_tv.getText().toString().trim());
        DpUIHelper.jumpForResult(this, DpCInputActivity.class, bundle,
                REQUEST_CODE_NAME);
    }

    // 3修改性别
    public void clickSex(View v) {
        DpSexChooserDialog dialog = new DpSexChooserDialog(this, R.style.bottom_dialog);
        dialog.setListner(this);
        dialog.show();
    }

    // 4修改年龄
    public void clickAge(View v) {
        // The picker opens on today's date, and the same calendar is reused to hold the picked
        // date.
        final GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar
                .getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        new DatePickerDialog(
        		this,android.R.style.Theme_DeviceDefault_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // Only the date is replaced, so the calendar keeps the current time of
                        // day: picking today gives an interval of zero or more and is accepted,
                        // while any future date gives a negative interval and only shows a
                        // message.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sdf.format(new Date(calendar
                                .getTimeInMillis()));
                       
                        GregorianCalendar gc = (GregorianCalendar) GregorianCalendar
                                .getInstance();
                        long currTime = System.currentTimeMillis();
                        long selTime = calendar.getTimeInMillis();
                        long timeInterval = currTime - selTime;
                        if (timeInterval < 0) {
                            DpUIHelper.t(_activity,
                                    getString(R.string.select_birthday_no_early_today));
                        } else {
                            user.getContent().setBirthday(date);
                            // Age is the current year minus the birth year, plus one, and month
                            // and day are ignored: a birth year 30 years back gives "31".
                            user.getContent().setAge(((gc.get(GregorianCalendar.YEAR) - year)+1)+"");
                            render();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // 5修改签名
    public void clickSign(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.sign));
        bundle.putString("content", signature_tv.getText().toString().trim());
        DpUIHelper.jumpForResult(this, DpCInputActivity.class, bundle,
                REQUEST_CODE_SIGN);
    }

    // 6退出
    public void clickExit(View v) {
        new DpConfirmDialog(this, R.style.confirm_dialog).config(
                getString(R.string.warm_prompt),
                getString(R.string.sure_exit_accout),
                getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored user info is cleared before the login screen opens, then push is
                        // stopped and this screen closes.
                        ac.clearUserInfo();
                        DpUIHelper.jump(_activity, DpLoginActivity.class);
                        JPushInterface.stopPush(_activity);
                        finish();
                    }
                }).show();
    }

    
    
    
    /** 选择本地图片 */
	private void startImagePick() {
		// The result comes back with request code 2.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent,
				getString(R.string.select_pic)), 2);
	}
	
	/** 相机拍照 */
	private void startActionCamera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		
		// The camera writes into the file chosen by getCameraTempFile, and the result returns with
		// request code 1.
		startActivityForResult(intent, 1);
	}
	
	/** 拍照后裁剪 */
	private void startActionCrop(Uri data) {
		// Asks for a square crop scaled to CROP by CROP pixels, written to the file from
		// getUploadTempFile, with request code 0.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 裁剪头像的绝对路径
	 */
	private Uri getUploadTempFile(Uri uri) {
		String storageState = Environment.getExternalStorageState();		
		// When storage is not mounted, the method shows a message and returns null without
		// changing any path field.
		if(storageState.equals(Environment.MEDIA_MOUNTED)){
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}else{
			DpUIHelper.t(this, getString(R.string.submit_head_pic_error));
			return null;
		}
		
		// Names use second resolution, so two calls within the same second build the same file
		// name.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
		
		if(!TextUtils.isEmpty(thePath)){
			thePath = ImageUtils.getAbsoluteImagePath(this, uri);
		}
		// The extension comes from the resolved source path and falls back to "jpg" when empty.
		String ext = FileUtils.getFileFormat(thePath);
		ext = TextUtils.isEmpty(ext)?"jpg":ext;
		
		//照片命名
		String cropFileName = "osc_crop_"+timeStamp+"." +ext;
		//裁剪头像的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		// Setting protraitPath here means a submit sends this crop target as the avatar file.
		protraitFile = new File(protraitPath);
		
		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}
	
	/**
	 * 拍照保存的绝对路径
	 */
	private Uri getCameraTempFile() {
		String storageState = Environment.getExternalStorageState();		
		if(storageState.equals(Environment.MEDIA_MOUNTED)){
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}else{
			DpUIHelper.t(this, getString(R.string.submit_head_pic_error));
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		//照片命名
		String cropFileName = "osc_camera_"+timeStamp+".jpg";
		//拍照保存的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);
		
		cropUri = Uri.fromFile(protraitFile);
		origUri = this.cropUri;
		return this.cropUri;
	}

    @Override
    public void onClickSex(View view) {
        // Only the male and female ids change the sex; any other id still re-renders with the old
        // value.
        switch (view.getId()) {
        case R.id.male:
            user.getContent().setSex("1");
            break;
        case R.id.female:
            user.getContent().setSex("2");
            break;
        default:
            break;
        }
        render();
    }

    private void getProfile() {
        ac.api.getInfo(this);
    }
    
    
    @Override
    public void onApiStart(String action) {
    	super.onApiStart(action);
    	// The progress bar is shown for every action; "getInfo" also uses the in-page loading
    	// view, and "updateInfo" uses a modal dialog.
    	topbar.showProgressBar();
    	if(action.equals("getInfo"))
    		loadViewHelper.showLoading();
    	else if(action.equals("updateInfo"))
    		showLoadingDlg();
    }
    
    @Override
	public void onApiSuccess(DpResult result, String action) {
		super.onApiSuccess(result, action);
		topbar.hideProgressBar();
		// Both indicators are hidden whatever the action, so each start path is undone here.
		hideLoadingDlg();
		if(action.equals("getInfo"))
			loadViewHelper.restore();
		if (result.isOK()) {
			if(action.equals("getInfo")){
				// The result is cast to DpUser only for "getInfo"; for "updateInfo" only isOK is
				// read.
				user = (DpUser) result;
				render();
			}
			else if(action.equals("updateInfo")){
				DpUIHelper.t(_activity, getString(R.string.save_success));
				finish();
			}
		}else{
			// Any result that is not OK is handed over with its error_code, and the user field
			// keeps its old value.
			ac.handleErrorCode(_activity, result.error_code);
		}
	}
    
    @Override
    public void onApiFailure(Throwable error,int statusCode,String msg,String action) {
    	super.onApiFailure(error,statusCode,msg,action);
    	topbar.hideProgressBar();
    	hideLoadingDlg();
    	// Only a failed "getInfo" switches to the fail view; a failed "updateInfo" just hides the
    	// dialog and leaves the edits in place for another submit.
    	if(action.equals("getInfo"))
    		loadViewHelper.showFail();
    }
    
    @Override
    public void onParseError(String action) {
    	super.onParseError(action);
    	topbar.hideProgressBar();
    	hideLoadingDlg();
    	if(action.equals("getInfo"))
    		loadViewHelper.showFail();
    }
    
	

    private void updateInfo() {
        // Sends the birthday rather than the age, and protraitPath is null when no new avatar was
        // chosen.
        ac.api.updateInfo(user.getContent().getName(), user.getContent().getSex(), user
                .getContent().getBirthday(),user.getContent().getSignature(),protraitPath, this);
    }

    @Override
    public void outputBitmap(Bitmap bitmap,String path) {
    	super.outputBitmap(bitmap, path);
    	// Shows the chosen bitmap locally at once; the server avatar URL cached in render is not
    	// changed until the next "getInfo".
    	avatar_iv.setImageBitmap(bitmap);
		this.protraitPath = path;
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call comes first so the base class can handle the image request codes.
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result returns before data is read, so a null data Intent is never used.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_NAME:
			// The edited text comes back under "content", the same key used to pass the starting
			// text.
			user.getContent().setName(data.getExtras().getString("content"));
			break;
		case REQUEST_CODE_SIGN:
			user.getContent().setSignature(data.getExtras().getString("content"));
			break;
		default:
			break;
		}
		// render runs for every OK result, including the image request codes that fall into the
		// default case.
		render();
	}
    
}
