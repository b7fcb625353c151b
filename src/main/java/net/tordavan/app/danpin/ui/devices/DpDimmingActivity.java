/*
 * Shows one dimmable light: a seek bar for 0–100 brightness, a button that toggles between full
 * and off, and an edit entry in the top bar. The equipment arrives in the launching intent under
 * "equipment" and is kept in res. User actions send commands through ac.deviceControl and log them
 * through ac.api. The on state and level on screen change only when onSuccess matches a reply for
 * this equipment, so the display follows the device rather than the tap.
 */
package net.tordavan.app.danpin.ui.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpUrls;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpDimmingActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

  private DpTopbarView topbar;
  private TextView percent_tv;
  private SeekBar seekBar;
  private Button checkBox;
  DpEquipment res;


  /**
   * Opens the edit screen with the current equipment under request code 1000; onActivityResult
   * picks the edited copy back up under the same code.
   */
  private View.OnClickListener editClickListener = new View.OnClickListener() {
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
    setContentView(R.layout.dp_activity_dimming);
    initView();
    registerSocketBroadCast();
    voiceControlInit();
  }

  private void initView() {
    // Requires the "equipment" extra; every later method reads res without a null check.
    res = (DpEquipment) getIntent().getSerializableExtra("equipment");
    topbar = (DpTopbarView) findViewById(R.id.topbar);
    topbar.setTitle(res.getTitle())
        .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
        .setRightText(getString(R.string.edit_equipment), editClickListener);
    checkBox = (Button) findViewById(R.id.checkbox);
    checkBox.setOnClickListener(this);
    checkBox.setSelected(res.isChecked());

    percent_tv = (TextView) findViewById(R.id.percent);
    seekBar = (SeekBar) findViewById(R.id.seekbar);
    // If the stored level equals the bar's current value, no change callback fires, so the label
    // is also set here directly.
    progress = res.getProgress();
    seekBar.setProgress(progress);
    percent_tv.setText(progress + "%");
    seekBar.setOnSeekBarChangeListener(this);
  }

  @Override
  public String resutlDeal(String result) {
    if (TextUtils.isEmpty(result))
      return "";
    if (result.contains("开")) {
      ac.deviceControl.changeLight(res.getEquipment_no(), "100");
      return "打开";
    }
    if (result.contains("关")) {
      ac.deviceControl.changeLight(res.getEquipment_no(), "0");
      return "关闭";
    }
    return "";
  }

  @Override
  protected void onSuccess(ResultObj result) {
    super.onSuccess(result);
    // A "switch" reply is all or nothing: a last value of "00" means off and level 0, and anything
    // else means on and level 100. Setting the bar also refreshes the label through
    // onProgressChanged.
    if (ac.resultUtil.check(result, res.getEquipment_no(), "switch")) {
      res.setChecked(!"00".equals(ac.resultUtil.getLast()));
      checkBox.setSelected(res.isChecked());
      progress = res.isChecked() ? 100 : 0;
      seekBar.setProgress(progress);
    } else if (ac.resultUtil.check(result, res.getEquipment_no(), "dimming")) {
      res.setChecked(!"00".equals(ac.resultUtil.getLast()));
      checkBox.setSelected(res.isChecked());
      // A "dimming" reply carries the level itself, clamped to 0–100, so "120" becomes 100, and
      // the level is also stored back into res.
      progress = FDDataUtils.getInteger(ac.resultUtil.getLast());
      progress = Math.min(100, progress);
      progress = Math.max(0, progress);
      res.setProgress(progress);
      seekBar.setProgress(progress);
    }
  }

  /**
   * Latest seek bar value, written by onProgressChanged and read when the drag ends to build the
   * command.
   */
  int progress;

  @Override
  public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    percent_tv.setText(i + "%");
    progress = i;
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Only the final position is logged and sent, once the finger lifts, not every intermediate
    // step.
    showControlTip(_activity.getString(R.string.control_error));
    ac.api.operationLog(res.getEquipment_no(), res.getTitle(), progress + "", this);
    ac.deviceControl.changeLight(res.getEquipment_no(), progress + "");
  }

  public void onHelp(View view) {
    // The page address is the use-log base followed by this equipment number, an ampersand and the
    // current hardware number.
    DpWebViewActivity.gotoActivity(_activity, getString(R.string.use_log), DpUrls.BASEUSELOG + res.getEquipment_no() +  "&" + ac.currentHardWare.getHardware_no());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
      res = (DpEquipment) data.getSerializableExtra("equipment");
      topbar.setTitle(res.getTitle());
    }
  }

  @Override
  public void onClick(View v) {
    showControlTip(this.getString(R.string.control_error));
    // res is not flipped here; the next matching reply in onSuccess updates the button, so taps
    // before a reply send the same command again.
    if (res.isChecked()) {
      ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "0", this);
      ac.deviceControl.changeLight(res.getEquipment_no(), "0");
    } else {
      ac.api.operationLog(res.getEquipment_no(), res.getTitle(), "100", this);
      ac.deviceControl.changeLight(res.getEquipment_no(), "100");
    }
  }
}
