package net.tordavan.app.danpin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.shizhefei.view.listviewhelper.ListViewHelper;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.base.BaseListAdapter;
import net.tordavan.app.danpin.bean.DpResult;

/**
 * Row view of the list screens: inflates the layout named by getLayoutId into itself, lets the
 * subclass find its views in initView, and shows one bean per position through setBean. The list
 * adapters build rows through the (Context) constructor, with the screen as context, and hand
 * over themselves, their data and the list helper through config.
 */
public abstract class BaseTpl<T extends DpResult> extends LinearLayout {
    /**
     * The screen the row was built for; rows are always built with an Activity as context.
     */
    protected Activity _activity;
    protected DpAppContext ac;
    /**
     * Root view of the inflated row layout.
     */
    protected View root;
    /**
     * Set by config; null for rows used outside a list adapter.
     */
    protected BaseListAdapter<T> adapter;
    protected ArrayList<T> data;
    protected ListViewHelper listViewHelper;

    public BaseTpl(Context context) {
        super(context);
        init(context);
    }

    public BaseTpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the row and calls initView; subclasses that look up more views here call super
     * first, so the layout is in place.
     */
    protected void init(Context context) {
        // Throws ClassCastException when the context is not an Activity, e.g. the application
        // context.
        _activity = (Activity) context;
        ac = (DpAppContext) context.getApplicationContext();
        setOrientation(VERTICAL);
        // Inflated against this for the XML layout params but not attached, so the call returns
        // the row root; addView attaches it once.
        root = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(root);
        // Runs inside the super constructor, before subclass field initialisers; a field with an
        // initialiser loses what initView set on it.
        initView();
    }

    /**
     * absListView is not kept.
     */
    public void config(BaseListAdapter<T> adapter, ArrayList<T> data, AbsListView absListView,
                       ListViewHelper listViewHelper) {
        this.adapter = adapter;
        this.data = data;
        this.listViewHelper = listViewHelper;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract void setBean(T bean, int position);
}
