package net.tordavan.app.danpin.base;

import android.os.Bundle;
import android.widget.ListView;

import com.shizhefei.view.listviewhelper.IDataAdapter;
import com.shizhefei.view.listviewhelper.IDataSource;
import com.shizhefei.view.listviewhelper.ListViewHelper;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.DpResult;

/**
 * Screen showing one paged list: sets its layout (dp_list_activity unless the subclass calls
 * setLayoutId before super.onCreate; any layout needs a ListView with id list, and a DpTopbarView
 * topbar for the subclass), fills the list from getDataSource with rows of getTemplateClass, and
 * starts the first load. Subclasses reach the rows' data through listViewHelper.getAdapter() and
 * learn about finished loads in onEndRefresh.
 */
public abstract class BaseListActivity<T extends DpResult> extends BaseActivity
        implements ListViewHelper.OnStateChangeListener<ArrayList<T>> {
    protected ListViewHelper<ArrayList<T>> listViewHelper;
    /**
     * This is the default layout, read once in onCreate.
     */
    private int layoutId = R.layout.dp_list_activity;

    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ListView listView = (ListView) findViewById(R.id.list);
        // The helper exists before getDataSource runs, so a subclass may configure it there.
        listViewHelper = new ListViewHelper<ArrayList<T>>(listView);
        listViewHelper.setDataSource(getDataSource());
        // The adapter starts with its own empty list, which the helper refills on each load.
        listViewHelper.setAdapter(new BaseListAdapter<T>(listView, this, new ArrayList<T>(), getTemplateClass(),
                listViewHelper));
        // The listener is set before refresh, so onStartRefresh and onEndRefresh also fire for the
        // first load.
        listViewHelper.setOnStateChangeListener(this);
        listViewHelper.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is built in onCreate, so it is non-null here.
        listViewHelper.destroy();
    }

    protected abstract IDataSource<ArrayList<T>> getDataSource();

    /**
     * The BaseTpl subclass of the rows.
     */
    protected abstract Class getTemplateClass();

    /**
     * These are empty hooks for subclasses; overriding them is optional.
     */
    @Override
    public void onStartRefresh(IDataAdapter<ArrayList<T>> adapter) {
    }

    /**
     * @param result the rows loaded, or null when the load failed
     */
    @Override
    public void onEndRefresh(IDataAdapter<ArrayList<T>> adapter, ArrayList<T> result) {
    }
}
