package net.tordavan.app.danpin.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.shizhefei.view.listviewhelper.IDataAdapter;
import com.shizhefei.view.listviewhelper.ListViewHelper;

import java.util.ArrayList;

import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.view.BaseTpl;

/**
 * List adapter whose rows are BaseTpl views of one class, built through its (Context)
 * constructor and given the bean of their position. It keeps the list it was given, so callers
 * that share that list with the adapter see the same items.
 */
public class BaseListAdapter<T extends DpResult> extends BaseAdapter implements IDataAdapter<ArrayList<T>> {
    protected Context context;
    protected ArrayList<T> data;
    protected AbsListView absListView;
    protected ListViewHelper listViewHelper;
    private Class tplClass;
    /**
     * Run after every change notification, e.g. to close a drop-down once a row was picked.
     */
    private Runnable runnable;

    public BaseListAdapter(AbsListView absListView, Context context, ArrayList<T> data, Class tplClass,
                           ListViewHelper listViewHelper) {
        this.absListView = absListView;
        this.context = context;
        this.data = data;
        this.tplClass = tplClass;
        this.listViewHelper = listViewHelper;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows. getItem still needs a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A view is built and configured once, then only given a new bean at
        // each position.
        if (convertView == null) {
            try {
                // getConstructor finds only a public (Context) constructor. A row class without
                // one makes getView throw IllegalStateException.
                convertView = (View) tplClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalStateException("cannot build row " + tplClass.getName(), e);
            }
            ((BaseTpl<T>) convertView).config(this, data, absListView, listViewHelper);
        }
        ((BaseTpl<T>) convertView).setBean(getItem(position), position);
        return convertView;
    }

    /**
     * Takes the given list as the adapter's own (no copy); the caller notifies.
     */
    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    /**
     * Used by the list helper: a refresh replaces the items in place, so the list object the
     * screen and the rows hold stays the adapter's; a load-more appends.
     */
    @Override
    public void setData(ArrayList<T> result, boolean isRefresh) {
        // If both are the same list, clear() would also empty result, and addAll would then add
        // nothing.
        if (result == data) {
            return;
        }
        if (isRefresh) {
            // data must be non-null here. A refresh empties the list in place rather than
            // replacing it, so everyone holding it sees the new rows.
            data.clear();
        }
        // A failed load passes null. After a refresh that leaves the list empty; after a load-more
        // it leaves the list as it was.
        if (result != null) {
            data.addAll(result);
        }
    }

    @Override
    public ArrayList<T> getData() {
        return data;
    }

    public void remove(T item) {
        data.remove(item);
        // Notifying also runs the runnable.
        notifyDataSetChanged();
    }

    public void insert(T item, int index) {
        // index may run from 0 to the size; index == size appends.
        data.add(index, item);
        notifyDataSetChanged();
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The runnable runs after the list view has been told of the change.
        if (runnable != null) {
            runnable.run();
        }
    }
}
