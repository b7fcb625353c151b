/*
 * Hosts a two-tab pager for choosing a task time and posts the chosen time on an EventBus. The
 * caller's intent extras (time_type, timeOne, timeTwo, loopDay) are kept in fields, and
 * TimerAndFragment reads them back through the getters while it builds its view. A time_type of
 * "and" opens the second tab. On save, the activity pulls the day list and the formatted strings
 * from the fragment on the visible tab, checks them, posts an AddTimeEvent and finishes. The pager
 * adapter keeps tabFragments pointing at the fragments it actually shows, so the casts in save()
 * reach live instances.
 */
package net.tordavan.app.danpin.ui.task;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.events.AddTimeEvent;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.widget.DpTopbarView;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both fragments' listener interfaces because each fragment's onAttach throws unless
 * its host does.
 */
public class TimerActivity extends FragmentActivity implements View.OnClickListener, TimerEqualsFragment.OnFragmentInteractionListener, TimerAndFragment.OnFragmentInteractionListener {
    @BindView(R.id.topbar)
    DpTopbarView topbar;
    @BindView(R.id.tl_tab)
    TabLayout mTabTl;
    @BindView(R.id.host_tab)
    LinearLayout hostTab;
    @BindView(R.id.vp_content)
    ViewPager mContentVp;
    /**
     * Fragments by tab position: index 0 is TimerEqualsFragment and index 1 is TimerAndFragment,
     * and save() casts on this order.
     */
    private List<Fragment> tabFragments;
    /**
     * Tab titles in the same order as tabFragments; its size is the page count.
     */
    private List<String> tabIndicators;
    private ContentPagerAdapter contentAdapter;
    /**
     * Day codes copied from the active fragment in save(); an empty list blocks saving.
     */
    List<String> list = new ArrayList<>();
    String time_title = "";
    String time_string = "";
    /**
     * Start time as four digits HHMM; TimerAndFragment parses the hour from chars 0-2 and the
     * minute from chars 2-4, so "0830" gives 08:30.
     */
    String timeOne ="";
    String timeTwo="";
    String time_type="";
    /**
     * Day chars '1' to '7' that TimerAndFragment preselects.
     */
    char[] loopDay;

    public String getTimeOne() {
        return timeOne;
    }

    public String getTime_type() {
        return time_type;
    }

    public String getTimeTwo() {
        return timeTwo;
    }

    public char[] getLoopDay() {
        return loopDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        topbar.setTitle(getString(R.string.timer_title))
                .setLeftImageButton(R.drawable.dp_ic_back_green, DpUIHelper.finish(this))
                .setRightText(getString(R.string.save), this);
        initContent();
        initTab();

        // Content and tabs are built first so that setCurrentItem below has pages to select. The
        // value "and" also reads the end time and selects tab 1; any other value selects tab 0.
        time_type = getIntent().getStringExtra("time_type");
        if (time_type.equals("and")) {
            timeOne = getIntent().getStringExtra("timeOne");
            timeTwo = getIntent().getStringExtra("timeTwo");
            loopDay = getIntent().getCharArrayExtra("loopDay");
            mContentVp.setCurrentItem(1);
        } else {
            timeOne = getIntent().getStringExtra("timeOne");
            loopDay = getIntent().getCharArrayExtra("loopDay");
            mContentVp.setCurrentItem(0);
        }
    }

    private void initTab() {
        mTabTl.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabTl.setTabTextColors(ContextCompat.getColor(getBaseContext(), R.color.dp_black),
                ContextCompat.getColor(getBaseContext(), R.color.dp_green));
        ViewCompat.setElevation(mTabTl, 10);
        // Links the tabs to the pager, so each tab takes its title from getPageTitle and tapping a
        // tab switches pages.
        mTabTl.setupWithViewPager(mContentVp);
    }

    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add(getString(R.string.timer_equals));
        tabIndicators.add(getString(R.string.timer_and));
        tabFragments = new ArrayList<>();
        tabFragments.add(TimerEqualsFragment.newInstance("", ""));
        tabFragments.add(TimerAndFragment.newInstance("", ""));
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);
    }

    /**
     * A click on the right_tv view runs save(); other ids are ignored.
     */
    @OnClick({R.id.right_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                save();
                break;
        }
    }

    private void save() {
        mContentVp.getCurrentItem();
        if (mContentVp.getCurrentItem() == 0) {

            // Equals tab: only a non-empty day list is accepted, and the fragment's own strings
            // are posted unchanged.
            list = ((TimerEqualsFragment) tabFragments.get(0)).getList();
            if (list.size() == 0) {
                DpUIHelper.t(this, getString(R.string.timer_task_time_select_tips));
            } else {
                time_string = ((TimerEqualsFragment) tabFragments.get(0)).getTime_string();
                time_title= ((TimerEqualsFragment) tabFragments.get(0)).getTime_title();
                Log.i("onResponse","time_string:"+time_string+" time_title:"+time_title);
                EventBus.getDefault().post(new AddTimeEvent(time_string, time_title));
                finish();
            }
        } else {
            list = ((TimerAndFragment) tabFragments.get(1)).getList();
            if (list.size() == 0) {
                DpUIHelper.t(this, getString(R.string.timer_task_time_select_tips));
            } else {
                // Titles look like "8:5-17:30" and strings like "0805_1730_135", so index 0 of
                // each split is the start and index 1 the end.
                String[] time_titles=((TimerAndFragment) tabFragments.get(1)).getTime_title().split("-");
                String[] time_strings=((TimerAndFragment) tabFragments.get(1)).getTime_string().split("_");
                // A start and an end with the same title are refused.
                if (time_titles[0].equals(time_titles[1])){
                    DpUIHelper.t(this, getString(R.string.timer_task_time_different));
                }else if ( Integer.parseInt(time_strings[0])>Integer.parseInt(time_strings[1]) ){
                    DpUIHelper.t(this, getString(R.string.timer_task_time_and_error));
                }
                else {
                    time_string = ((TimerAndFragment) tabFragments.get(1)).getTime_string();
                    time_title= ((TimerAndFragment) tabFragments.get(1)).getTime_title();
                    Log.i("onResponse","time_string:"+time_string+" time_title:"+time_title);
                    // Subscribers get the string and the title; finish() then returns to the
                    // caller.
                    EventBus.getDefault().post(new AddTimeEvent(time_string, time_title));
                    finish();
                }
            }
        }
    }

    /**
     * Neither fragment's callback leads to any action here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Serves tabFragments as pages and tabIndicators as titles.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call may return a fragment the FragmentManager already holds, for example
            // after recreation, instead of calling getItem. Storing that fragment keeps save()
            // reading the one on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tabFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }
}
