/*
 * Builds the user center screen: profile summary, device counts, an unread-message badge and
 * entries to many settings screens. onAttach registers a push listener and onDestroy removes it.
 * onResume calls loadData, which updates the badge and either requests user info, whose result
 * onApiSuccess renders and saves, or shows logged-out placeholders. Push updates go through
 * mHandler, which refreshes the badge on the handler's thread. Every entry except About first
 * passes through ac.isRequireLoginDialog.
 */
package net.tordavan.app.danpin.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.bean.DpUser;
import net.tordavan.app.danpin.dp.DpMessage;
import net.tordavan.app.danpin.jpush.MyReceiver;
import net.tordavan.app.danpin.push.DpPushMessageReceiverListener;
import net.tordavan.app.danpin.push.MessageTool;
import net.tordavan.app.danpin.ui.addArea.DpAreaManageActivity;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.ui.hostmanage.HostManageActivity;
import net.tordavan.app.danpin.ui.scene.SceneManageActivity;
import net.tordavan.app.danpin.ui.setting.DpAboutActivity;
import net.tordavan.app.danpin.ui.setting.DpFeedbackActivity;
import net.tordavan.app.danpin.ui.setting.DpNoticeActivity;
import net.tordavan.app.danpin.ui.task.DpTaskManageActivity;
import net.tordavan.app.danpin.ui.user.DpAllEquipmentListActivity;
import net.tordavan.app.danpin.ui.user.DpDeviceShareActivity;
import net.tordavan.app.danpin.ui.user.DpEditHardWareListActivity;
import net.tordavan.app.danpin.ui.user.DpUserProfileActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpCircleImageView;

/**
 * 用户中心
 *
 */
public class DpUserCenterFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * The host activity cast to DpMain; onAttach throws ClassCastException if the host is any
     * other type.
     */
    private DpMain main;
    private View brief_ll;
    private DpCircleImageView avatar_iv;
    private TextView name_tv;
    private ImageView blurBg_iv;
    private TextView smartDeviceCount_tv;
    private TextView mediaDeviceCount_tv;
    private TextView red_tip_message;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        main = (DpMain) activity;
        // The listener lives from attach to destroy, so a push can arrive before onCreateView.
        // That is why the handler checks red_tip_message for null.
        MyReceiver.addPushListener(mPushListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_fragment_usercenter, null);
        initView(view);
        Log.i("onResponse", getClass().getName() + "start");
        // Binds after initView. The binding adds the hardwarehost click listener, which initView
        // does not set.
        unbinder= ButterKnife.bind( this,view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次捕获界面都重新加载
        try {
            // Any exception from loadData is only printed, so the screen keeps the values it
            // showed before.
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View rootView) {
        this.brief_ll = rootView.findViewById(R.id.brief);
        this.avatar_iv = (DpCircleImageView) rootView.findViewById(R.id.avatar);
        this.name_tv = (TextView) rootView.findViewById(R.id.name);
        this.blurBg_iv = (ImageView) rootView.findViewById(R.id.blurBg);
        this.smartDeviceCount_tv = (TextView) rootView.findViewById(R.id.smartDeviceCount);
        this.mediaDeviceCount_tv = (TextView) rootView.findViewById(R.id.mediaDeviceCount);
        red_tip_message = (TextView) rootView.findViewById(R.id.red_tip_message);
        red_tip_message.setVisibility(View.GONE);


        rootView.findViewById(R.id.brief).setOnClickListener(this);
        rootView.findViewById(R.id.smartDevice).setOnClickListener(this);
        rootView.findViewById(R.id.mediaDevice).setOnClickListener(this);
        rootView.findViewById(R.id.notice).setOnClickListener(this);
        rootView.findViewById(R.id.deviceShare).setOnClickListener(this);
        rootView.findViewById(R.id.dynamicPassword).setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.about).setOnClickListener(this);
        rootView.findViewById(R.id.timer_task).setOnClickListener(this);
        rootView.findViewById(R.id.timer).setOnClickListener(this);
        rootView.findViewById(R.id.area_manage).setOnClickListener(this);
        rootView.findViewById(R.id.scene).setOnClickListener(this);
        rootView.findViewById(R.id.push).setOnClickListener(this);

        // The avatar's tag holds the portrait URL it currently shows. render compares against it
        // to avoid reloading the same image, and an empty tag means no remote portrait.
        if (!TextUtils.isEmpty(ac.portrait)) {
            avatar_iv.setTag(ac.portrait);
            ac.imageLoader.displayImage(ac.portrait, avatar_iv, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
            });
        } else {
            avatar_iv.setTag("");
        }


        // When the name is empty, the text from the layout stays.
        if (!TextUtils.isEmpty(ac.name)) {
            name_tv.setText(ac.name);
        }


    }

    public void loadData() {
        // Nothing is refreshed while ac is missing.
        if (ac == null) return;
        if (MessageTool.getMessageTool(_activity).hasNoReadMessage()) {
            red_tip_message.setVisibility(View.VISIBLE);
        } else {
            red_tip_message.setVisibility(View.GONE);
        }
        // When logged in, getInfo reports back through onApiSuccess. Otherwise the placeholders
        // are shown and the tag is reset to "", so the next render after login loads the avatar
        // again.
        if (ac.isAccess()) {
            ac.api.getInfo(this);
        } else {
            ac.imageLoader.displayImage("drawable://" + R.drawable.test_logo, avatar_iv);
            avatar_iv.setTag("");
            name_tv.setText(getString(R.string.no_login));
            mediaDeviceCount_tv.setText("0");
            smartDeviceCount_tv.setText("0");
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String methodName) {

            // methodName is not checked, so every successful result is cast to DpUser; getInfo is
            // the only call made from this fragment.
            if (result.isOK()) {
                DpUser resp = (DpUser) result;
                render(resp);
                // The UI is rendered first, and then the same user data is stored on ac.
                ac.saveUserInfoFromCenter(resp);
            } else {
                ac.handleErrorCode(_activity, result.error_code);
            }

    }


    protected void render(DpUser user) {

        // The avatar URL is a fixed prefix plus headportrait; if it equals the tag, the avatar is
        // left as it is. When headportrait is empty, the URL is just the prefix, which never
        // equals "", so the placeholder branch runs again on every render.
        if (!("http://app.vendor.example/app/file/" + user.getContent().getHeadportrait()).equals(avatar_iv.getTag())) {
            if (!TextUtils.isEmpty(user.getContent().getHeadportrait())) {
                ac.portrait = "http://app.vendor.example/app/file/" + user.getContent().getHeadportrait();
                // Stores the new portrait URL as the "portrait" property as well as on ac.
                ac.setProperty("portrait", ac.portrait);
                System.out.println("render::::::::::" + ac.portrait);
                ac.imageLoader.displayImage(ac.portrait, avatar_iv,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // Works out a square crop from the top-left corner with a side of
                                // min(200, shorter edge). For example, 300x500 gives 200x200 and
                                // 150x400 gives 150x150.
                                int length = Math.min(loadedImage.getWidth(),
                                        loadedImage.getHeight());
                                Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0,
                                        Math.min(200, length),
                                        Math.min(200, length),
                                        null,
                                        true);
                            }
                        });
            } else {
                avatar_iv.setTag("");
                ac.imageLoader.displayImage(
                        "drawable://" + R.drawable.test_logo, avatar_iv);
            }

        }

        // Falls back to the phone number when the name is empty.
        name_tv.setText(TextUtils.isEmpty(user.getContent().getName()) ? user.getContent().getPhone() : user.getContent().getName());
        mediaDeviceCount_tv.setText(user.getContent().getHardware_count());
        smartDeviceCount_tv.setText(user.getContent().getEquipment_count());

    }

    /**
     * Shows the view only when the text parses through FDDataUtils.getInteger to a value above
     * zero. For example, "3" is shown, while "0" or "" hides the view.
     */
    public void setText(TextView v, String text) {
        if (TextUtils.isEmpty(text)) {
            v.setVisibility(View.GONE);
        } else if (FDDataUtils.getInteger(text) > 0) {
            v.setVisibility(View.VISIBLE);
            v.setText(text);
        } else {
            v.setVisibility(View.GONE);
        }
    }
    
    /**
     * One handler for two wirings: the binding calls it for hardwarehost, and initView registers
     * it for every other id.
     */
    @OnClick(R.id.hardwarehost)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hardwarehost:
                // Each entry opens its screen only when ac.isRequireLoginDialog returns true.
                if (ac.isRequireLoginDialog(_activity)) {
                    DpUIHelper.jump(_activity, HostManageActivity.class);
                }
                break;
            case R.id.brief: {
                if (ac.isRequireLoginDialog(_activity)) {
                    DpUIHelper.jump(_activity, DpUserProfileActivity.class);
                }
            }
            break;
            case R.id.smartDevice:
                if (ac.isRequireLoginDialog(_activity)) {
                    DpUIHelper.jump(_activity, DpAllEquipmentListActivity.class);
                }
                break;
            case R.id.mediaDevice:
                if (ac.isRequireLoginDialog(_activity)) {
                    DpUIHelper.jump(_activity, DpEditHardWareListActivity.class);
                }
                break;
            case R.id.notice:
                if (ac.isRequireLoginDialog(_activity))
                    DpUIHelper.jump(_activity, DpNoticeActivity.class);
                break;
            case R.id.deviceShare:
                if (ac.isRequireLoginDialog(_activity)) {
                    DpUIHelper.jump(_activity, DpDeviceShareActivity.class);
                }
                break;
            case R.id.dynamicPassword:
                if (ac.isRequireLoginDialog(_activity)) {
                    // The dynamic password, timer task and push setting entries open a web page in
                    // DpWebViewActivity with a title and a URL, not a native screen.
                    DpWebViewActivity.gotoActivity(_activity, getString(R.string.dynamic_password), DpUrls.DynamicPassword);
                }
                break;
            case R.id.feedback:
                if (ac.isRequireLoginDialog(_activity)) {
                    DpUIHelper.jump(_activity, DpFeedbackActivity.class);
                }
                break;
            case R.id.about:
                DpUIHelper.jump(_activity, DpAboutActivity.class);
                break;
            case R.id.timer_task:
                if (ac.isRequireLoginDialog(_activity))
                    DpWebViewActivity.gotoActivity(_activity, getString(R.string.timer_task_string), DpUrls.TIMER_SET);
                break;
            case R.id.timer:
                if (ac.isRequireLoginDialog(_activity))
                    DpUIHelper.jump(_activity, DpTaskManageActivity.class);
                break;
            case R.id.area_manage:
                if (ac.isRequireLoginDialog(_activity))
                    DpUIHelper.jump(_activity, DpAreaManageActivity.class);
                break;
            case R.id.scene:
                if (ac.isRequireLoginDialog(_activity))
                    DpUIHelper.jump(_activity, SceneManageActivity.class);
                break;

            case R.id.push: {
                if (ac.isRequireLoginDialog(_activity)) {
                    DpWebViewActivity.gotoActivity(_activity, getString(R.string.push_setting), DpUrls.PUSH_SET);
                }
            }
            break;
        }
    }


    //  INIT   删除监听
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addPushListener call in onAttach.
        MyReceiver.removePushListener(mPushListener);
    }

    //  INIT   设置远程可更新消息的监听
    DpPushMessageReceiverListener mPushListener = new DpPushMessageReceiverListener() {
        @Override
        public void updateContent(DpMessage message) {
            // Posting message 1 instead of touching the view here means the badge update runs on
            // the handler's looper thread, whatever thread delivers the push.
            if (mHandler != null) {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }
    };


    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 1 is handled. It reads the unread state from MessageTool again rather
            // than using the pushed message.
            if (msg.what == 1) {
                if ( MessageTool.getMessageTool(_activity).hasNoReadMessage()) {
                    if (red_tip_message != null) {
                        red_tip_message.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (red_tip_message != null) {
                        red_tip_message.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the hardwarehost listener. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

}
