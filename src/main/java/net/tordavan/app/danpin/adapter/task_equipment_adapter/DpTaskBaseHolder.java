/*
 * Shared base for task equipment rows. Subclasses bind their own views first and then call
 * initView, which limits both titles to one ellipsized line, shows the select icon and wires it to
 * toggle the item's select flag. Each toggle swaps the icon drawable and reports "increase" or
 * "reduce" through the OnSelectLinster given to setSelectLinster, so the owner can keep a running
 * count of chosen rows.
 */
package net.tordavan.app.danpin.adapter.task_equipment_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpEquipment;

public class DpTaskBaseHolder extends RecyclerView.ViewHolder {

    String TAG = "DpSceneBaseHolder:";

    private DpEquipment equipment;
    public ImageView select;
    private TextView other_title, link_title;


    public DpTaskBaseHolder(View itemView) {
        super(itemView);
        // This hook runs before the constructor looks up its own views; the base version does
        // nothing.
        initCommonView(itemView);
        select = (ImageView) itemView.findViewById(R.id.link_select);
        other_title = (TextView) itemView.findViewById(R.id.link_othertitle);
        link_title = (TextView) itemView.findViewById(R.id.link_title);
    }

    public void initView(DpEquipment equipment, Context activity, boolean isTimerTask) {
        initCommonData(equipment, activity, isTimerTask);
    }

    public void initCommonView(View itemView) {
    }

    public void initCommonData(DpEquipment equipment, Context activity, boolean isTimerTask) {
        select.setVisibility(View.VISIBLE);
        this.equipment = equipment;

        other_title.setMaxLines(1);
        // valueOf("END") resolves to TruncateAt.END.
        other_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        link_title.setMaxLines(1);
        link_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        // The click reads the equipment stored above, so each bind changes which item a click
        // toggles. The drawables match the ones subclasses choose for the same flag.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (equipment.isSelect()) {
                    onSelectLinster.setCount("reduce");
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_normal);
                    equipment.setSelect(false);
                } else {
                    onSelectLinster.setCount("increase");
                    select.setBackgroundResource(R.drawable.equipment_condition_icon_pressed);
                    equipment.setSelect(true);

                }
            }
        });

    }

    /**
     * Supplied by whoever owns the holder; it receives exactly one call per toggle.
     */
    private OnSelectLinster onSelectLinster;

    public void setSelectLinster(OnSelectLinster onSelectLinster) {
        this.onSelectLinster = onSelectLinster;
    }

    /**
     * Receives "increase" when a row becomes selected and "reduce" when it is cleared.
     */
    public interface OnSelectLinster {
        void setCount(String count);
    }

}
