/*
 * One screen serves both adding and editing a scene. onCreate reads the extras and wires the live
 * preview in initView. It then marks the icon from ico_num in initSelectItem, which must run after
 * the edit extras are read. Picking an icon updates curIndex, the selection marks and ico_num
 * together. save checks power and a non-empty title, then sends either updateEquipment or
 * addScene. onApiSuccess finishes on either successful reply, and after an add it opens the device
 * picker with the returned scene number.
 */
package net.tordavan.app.danpin.ui.common;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.SceneBean;
import net.tordavan.app.danpin.events.UpdateSceneEvent;
import net.tordavan.app.danpin.ui.scene.SceneConfigureActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.FDDataUtils;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the title, subtitle and icon of a scene, or adds a new scene to a gateway.
 * With "type_edit" true it edits the scene "equipment_id" (extras "title", "subtitle", "ico_num",
 * and "power" for whether the user may change it); otherwise it adds a scene to "hardware_id" /
 * "hardware_no" in "area_id" and then opens SceneConfigureActivity to pick its devices. Either
 * way UpdateSceneEvent is posted so the scene lists reload.
 */
public class DpEditSceneActvity extends BaseActivity {
    /**
     * Scene icons are the drawables scene_1 to scene_7, picked by their 1-based ico_num.
     */
    private static final int ICON_COUNT = 7;

    private DpTopbarView topbar;
    private ImageView icon;
    private TextView title;
    private TextView content;
    private EditText titleEt;
    private EditText subTitleEt;
    private GridLayout selectGl;
    /**
     * Chooses between edit and add for the title, the extras read and the request sent.
     */
    private boolean isEdit;
    /**
     * In edit mode this comes from the "power" extra. When it is false, save refuses with a
     * message and sends nothing.
     */
    private boolean power;
    private String equipment_id;
    private String hardware_id;
    private String hardware_no;
    private String area_id;
    /**
     * 1-based icon number as a string, "1" by default. In edit mode it is replaced by the extra,
     * and changeItemSelect always normalizes it.
     */
    private String ico_num = "1";
    /**
     * 0-based grid position of the marked icon. It is -1 before the first selection, which means
     * there is no old mark to hide.
     */
    private int curIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_edit_scene);
        isEdit = getIntent().getBooleanExtra("type_edit", false);
        hardware_id = getIntent().getStringExtra("hardware_id");
        hardware_no = getIntent().getStringExtra("hardware_no");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        // Title chosen by mode, then the back button and the save text action.
        topbar.setTitle(getString(isEdit ? R.string.scene_edit_title : R.string.scene_add_title))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
        initView();
        if (isEdit) {
            equipment_id = getIntent().getStringExtra("equipment_id");
            power = getIntent().getBooleanExtra("power", false);
            titleEt.setText(getIntent().getStringExtra("title"));
            subTitleEt.setText(getIntent().getStringExtra("subtitle"));
            // Read before initSelectItem so that the scene's stored icon is the one marked.
            ico_num = getIntent().getStringExtra("ico_num");
        } else {
            // Only gateway operators are offered the add button, and "" is the "all" tab.
            power = true;
            area_id = getIntent().getStringExtra("area_id") == null ? "" : getIntent().getStringExtra("area_id");
        }
        initSelectItem();
    }

    private void initView() {
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        titleEt = (EditText) findViewById(R.id.title_et);
        subTitleEt = (EditText) findViewById(R.id.subtitle);
        // The header previews the scene as it is typed.
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                title.setText(s);
            }
        });
        subTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content.setText(s);
            }
        });
    }

    /**
     * Each grid cell holds the icon and, as its second child, the selection mark.
     */
    private void initSelectItem() {
        selectGl = (GridLayout) findViewById(R.id.select_gl);
        for (int i = 0; i < ICON_COUNT; i++) {
            final int index = i;
            // Expects each of the first ICON_COUNT grid children to be a RelativeLayout whose
            // first child is an ImageView. Cell i shows scene_(i+1), so cell 0 shows scene_1.
            ImageView item = (ImageView) ((RelativeLayout) selectGl.getChildAt(i)).getChildAt(0);
            item.setImageResource(ac.deviceControl.getResource("scene_" + (i + 1)));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeItemSelect(index);
                }
            });
        }
        // An unknown icon number selects the first icon.
        int index = FDDataUtils.getInteger(ico_num) - 1;
        // For example, ico_num "3" gives index 2 and marks the third cell. ico_num "9" gives 8,
        // which is out of range, so cell 0 is marked and ico_num becomes "1".
        changeItemSelect(index >= 0 && index < ICON_COUNT ? index : 0);
    }

    private void changeItemSelect(int index) {
        // Tapping the already marked icon does nothing.
        if (curIndex == index) {
            return;
        }
        // Hides the previous mark only if an icon was marked before.
        if (curIndex > -1) {
            ((RelativeLayout) selectGl.getChildAt(curIndex)).getChildAt(1).setVisibility(View.GONE);
        }
        curIndex = index;
        ((RelativeLayout) selectGl.getChildAt(curIndex)).getChildAt(1).setVisibility(View.VISIBLE);
        // Index 4 gives "5", so the header shows scene_5 and save sends "5".
        ico_num = (index + 1) + "";
        icon.setImageResource(ac.deviceControl.getResource("scene_" + ico_num));
    }

    private void save() {
        if (!power) {
            DpUIHelper.t(_activity, getString(R.string.unable_edit));
            return;
        }
        // Both texts are trimmed, so a title of only spaces counts as empty.
        String titleText = titleEt.getText().toString().trim();
        String subtitleText = subTitleEt.getText().toString().trim();
        if (TextUtils.isEmpty(titleText)) {
            DpUIHelper.t(_activity, getString(R.string.jdt_edit_erorr));
            return;
        }
        try {
            if (isEdit) {
                // Only the title, subtitle and icon come from this screen. The other arguments are
                // fixed values.
                ac.api.updateEquipment(equipment_id, "", titleText, subtitleText, ico_num, "", "", "false", this);
            } else {
                ac.api.addScene(hardware_id, area_id, hardware_no, titleText, subtitleText, ico_num, this);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApiSuccess(DpResult result, String apiName) {
        super.onApiSuccess(result, apiName);
        if (result.isOK()) {
            // apiName tells the two save replies apart. Both show a message and post
            // UpdateSceneEvent.
            if ("updateEquipment".equals(apiName)) {
                DpUIHelper.t(_activity, getString(R.string.save_success));
                EventBus.getDefault().post(new UpdateSceneEvent());
                finish();
            } else if ("addScene".equals(apiName)) {
                DpUIHelper.t(_activity, getString(R.string.save_success));
                EventBus.getDefault().post(new UpdateSceneEvent());
                // The new scene has no devices yet: continue with choosing them.
                Bundle bundle = new Bundle();
                bundle.putString("type", "addscene");
                // The add reply is cast to SceneBean to read the number given to the new scene.
                // SceneConfigureActivity needs that number along with the gateway id and number.
                bundle.putString("scene_num", ((SceneBean) result).getScene_num());
                bundle.putString("hardware_id", hardware_id);
                bundle.putString("hardware_no", hardware_no);
                bundle.putString("is_open", "1");
                // Marked "host" only when the caller passed the is_host extra as true, otherwise
                // empty.
                bundle.putString("hardware_type", getIntent().getBooleanExtra("is_host", false) ? "host" : "");
                DpUIHelper.jump(_activity, SceneConfigureActivity.class, bundle);
                finish();
            }
        } else {
            // Any reply that is not OK goes to the shared error-code handling.
            ac.handleErrorCodeToLogin(_activity, result.error_code);
        }
    }
}
