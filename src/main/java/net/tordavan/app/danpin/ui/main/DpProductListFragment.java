/*
 * Shows a list of products of one type, given as an int. The base list class loads rows through
 * the data source built here and draws each row with the template class. Tapping a row opens that
 * product's URL in the web view screen, with the product name as the title.
 */
package net.tordavan.app.danpin.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.shizhefei.view.listviewhelper.IDataSource;

import java.util.ArrayList;

import net.tordavan.app.danpin.base.BaseListFragment;
import net.tordavan.app.danpin.bean.DpProductList;
import net.tordavan.app.danpin.datasource.DpProductListDataSource;
import net.tordavan.app.danpin.ui.common.DpWebViewActivity;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.view.DpProductTpl;

public class DpProductListFragment
        extends BaseListFragment<DpProductList.DpProduct>
        implements AdapterView.OnItemClickListener {
    private int type;

    /**
     * The system uses this constructor when it recreates the fragment. onCreate reads the
     * arguments Bundle, so the fragment needs arguments set before that call.
     */
    public DpProductListFragment() {
    }

    /**
     * The type is kept in the arguments Bundle, so a fragment the system recreates with the
     * no-argument constructor reads it back in onCreate.
     */
    public DpProductListFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read back here and then passed to the data source in getDataSource.
        type = getArguments().getInt("type");
    }

    /**
     * 获取数据源对象
     *
     * @return
     */
    @Override
    protected IDataSource<ArrayList<DpProductList.DpProduct>> getDataSource() {
        return new DpProductListDataSource(_activity, type);
    }

    /**
     * 获取model view对象
     *
     * @return
     */
    @Override
    protected Class getTemplateClass() {
        return DpProductTpl.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions map one-to-one onto resultList entries, so the list can have no header
        // rows that shift them.
        DpProductList.DpProduct data = resultList.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("title", data.getName());
        bundle.putString("url", data.getUrl());

        DpUIHelper.jump(getActivity(), DpWebViewActivity.class, bundle);

    }
}
