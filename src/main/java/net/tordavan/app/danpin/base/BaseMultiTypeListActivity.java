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
 * Screen with one paged list (layout dp_list_activity: DpTopbarView topbar over ListView list)
 * whose rows come in several kinds: each item's itemViewType indexes getTemplateClasses. Filled
 * from getDataSource; the first load starts at once.
 */
public abstract class BaseMultiTypeListActivity<T extends DpResult> extends BaseActivity
        implements ListViewHelper.OnStateChangeListener<ArrayList<T>> {
    protected ListViewHelper<ArrayList<T>> listViewHelper;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_list_activity);
        ListView listView = (ListView) findViewById(R.id.list);
        // The helper needs both the data source and the adapter before refresh starts the first
        // load.
        listViewHelper = new ListViewHelper<ArrayList<T>>(listView);
        listViewHelper.setDataSource(getDataSource());
        listViewHelper.setAdapter(new BaseMultiTypeListAdapter(listView, this, new ArrayList<T>(),
                getTemplateClasses(), listViewHelper));
        listViewHelper.setOnStateChangeListener(this);
        // This runs inside a subclass's super.onCreate, so getDataSource and getTemplateClasses
        // cannot use anything the subclass sets up later in its own onCreate.
        listViewHelper.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper along with the activity.
        listViewHelper.destroy();
    }

    protected abstract IDataSource<ArrayList<T>> getDataSource();

    /**
     * The BaseTpl subclasses of the rows, indexed by item view type.
     */
    protected abstract ArrayList<Class> getTemplateClasses();

    /**
     * These hooks are empty. Subclasses override the ones they need.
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
