/*
 * Shows a host's scenes in a horizontal list and its equipment in a two-page tabbed pager, filled
 * from results handed back to the AllEquipmentView callbacks. onCreateView binds the views,
 * creates an AllEquipmentPresenterImpl, sets up the list and the pager, and then asks the
 * presenter for the first data with a map of credentials. Init and refresh results replace the
 * scene list and rebuild both tab pages from the new DpHost, while load-more results only append
 * to the list. Selecting a page sets the global Constant.ISINAREA flag, and the progress and error
 * dialogs share one dialog field.
 */
package net.tordavan.app.danpin.mvp.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.adapter.DpSceneAdapter;
import net.tordavan.app.danpin.api.command.Constant;
import net.tordavan.app.danpin.base.BaseFragment;
import net.tordavan.app.danpin.bean.DpEquipment;
import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.mvp.presenter.AllEquipmentPresenter;
import net.tordavan.app.danpin.mvp.presenter.AllEquipmentPresenterImpl;
import net.tordavan.app.danpin.view.NoScrollViewPager;

public class AllEquipmentMvpFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AllEquipmentView {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    Unbinder unbinder;
    DpHost dpHost;
    @BindView(R.id.recyclerView)
    RecyclerView sceneRv;
    DpSceneAdapter dpSceneAdapter;
    private ArrayList<DpEquipment> resultContentBeanList = new ArrayList<>();

    //tab
    @BindView(R.id.tl_tab)
    TabLayout mTabTl;
    @BindView(R.id.vp_content)
    NoScrollViewPager mContentVp;
    /**
     * Tab titles and tab pages are parallel lists in the same order: getCount reads the titles and
     * getItem reads the pages, so both must grow and shrink together.
     */
    private ArrayList<String> tabIndicators = new ArrayList<>();
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private ContentPagerAdapter contentAdapter;
    /**
     * Counts tab rebuilds and forms the upper 32 bits of each page id returned by getItemId.
     */
    private int pageGeneration;
    /**
     * One dialog slot shared by showDialog, hideDialog and showError, and each new dialog replaces
     * the reference held here.
     */
    SweetAlertDialog mDialog;
    private AllEquipmentPresenter mPresenter;

    @Override
    public void onPageSelected(int position) {
        // Page 0 holds all equipment and any other page holds the area view, so the flag is true
        // on every page except the first.
        if (position == 0) {
            Constant.ISINAREA = false;
        } else {
            Constant.ISINAREA = true;
        }

    }

    @BindView(R.id.linearea)
    ImageView linearea;
    @BindView(R.id.addarea)
    TextView addarea;


    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // ArrayList.get throws for a position outside the list, so the pager may only ask for
            // positions below getCount.
            return tabFragments.get(position) != null ? tabFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            // This is the number of titles, which is 0 until the first initTabView, so the pager
            // shows no pages before data arrives.
            return tabIndicators.size() > 0 ? tabIndicators.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position) != null ? tabIndicators.get(position) : "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The casts follow the order set in initTabView: position 0 must hold an
            // AllEquipmentFragmentView and every other position an AreaEquipmentFragmentView, or a
            // ClassCastException follows.
            if (position == 0) {
                return (AllEquipmentFragmentView) super.instantiateItem(container, position);
            } else {
                return (AreaEquipmentFragmentView) super.instantiateItem(container, position);
            }
        }

        /**
         * Example: in generation 2, position 1 gives (2 << 32) | 1 = 8589934593, so ids from
         * different generations differ while positions stay non-negative.
         */
        @Override
        public long getItemId(int position) {
            // Each rebuild in initTabView gets new ids, so the pager asks for the new fragments.
            return ((long) pageGeneration << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged treat every current page as
            // removed, so the pager drops the old pages and instantiates the new ones.
            return POSITION_NONE;
        }
    }

    @BindView(R.id.host_tab)
    LinearLayout hostTab;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllEquipmentMvpFragment.
     */
    public static AllEquipmentMvpFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so that onCreate can read them back after the fragment is
        // recreated.
        AllEquipmentMvpFragment fragment = new AllEquipmentMvpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AllEquipmentMvpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_equipment_mvp, container, false);
        // Binding comes first because initView and initTab use the bound views, and initTab runs
        // before initData so the pager adapter already exists when a result rebuilds the tabs.
        unbinder = ButterKnife.bind(this, view);
        mPresenter = new AllEquipmentPresenterImpl(this);
        initView();
        initTab();
        initData();
        return view;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // This is the same list that the result callbacks later clear and fill, and each change is
        // followed by notifyDataSetChanged.
        dpSceneAdapter = new DpSceneAdapter(_activity, resultContentBeanList, true);
        LinearLayoutManager ms = new LinearLayoutManager(_activity);
        // Scenes scroll sideways in one row.
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        sceneRv.setLayoutManager(ms);
        sceneRv.setAdapter(dpSceneAdapter);
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        mContentVp.setAdapter(contentAdapter);
        mContentVp.setOnPageChangeListener(this);
        mContentVp.setScroll(false);
        mTabTl.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabTl.setTabTextColors(ContextCompat.getColor(getContext(), R.color.dp_black), ContextCompat.getColor(getContext(), R.color.dp_green));
        ViewCompat.setElevation(mTabTl, 10);
        // Linking the tab strip to the pager makes a tab tap switch pages and a page change move
        // the tab indicator.
        mTabTl.setupWithViewPager(mContentVp);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each value is read from ac when the request is built, and the finished map is what the
        // presenter's getInit receives.
        Map<String, Object> map = new HashMap<>();
        map.put("hardware_no", ac.xid);
        map.put("hardware_id", ac.hardware_id);
        map.put("user_id", ac.user_id);
        map.put("access_token", ac.access_token);
        map.put("client_key", ac.getClientKey());
        mPresenter.getInit(map);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, and any other host makes the attach fail
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }

    /**
     * 加载对话框
     *
     * @param msg
     */
    @Override
    public void showDialog(String msg) {
        mDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setTitleText(msg);
        mDialog.show();
    }

    /**
     * 关闭对话框
     */
    @Override
    public void hideDialog() {
        // mDialog stays null until showDialog or showError has run once, so this check lets
        // hideDialog be called first.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {

        // Any dialog already showing, such as a progress dialog, is dismissed before the error
        // dialog takes its place.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
        mDialog.setTitleText(msg);
        mDialog.show();
    }

    /**
     * 初始化完成
     *
     * @param result
     */
    @Override
    public void onInitFinished(DpHost result) {
        // A null result leaves the list and the tabs as they were.
        if (result != null) {
            // The list is cleared first, so repeated loads do not list the same scenes twice.
            resultContentBeanList.clear();
            resultContentBeanList.addAll(result.getContent());
            dpSceneAdapter.notifyDataSetChanged();
            initTabView(result);

        }

    }

    private void initTabView(DpHost result) {
        // Both lists are emptied first, so every call ends with exactly two pages.
        tabIndicators.clear();
        tabFragments.clear();
        tabIndicators.add("全部");
        tabFragments.add(AllEquipmentFragmentView.newInstance(result, ""));
        tabIndicators.add("1");
        tabFragments.add(AreaEquipmentFragmentView.newInstance(result, ""));
        // The counter rises before notifyDataSetChanged, so getItemId already returns the new ids
        // when the pager reloads.
        pageGeneration++;
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
        // After onDestroyView the bound views are null, which this check tolerates, and the tabs
        // are then rebuilt from tabIndicators so the strip shows the same titles as the pager.
        if (mTabTl != null) {
            mTabTl.removeAllTabs();
            for (String s : tabIndicators) {
                mTabTl.addTab(mTabTl.newTab().setText(s));
            }

        }
    }

    /**
     * 设备区域下拉刷新
     *
     * @param result
     */
    @Override
    public void onRefreshFinished(DpHost result) {
        if (result != null) {
            // This replaces the list like onInitFinished, then rebuilds the tabs from the latest result.
            resultContentBeanList.clear();
            resultContentBeanList.addAll(result.getContent());
            dpSceneAdapter.notifyDataSetChanged();
            initTabView(result);

        }
    }

    /**
     * 加载更多
     *
     * @param result
     */
    @Override
    public void onLoadMoreFinished(DpHost result) {
        // A null result is ignored, and since nothing is cleared, each call adds after the items
        // already shown.
        if (result != null) {
            // Only the list changes here, and the adapter is notified so new items show up.
            resultContentBeanList.addAll(result.getContent());
            dpSceneAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the bound view fields to null, and a second call throws
        // IllegalStateException, so this must run only once per created view.
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
