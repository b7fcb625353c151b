package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Drop-down under the main screen's top bar: a white list (the gateways) over a dimmed area
 * that covers the rest of the screen. It starts hidden; show and close toggle it and tell the
 * OpenCloseListener, and a tap on the dimmed area closes it.
 */
public class DpDimedView extends FrameLayout {

    private final ListView listView;
    private final Paint dimPaint = new Paint();
    private OpenCloseListener openCloseListener;

    public DpDimedView(Context context) {
        this(context, null);
    }

    public DpDimedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips its own onDraw by default, so without this the dim layer would not be
        // painted.
        setWillNotDraw(false);
        // Black at 0x99 alpha, about 60 % opacity.
        dimPaint.setColor(Color.parseColor("#99000000"));
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden until show() is called.
        setVisibility(GONE);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Shows a new list of rows and tells the adapter so, which runs what its owner hooked to a
     * change (DpMain: close the drop-down and reload the devices of the current gateway).
     */
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        // Notifying at once runs the owner's change handling for the new adapter straight away.
        adapter.notifyDataSetChanged();
    }

    public void setOpenCloseListener(OpenCloseListener openCloseListener) {
        this.openCloseListener = openCloseListener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (openCloseListener != null) {
            openCloseListener.open();
        }
    }

    public void close() {
        setVisibility(GONE);
        if (openCloseListener != null) {
            openCloseListener.close();
        }
    }

    /**
     * Paints the dim layer; the list is drawn over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the list lies over the dim layer.
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
    }

    /**
     * Touches that reach this view missed the list, i.e. fell on the dimmed area: a tap there
     * closes the drop-down, and nothing underneath gets the touch while it is open.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            close();
        }
        // Consuming ACTION_DOWN too is what makes the matching ACTION_UP arrive here.
        return true;
    }

    public interface OpenCloseListener {
        void open();

        void close();
    }
}
