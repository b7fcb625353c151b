/*
 * Lets the user pick a link target from a scene tab or an equipment tab and hands it back as an
 * AddLinkEvent. An optional "bean" extra fills in both tab fragments and opens the tab that
 * matches its type. On save, the current tab's fragment supplies a bundle, and its values are
 * copied into the bean or into a new one. The screen closes only if that bundle reports a
 * selection.
 */
package net.tordavan.app.danpin.ui.task;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseFragmentActivity;
import net.tordavan.app.danpin.bean.TaskConditionBean;
import net.tordavan.app.danpin.events.AddLinkEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.widget.CustomImageSpan;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

public class LinkageActivity extends BaseFragmentActivity implements View.OnClickListener, LinkageEquipmentFragment.OnFragmentInteractionListener, LinkageSceneFragment.OnFragmentInteractionListener {

    private String TAG="LinkageActivity";

    @BindView(R.id.topbar)
    DpTopbarView topbar;

    @BindView(R.id.vp_content)
    ViewPager mContentVp;
    @BindView(R.id.tl_tab)
    TabLayout mTabTl;
    @BindView(R.id.host_tab)
    LinearLayout hostTab;
    private ContentPagerAdapter contentAdapter;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private Bundle bundle;
    /**
     * Either the bean from the "bean" extra or one made in save; save overwrites its fields and
     * posts it.
     */
    TaskConditionBean.ContentBean equipment;
    private boolean has_select=false;
    /**
     * id, valuse and type are passed to the fragments and stay empty when no bean is given.
     */
    private String id="";
    private String valuse="";
    String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG,"onCreate");
        setContentView(R.layout.linkage_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topbar.setTitle(getString(R.string.timer_task_linkage_title)).
                setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this)).
                setRightText(getString(R.string.save), this);

        // Null when the caller sends no bean; initContent and save both check for that.
        equipment = (TaskConditionBean.ContentBean) getIntent().getSerializableExtra("bean");
        // initContent runs first, so the pager already has its adapter when initTab links the tabs
        // to it.
        initContent();
        initTab();

    }

    private void initTab() {
        mTabTl.setTabMode(TabLayout.MODE_FIXED);
        mTabTl.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.dp_black), ContextCompat.getColor(getBaseContext(), R.color.dp_green));

        ViewCompat.setElevation(mTabTl, 10);

        mTabTl.setupWithViewPager(mContentVp);
    }

    private void initContent() {
        if (equipment!=null){
            // A scene bean passes only its status value; any other type also passes its equipment
            // number and type to the equipment tab.
            if (equipment.getType().equals("scene")){
                valuse=equipment.getStatusValue();
            }else {
                id=equipment.getEquipment_no();
                valuse =equipment.getStatusValue();
                type=equipment.getType();
            }
        }
        tabIndicators = new ArrayList<>();
        // Index 0 is the scene tab and 1 the equipment tab; save, getPageTitle and setCurrentItem
        // all rely on this order.
        tabIndicators.add(getString(R.string.timer_task_linkage_scene));

        tabIndicators.add(getString(R.string.timer_task_linkage_equipment));


        tabFragments = new ArrayList<>();
        // The scene fragment gets valuse as both arguments.
        tabFragments.add(LinkageSceneFragment.newInstance(valuse, valuse));
        tabFragments.add(LinkageEquipmentFragment.newInstance(id, valuse,type));


        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);
        // Opens the tab matching the bean's type; without a bean the pager stays on index 0.
        if (equipment!=null){
            if (equipment.getType().equals("scene")){
                mContentVp.setCurrentItem(0);
            }else {
                mContentVp.setCurrentItem(1);
            }
        }
    }


    @OnClick({R.id.right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                save();
                break;

        }
    }

    private void save() {
        int index = mContentVp.getCurrentItem();
        // Without an incoming bean, a new one is filled and posted.
        if (equipment == null) {
            equipment = new TaskConditionBean.ContentBean();
        }
        // Only the visible tab's bundle is read; the other tab's choice is ignored.
        if (mContentVp.getCurrentItem() == 0) {//情景联动
            // The cast relies on the fixed tab order; the list entry may be the instance stored by
            // instantiateItem.
            bundle = ((LinkageSceneFragment) tabFragments.get(0)).getBundle();
            String title1 = bundle.getString("title", "");
            String id1 = bundle.getString("id", "");
            String state1 = bundle.getString("icon", "");
            String values = bundle.getString("values", "");
            String type=bundle.getString("type", "");
            has_select = bundle.getBoolean("has_select", false);
            getDate(title1, bundle.getString("othertitle", ""), id1, state1, values,type);
        } else {
            bundle = ((LinkageEquipmentFragment) tabFragments.get(1)).getBundle();
            String title = bundle.getString("title", "");
            String id = bundle.getString("id", "");
            String state = bundle.getString("icon", "");
            String values = bundle.getString("values", "");
            String type=bundle.getString("type", "");
            has_select = bundle.getBoolean("has_select", false);
            LogUtils.i("lll","title=="+title+",id="+id+",state="+state+",values="+values+",type="+type);
            getDate(title, bundle.getString("othertitle", ""), id, state, values,type);
        }


        // has_select defaults to false when the bundle lacks it, so the tip is shown and the
        // screen stays open.
        if (has_select) {
            LogUtils.i("lll","EventBus发送=="+equipment.toString());
            EventBus.getDefault().post(new AddLinkEvent(equipment));
            LinkageActivity.this.finish();
        } else {
            DpUIHelper.t(this, getString(R.string.link_equipment_tip));
        }

    }

    /**
     * Every field is overwritten, empty strings included; the icon value goes to ico_num and
     * othertitle to the subtitle.
     */
    private void getDate(String title, String subtitle, String id, String state, String values,String type) {
        equipment.setTitle(title);
        equipment.setSubtitle(subtitle);
        equipment.setEquipment_no(id);
        equipment.setStatusValue(values);
        equipment.setIco_num(state);
        equipment.setType(type);
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager can return an existing fragment rather than the
            // one in tabFragments; storing it makes save read the fragment actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tabFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The three leading spaces make room for the icon: the span replaces the first
            // character with the tab's drawable, and the other two spaces stay as a gap before the
            // text.
            SpannableString ss = new SpannableString("   " + tabIndicators.get(position));
            if (position == 0) {
                CustomImageSpan span = new CustomImageSpan(getBaseContext(),
                        R.drawable.linkage_scene, 2);

                ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return ss;
            } else if (position == 1) {
                CustomImageSpan span = new CustomImageSpan(getBaseContext(),
                        R.drawable.linkage_equipment, 2);
                ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return ss;

            }

            // Positions other than 0 and 1 get the plain title.
            return tabIndicators.get(position);
        }
    }


}
