/*
 * Supplies the parts that every scene-device row shares: the visibility of the selection marker, a
 * delay value that is shown on screen and edited through a dialog, and single-line ellipsized
 * titles. Subclasses call initView, which runs initCommonData against the DpEquipment the row is
 * bound to. The equipment stores the delay as a whole count of half steps, twice the value shown,
 * and both the display code and the dialog convert between the two forms.
 */
package net.tordavan.app.danpin.adapter.scene_equipment_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.DpConfirmDialog;

/**
 * Title: 设备holder基类
 */

public class DpSceneBaseHolder extends RecyclerView.ViewHolder{
    /**
     * Prefix for this class's log messages.
     */
    String TAG = "DpSceneBaseHolder:";
    private LinearLayout delayed_ll;  //显示延迟
    public ImageView select;  //设置是否选中
    private TextView delayed_value;
    private TextView other_title;
    private TextView link_title;
    private DpEquipment equipment;

    public DpSceneBaseHolder(View itemView) {
        super(itemView);
        // Must run before initCommonData, which uses the delay views found here.
        initCommonView(itemView);

        select = (ImageView) itemView.findViewById(R.id.link_select);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        link_title = (TextView) itemView.findViewById(R.id.link_title);
    }

    public void initView(DpEquipment equipment, Context ctx, boolean isDeleteState) {
        initCommonData(equipment, ctx, isDeleteState);
    }

    public void initCommonData(DpEquipment equip, final Context ctx, boolean isDeleteState) {
        // The marker shows only while Constant.DELETE holds the text "true".
        if(Constant.DELETE.equals("true")) {
            select.setVisibility(View.VISIBLE);
        }else {
            select.setVisibility(View.GONE);
        }

        equipment = equip;

        //延迟
        if(equipment.getDelay_time() != null && !TextUtils.isEmpty(equipment.getDelay_time())) {
            try {
                // Halving through a double and splitting its text on the dot decides the display
                // form. Stored "3" gives "1.5" with fraction "5", so 1.5 is shown as a float.
                // Stored "4" gives "2.0", so integer division shows 2.
                String[] flt = (Integer.parseInt(equipment.getDelay_time()) * 0.5 + "").split("\\.");
                if(!flt[1].equals("5")) {
                    delayed_value.setText(Integer.parseInt(equipment.getDelay_time())/2 + "");
                }else {
                    delayed_value.setText(Float.parseFloat(equipment.getDelay_time())/2 + "");
                }

            }catch (NumberFormatException e) {
                // A stored value that is not a number is reset to "0" both on screen and on the
                // model.
                LogUtils.d(TAG+e.getMessage());
                delayed_value.setText("0");
                equipment.setDelay_time("0");
            }
        }else {
            // A null or empty delay is normalised to "0" the same way.
            delayed_value.setText("0");
            equipment.setDelay_time("0");
        }
        // Set on every bind, replacing the listener from the previous binding of this recycled
        // row.
        delayed_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap, and its OK listener validates the typed value
                // before saving it.
                final DpConfirmDialog dialog = new DpConfirmDialog(ctx, R.style.confirm_dialog);
                dialog.toggleInput4(true);
                dialog.config2(Constant.HARDERWARE_TYPE.equals("host") ? ctx.getString(R.string.input_delayed_tips) : ctx.getString(R.string.input_delayed_tips_1), ctx.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // More than one part means the input has a fractional part; only ".5" is
                        // accepted.
                        String[] newValue = dialog.getInput4().split("\\.");
                        LogUtils.d("value.length:"+newValue.length+" HARDERWARE_TYPE:"+Constant.HARDERWARE_TYPE.equals("host"));
                        try {
                        if(Constant.HARDERWARE_TYPE.equals("host")) {
                            // && binds tighter than ||, so input is rejected when it is empty,
                            // when it has a fraction other than "5", or when twice its value
                            // exceeds 7200. For example, "2.5" passes and "2.3" fails.
                            if (dialog.getInput4().equals("") || newValue.length > 1 && !newValue[1].equals("5") || (int)(Float.parseFloat(dialog.getInput4())*(float)2) > 7200) {
                                Toast.makeText(ctx, ctx.getString(R.string.input_delayed_tips_2), Toast.LENGTH_SHORT).show();
                            } else {
                                // Whole-number input is shown as an int, and "2.5" is shown in
                                // float form as 2.5.
                                if(newValue.length == 1) {
                                    delayed_value.setText(Integer.parseInt(dialog.getInput4()) + "");
                                }else {
                                    delayed_value.setText(Float.parseFloat(dialog.getInput4()) + "");
                                }
                                // Stored as the truncated value times two: "2.5" becomes "5" and
                                // "3" becomes "6".
                                equipment.setDelay_time( ((int)(Float.parseFloat(dialog.getInput4())*(float)2)) + "");
                                dialog.dismiss();
                            }
                        } else {
                            // Without host hardware the cap is 9 half steps, so 4.5 is accepted
                            // and 5 is rejected.
                            if (dialog.getInput4().equals("") || newValue.length > 1 && !newValue[1].equals("5")|| (int)(Float.parseFloat(dialog.getInput4())*(float)2) > 9) {
                                Toast.makeText(ctx, ctx.getString(R.string.input_delayed_tips_1), Toast.LENGTH_SHORT).show();
                            } else {
                                if(newValue.length == 1) {
                                    delayed_value.setText(Integer.parseInt(dialog.getInput4()) + "");
                                }else {
                                    delayed_value.setText(Float.parseFloat(dialog.getInput4()) + "");
                                }
                                equipment.setDelay_time( ((int)(Float.parseFloat(dialog.getInput4())*(float)2)) + "");
                                dialog.dismiss();
                            }
                        }
                        } catch (NumberFormatException e) {
                            // Input that cannot be parsed, such as "abc", lands here and shows the
                            // same hint used for the current hardware type.
                            Toast.makeText(ctx, Constant.HARDERWARE_TYPE.equals("host") ? ctx.getString(R.string.input_delayed_tips_2) : ctx.getString(R.string.input_delayed_tips_1), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        });

        // Both titles are limited to one line and cut with an ellipsis at the end.
        other_title.setMaxLines(1);
        other_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        link_title.setMaxLines(1);
        link_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    public void initCommonView(View itemView) {
        delayed_value = (TextView) itemView.findViewById(R.id.delayed_value);
        delayed_ll = (LinearLayout) itemView.findViewById(R.id.delayed_ll);
    }
}
