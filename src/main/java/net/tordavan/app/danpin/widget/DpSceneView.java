/*
 * Shows a scene icon for one equipment item, choosing the image when the view draws. getData must
 * run first to store the equipment and context, and onDraw reads both. A non-empty icon number
 * selects a drawable by name, and an empty one shows the add-scene icon.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.utils.LogUtils;

/**
 * 场景图标显示
 */
public class DpSceneView extends ImageView {
    private Context context;
    /**
     * While null, onDraw only does the base ImageView drawing and sets no image.
     */
    private DpEquipment equipment;
    private DpAppContext ac;

    public DpSceneView(Context context) {
        super(context);
    }

    public DpSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DpSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before the view draws; the context's application object must be a DpAppContext, or
     * the cast in onDraw fails.
     */
    public void getData(Context context, DpEquipment equipment) {
        this.equipment = equipment;
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (equipment != null) {
            setImageResource(R.drawable.bit);
            if (!TextUtils.isEmpty(equipment.getIco_num())) {
                LogUtils.i("scene","onDraw:"+equipment.getTitle());
                String name = "scene_" + equipment.getIco_num();
                ac= (DpAppContext) context.getApplicationContext();
                // Looks up a drawable by name; for icon number "3" the name is "scene_3", and 0
                // means no such drawable exists.
                int resId = ac.getResources().getIdentifier(name, "drawable", ac.getPackageName());
                if (resId ==0){
                    setImageResource(R.drawable.bit);
                }else {
                    setImageResource(resId);
                }
            } else {
                LogUtils.i("scene","onDraw:添加场景");
                setImageResource(R.drawable.dp_ic_add);
                this.setBackgroundResource(R.drawable.scene);
            }
        }
    }
}
