/*
 * Shows a full-width list dialog of strings anchored to the bottom of the screen, and hands the
 * tapped string and its position to the subclass through getTitle. After the tap the dialog closes
 * unless setIs_dismiss(false) was called. init configures the window, inflates the layout and
 * binds an inner ArrayAdapter to the same list that onItemClick reads, so one list instance backs
 * both the display and the lookups. setSelectId highlights one row in the adapter and scrolls the
 * list to it.
 */
package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;

/**
 * 数组列表弹出框
 */

public abstract class DpArrayDialog extends Dialog implements AdapterView.OnItemClickListener {
    private MyAdapter arrayAdapter;
    /**
     * Default empty list for the two constructors that take no list; the three-argument
     * constructor replaces it before init, so the adapter wraps the caller's list.
     */
    private List<String> stringList = new ArrayList<>();
    private ListView listView;
    private Context context;
    /**
     * Package-visible flag read in onItemClick; it starts true, so by default a tap closes the
     * dialog.
     */
    boolean is_dismiss = true;

    public DpArrayDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DpArrayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public DpArrayDialog(@NonNull Context context, List<String> list, @StyleRes int themeResId) {
        super(context, themeResId);
        // This must be assigned before init, because init hands this reference to the adapter;
        // assigning it afterwards would leave the adapter on the empty default list.
        stringList = list;
        init(context);
    }

    private void init(Context context){
        this.context = context;

        // BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a sheet
        // along the bottom edge, sized to its rows.
        Window window = getWindow();
        WindowManager.LayoutParams  wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(true);

        View view = View.inflate(context, R.layout.dp_dialog_array, null);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.array_list);
        arrayAdapter = new MyAdapter(context, R.layout.musiclist_item, R.id.title, stringList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * id is a row position written as a decimal string, so "3" highlights and scrolls to the
     * fourth row; a non-numeric string returns without changing anything.
     */
    public void setSelectId(String id){
        int s_id;
        try{
            s_id = Integer.parseInt(id);
        }catch (NumberFormatException e){
            return;
        }
        arrayAdapter.setSelectId(s_id);
        listView.setSelection(s_id);
        listView.smoothScrollToPosition(s_id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes stringList directly, which works because the adapter was built over
        // this same list.
        getTitle(stringList.get(position), position);
        if(is_dismiss)
            dismiss();
    }

    /**
     * 设置点击条目后是否关闭弹出框
     */
    public void setIs_dismiss(boolean is_dismiss){
        this.is_dismiss = is_dismiss;
    }

    /**
     * 抽象类，用户重写
     * 点击事件的时候获取到选中的标题
     * @param title
     */
    public abstract void getTitle(String title, int id);

    /**
     * 内部类 适配器
     */
    private class MyAdapter<T> extends ArrayAdapter {
        /**
         * Position of the highlighted row; -1 matches no position, so nothing is highlighted until
         * setSelectId runs.
         */
        int selectId ;
        public MyAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List objects) {
            super(context, resource, textViewResourceId, objects);
            selectId = -1;
        }

        public void setSelectId(int id){
            selectId = id;
            // Refreshes through the dialog's adapter field, which holds this same instance, so the
            // visible rows are rebound with the new colours.
            arrayAdapter.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            String s = (String) getItem(position);
            View view ;
            // Reuses convertView when the ListView recycles a row, and inflates musiclist_item
            // only for new rows.
            if(convertView == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.musiclist_item, parent, false);
            }else {
                view = convertView;
            }

            TextView tv = (TextView) view.findViewById(R.id.title);
            tv.setText(s);
            // The colour is set on every bind, so a recycled row that was highlighted before goes
            // back to gray.
            if(position == selectId){
                tv.setTextColor(context.getResources().getColor(R.color.dp_green));
            }else {
                tv.setTextColor(context.getResources().getColor(R.color.dp_gray));
            }

            return view;
        }
    }
}
