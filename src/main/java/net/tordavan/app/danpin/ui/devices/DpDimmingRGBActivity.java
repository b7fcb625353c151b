/*
 * Controls a colour light with six mutually exclusive colour checkboxes, an on/off toggle, a
 * brightness seek bar, a colour swatch and an edit entry in the top bar. Colour commands are
 * strings of three underscore-separated numbers. The last command is loaded from ac when the
 * screen opens and saved back in onPause. Taps send commands through ac.deviceControl, while the
 * swatch and on state change in onSuccess when an "rgb" reply for this equipment arrives. One
 * checkbox opens DpGeekerDimmingActivity, whose chosen value comes back through onActivityResult
 * and is sent from there.
 */
package net.tordavan.app.danpin.ui.devices;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.utils.Func;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpDimmingRGBActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
  private TextView curColor_tv;
  private TextView percent_tv;
  private SeekBar seekBar;
  private CheckBox geeker_cb;
  private CheckBox orange_cb;
  private CheckBox red_cb;
  private CheckBox purple_cb;
  private CheckBox green_cb;
  private CheckBox blue_cb;

  private DpTopbarView topbar;

  DpEquipment res;

  /**
   * Launches the edit screen under request code 1000, which onActivityResult matches to replace
   * res and the title.
   */
  private View.OnClickListener moreClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Bundle b = new Bundle();
      b.putString("type", "equipment");
      b.putSerializable("equipment", res);
      DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, b, 1000);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dp_activity_light);
    initView();
    registerSocketBroadCast();
  }

  /**
   * Puts this equipment number into the launching intent and returns that intent with RESULT_OK.
   */
  private void setResult() {
    Intent intent = getIntent();
    intent.putExtra("equipment_no", res.getEquipment_no());
    setResult(Activity.RESULT_OK, intent);
  }


  private void initView() {
    res = (DpEquipment) getIntent().getSerializableExtra("equipment");
    topbar = (DpTopbarView) findViewById(R.id.topbar);
    topbar.setTitle(res.getTitle())
        .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
        .setRightText(getString(R.string.edit_equipment), moreClickListener);
    curColor_tv = (TextView) findViewById(R.id.curColor);
    percent_tv = (TextView) findViewById(R.id.percent);
    seekBar = (SeekBar) findViewById(R.id.seekbar);
    seekBar.setOnSeekBarChangeListener(this);
    // Positions the percent label for the bar's initial value before any drag happens.
    updatePercentText(seekBar.getProgress());
    geeker_cb = (CheckBox) findViewById(R.id.geeker);
    orange_cb = (CheckBox) findViewById(R.id.orange);
    red_cb = (CheckBox) findViewById(R.id.red);
    purple_cb = (CheckBox) findViewById(R.id.purple);
    green_cb = (CheckBox) findViewById(R.id.green);
    blue_cb = (CheckBox) findViewById(R.id.blue);
    // onCheckedChanged walks this list to uncheck every box except the tapped one.
    cbs.add(geeker_cb);
    cbs.add(orange_cb);
    cbs.add(red_cb);
    cbs.add(purple_cb);
    cbs.add(green_cb);
    cbs.add(blue_cb);
    for (CheckBox cb : cbs) {
      cb.setOnCheckedChangeListener(this);
    }
    // The saved command is shown only when res is on; when off the swatch is black, and color
    // keeps its default 0 until an on state sets it.
    colorCmd = ac.getRGBColorCmd(res.getEquipment_no());
    if (res.isChecked()) {
      color = toColorEncoding(colorCmd);
      curColor_tv.setBackgroundColor(color);
    } else {
      curColor_tv.setBackgroundColor(Color.parseColor("#000000"));
    }
  }

  /**
   * color is the swatch value last derived from colorCmd, and colorCmd is the last known command;
   * both are saved per equipment in onPause.
   */
  int color;
  String colorCmd;

  /**
   * Part 1 of the command becomes red, part 2 green and part 0 blue, each padded to two hex
   * digits. For "10_255_0", red is FF, green 00 and blue 0A, giving #FF000A. Any count other than
   * three parts gives white.
   */
  public int toColorEncoding(String colorCmd) {
    String[] colors = colorCmd.split("_");
    if (colors == null || colors.length != 3)
      return Color.WHITE;
    StringBuffer str = new StringBuffer();
    String r = Integer.toHexString(FDDataUtils.getInteger(colors[1]));
    String g = Integer.toHexString(FDDataUtils.getInteger(colors[2]));
    String b = Integer.toHexString(FDDataUtils.getInteger(colors[0]));
    r = r.length() == 1 ? "0" + r : r;
    g = g.length() == 1 ? "0" + g : g;
    b = b.length() == 1 ? "0" + b : b;
    return Color.parseColor(str.append("#")
        .append(r.toUpperCase())
        .append(g.toUpperCase())
        .append(b.toUpperCase())
        .toString());
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    // While dragging, only the swatch preview and label change: a fixed green whose alpha scales
    // with the percent, so 50 gives 127.5, cast to 127. This local color hides the field, so the
    // saved colour is untouched, and the seek bar sends nothing to the device.
    int color = Color.parseColor("#30B880");
    double alpha = i * 1.0 / 100 * 255;
    int r = Color.red(color);
    int g = Color.green(color);
    int blue = Color.blue(color);
    color = Color.argb((int) alpha, r, g, blue);
    curColor_tv.setBackgroundColor(color);

    updatePercentText(i);
  }

  /**
   * Turning off sends the "black" command and turning on resends the last colorCmd; res is flipped
   * later by onSuccess from the reply, not here.
   */
  public void OnTurnOfforOn(View view) {
    showControlTip(getString(R.string.control_error));
    if (res.isChecked()) {
      ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("black"));
    } else {
      ac.deviceControl.changeColor(res.getEquipment_no(), colorCmd);
    }
  }

  @Override
  public String resutlDeal(String result) {
    if (TextUtils.isEmpty(result))
      return "";
    if (result.contains("开")) {
      ac.deviceControl.changeColor(res.getEquipment_no(), colorCmd);
      return "打开";
    }
    if (result.contains("关")) {
      ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("black"));
      return "关闭";
    }

    return "";
  }


  @Override
  protected void onSuccess(ResultObj result) {
    super.onSuccess(result);
    if (ac.resultUtil.check(result, res.getEquipment_no(), "rgb")) {
      // Needs at least one status entry. The raw last value is stored there, and the light counts
      // as on whenever it differs from the "rgb" close value.
      res.getStatuses().get(0).setStatus_valve(ac.resultUtil.getLast());
      res.setChecked(!ac.deviceControl.getCloseValueMap("rgb").equals(ac.resultUtil.getLast()));
      if (res.isChecked()) {
        colorCmd = res.getStatuses().get(0).getStatus_valve();
        color = toColorEncoding(colorCmd);
        curColor_tv.setBackgroundColor(color);
      } else {
        curColor_tv.setBackgroundColor(Color.parseColor("#000000"));
      }
    }
  }


  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

    // The label grows and slides up from 20dp below into place; onStopTrackingTouch reverses both
    // effects.
    AnimationHelper.zoomIn(percent_tv, 400);
    ObjectAnimator.ofFloat(percent_tv, "translationY", Func.Dp2Px(this, 20), 0).setDuration(300).start();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

    AnimationHelper.zoomOut(percent_tv, 400);
    ObjectAnimator.ofFloat(percent_tv, "translationY", 0, Func.Dp2Px(this, 20)).setDuration(300).start();
  }

  private void updatePercentText(int p) {
    percent_tv.setText(p + "%");
    // Shifts the label across up to 200dp in proportion to the percent, so 50 moves it by 100dp
    // worth of pixels.
    ViewHelper.setTranslationX(percent_tv, Func.Dp2Px(DpDimmingRGBActivity.this, 200) * p / 100);
  }

  private ArrayList<CheckBox> cbs = new ArrayList<>();

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    // setChecked would call this listener again, so the listener is detached around each change
    // made from code. A tap on the already checked box would uncheck it, and forcing true keeps
    // exactly one box selected.
    compoundButton.setOnCheckedChangeListener(null);
    compoundButton.setChecked(true);
    compoundButton.setOnCheckedChangeListener(this);
    for (CheckBox cb : cbs) {
      if (cb != compoundButton) {
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(false);
        cb.setOnCheckedChangeListener(this);
      }
    }
    switch (compoundButton.getId()) {
      case R.id.blue:
        ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("blue"));
        break;
      case R.id.orange:
        ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("orange"));
        break;
      case R.id.red:
        ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("red"));
        break;
      case R.id.green:
        ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("green"));
        break;
      case R.id.purple:
        ac.deviceControl.changeColor(res.getEquipment_no(), ac.deviceControl.getColorValueCmdMap("purple"));
        break;
      // Instead of sending a preset, this opens the custom picker with the current swatch colour
      // under request code 1001; the tip below is still shown.
      case R.id.geeker:
        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        bundle.putString("equipment_no", res.getEquipment_no());
        DpUIHelper.jumpForResult(_activity, DpGeekerDimmingActivity.class, bundle, 1001);
        break;
    }
    showControlTip(this.getString(R.string.control_error));

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
      res = (DpEquipment) data.getSerializableExtra("equipment");
      topbar.setTitle(res.getTitle());
    } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) { //GeekerDimming
      // The picker returns both the equipment number and the command, and the command goes to the
      // number as returned.
      String equipment_no = data.getStringExtra("equipment_no");
      String colorValue = data.getStringExtra("colorValue");
      showControlTip(DpDimmingRGBActivity.this.getString(R.string.control_error));
      ac.deviceControl.changeColor(equipment_no, colorValue);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // initView reads this saved command back through ac.getRGBColorCmd the next time the screen
    // opens.
    ac.setRGBColorCmd(res.getEquipment_no(), colorCmd);
    ac.setRGBColor(res.getEquipment_no(), color);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
