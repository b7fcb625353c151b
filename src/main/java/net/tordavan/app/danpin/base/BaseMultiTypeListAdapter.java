/*
 * List adapter that supports several row view classes. The item's view type is used as an index
 * into a list of classes. New rows are created reflectively from the chosen class and configured
 * once. Recycled or new rows are then rebound to the current item on every getView call.
 */
package net.tordavan.app.danpin.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.shizhefei.view.listviewhelper.ListViewHelper;

import java.util.ArrayList;

import net.tordavan.app.danpin.view.BaseTpl;

public class BaseMultiTypeListAdapter<Model> extends BaseListAdapter {
    /**
     * The index into this list is the view type; with the single-class constructor it holds only
     * that class.
     */
    private ArrayList<Class> itemViewClazzs;

    public BaseMultiTypeListAdapter(AbsListView adapterView, Context context, ArrayList data, Class viewType, ListViewHelper listViewHelper) {
        super(adapterView, context, data, viewType, listViewHelper);
        this.itemViewClazzs = new ArrayList<Class>();
        this.itemViewClazzs.add(viewType);
    }

    public BaseMultiTypeListAdapter(AbsListView adapterView, Context context, ArrayList<Model> data,
                                    ArrayList<Class> itemViewClazzs, ListViewHelper<Model> listViewHelper) {
        // The first class goes to the super constructor as the default type, then the full list
        // replaces the one-element list.
        this(adapterView, context, data, itemViewClazzs.get(0), listViewHelper);
        this.itemViewClazzs = itemViewClazzs;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must therefore return values from 0 to size-1.
        return itemViewClazzs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.getItem(position).getItemViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The chosen class needs a public (Context) constructor and must be a BaseTpl. If creation
        // fails, the exception is printed and convertView stays null.
        if (convertView == null) {
            try {
                // the item view class is picked by view type and built through its (Context) constructor
                convertView = (View) itemViewClazzs.get(getItemViewType(position)).getConstructor(Context.class)
                        .newInstance(context);
                ((BaseTpl) convertView).config(this, data, absListView, listViewHelper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every row, new or recycled, gets the current item and position.
        if (convertView instanceof BaseTpl) {
            BaseTpl ft = (BaseTpl) convertView;
            ft.setBean(getItem(position), position);
        } else {
            convertView.getClass().getName().equals(View.class.getName());
        }
        return convertView;
    }
}
