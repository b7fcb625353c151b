/*
 * Lets the user pick an RGB colour on a colour plate, previews it on a swatch, and returns it to
 * the caller when Save is tapped. onPickColor keeps color and its device string colorValue
 * current. The save listener copies them, plus equipment_no, onto the launching intent and
 * finishes with RESULT_OK.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpColorPickPlate;
import net.tordavan.app.danpin.widget.DpTopbarView;

/**
 * 极客调光
 */
public class DpGeekerDimmingActivity extends BaseActivity implements DpColorPickPlate.OnPickColorListener {
    private DpColorPickPlate pickPlate;
    private TextView curColor_tv;
    private DpTopbarView topbar;
    /**
     * Stays empty until the first pick, so saving without touching the plate returns the incoming
     * colour with an empty colorValue.
     */
    String colorValue = "";
    String equipment_no = "";
    String style = "";
    int color;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_geeker_dimming);
        initView();
    }

    private void initView() {
        style = this.getIntent().getStringExtra("style");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        topbar.setTitle(getString(R.string.geeker_mode)).setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).setRightText(getString(R.string.save), saveClickListener);
        // Falls back to #30B880 when the caller passes no colour, and the swatch starts on this
        // value.
        color = getIntent().getIntExtra("color", Color.parseColor("#30B880"));
        equipment_no = getIntent().getStringExtra("equipment_no");
        curColor_tv = (TextView)findViewById(R.id.curColor);
        curColor_tv.setBackgroundColor(color);
        pickPlate = (DpColorPickPlate) findViewById(R.id.pickPlate);
        pickPlate.setOnPickColorListener(this);
    }

    @Override
    public void onPickColor(int red, int green , int blue) {
        // For example, red 255, green 128, blue 0 gives colorValue 0_255_128.
        int color = Color.rgb(red, green, blue);
        // The device expects the channels in blue_red_green order
        colorValue = blue + "_" + red + "_" + green;
        this.color = color ;
        curColor_tv.setBackgroundColor(color);
    }
    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The launching intent is reused as the result, so extras it arrived with, such as
            // style, go back alongside the three written here.
            Intent intent = getIntent();
            intent.putExtra("color",color);
            intent.putExtra("colorValue",colorValue);
            intent.putExtra("equipment_no",equipment_no);
            setResult(RESULT_OK,intent);
            finish();
        }
    };
}
