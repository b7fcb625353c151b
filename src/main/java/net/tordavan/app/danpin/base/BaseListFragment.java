package net.tordavan.app.danpin.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.shizhefei.view.listviewhelper.IDataSource;
import com.shizhefei.view.listviewhelper.ListViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpResult;

/**
 * Page showing one paged list (layout dp_list_fragment), filled from getDataSource with rows of
 * getTemplateClass. resultList is the list the rows show, so a row position indexes it. A
 * subclass that is an AdapterView.OnItemClickListener gets the row clicks.
 */
public abstract class BaseListFragment<T extends DpResult> extends BaseFragment {
    protected ListViewHelper<ArrayList<T>> listViewHelper;
    protected List<T> resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dp_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listViewHelper = new ListViewHelper<ArrayList<T>>(listView);
        listViewHelper.setDataSource(getDataSource());
        // Rows are built with the fragment's activity as their context.
        BaseListAdapter<T> adapter = new BaseListAdapter<T>(listView, _activity, new ArrayList<T>(),
                getTemplateClass(), listViewHelper);
        // The adapter refills this same list on every load.
        resultList = adapter.getData();
        listViewHelper.setAdapter(adapter);
        // Row clicks are wired only when the subclass implements the listener.
        if (this instanceof AdapterView.OnItemClickListener) {
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        }
        // Every new view starts a fresh load, so a page coming back from the back stack reloads
        // its list.
        listViewHelper.refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper belongs to the view, built in onCreateView, so it is destroyed with the view
        // rather than with the fragment.
        listViewHelper.destroy();
    }

    protected abstract IDataSource<ArrayList<T>> getDataSource();

    /**
     * The BaseTpl subclass of the rows.
     */
    protected abstract Class getTemplateClass();
}
