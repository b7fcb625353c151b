/*
 * Shows a hardware unit's equipment through TaskEquipmentRecyclerViewAdapter and returns the
 * entries marked as selected as task conditions. onCreate builds the top bar and the list, then
 * reads the intent and requests the equipment list. The reply reaches onApiSuccess, which refills
 * equipmentList through setData. setData normalizes types and icon names, and when the caller
 * passed earlier conditions, Resume moves the matching entries to the top, marks them selected and
 * restores their values. Saving turns each selected entry into a condition bean, posts the beans
 * as an AddEquipmentConditionEvent and closes the screen. timerTips shows a count that starts from
 * the passed conditions and changes through the adapter's setCounts callback.
 */
package net.tordavan.app.danpin.ui.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.common.RecycleViewDivider;
import net.tordavan.app.danpin.adapter.task_equipment_adapter.TaskEquipmentRecyclerViewAdapter;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentCondition;
import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.Scene;
import net.tordavan.app.danpin.bean.TaskConditionBean;
import net.tordavan.app.danpin.events.AddEquipmentConditionEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmOneBtnDialog;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

public class DpSetEquipmentConditionUpgradeActivity extends BaseActivity {

  @BindView(R.id.topbar) DpTopbarView topbar;
  @BindView(R.id.configure_scene_rv) RecyclerView configureSceneRv;
  @BindView(R.id.timer_tips) TextView timerTips;
  DpEquipment equipment = null;
  TaskEquipmentRecyclerViewAdapter adapter;
  /**
   * Normalized entries behind the list. setData only appends to it, so onApiSuccess clears it
   * before each fill.
   */
  private List<DpEquipment> equipmentList = new ArrayList<DpEquipment>();
  private List<DpEquipment> equipmentListTemp = new ArrayList<DpEquipment>();
  private List<Scene> scenes = new ArrayList<Scene>();
  private String TAG = "SceneConfigureActivity";
  private boolean hasEquipment;
  private LinearLayout load_empty_equipment_ll;
  public boolean has_select = false;
  private Bundle bundle = new Bundle();
  List<String> list = new ArrayList<>();
  private String mParam1="";
  private String mParam2="";
  private String taskConditionId="";
  private String task_num="";
  String hardware_no;
  String hardware_id;
  private int position;
  private String equipment_type;
  private String equipment_no;
  String type;
  String scene_ids;
  String scene_num;
  String is_open;

  private ItemTouchHelper mItemTouchHelper;
  public List<String> getList() {
    return list;
  }
  public void setList(List<String> list) {
    this.list = list;
  }
  /**
   * Conditions built by onSave. The list is cleared at the start of each save so repeated taps do
   * not pile up entries.
   */
  List<TaskConditionBean.ContentBean.ConditionBean> dpEquipmentLists=new ArrayList<>();
  /**
   * Conditions chosen earlier, passed in by the caller. When this list is non-empty, Resume uses
   * it to preselect matching entries.
   */
  private List<DpEquipmentCondition.ContentBean> dpEquipmentConditionListTemp=new ArrayList<>();
  /**
   * Scratch list of the equipmentList entries that match a passed condition, kept in match order
   * so that Resume can move them to the top.
   */
  private List<DpEquipment> dpEquipmentListTemp=new ArrayList<>();
  /**
   * count is the number of selected conditions shown in timerTips. Resume sets it and setCounts
   * changes it.
   */
  int count,current;
  DpConfirmOneBtnDialog dpConfirmOneBtnDialog;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_configure);
    ButterKnife.bind(this);
    // initView must run before the request, because setData uses load_empty_equipment_ll and the
    // adapter that initView creates.
    initView();
    getData();
    // 注册广播
    registerSocketBroadCast();
  }

  private void getData(){
    hardware_id=getIntent().getStringExtra("hardware_id");
    taskConditionId=getIntent().getStringExtra("taskConditionId");
    task_num=getIntent().getStringExtra("task_num");
    // The intent must carry this extra as an ArrayList. Without it the field becomes null, and
    // setData later calls size() on it.
    dpEquipmentConditionListTemp= (ArrayList<DpEquipmentCondition.ContentBean>) getIntent().getSerializableExtra("dpEquipmentConditionListTemp");
    // The reply is handled in onApiSuccess under the tag "getEquipmentlist".
    ac.api.getEquipmentlist(hardware_id, this);
  }

  /**
   * @param type
   * @param ico_number
   * @return 根据type和ico_number获取图标的名称
   */
  public String getImage(String type, String ico_number) {
    // ico_number must not be null, since equals is called on it. An empty number falls back to
    // icon 1: type "light" with "" gives "light_1", and with "4" gives "light_4".
    if (ico_number.equals("")) {
      return type + "_1";
    } else {
      return type + "_" + ico_number;
    }
  }

  /**
   * Only types named in the switch are appended, and every other type is dropped. The picture is
   * always computed from the original type before any rename.
   */
  private void setData(List<DpEquipment> equipmentList) {
    hasEquipment = false;
    Iterator iterator = equipmentList.iterator();
    while (iterator.hasNext()) {
      DpEquipment equipment1 = (DpEquipment) iterator.next();
      // Example: a "jack" with icon number "3" gets picture "jack_3" and type "switch". As a
      // result, switch, jack, valve and dimming all share the "switch" type afterwards.
      switch (equipment1.getType()) {
        case "switch":
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("switch");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "jack":
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("switch");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "valve":
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("switch");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "dimming":
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("switch");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "anfang":
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;

        case "danhuo"://单火开关

          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "jdt"://窗帘电机
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("jdt-j");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;

        case "outmoto"://大门电机
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("outmoto");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        // lockmoto and inmoto, like outmoto, end with type "outmoto" but keep pictures named after
        // their own type.
        case "lockmoto"://锁门电机
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("outmoto");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "inmoto"://车库
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          equipment1.setType("outmoto");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "rgb"://RGB
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "dide"://电力检测
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "derwen"://地暖
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "yuemas"://阅读器 马达
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          // yuemas entries take the "derwen" type, while their picture stays "yuemas_" plus the
          // icon number.
          equipment1.setType("derwen");
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "light"://纯灯
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;

        case "air"://新风
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          this.equipmentList.add(equipment1);
          hasEquipment = true;
          break;
        case "humit"://湿度
          equipment1.setPic(getImage(equipment1.getType(), equipment1.getIco_num()));
          // One humidity device yields two entries with the same equipment number and picture: the
          // original as "humit-h" and a clone as "humit-t". Resume tells them apart by type.
          equipment1.setType("humit-h");
          DpEquipment equipment2=(DpEquipment) equipment1.clone();
          equipment2.setType("humit-t");

          this.equipmentList.add(equipment1);
          this.equipmentList.add(equipment2);

          hasEquipment = true;
          break;
        default:
          break;
      }

    }
    LogUtils.d("equipmentList:"+this.equipmentList.toString());
    // The empty placeholder is visible only when no entry was recognized.
    if (hasEquipment == true) {
      load_empty_equipment_ll.setVisibility(View.GONE);
    } else {
      load_empty_equipment_ll.setVisibility(View.VISIBLE);
    }
    LogUtils.d("dpEquipmentConditionListTemp.size():"+this.dpEquipmentConditionListTemp.size());
    // Preselection runs before the adapter refresh, so the list is redrawn with the restored order
    // and selections.
    if(this.dpEquipmentConditionListTemp.size()>0){
      Resume();
    }

    if (adapter!=null)
    adapter.notifyDataSetChanged();

  }


  @Override
  public void onApiSuccess(DpResult result, String apiTag) {
    super.onApiSuccess(result, apiTag);
    LogUtils.i(TAG, "onApiSuccess===" + apiTag);

    // Any failed result, whatever its tag, goes to the error-code handler.
    if (result.isOK()) {

      if ("getEquipmentlist".equals(apiTag)) {
        DpEquipmentList dpEquipmentList = (DpEquipmentList) result;
        this.equipmentList.clear();
        setData(dpEquipmentList.getContent());
      }
    } else {
      ac.handleErrorCodeToLogin(_activity, result.error_code);
    }
  }

  private void onSave() {
    dpEquipmentLists.clear();
    for (DpEquipment equipment:equipmentList){
      if(equipment.isSelect()){
        String tips;
        // Empty or null tips are sent as "0".
        if (!TextUtils.isEmpty(equipment.getTips())){
          tips=equipment.getTips();
        }else {
          tips="0";
        }
        LogUtils.d("equipment.tips："+tips);
        // Each condition carries taskConditionId and task_num from the intent, plus the entry's
        // current type, status value, tips and picture.
        dpEquipmentLists.add(new TaskConditionBean.ContentBean.ConditionBean(taskConditionId,task_num,equipment.getTitle(),equipment.getSubtitle(),equipment.getEquipment_no(),equipment.getIco_num(),
            equipment.getType(),equipment.getStatus_valve(),tips,equipment.getPic()));
        LogUtils.i("equipment_list:"+dpEquipmentLists.toString());
      }
    }
    // With nothing selected, the screen stays open and shows a hint. Otherwise the list goes to
    // subscribers of AddEquipmentConditionEvent and the screen closes.
    if(dpEquipmentLists.size()==0) {
      DpUIHelper.t(_activity, getString(R.string.timer_task_select_condition_tips));
    }else {
      EventBus.getDefault().post(new AddEquipmentConditionEvent(dpEquipmentLists));
      finish();
    }
  }

  private void Resume(){

    count=dpEquipmentConditionListTemp.size();
    // insert(3, count) places the count after the third character of the resource string, so count
    // 2 lands between its third and fourth characters. The string must be at least three
    // characters long, or insert throws.
    StringBuffer sb=new StringBuffer(getString(R.string.timer_task_selected_condition));
    timerTips.setText(sb.insert(3,count));

    dpEquipmentListTemp.clear();
    for(DpEquipmentCondition.ContentBean contentBean:dpEquipmentConditionListTemp){
      LogUtils.i("dpEquipmentConditionListTemp:"+contentBean.toString());
      for(DpEquipment contentBeanTemp:equipmentList){
        LogUtils.i("contentBean.getType:"+contentBean.getType()+" contentBeanTemp.getType():"+contentBeanTemp.getType());
        // Matches when the equipment numbers are equal and the condition's type contains the
        // entry's type as a substring. Example: condition type "humit-t" matches the "humit-t"
        // clone but not its "humit-h" twin, which has the same number.
        if(contentBean.getEquipment_no().equals(contentBeanTemp.getEquipment_no()) && contentBean.getType().contains(contentBeanTemp.getType())){
          LogUtils.i("删除所选的项equals:"+contentBeanTemp.getTitle());
          dpEquipmentListTemp.add(contentBeanTemp);
        }
      }
    }

    // Moves each matched entry to position i, so the matches end up at the top in match order.
    // Example: with matches C then A in the list A,B,C,D, the result is C,A,B,D.
    for (int i=0;i<dpEquipmentListTemp.size();i++){
      equipmentList.remove(dpEquipmentListTemp.get(i));
      equipmentList.add(i,dpEquipmentListTemp.get(i));
    }

    // A second pass with the same match rule copies the stored status value and tips onto each
    // match and marks it selected.
    for(DpEquipmentCondition.ContentBean contentBean:dpEquipmentConditionListTemp){
      for(int i=0;i<equipmentList.size();i++){
        if(contentBean.getEquipment_no().equals(equipmentList.get(i).getEquipment_no()) && contentBean.getType().contains(equipmentList.get(i).getType())){
          LogUtils.i("equals:"+contentBean.getTitle());
          equipmentList.get(i).setStatus_valve(contentBean.getStatusValue());
          equipmentList.get(i).setSelect(true);
          equipmentList.get(i).setTips(contentBean.getTips());
        }
      }
    }
  }
  private void initView() {
    hardware_no=getIntent().getStringExtra("hardware_no");
    load_empty_equipment_ll= (LinearLayout) findViewById(R.id.load_empty_equipment_ll);
    // The back image and the save text in the top bar call back() and onSave().
    topbar.setTitle(getString(R.string.set_equipment_condition)).setLeft_tv_gone().setLeftImageButton(R.drawable.dp_ic_back_green, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        back();
      }
    })
        .setRightText(getString(R.string.save), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onSave();
          }
        });
    adapter = new TaskEquipmentRecyclerViewAdapter(this, equipmentList,mParam1,hardware_no) {
      @Override
      public void setTip(String tip) {
        LogUtils.d("SceneEquipmentRecyclerViewAdapter tip:"+tip);
      }

      @Override
      public void getRGBPosition(int position) {
        // Stores the index reported by the adapter in the position field.
        DpSetEquipmentConditionUpgradeActivity.this.position=position;
        LogUtils.d("SceneEquipmentRecyclerViewAdapter getRGBPosition:"+position);
      }

      @Override
      public void setCounts(String pipe_watcher_counts) {
        LogUtils.d("SceneEquipmentRecyclerViewAdapter counts:"+pipe_watcher_counts);
        if (pipe_watcher_counts.equals("reduce")){
          if(count>0){
            count--;
            StringBuffer sb=new StringBuffer(getString(R.string.timer_task_selected_condition));
            timerTips.setText(sb.insert(3,count));
          }
        }else if(pipe_watcher_counts.equals("increase")){
          count++;
          StringBuffer sb=new StringBuffer(getString(R.string.timer_task_selected_condition));
          timerTips.setText(sb.insert(3,count));
        }
      }
    };

    adapter.setOnItemClickLinster(new TaskEquipmentRecyclerViewAdapter.OnItemClickLinster() {
      @Override
      public void onItemClick(View view, final int position) {
      }
    });
    configureSceneRv.setLayoutManager(new LinearLayoutManager(this));
    configureSceneRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 5, getResources().getColor(R.color.dp_gray_light)));
    configureSceneRv.setAdapter(adapter);
  }

  private void back() {
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the key-down of the back key is intercepted. It closes the screen through back() and
    // returns true, so the default handling does not run.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:// 拦截返回事件
          back();
          return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
