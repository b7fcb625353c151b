/*
 * List row that shows a hardware entry through the first equipment it holds. setBean picks an icon
 * source, fills the title and subtitle, and switches between a checkbox and an arrow according to
 * the static isEditable flag. Clicks read the res and resD that setBean stored. In edit mode a
 * click toggles the hardware's checked flag and refreshes the adapter so that setBean redraws the
 * checkbox; otherwise it opens the equipment editor for a result.
 */
package net.tordavan.app.danpin.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHardWare;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;

/**
 * 设备编辑item
 *
 */
public class DpEditEquipmentTpl extends BaseTpl implements OnClickListener {
	private ImageView icon_iv;
	private ImageView arrow_iv;
	private TextView title_tv;
	private TextView content_tv;
	private CheckBox checkBox;

	private DpHardWare res;
	private DpEquipment resD;
	/**
	 * Static, so one assignment changes the mode of every row of this class at once, but a row
	 * only shows the change when the adapter rebinds it through setBean.
	 */
	public static boolean isEditable = false;

	public DpEditEquipmentTpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DpEditEquipmentTpl(Context context) {
		super(context);
	}

	/**
	 * Binds the first equipment of the hardware; a hardware with a null or empty equipment list
	 * clears the row's equipment and texts and returns early.
	 */
	@Override
	public void setBean(DpResult h, int position) {
		if (h instanceof DpHardWare) {
			res = (DpHardWare) h;
			if (res.getEquipments() == null || res.getEquipments().size() == 0) {
				resD = null;
				title_tv.setText(null);
				content_tv.setText(null);
				return;
			}
			// Only index 0 is shown; any further equipments in the list are ignored by this row.
			resD = (DpEquipment) res.getEquipments().get(0);
			//加载设备的图标
			if (!TextUtils.isEmpty(resD.getIco()) && "8".equals(resD.getIco_num())) {
				// A remote icon is used only when ico is non-empty and ico_num is "8"; every other
				// case looks up a local drawable by a key built from a prefix plus "_" plus
				// ico_num.
				ac.imageLoader.displayImage("http://files.example/HOMEPRO/file/" + resD.getIco(), icon_iv);
			}else if (resD.getType().equals("humit") || resD.getType().equals("air") || resD.getType().equals("light")){
				// The "humit", "air" and "light" types share the Constant.SENSOR prefix, and Glide
				// shows the placeholder drawable while loading and the same drawable on error.
				Glide.with((Activity)_activity)
						.load(Integer.valueOf(ac.deviceControl.getResource(Constant.SENSOR + "_" + resD.getIco_num())))
						.placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(icon_iv);
			}else if (resD.getType().equals("juku_camera") || resD.getType().equals("juku_maoyan")){
				// Both camera types use the "yikangmaoyan" prefix, so their key is "yikangmaoyan_"
				// followed by ico_num.
				Glide.with((Activity) _activity)
						.load(Integer.valueOf(ac.deviceControl.getResource("yikangmaoyan" + "_" + resD.getIco_num())))
						.placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(icon_iv);
			} else {
				// Any other type builds its key from the type itself: type T with ico_num N looks
				// up "T_N".
				Glide.with((Activity)_activity)
						.load(Integer.valueOf(ac.deviceControl.getResource(resD.getType() + "_" + resD.getIco_num())))
						.placeholder(R.drawable.dp_ic_c_smart_device).error(R.drawable.dp_ic_c_smart_device).into(icon_iv);
			}
			title_tv.setText(resD.getTitle());
			content_tv.setText(resD.getSubtitle());
			if (isEditable) {
				//不是每个设备都可以编辑的
				if ("1".equals(resD.getHardWare().getIs_op()))
					checkBox.setVisibility(View.VISIBLE);
				else
					checkBox.setVisibility(View.GONE);
				// In edit mode the arrow is hidden even when the checkbox is hidden, so a row that
				// cannot be edited shows neither.
				arrow_iv.setVisibility(View.GONE);
			} else {
				checkBox.setVisibility(GONE);
				arrow_iv.setVisibility(VISIBLE);
			}
			//设备check
			if (res.isChecked()) {
				// The checked state comes from the hardware bean, not from the view, so it is
				// applied again on every bind.
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
	}

	@Override
	protected void initView() {
		icon_iv = (ImageView) findViewById(R.id.icon);
		title_tv = (TextView) findViewById(R.id.title);
		content_tv = (TextView) findViewById(R.id.content);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		arrow_iv = (ImageView) findViewById(R.id.arrow);

		root.setOnClickListener(this);
		checkBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A row bound to hardware with no equipments has a null resD, so any click on it does
		// nothing.
		if (resD == null) {
			return;
		}
		if (isEditable) {
			//可编辑模式
			if ("1".equals(resD.getHardWare().getIs_op())){
				//该设备可以编辑
				res.setChecked(!res.isChecked());
				// The rebind calls setBean, which sets the checkbox from the bean, so the state
				// shown always follows res.isChecked().
				adapter.notifyDataSetChanged();
			}else {
				DpUIHelper.t(_activity,_activity.getString(R.string.can_no_delete_tip));
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("type", "equipment");
			bundle.putSerializable("equipment", resD);
			// 摄像头和猫眼不进入编辑页
			if (!"juku_camera".equals(resD.getType()) && !"juku_maoyan".equals(resD.getType())){
				// Request code 1000 comes back with the editor's result in _activity; the bundle
				// marks the entry with type "equipment".
				DpUIHelper.jumpForResult(_activity,
						DpEditEquipmentActivty.class, bundle,
						1000);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dp_item_edit_equipment;
	}

}
