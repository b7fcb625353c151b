/*
 * Screen for adding or editing a timer task on a hardware device; the intent extra "task_type"
 * chooses the mode. In edit mode the task is loaded with getTaskSingle and saved with updateTask;
 * otherwise it is created with addTask. Every reply comes back to onApiSuccess, which switches on
 * the API name. After an add, it syncs the device, posts AddTaskEvent and moves on to the
 * configure screen with the new ids; after an update, it syncs the device and closes. Text
 * watchers copy the title and subtitle fields into a preview row, and an area picker result sets
 * area_id.
 */
package net.tordavan.app.danpin.ui.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.PicBaseActivity;
import net.tordavan.app.danpin.bean.DpAddTaskBean;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.DpTaskSingleBean;
import net.tordavan.app.danpin.events.AddTaskEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

public class DpEditTaskActivty extends PicBaseActivity implements View.OnClickListener {
  public static final String EQUIPMENT = "equipment";
  public static final String ADDEQUIPMENT = "addequipment";
  public static final String HARDWARE = "hardware";
  public static final String ADDHARDWARE = "addhardware";
  View checkbox;
  TextView content;
  ImageView icon;
  TextView title;

  EditText titleEt;
  EditText subTitleEt;

  @BindView(R.id.area_iv) ImageView areaIv;
  @BindView(R.id.area_tv) TextView areaTv;
  @BindView(R.id.area_ll) LinearLayout areaLl;
  @BindView(R.id.mTogBtn) ToggleButton mTogBtn;
  private LinearLayout linearLayout;
  public static GridLayout selectGl;
  private DpTopbarView topbar;
  private String type;
  private String task_id;
  private String task_num = "";
  Bitmap mBitmap = null;
  /**
   * Sent with both add and update; stays "0" unless the area picker returns a value.
   */
  String area_id = "0";
  String hardware_id = "";
  private String hardware_no;
  /**
   * Guards against a double submit: it goes false when a save request is sent, and back to true on
   * a failed reply or a successful add or update.
   */
  boolean is_save = true;
  private int child, group;
  /**
   * Loaded from the task in edit mode and sent back unchanged by updateTask; stays "0" if the load
   * has not replied yet.
   */
  private String isOpen = "0";
  private DpAppContext ac;
  DpHardWare mDpHardWare;
  DpEquipment mDpEquipment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dp_activity_task_info);

    ButterKnife.bind(this);
    ac = (DpAppContext) getApplication();
    // Replies to these requests arrive in onApiSuccess, because this activity is passed as the
    // callback.
    ac.api.getInfo(this);
    topbar = (DpTopbarView) findViewById(R.id.topbar);
    topbar.requestFocus();
    // A missing task_type picks add mode.
    type = getIntent().getStringExtra("task_type");
    hardware_no = getIntent().getStringExtra("hardware_no");

    if ("edit".equals(type)) {
      task_id = getIntent().getStringExtra("task_id");
      // task_num is needed later to tell the device which task was edited.
      task_num = getIntent().getStringExtra("task_num");

      // The area row is hidden when editing.
      areaLl.setVisibility(View.GONE);
      topbar.setTitle(getString(R.string.timer_edit_task))
          .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
          .setRightText(getString(R.string.save), this);
    } else {
      // hardware_id is read only in add mode; it is forwarded to the configure screen after the
      // task is created.
      hardware_id = getIntent().getStringExtra("hardware_id");
      topbar.setTitle(getString(R.string.timer_add_task))
          .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
          .setRightText(getString(R.string.save), this);
    }
    initView();
  }

  @OnClick(R.id.right_tv) @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.right_tv:
        // Two quick taps send one request: the first clears is_save before calling save or
        // saveEdit, and the second finds it false and does nothing.
        if ("edit".equals(type) && is_save) {
          is_save = false;
          saveEdit();
        } else if (is_save) {
          is_save = false;
          save();
        }
        break;
    }
  }

  private void saveEdit() {
    // The push toggle is sent as "1" when checked and "0" otherwise.
    String isPush = mTogBtn.isChecked() ? "1" : "0";
    LogUtils.i("isOpen:" + isOpen);
    ac.api.updateTask(task_id, titleEt.getText().toString(), subTitleEt.getText().toString(), "1",
        isOpen, isPush, area_id, "1", this);
  }

  private void save() {
    String isPush = mTogBtn.isChecked() ? "1" : "0";
    LogUtils.i("isPush:" + isPush);
    // Adding identifies the device by hardware_no, not by hardware_id.
    ac.api.addTask(hardware_no, titleEt.getText().toString(), subTitleEt.getText().toString(), "1",
        area_id, isPush, this);
  }

  @Override public void onApiSuccess(DpResult result, String apiName) {
    super.onApiSuccess(result, apiName);
    System.out.println("onApiSuccess:::::::::" + apiName + ":::xi:::" + type);
    Log.i("onResponse", "错误信息：" + result.getStatus() + " " + result.getError_code());
    // Set on every reply, including failures.
    ac.ischange = true;
    if (result.isfail()) {
      is_save = true;
    } else if (result.isOK()) {
      if ("addTask".equals(apiName)) {
        DpUIHelper.t(_activity, getString(R.string.timer_task_add_success));
        is_save = true;
        DpAddTaskBean bean = (DpAddTaskBean) result;
        // The add reply carries the new task number, which is sent to the device as an "add" sync.
        ac.deviceControl.host_task(hardware_no, "sync", bean.getTask_num() + "", "task",  "add");

        EventBus.getDefault().post(new AddTaskEvent());
        Bundle bundle = new Bundle();
        bundle.putString("task_id", bean.getTask_id() + "");
        // hardware_id is also stored in a shared static before the configure screen opens.
        Constant.TANK_HARDWARE = hardware_id;
        bundle.putString("task_num", bean.getTask_num() + "");
        bundle.putString("hardware_id", hardware_id);
        bundle.putString("hardware_no", hardware_no);
        bundle.putString("type", "new");
        DpUIHelper.jump(_activity, DpConfigureTaskActivity.class, bundle);
        // Finishing after the jump keeps the add screen off the back stack, so Back from the
        // configure screen does not return here.
        finish();
      } else if ("getTaskSingle".equals(apiName)) {
        DpTaskSingleBean bean = (DpTaskSingleBean) result;
        // Only the first entry of the returned content list fills the form.
        titleEt.setText(bean.getContent().get(0).getTitle());
        subTitleEt.setText(bean.getContent().get(0).getSubtitle());

        isOpen = bean.getContent().get(0).getIsOpen();

        // The toggle is checked only when isPush is exactly "1".
        if (bean.getContent().get(0).getIsPush().equals("1")) {
          mTogBtn.setChecked(true);
        } else {
          mTogBtn.setChecked(false);
        }
      } else if ("updateTask".equals(apiName)) {
        is_save = true;
        DpUIHelper.t(_activity, getString(R.string.timer_task_edit_success));
        ac.deviceControl.host_task(hardware_no, "sync", task_num, "task",  "edit");
        EventBus.getDefault().post(new AddTaskEvent());
        finish();
      }
    } else {
      ac.handleErrorCodeToLogin(_activity, result.error_code);
    }
  }

  private void initView() {
    icon = (ImageView) findViewById(R.id.icon);
    title = (TextView) findViewById(R.id.title);
    content = (TextView) findViewById(R.id.content);

    titleEt = (EditText) findViewById(R.id.title_et);
    subTitleEt = (EditText) findViewById(R.id.subtitle);

    linearLayout = (LinearLayout) findViewById(R.id.zhiwen_set);
    checkbox = findViewById(R.id.checkbox);
    // Default texts are shown first; in edit mode the getTaskSingle reply later replaces them.
    titleEt.setText(getString(R.string.task_name));
    subTitleEt.setText(getString(R.string.task_subname));
    checkbox.setVisibility(View.GONE);
    // The preview starts from the defaults, and the watchers added below keep it matching each
    // later edit.
    title.setText(titleEt.getText());
    content.setText(subTitleEt.getText());
    titleEt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        title.setText(s);
      }
    });
    subTitleEt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        content.setText(s);
      }
    });
    if ("edit".equals(type)) {
      // The task is requested only after the fields exist, because the reply writes into titleEt
      // and subTitleEt.
      ac.api.getTaskSingle(task_id, hardware_no, this);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // A hardware pick is stored only when the result is OK and carries data.
      case 1003:
        if (resultCode == RESULT_OK) {
          if (data != null) {
            mDpHardWare = (DpHardWare) data.getSerializableExtra("hardware");
          }
        }
        break;
      case 1001:
        if (resultCode == RESULT_OK) {
          // An area pick reads area_id from the extras; an empty id means all areas and shows the
          // "all" label, and any other id shows the returned area name.
          Bundle bundle = data.getExtras();
          Log.i("onResponse", bundle.get("area_id") + "");
          area_id = bundle.get("area_id") + "";
          if (area_id.equals("")) {
            areaTv.setText(":" + getString(R.string.all_string));
          } else {
            areaTv.setText(":" + bundle.get("area_name"));
          }
        }
        break;
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here and simply closes the screen.
    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
      System.out.println("onKeyDown");
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
