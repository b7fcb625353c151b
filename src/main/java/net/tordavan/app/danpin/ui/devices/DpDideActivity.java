/*
 * An Android screen that controls one "dide" light through two pages: page one has a
 * colour-temperature bar, a brightness bar and six scene buttons, and page two has a colour plate.
 * At start, initequiment reads the equipment's first status string and splits it on "_". One part
 * is a scene name, two parts are a two-channel value, and three parts are a colour in blue, red,
 * green order. Each user action builds a string of the same shape and passes it to
 * ac.deviceControl.changeColor. onSuccess parses the reply the same way, repaints the screen and
 * stores the value through colorUtil. The fields write, yellow, color_progress, light_progress,
 * color and color_copy carry state between the listeners, and onCreate must run init before
 * initequiment.
 */
package net.tordavan.app.danpin.ui.devices;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpLightPagerAdapter;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpEquipmentStatus;
import net.tordavan.app.danpin.ui.common.DpEditEquipmentActivty;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.SaveColorUtil;
import net.tordavan.app.danpin.widget.DpColorPickPlate;
import net.tordavan.app.danpin.widget.DpTopbarView;

public class DpDideActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, DpColorPickPlate.OnPickColorListener {
    private static String TAG = "DpDideActivity";
    private DpTopbarView topbar;
    private LinearLayout linearLayout;
    private ViewPager pager;
    private TextView dide_tv, model;
    private DpLightPagerAdapter adapter;
    /**
     * The two inflated pages. initPager fills this list before init creates the pager adapter from
     * it, so the adapter receives both views.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * One bundle is reused on every edit click, so each click overwrites the same "type" and
     * "equipment" keys.
     */
    private Bundle bundle = new Bundle();
    private String style = "smartlight";
    /**
     * The equipment read from the launching intent's "equipment" extra. Nearly every method reads
     * its title, number or statuses without a null check, so the intent must carry it.
     */
    private DpEquipment res;
    private TextView color_value, light_value;
    private SeekBar color_bar, light_bar;
    private ImageView jike, yangyi, caoye, qingxin, fugu, youshen, jike_check, yangyi_check, caoye_check, qingxin_check, fugu_check, youshen_check;
    private boolean yangyi_show, jike_show, caoye_show, qingxin_show, fugu_show, youshen_show;
    /**
     * Brightness as a fraction from 0.0 to 1.0. It starts at 0.5 and is replaced by the brightness
     * read from a two-part status, at start or in onSuccess.
     */
    private double light_progress = 0.5;
    /**
     * Mirrors the colour-temperature bar position. A value above 4080 means the two-channel output
     * is off, and the scene and RGB paths set it to 4662, which is above that limit. The light bar
     * listener branches on this field and not on the bar itself.
     */
    private int color_progress;
    private DpColorPickPlate plate;
    /**
     * Components of the last fixed, picked or reported RGB colour.
     */
    int red, green, blue;
    /**
     * The last two-channel values built by the colour or light bar listeners. The first is sent
     * before the underscore and the second after it, and onSuccess reuses them when color_copy is
     * set.
     */
    int yellow, write;
    int yellow_bright, write_bright;
    /**
     * The last background colour. The colour bar's onProgressChanged repaints with this value, so
     * it must be kept in step with whatever was last shown.
     */
    int color;
    /**
     * The last reply value that onSuccess accepted and handed to colorUtil.setColor.
     */
    String colorCmd;
    private boolean isOpen;
    private SaveColorUtil colorUtil;

    /**
     * Opens the edit screen with the current equipment, passing request code 1000 to
     * DpUIHelper.jumpForResult.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bundle.putString("type", "equipment");
            bundle.putSerializable("equipment", res);
            DpUIHelper.jumpForResult(_activity, DpEditEquipmentActivty.class, bundle, 1000);

        }
    };

    /**
     * The layout must be set before init, because init looks up the views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_smartlight_activity);
        init();
        initequiment();
    }

    //根据设备状态初始化界面
    private void initequiment() {
        // Only the first status is read, so an empty status list throws here. The value's
        // "_"-separated parts choose which branch sets up the controls.
        List<DpEquipmentStatus> statuses = res.getStatuses();
        String s = statuses.get(0).getStatus_valve();
        Log.i(TAG, "初始状态==" + s);
        String[] split = s.split("_");
        // A single part is a scene name. The two-channel controls are put in their off position,
        // and all check marks are cleared so that at most one is shown afterwards.
        if (split.length == 1) {
            color_bar.setProgress(4662);
            color_progress = 4662;
            light_bar.setProgress(0);
            jike_check.setVisibility(View.GONE);
            yangyi_check.setVisibility(View.GONE);
            caoye_check.setVisibility(View.GONE);
            qingxin_check.setVisibility(View.GONE);
            fugu_check.setVisibility(View.GONE);
            youshen_check.setVisibility(View.GONE);
            // The scene string becomes an index first. Any name not listed leaves mode at -1, so
            // the second switch matches nothing: no check mark is shown and the label keeps the
            // text init gave it.
            int mode = -1;
            switch (s) {
                case "flowing"://流水灯
                    mode = 0;
                    break;
                case "aidsleep"://辅助睡眠
                    mode = 1;
                    break;
                case "roman"://罗曼蒂克
                    mode = 2;
                    break;
                case "wakeup"://精神唤醒
                    mode = 3;
                    break;
                case "festival"://缤纷节日
                    mode = 4;
                    break;
            }
            // Each scene sets its label and shows the check mark of the button that sends that
            // scene. For example, "aidsleep" checks jike and "flowing" checks youshen.
            switch (mode) {
                case 0:
                    dide_tv.setText(getString(R.string.flowing_model));
                    showcheck(youshen_check);
                    break;
                case 1:
                    dide_tv.setText(getString(R.string.rgb_yellow));
                    showcheck(jike_check);
                    break;
                case 2:
                    dide_tv.setText(getString(R.string.rgb_purple));
                    showcheck(yangyi_check);
                    break;
                case 3:
                    dide_tv.setText(getString(R.string.rgb_green));
                    showcheck(fugu_check);
                    break;
                case 4:
                    dide_tv.setText(getString(R.string.rgb_red));
                    showcheck(caoye_check);
                    break;
            }


        } else if (split.length == 2) {
            int y = Integer.valueOf(split[0]);
            int w = Integer.valueOf(split[1]);
            if (y == 0 && w == 0) {//两路都为0，视为关闭
                color_progress = 4662;
                color_bar.setProgress(4662);
                color_value.setText(getString(R.string.close));
                linearLayout.setBackgroundColor(Color.BLACK);
            } else if (y >= w) {
                double v = (double) y / 255;//换算成标准的比值 0.0到1.0
                light_progress = v;
                light_bar.setProgress((int) (v * 100));//设置亮度的值
                double ww = w / (v);//计算出色温的值
                color_progress = (int) ((255 - ww) * 8 + 2040);
                if (color_progress > 4080) {
                    color_bar.setProgress(color_progress);
                    color_value.setText(getString(R.string.close));
                    linearLayout.setBackgroundColor(Color.BLACK);

                } else {
                    color_value.setText((color_progress + 2960) + "K");
                    color_bar.setProgress(color_progress);
                    // Example: equal parts such as "255_255" give ww = 255 and exactly 2040. No
                    // band accepts 2040, so the background keeps its previous colour while the
                    // label reads "5000K".
                    if (color_progress > 2040 && color_progress <= 2550) {
                        color = Color.rgb(248, 248, 196);
                        linearLayout.setBackgroundColor(color);
                    } else if (color_progress > 2550 && color_progress <= 3060) {
                        color = Color.rgb(253, 253, 222);
                        linearLayout.setBackgroundColor(color);
                    } else if (color_progress > 3060 && color_progress <= 3570) {
                        color = Color.rgb(255, 255, 255);
                        linearLayout.setBackgroundColor(color);
                    } else if (color_progress > 3570 && color_progress <= 4080) {
                        color = Color.rgb(255, 255, 255);
                        linearLayout.setBackgroundColor(color);
                    }
                }
            } else {
                // Example: "64_255" gives v = 1.0 and wy = 64, so color_progress = 64 * 8 = 512.
                // The label shows "3472K" and the 510 to 1020 band colour is used.
                double v = (double) w / 255;//换算成标准的比值 0.0到1.0
                light_progress = v;
                light_bar.setProgress((int) (v * 100));//设置亮度的值
                double wy = y / (v);//计算出色温的值
                color_progress = (int) (wy * 8);
                color_value.setText((color_progress + 2960) + "K");
                color_bar.setProgress(color_progress);
                if (color_progress <= 510) {
                    color = Color.rgb(230, 194, 30);
                    linearLayout.setBackgroundColor(color);
                } else if (color_progress > 510 && color_progress <= 1020) {
                    color = Color.rgb(241, 239, 133);
                    linearLayout.setBackgroundColor(color);
                } else if (color_progress > 1020 && color_progress <= 1530) {
                    color = Color.rgb(241, 239, 133);
                    linearLayout.setBackgroundColor(color);
                } else if (color_progress > 1530 && color_progress <= 2040) {
                    color = Color.rgb(245, 244, 168);
                    linearLayout.setBackgroundColor(color);
                }
            }

        } else if (split.length == 3) {
            String blue = split[0];
            String red = split[1];
            String green = split[2];
            color = Color.rgb(Integer.valueOf(red), Integer.valueOf(green), Integer.valueOf(blue));
            linearLayout.setBackgroundColor(color);
            // With a colour active, the temperature bar is put in its off position and brightness
            // is shown as zero.
            color_bar.setProgress(4662);
            color_progress = 4662;
            light_bar.setProgress(0);
        }
    }

    /**
     * Set when the brightness bar is released at 0 and cleared when the temperature bar goes past
     * 4080. onSuccess reads and resets it only on its nonzero-brightness path, where it uses the
     * stored write and yellow values instead of recomputing them from the reply.
     */
    private boolean color_copy;

    /**
     * Order matters here. res must be read before the topbar uses its title, and initPager must
     * fill viewList and bind the page widgets before the adapter is built and before onCreate
     * calls initequiment.
     */
    private void init() {
        //默认颜色为黑色
        color = Color.BLACK;
        //初始化 所有颜色或者色温的值
        colorUtil = SaveColorUtil.getInstance(this);
        res = (DpEquipment) getIntent().getSerializableExtra("equipment");
        topbar = (DpTopbarView) findViewById(R.id.topbar);
        linearLayout = (LinearLayout) findViewById(R.id.smartlight_ll);
        model = (TextView) findViewById(R.id.smartlight_model);
        pager = (ViewPager) findViewById(R.id.smartlight_pager);
        dide_tv = (TextView) findViewById(R.id.dide_tv);
        topbar
                .setTitle(res.getTitle())
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(R.string.edit_equipment, editClickListener
                );
        // registerSocketBroadCast comes from the base class and is called before the pager is
        // built.
        registerSocketBroadCast();
        initPager();
        adapter = new DpLightPagerAdapter(viewList);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        dide_tv.setText(getString(R.string.The_current_color));


    }

    /**
     * The views are inflated with a null parent, and the pager adapter attaches them later. Page
     * one holds the bars and buttons, and page two holds the colour plate.
     */
    private void initPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.smartlight_viewpager1, null);
        View view2 = inflater.inflate(R.layout.smartlight_viewpager2, null);
        viewList.add(view1);
        viewList.add(view2);
        initview(view1, view2);
        Log.i(TAG, "LIST的大小======" + viewList.size());


    }

    /**
     * Binds every widget on both pages and attaches all listeners. It runs once from initPager,
     * and every later method relies on these fields being set.
     */
    private void initview(View view1, View view2) {
        color_value = (TextView) view1.findViewById(R.id.pager1_color);
        light_value = (TextView) view1.findViewById(R.id.pager1_light);
        color_bar = (SeekBar) view1.findViewById(R.id.pager1_color_bar);
        light_bar = (SeekBar) view1.findViewById(R.id.pager1_light_bar);
        jike = (ImageView) view1.findViewById(R.id.pager1_jike);
        jike_check = (ImageView) view1.findViewById(R.id.jike_check);
        yangyi = (ImageView) view1.findViewById(R.id.pager1_yangyi);
        yangyi_check = (ImageView) view1.findViewById(R.id.yangyi_check);
        caoye = (ImageView) view1.findViewById(R.id.pager1_caoye);
        caoye_check = (ImageView) view1.findViewById(R.id.caoye_check);
        qingxin = (ImageView) view1.findViewById(R.id.pager1_qingxin);
        qingxin_check = (ImageView) view1.findViewById(R.id.qingxin_check);
        fugu = (ImageView) view1.findViewById(R.id.pager1_fugu);
        fugu_check = (ImageView) view1.findViewById(R.id.fugu_check);
        youshen = (ImageView) view1.findViewById(R.id.pager1_youshen);
        youshen_check = (ImageView) view1.findViewById(R.id.youshen_check);
        // All six scene buttons share this activity's onClick, which branches on the view id.
        jike.setOnClickListener(this);
        yangyi.setOnClickListener(this);
        caoye.setOnClickListener(this);
        qingxin.setOnClickListener(this);
        fugu.setOnClickListener(this);
        youshen.setOnClickListener(this);
        // Changes to the temperature bar only update the screen until the finger lifts. The value
        // is computed and sent in onStopTrackingTouch.
        color_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dide_tv.setText(getString(R.string.The_current_color));
                // Above 4080 counts as off. Programmatic setProgress calls also land here, so
                // setting the bar to 4662 shows the close text.
                if (progress > 4080) {
                    color_value.setText(getString(R.string.close));
                } else {
                    // The background is repainted with the stored color, not with a colour taken
                    // from the new bar position.
                    linearLayout.setBackgroundColor(color);
                    color_value.setText((progress + 2960) + "K");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dide_tv.setText(getString(R.string.The_current_color));
                Log.i(TAG, "color_progress==" + seekBar.getProgress());
                Log.i(TAG, "light_progress==" + light_progress);
                //色温条 0 为2960K，4080 为7040K
                if (seekBar.getProgress() > 4080) {//超过4080，关闭
                    // The off case sends "0_0" and clears color_copy. The logged colorCmd is
                    // whatever the last reply stored.
                    color_progress = seekBar.getProgress();
                    write = 0;
                    yellow = 0;
                    color_copy = false;
                    color_value.setText(getString(R.string.close));
                    Log.i("lb", "save color=" + colorCmd);
                    ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                    showControlTip(getString(R.string.control_error));
                } else {
                    color_progress = seekBar.getProgress();
                    if (light_bar.getProgress() == 0) {
                        //滑动调色条的时候，当前亮度为0，色温的设置，亮度为50%，通过算法得到相应的色温值
                        color_progress = seekBar.getProgress();
                        // Example at brightness 0: a bar position of 1000 gives write = 1000 * 0.5
                        // / 8 = 62.5, truncated to 62, and yellow = 127. This sends "62_127".
                        if (seekBar.getProgress() <= 2040) {
                            //代表偏白色 +255 修正的参数0.5
                            double write_color = (double) seekBar.getProgress() * 0.5 / 8;
                            write = (int) write_color;
                            yellow = (int) 127.5;

                            Log.i(TAG, "write_color==" + write + " ,y====" + 127.5 + ",w===" + write_color);
                            //书写w_y
                            ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                            showControlTip(getString(R.string.control_error));
                        } else {
                            //代表偏黄色 去掉上面255
                            double yellow_color = ((double) 255 - ((double) seekBar.getProgress() - 2040) / 8) * 0.5;
                            yellow = (int) yellow_color;
                            write = (int) 127.5;
                            Log.i(TAG, "yellow_color==" + write + " ,y====" + yellow_color + ",w===" + 127.5);
                            //书写w_y
                            ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                            showControlTip(getString(R.string.control_error));
                        }

                    } else {//已经有亮度值了，再滑动色温条不是0，即使色温条从0开始滑动
                        if (seekBar.getProgress() <= 2040) {//代表偏白 +255


                            // light_progress comes from initequiment or the last reply, not from
                            // the brightness bar listener. Example: at 0.8 and a bar position of
                            // 1000, write = 100 and yellow = 204, which sends "100_204".
                            double write_color = (double) seekBar.getProgress() * light_progress / 8;
                            double yellow_color = (double) light_progress * 255;
                            write = (int) write_color;
                            yellow = (int) yellow_color;
                            Log.i(TAG, "write_color==" + write + " ,y====" + yellow_color + ",w===" + write_color);
                            //书写w_y
                            ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                            showControlTip(getString(R.string.control_error));
                        } else {//代表偏黄 去掉上面255
                            // Example: at 0.8 and a bar position of 3000, yellow = (255 - 120) *
                            // 0.8 = 108 and write = 204. This sends "204_108".
                            double yellow_color = ((double) 255 - ((double) seekBar.getProgress() - 2040) / 8) * light_progress;
                            double write_color = (double) light_progress * 255;
                            yellow = (int) yellow_color;
                            write = (int) write_color;
                            Log.i(TAG, "yellow_color==" + write + " ,y====" + yellow_color + ",w===" + write_color);
                            //书写w_y
                            ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                            showControlTip(getString(R.string.control_error));
                        }

                    }

                }

            }
        });
        // The brightness bar shows its position as a percent while it moves. The command is built
        // when the finger lifts.
        light_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dide_tv.setText(getString(R.string.The_current_color));
                light_value.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Rebuilds the two-channel value from the temperature bar position and the new
            // brightness percent, and sends it in the same "first_second" form as the temperature
            // listener.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dide_tv.setText(getString(R.string.The_current_color));
                double yellow_light, write_light;

                Log.i(TAG, "light_progress==" + seekBar.getProgress());
                Log.i(TAG, "write==" + write);
                Log.i(TAG, "yellow==" + yellow);
                write_light = (double) write * ((double) seekBar.getProgress() / 100);
                yellow_light = (double) yellow * ((double) seekBar.getProgress() / 100);
                write_bright = (int) write_light;
                yellow_bright = (int) yellow_light;
                Log.i(TAG, "write_light==" + write_bright);
                Log.i(TAG, "yellow_light==" + yellow_bright);
                // If the temperature was off, it is pulled back to 4080 so the light turns on at
                // the yellow end. Example: brightness 60 gives yellow = (255 - 2040 / 8) * 0.6 = 0
                // and write = 153, which sends "153_0".
                if (color_progress > 4080) {
                    color_progress = 4080;
                    color_bar.setProgress(color_progress);
                    double yellow_color = ((double) 255 - ((double) color_bar.getProgress() - 2040) / 8) * ((double) seekBar.getProgress() / 100);
                    double write_color = ((double) seekBar.getProgress() / 100) * 255;
                    yellow = (int) yellow_color;
                    write = (int) write_color;
                    Log.i(TAG, "yellow_color==" + write + " ,y====" + yellow_color + ",w===" + write_color);
                    //书写w_y
                    ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                    showControlTip(getString(R.string.control_error));
                } else {
                    // Example: a bar position of 1600 at 50 percent gives write = 1600 * 0.5 / 8 =
                    // 100 and yellow = 127, which sends "100_127".
                    if (color_progress < 2040) {

                        double write_color = ((double) color_bar.getProgress() * ((double) seekBar.getProgress() / 100)) / 8;
                        double yellow_color = ((double) seekBar.getProgress() / 100) * 255;
                        write = (int) write_color;
                        yellow = (int) yellow_color;
                        Log.i(TAG, "write_color==" + write + " ,y====" + yellow_color + ",w===" + write_color);
                        //书写w_y
                        ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                    } else {
                        // Example: a bar position of 2840 at 50 percent gives yellow = (255 - 100)
                        // * 0.5 = 77.5, so yellow = 77 and write = 127. This sends "127_77".
                        double yellow_color = ((double) 255 - ((double) color_bar.getProgress() - 2040) / 8) * ((double) seekBar.getProgress() / 100);
                        double write_color = ((double) seekBar.getProgress() / 100) * 255;
                        yellow = (int) yellow_color;
                        write = (int) write_color;
                        Log.i(TAG, "yellow_color==" + write + " ,y====" + yellow_color + ",w===" + write_color);
                        //书写w_y
                        ac.deviceControl.changeColor(res.getEquipment_no(), "dide-wy", write + "_" + yellow);
                    }
                    // Releasing at 0 sets color_copy, so onSuccess's nonzero path will take the
                    // stored write and yellow values.
                    if (seekBar.getProgress() == 0) {
                        color_copy = true;
                    }
                    showControlTip(getString(R.string.control_error));
                }
            }
        });
        plate = (DpColorPickPlate) view2.findViewById(R.id.pickPlate);
        plate.setOnPickColorListener(this);

    }

    /**
     * The pager callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Each scene button sends its scene name with the suffix "_3". It shows only that button's
     * check mark, clears the other flags, sets a label, blacks out the background and puts the
     * temperature bar in its off position.
     */
    @Override
    public void onClick(View v) {
        dide_tv.setText(getString(R.string.The_current_color));

        switch (v.getId()) {
            // jike sends "aidsleep_3", which is the scene that initequiment and onSuccess report
            // under the rgb_yellow label.
            case R.id.pager1_jike://辅助睡眠
                jike_check.setVisibility(View.VISIBLE);
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "aidsleep_3");
                showControlTip(getString(R.string.control_error));
                showcheck(jike_check);
                youshen_show = false;
                fugu_show = false;
                qingxin_show = false;
                caoye_show = false;
                yangyi_show = false;
                dide_tv.setText(getString(R.string.rgb_yellow));
                linearLayout.setBackgroundColor(Color.BLACK);
                color_bar.setProgress(4662);
                color_progress = 4662;
                break;
            // yangyi sends "roman_3", and its label is rgb_purple.
            case R.id.pager1_yangyi://洋溢气息
                yangyi_check.setVisibility(View.VISIBLE);
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "roman_3");
                showControlTip(getString(R.string.control_error));
                showcheck(yangyi_check);
                youshen_show = false;
                fugu_show = false;
                qingxin_show = false;
                caoye_show = false;
                jike_show = false;
                dide_tv.setText(getString(R.string.rgb_purple));
                linearLayout.setBackgroundColor(Color.BLACK);
                color_bar.setProgress(4662);
                color_progress = 4662;
                break;
            // caoye sends "festival_3", and its label is rgb_red.
            case R.id.pager1_caoye://缤纷节日
                caoye_check.setVisibility(View.VISIBLE);
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "festival_3");

                showControlTip(getString(R.string.control_error));
                showcheck(caoye_check);
                youshen_show = false;
                fugu_show = false;
                qingxin_show = false;
                yangyi_show = false;
                jike_show = false;
                dide_tv.setText(getString(R.string.rgb_red));
                linearLayout.setBackgroundColor(Color.BLACK);
                color_bar.setProgress(4662);
                color_progress = 4662;
                break;
            case R.id.pager1_qingxin://清新苹果
                qingxin_check.setVisibility(View.VISIBLE);
                // This button sends a fixed colour and not a scene. The background uses the same
                // value in hex, and the device value "50_128_0" is that colour in blue, red, green
                // order, like the colour plate.
                linearLayout.setBackgroundColor(Color.parseColor("#800032"));
                red = Color.red(Color.parseColor("#800032"));
                blue = Color.blue(Color.parseColor("#800032"));
                green = Color.green(Color.parseColor("#800032"));
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "50_128_0");
                showControlTip(getString(R.string.control_error));
                // Unlike the other buttons, this branch leaves dide_tv showing The_current_color
                // and keeps the colour background.
                showcheck(qingxin_check);
                youshen_show = false;
                fugu_show = false;
                caoye_show = false;
                yangyi_show = false;
                jike_show = false;
                color_bar.setProgress(4662);
                color_progress = 4662;
                break;
            // fugu sends "wakeup_3" and sets the rgb_blue label here, while initequiment and
            // onSuccess give "wakeup" the rgb_green label.
            case R.id.pager1_fugu://精神唤醒
                fugu_check.setVisibility(View.VISIBLE);
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "wakeup_3");
                showControlTip(getString(R.string.control_error));
                showcheck(fugu_check);
                youshen_show = false;
                qingxin_show = false;
                caoye_show = false;
                yangyi_show = false;
                jike_show = false;
                dide_tv.setText(getString(R.string.rgb_blue));
                linearLayout.setBackgroundColor(Color.BLACK);
                color_bar.setProgress(4662);
                color_progress = 4662;
                break;
            // youshen sends "flowing_3", and its label is flowing_model.
            case R.id.pager1_youshen://流水七彩
                youshen_check.setVisibility(View.VISIBLE);
                ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", "flowing_3");
                showControlTip(getString(R.string.control_error));
                showcheck(youshen_check);
                fugu_show = false;
                qingxin_show = false;
                caoye_show = false;
                yangyi_show = false;
                jike_show = false;
                dide_tv.setText(getString(R.string.flowing_model));
                linearLayout.setBackgroundColor(Color.BLACK);
                color_bar.setProgress(4662);
                color_progress = 4662;
                break;
            default:
                break;
        }
    }

    //调色盘
    @Override
    public void onPickColor(int r, int g, int b) {
        // Called by the colour plate with each picked colour. The components are stored for later
        // use, and the device string is built in blue, red, green order, the same order that
        // onSuccess parses.
        red = r;
        green = g;
        blue = b;
        color = Color.rgb(r, g, b);
        linearLayout.setBackgroundColor(color);
        ac.deviceControl.changeColor(res.getEquipment_no(), "dide-rgb", b + "_" + r + "_" + g);
    }

    /**
     * Hides all six check marks and then shows only the one passed in, so at most one is visible
     * after each call.
     */
    public void showcheck(View v) {
        jike_check.setVisibility(View.GONE);
        yangyi_check.setVisibility(View.GONE);
        caoye_check.setVisibility(View.GONE);
        qingxin_check.setVisibility(View.GONE);
        fugu_check.setVisibility(View.GONE);
        youshen_check.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Reacts only to request code 1001 with RESULT_OK, and then forwards the returned equipment
     * number and colorValue as an RGB command. data must be non-null in that case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //跳转回到单品后，获取返回值
            String equipment_no = data.getStringExtra("equipment_no");
            String colorValue = data.getStringExtra("colorValue");
            showControlTip(getString(R.string.control_error));
            ac.deviceControl.changeColor(equipment_no, "dide-rgb", colorValue);
        }

    }

    /**
     * Handles replies after the base class. Only replies that ac.resultUtil.check accepts for this
     * equipment and "dide" change the screen. The last value is split on "_" exactly as in
     * initequiment.
     */
    @Override
    protected void onSuccess(ResultObj obj) {
        super.onSuccess(obj);
        if (ac.resultUtil.check(obj, res.getEquipment_no(), "dide")) {
            hideControlTipDlg();
            Log.i("lb", "色值==" + ac.resultUtil.getLast());
            String[] split = ac.resultUtil.getLast().split("_");
            int length = split.length;
            switch (length) {
                // A scene name. A listed name sets its label and an unlisted one leaves the label
                // as it was. Check marks are not changed, and the name is stored as colorCmd.
                case 1:
                    Log.i("lb", "length == 1");
                    switch (ac.resultUtil.getLast()) {
                        case "flowing"://流水灯
                            dide_tv.setText(getString(R.string.flowing_model));
                            break;
                        case "aidsleep"://辅助睡眠
                            dide_tv.setText(getString(R.string.rgb_yellow));
                            break;
                        case "roman"://罗曼蒂克
                            dide_tv.setText(getString(R.string.rgb_purple));
                            break;
                        case "wakeup"://精神唤醒
                            dide_tv.setText(getString(R.string.rgb_green));
                            break;
                        case "festival"://缤纷节日
                            dide_tv.setText(getString(R.string.rgb_red));
                            break;
                    }
                    colorCmd = ac.resultUtil.getLast();
                    linearLayout.setBackgroundColor(Color.BLACK);
                    color_bar.setProgress(4662);
                    color_progress = 4662;
                    colorUtil.setColor(colorCmd, res.getEquipment_no());
                    break;
                // A two-channel reply. The larger part over 255 becomes the brightness, and both
                // parts are divided by it to recover the full-brightness pair that places the
                // temperature bar.
                case 2:
                    Log.i("lb", "length == 2");
                    jike_check.setVisibility(View.GONE);
                    yangyi_check.setVisibility(View.GONE);
                    caoye_check.setVisibility(View.GONE);
                    qingxin_check.setVisibility(View.GONE);
                    fugu_check.setVisibility(View.GONE);
                    youshen_check.setVisibility(View.GONE);
                    dide_tv.setText(getString(R.string.The_current_color));
                    int write1 = Integer.valueOf(split[0]);
                    int yellow1 = Integer.valueOf(split[1]);
                    // Example: "255_64" gives light_progress = 1.0 and progress = 100, so the pair
                    // stays at 255 and 64.
                    light_progress = (double) ((write1 >= yellow1) ? write1 : yellow1) / 255;

                    Log.i(TAG, "读取亮度light_progress==" + light_progress);
                    int progress = (int) (light_progress * 100);
                    light_value.setText(progress + "%");
                    // Zero brightness shows the close text. It also skips the division by
                    // light_progress that the other branch would do.
                    if (progress == 0) {
                        Log.i("lb", "progress == 0");
                        color_bar.setProgress(color_progress);
                        linearLayout.setBackgroundColor(Color.BLACK);
                        color_value.setText(getString(R.string.close));
                        light_bar.setProgress(progress);
                    } else if (progress != 0) {
                        light_bar.setProgress(progress);
                        // These locals hide the write and yellow fields, which is why the copy
                        // branch reads them through this.
                        double write = (double) write1 / light_progress;
                        double yellow = (double) yellow1 / light_progress;
                        //判断当前的是什么颜色
                        if (color_progress > 4080) {
                            Log.i("lb", "color_progress > 4080");
                            linearLayout.setBackgroundColor(Color.BLACK);
                            color_value.setText(getString(R.string.close));
                            light_bar.setProgress(4662);
                        } else {
                            Log.i("lb", "color_progress < 4080");
                            int yellow_color;
                            int write_color;
                            if (color_copy == false) {
                                Log.i(TAG, "没复制");
                                write_color = (int) write;
                                yellow_color = (int) yellow;
                            } else {
                                write_color = this.write;
                                yellow_color = this.yellow;
                                color_copy = false;
                            }
                            Log.i("lb", "W=" + write_color + ",Y=" + yellow_color);
                            // When the second part is larger, the first part sets a position at or
                            // below 2040. Example: "64_255" gives 64 * 8 = 512, shown as "3472K".
                            if (yellow_color > write_color) {//挑选低于2040 白光模式
                                // This local hides the field, so the field color_progress keeps
                                // its old value after this branch.
                                int color_progress = (int) (write_color * 8);
                                Log.i(TAG, "获得K值" + color_progress);
                                color_bar.setProgress(color_progress);
                                color_value.setText((color_progress + 2960) + "K");
                                if (color_progress <= 510) {
                                    color = Color.rgb(230, 194, 30);
                                    linearLayout.setBackgroundColor(color);
                                    colorCmd = write1 + "_" + yellow1;
                                    colorUtil.setColor(colorCmd, res.getEquipment_no());
                                } else if (color_progress > 510 && color_progress <= 1020) {
                                    color = Color.rgb(241, 239, 133);
                                    linearLayout.setBackgroundColor(color);
                                    colorCmd = write1 + "_" + yellow1;
                                    colorUtil.setColor(colorCmd, res.getEquipment_no());
                                } else if (color_progress > 1020 && color_progress <= 1530) {
                                    color = Color.rgb(241, 239, 133);
                                    linearLayout.setBackgroundColor(color);
                                    colorCmd = write1 + "_" + yellow1;
                                    colorUtil.setColor(colorCmd, res.getEquipment_no());
                                } else if (color_progress > 1530 && color_progress <= 2040) {
                                    color = Color.rgb(245, 244, 168);
                                    linearLayout.setBackgroundColor(color);
                                    colorCmd = write1 + "_" + yellow1;
                                    colorUtil.setColor(colorCmd, res.getEquipment_no());
                                }

                            } else {
                                // Two zero parts mean off, and in that case nothing is stored
                                // through colorUtil.
                                if (write_color == 0 && yellow_color == 0) {
                                    linearLayout.setBackgroundColor(Color.BLACK);
                                    color_value.setText(getString(R.string.close));
                                } else {//挑选高于2040黄光模式模式
                                    // Example: "255_64" gives (255 - 64) * 8 + 2040 = 3568, shown
                                    // as "6528K" and painted white. colorCmd is stored only when
                                    // one of the bands matches.
                                    int yellow_progress = (int) (((255 - yellow_color) * 8) + 2040);
                                    color_bar.setProgress(yellow_progress);
                                    color_value.setText((yellow_progress + 2960) + "K");
                                    Log.i(TAG, "获得K值" + yellow_progress);
                                    if (yellow_progress > 2040 && yellow_progress <= 2550) {
                                        color = Color.rgb(248, 248, 196);
                                        linearLayout.setBackgroundColor(color);
                                        colorCmd = write1 + "_" + yellow1;
                                        colorUtil.setColor(colorCmd, res.getEquipment_no());
                                    } else if (yellow_progress > 2550 && yellow_progress <= 3060) {
                                        color = Color.rgb(253, 253, 222);
                                        linearLayout.setBackgroundColor(color);
                                        colorCmd = write1 + "_" + yellow1;
                                        colorUtil.setColor(colorCmd, res.getEquipment_no());
                                    } else if (yellow_progress > 3060 && yellow_progress <= 3570) {
                                        color = Color.rgb(255, 255, 255);
                                        linearLayout.setBackgroundColor(color);
                                        colorCmd = write1 + "_" + yellow1;
                                        colorUtil.setColor(colorCmd, res.getEquipment_no());
                                    } else if (yellow_progress > 3570 && yellow_progress <= 4080) {
                                        color = Color.rgb(255, 255, 255);
                                        linearLayout.setBackgroundColor(color);
                                        colorCmd = write1 + "_" + yellow1;
                                        colorUtil.setColor(colorCmd, res.getEquipment_no());
                                    } else if (yellow_progress > 4080) {
                                        isOpen = false;
                                        linearLayout.setBackgroundColor(Color.BLACK);
                                        color_value.setText(getString(R.string.close));
                                    }
                                }
                            }
                        }

                    }
                    break;
                case 3:
                    // RGB reply in blue, red, green order. The fixed "50_128_0" colour gets its
                    // own label, and any other colour gets the generic one.
                    isOpen = true;
                    Log.i("lb", "length == 3");
                    String inside = ac.resultUtil.getLast();
                    if ("50_128_0".equals(inside)) {
                        dide_tv.setText(getString(R.string.rgb_blue));
                    } else {
                        dide_tv.setText(getString(R.string.The_current_color));
                    }
                    // The parts are read as blue, red, green. colorCmd is rebuilt in that same
                    // order from the parsed integers before it is stored.
                    blue = Integer.valueOf(split[0]);
                    red = Integer.valueOf(split[1]);
                    green = Integer.valueOf(split[2]);
                    color = Color.rgb(red, green, blue);
                    linearLayout.setBackgroundColor(color);
                    color_bar.setProgress(4662);
                    color_progress = 4662;
                    light_bar.setProgress(0);
                    colorCmd = blue + "_" + red + "_" + green;
                    Log.i("kkk", "RGB===" + color);
                    Log.i("kkk", "RGB===" + colorCmd);
                    colorUtil.setColor(colorCmd, res.getEquipment_no());
                    break;
            }
        }

        // These logs run for every reply, including ones that check rejected.
        Log.i("kkk", "获得的颜色===" + color);
        Log.i("lb", "获得的颜色字符===" + colorCmd);
    }
}
