/*
 * Shows a paged list of alarm messages for one MaoYan device and lets the user open an alarm or
 * clear the cached thumbnails. initData takes bid and uid from the intent. For a "push" launch, it
 * looks them up from dev_sn instead, and if uid is still empty it triggers a login and waits for
 * maoYanDevEvent before requesting. Each request goes out through
 * icvss.brivaroGetAlarmMessageList. Its reply comes back as an "almlist" message in
 * onMaoYanMessage, is merged into alarmList, and leads to the next page request until the reported
 * total is reached. The top bar switches between a browse mode and a selection mode, both of which
 * rebuild the adapter state from alarmList, isEditable and mSelectedPositions.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivaro.icvss.api.ICVSSUserInstance;
import com.smart.common.IMaoYanDevEvent;
import com.smart.common.IMaoYanNameEvent;
import com.smart.common.event.EventCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppException;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.ui.main.DpMain;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpConfirmDialog;
import net.tordavan.app.danpin.widget.DpShareDeviceDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.json.JSONException;
import org.json.JSONObject;

public class DpMaoYanAlarmActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, DpShareDeviceDialog.OnShareDeviceListner ,DpShareDeviceDialog.OnTipsListner{
    private DpTopbarView topbar;
    private ListView listView;
    private ICVSSUserInstance icvss;
    private String bid;
    private String uid;
    private MaoYanAlarmListAdapter adapter;
    /**
     * Set true only after onCreate sends the first request itself; the uid callback requests a
     * page only while this is false.
     */
    private boolean isGetList = false;
    private ArrayList<MaoYanAlarmBean> alarmList = new ArrayList<>();
    /**
     * Passed to the adapter on every mode change: showNormalTopBar sets it true and showEditTopBar
     * sets it false.
     */
    private boolean isEditable;
    /**
     * Holds the selected rows for the adapter; it is cleared on entering selection mode and by
     * clearAll.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private String rootPath = Environment.getExternalStorageDirectory() + "/Homepro/Alarm/";
    /**
     * Relative to the public external storage directory; clearAll deletes thumbnails under it and
     * onItemClick creates it.
     */
    private String rootDir = "Homepro/Alarm";
    private String type;
    private Context context;
    private String dev_sn;

    /**
     * 收到猫眼uid后，如果还没有获取列表，则获取报警列表
     */
    private IMaoYanDevEvent maoYanDevEvent = new IMaoYanDevEvent() {
        @Override
        public void onMaoYanUid(String maoYanUid) {
            // getAlarm itself only sends bid; the uid's arrival is the signal that the device is
            // reachable.
            uid = maoYanUid;
            if (!isGetList) {
                getAlarm(0, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once the content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dp_maoyan_alarm_activity);
        context=this;
        // icvss must be set before any getAlarm call, including the one below and the ones from
        // maoYanDevEvent.
        icvss = ICVSSUserModule.getInstance(null).getIcvss();
        initData();
        // initView must run before any code touches adapter, since showEditTopBar and
        // updateAlarmData dereference it.
        initView();
        registerSocketBroadCast();
        // Hidden in onMaoYanMessage once an "almlist" reply is handled; if uid is empty the dialog
        // stays up until the uid event leads to a reply.
        showLoadingDlg();
        if (!TextUtils.isEmpty(uid)) {
            getAlarm(0, 0);
            isGetList = true;
        }

    }

    /**
     * Browse mode: the back button leaves the screen and "more" opens the share dialog. That
     * dialog calls onClickChangeCode to clear records and onTipsClick to enter selection mode.
     */
    private void showEditTopBar() {
        isEditable = false;
        adapter.notifyDataSetChanged(alarmList, isEditable, mSelectedPositions);
        topbar.setTitle(getString(R.string.yk_alarm_title))
                .setLeftImageButton(R.drawable.dp_ic_back_green,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A push launch has no screen underneath, so it resends the name
                                // event with ac.xid plus "306" and opens DpMain before finishing.
                                if("push".equals(type)){
                                    EventCenter.notifyEvent(IMaoYanNameEvent.class, 1,ac.xid+"306");
                                    DpUIHelper.jump(DpMaoYanAlarmActivity.this,DpMain.class);
                                }
                                finish();
                            }
                        }).setLeft_tv_gone()
                .setRightText(getString(R.string.more), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DpShareDeviceDialog dialog = new DpShareDeviceDialog(context, R.style.bottom_dialog);
                        dialog.setTitleChangeClear();
                        dialog.setTipsListner(DpMaoYanAlarmActivity.this);
                        dialog.setListner(DpMaoYanAlarmActivity.this);
                        dialog.show();
                    }
                });
    }

    /**
     * Selection mode: the selection is reset, Cancel returns to browse mode, and OK calls delete.
     */
    private void showNormalTopBar() {
        isEditable = true;
        mSelectedPositions.clear();
        adapter.notifyDataSetChanged(alarmList, isEditable, mSelectedPositions);
        topbar.setTitle(getString(R.string.yk_alarm_title))
                .setLeftText(getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showEditTopBar();
                            }
                        }).setLeft_ib_gone()
                .setRightText(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete();
                    }
                });

    }

    /**
     * 清空所有图片
     */
    private void clearAll() {
        // Each alarm's thumbnail URL is used as a file name under rootDir. Any per-item exception,
        // such as an empty pvid list, is logged and the loop continues with the next alarm.
        for(int i=0;i<alarmList.size();i++){
            try {
                String url = icvss.brivaroGetThumbUrl(alarmList.get(i).getPvid().get(0),alarmList.get(i).getBid()).toString();
                File file = Environment.getExternalStoragePublicDirectory(rootDir + "/" + url);
                file.delete();
            } catch (Exception e) {
                Log.i("onResponse",e.getMessage());
            }
        }
        // With no alarms only a toast is shown; otherwise the list and selection are emptied and
        // the adapter is refreshed with isEditable false.
        if (alarmList.size() == 0) {
            DpUIHelper.t(context, getString(R.string.no_photo_record));
        } else {
            alarmList.clear();
            mSelectedPositions.clear();
            isEditable = false;
            adapter.notifyDataSetChanged(alarmList, isEditable, mSelectedPositions);
            DpUIHelper.t(this, getString(R.string.delete_success));
        }
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        Log.i("kkk","type=="+type);
        // A "push" launch carries dev_sn rather than bid and uid. Any exception in the lookup is
        // printed, leaving uid possibly empty, so onCreate sends no request.
        if("push".equals(type)){
            try{
                Log.i("kkk","登录；");
                dev_sn = getIntent().getStringExtra("dev_sn");
                bid = ConfigManager.getInstance(_activity).getMaoYanDevID(dev_sn);
                uid = MaoYanManager.getInstance().getMaoYan(bid).getUid();
                if(TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(bid)){
                    // isGetList is left false here because no list has been requested yet, so
                    // maoYanDevEvent calls getAlarm when the uid arrives.
                    isGetList = false;
                    // The login event is posted first, then the device is requested by event. The
                    // listener registered here receives the uid through maoYanDevEvent and is
                    // removed in onDestroy.
                    loginMaoYan(ConfigManager.getInstance(_activity).getMaoYanSmartID(dev_sn) + "306");
                    MaoYanManager.getInstance().getMaoYanByEvent(bid);
                    EventCenter.addListenerWithSource(this, maoYanDevEvent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            bid = getIntent().getStringExtra("bid");
            uid = getIntent().getStringExtra("uid");
        }


        // upload and file_type are read only to be logged.
        int upload = getIntent().getIntExtra("upload",0);
        int file_type = getIntent().getIntExtra("file_type",0);
        Log.i("zzz","upload = "+upload);
        Log.i("zzz","file_type = "+file_type);
        Log.i("zzz","type "+type);
        Log.i("zzz","bid "+bid);
        Log.i("zzz","uid "+uid);
    }
    private void loginMaoYan(final String user){
        // The Handler binds to the calling thread's looper (the main thread from onCreate), so the
        // event is sent from that thread 10 ms later.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.notifyEvent(IMaoYanNameEvent.class,1,user);
            }
        },10);
    }
    private void initView() {
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        // Configures the back button before the list exists; showEditTopBar then sets the whole
        // top bar again, including the same back handler.
        topbar.setTitle(getString(R.string.yk_alarm_title))
                .setLeftImageButton(R.drawable.dp_ic_back_green,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if("push".equals(type)){
                                    EventCenter.notifyEvent(IMaoYanNameEvent.class, 1,ac.xid+"306");
                                    DpUIHelper.jump(DpMaoYanAlarmActivity.this,DpMain.class);
                                }
                                finish();
                            }
                        });

        listView = (ListView) findViewById(R.id.list);
        adapter = new MaoYanAlarmListAdapter(_activity, ac, alarmList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        showEditTopBar();
    }

    private void getAlarm(long time_begin, long time_end) {
        // Sends the request and returns at once. The page, at most 10 alarms, arrives later in
        // onMaoYanMessage. The first call passes 0 for both bounds; later calls pass the oldest
        // loaded alarm's time as time_end.
        icvss.brivaroGetAlarmMessageList(bid, time_begin, time_end, 10);
    }

    /**
     * Merges one page and requests the next. Alarms already in the list, judged by
     * MaoYanAlarmBean.equals, are skipped. Example with total 25: page one adds 10 (size 10), and
     * the next request uses the tenth alarm's time. Page two repeats that boundary alarm plus 9
     * new ones (size 19). Page three brings 6 more (size 25), and paging stops. The count argument
     * is not read.
     */
    private void updateAlarmData(String json, int count, int total) {
        try {
            MaoYanAlarmList list = MaoYanAlarmList.parse(json);
            List<MaoYanAlarmBean> data = list.getAlarms();
            int sizeBefore = alarmList.size();
            for (MaoYanAlarmBean item : data) {
                if (!alarmList.contains(item)) {
                    alarmList.add(item);
                }
            }
            adapter.notifyDataSetChanged();
            // If a page adds nothing new, no further request is sent even while size is below
            // total.
            if (alarmList.size() > sizeBefore && alarmList.size() < total) {
                getAlarm(0, alarmList.get(alarmList.size() - 1).getTime());
            }
        } catch (DpAppException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMaoYanMessage(String mess) {
        super.onMaoYanMessage(mess);
        try {
            JSONObject object = new JSONObject(mess);
            String method = object.getString("method");
            if ("almlist".equals(method)) {
                // Wraps the bare array in an object with an "alarms" key, which
                // MaoYanAlarmList.parse takes; "max" is used as the total for paging.
                String json = "{\"alarms\":" + object.getJSONArray("alarms") + "}";
                updateAlarmData(json, object.getInt("limit"), object.getInt("max"));
                // Runs after every page, so the dialog closes on the first reply while later pages
                // keep loading. A missing field throws JSONException first and leaves it shown.
                hideLoadingDlg();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String fileName = "alarm.zip";

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        // Uses the first file id of the alarm both for the URL request and as fileName; an alarm
        // with an empty fid list throws here.
        MaoYanAlarmBean item = adapter.getItem(position);
        icvss.brivaroGetAlarmfileUrl(item.getFid().get(0), bid);
        fileName = item.getFid().get(0);
        File dirFile = Environment.getExternalStoragePublicDirectory(rootDir);
        Log.i("zzz","fid : "+fileName);
        Log.i("zzz","dirFile : "+dirFile.getPath());

        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        Bundle bundle = new Bundle();
        // The detail screen gets the whole bean as a Serializable under "alarm_data".
        bundle.putSerializable("alarm_data",item);
        DpUIHelper.jump(this,DpShowMaoYanAlarmActivity.class,bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every listener registered with this activity as source, including maoYanDevEvent
        // from a push launch.
        EventCenter.removeSource(this);
    }



    @Override
    public void onClickChangeCode(View view) {
        // The dialog's clear action runs clearAll only after the user confirms.
        DpConfirmDialog.makeText(this, getString(R.string.warm_prompt), getString(R.string.sure_clear_record),
         getString(R.string.ok),
          new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  clearAll();
              }
          });
    }

    @Override
    public void onTipsClick(View view) {
        showNormalTopBar();
    }

    private void delete() {
    }
}
