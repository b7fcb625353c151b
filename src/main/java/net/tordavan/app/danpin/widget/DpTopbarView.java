/*
 * Builds a reusable top bar by inflating a layout into this RelativeLayout and exposing its title,
 * host title, left and right texts and image buttons, title image, progress bar and divider line.
 * Most setters fill a child, attach its click listener, make it visible and return this, so calls
 * can be chained. setMode switches between a light style and a transparent one with white text,
 * and recovery hides the optional parts so a screen can set the bar up again. Getters hand out the
 * child views for changes the setters do not cover.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

public class DpTopbarView extends RelativeLayout {


	/**
	 * 白色模式
	 */
	public static final int MODE_1 = 1;
	/**
	 * 透明模式
	 */
	public static final int MODE_2 = 2;

	/**
	 * Holds the last value passed to setMode; a value other than MODE_1 or MODE_2 is stored but
	 * changes no colours.
	 */
	private int mode = MODE_1;

	private TextView title_tv, left_tv, right_tv, host_title_tv;
	private ImageButton left_ib, right_ib;
    private ImageView  title_iv,line_iv;
	private ProgressBar progressBar;
	LinearLayout title_ll;
	private RelativeLayout rl_titlebar;

	public DpTopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DpTopbarView(Context context) {
		super(context);
		init(context);
	}


	/**
	 * Inflating with this as the root attaches dp_topbar's views as children, so the lookups below
	 * must follow it; setMode needs the text views and line_iv already bound, so it runs last.
	 */
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.dp_topbar, this);

		title_ll=(LinearLayout) findViewById(R.id.title_ll);
		title_tv = (TextView) findViewById(R.id.title_tv);
		host_title_tv = (TextView) findViewById(R.id.host_title_tv);
		title_iv = (ImageView) findViewById(R.id.title_iv);
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		left_ib = (ImageButton) findViewById(R.id.left_ib);
		right_ib = (ImageButton) findViewById(R.id.right_ib);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		line_iv = (ImageView) findViewById(R.id.line);
		rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		setMode(MODE_1);

	}
	/**
	 * Visibility-only setters keep the image and listener set earlier.
	 */
	public DpTopbarView setLeft_ib_gone(){
		left_ib.setVisibility(View.GONE);
		return this;
	}
	public DpTopbarView setLeft_ib_visible(){
		left_ib.setVisibility(View.VISIBLE);
		return this;
	}
	public DpTopbarView setLeft_tv_gone(){
		left_tv.setVisibility(View.GONE);
		return this;
	}
	public DpTopbarView setHost_tv_gone(){
		host_title_tv.setVisibility(View.GONE);
		return this;
	}
	/**
	 * Sets the text without touching visibility, unlike setLeftText and setRightText, so a title
	 * hidden by setTitleGONE stays hidden.
	 */
	public DpTopbarView setTitle(String title) {
		title_tv.setText(title);
		return this;
	}
	/**
	 * These visibility helpers return void, so they cannot sit inside a chain of the fluent
	 * setters.
	 */
	public void setHostTitleVisible()
	{
		host_title_tv.setVisibility(View.VISIBLE);
	}
	public void setHostTitleGONE()
	{
		host_title_tv.setVisibility(View.GONE);
	}
	public void setTitleGONE()
	{
		title_tv.setVisibility(View.GONE);
	}
	public void setTitleVisible(){
		title_tv.setVisibility(View.VISIBLE);
	};

	public DpTopbarView setHostTitle(String title){
		host_title_tv.setText(title);
		return this;
	}
	/**
	 * Takes a drawable resource id and makes the image visible; recovery hides it again.
	 */
	public DpTopbarView setTitleImage(int id) {
        title_iv.setImageResource(id);
		title_iv.setVisibility(View.VISIBLE);
		return this;
	}
	public DpTopbarView setTitle(int titleId) {
		title_tv.setText(titleId);
		return this;
	}

	/**
	 * Each left and right text setter sets text, listener and visibility together; the int
	 * overloads take a string resource id instead of literal text.
	 */
	public DpTopbarView setLeftText(String text, OnClickListener listener) {

		left_tv.setText(text);
		left_tv.setOnClickListener(listener);
		left_tv.setVisibility(View.VISIBLE);
		return this;
	}

	public DpTopbarView setLeftText(int textId, OnClickListener listener) {
		left_tv.setText(textId);

		left_tv.setOnClickListener(listener);
		left_tv.setVisibility(View.VISIBLE);
		return this;
	}

	public DpTopbarView setRightText(String text, OnClickListener listener) {
		right_tv.setText(text);

		right_tv.setOnClickListener(listener);
		right_tv.setVisibility(View.VISIBLE);
		return this;
	}

	public DpTopbarView setRightText(int textId, OnClickListener listener) {
		right_tv.setText(textId);

		right_tv.setOnClickListener(listener);
		right_tv.setVisibility(View.VISIBLE);
		return this;
	}
	/**
	 * color is a colour value passed straight to setTextColor, not a resource id; a later setMode
	 * call overwrites it.
	 */
	public DpTopbarView setRightText(int textId,int color, OnClickListener listener) {
		right_tv.setText(textId);
		right_tv.setTextColor(color);
		right_tv.setOnClickListener(listener);
		right_tv.setVisibility(View.VISIBLE);
		return this;
	}


	public DpTopbarView setLeftImageButton(int res, OnClickListener listener) {
		left_ib.setImageResource(res);
		left_ib.setOnClickListener(listener);
		left_ib.setVisibility(View.VISIBLE);
		return this;
	}

	public DpTopbarView setRightImageButton(int res, OnClickListener listener) {
		right_ib.setImageResource(res);
		right_ib.setOnClickListener(listener);
		right_ib.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Chainable form of showProgressBar and hideProgressBar: true shows the bar, and false sets it
	 * to GONE so it takes no space.
	 */
	public DpTopbarView toggleProgressBar(boolean bool) {
		if (bool) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

		return this;
	}
	/**
	 * Colours the inner rl_titlebar, not this view, whose own background setMode sets; as a
	 * descendant, rl_titlebar draws over that background.
	 */
	public DpTopbarView setbackground(int color)
	{
		rl_titlebar.setBackgroundColor(color);
		return this;
	}

	/**
	 * Resets to a blank bar: this view is made visible, the title's drawables and click listener
	 * are cleared, and the optional children are hidden. Title text, mode colours, the progress
	 * bar and line_iv are left unchanged.
	 */
	public DpTopbarView recovery() {

		setVisibility(View.VISIBLE);
		title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		title_tv.setOnClickListener(null);
		host_title_tv.setVisibility(GONE);
		left_tv.setVisibility(GONE);
		right_tv.setVisibility(GONE);
		left_ib.setVisibility(GONE);
		right_ib.setVisibility(GONE);
        title_iv.setVisibility(GONE);
		return this;
	}

    public int getMode() {
        return mode;
    }

    /**
     * MODE_1 uses the dark title colour, green side texts and dp_topbar_bg; MODE_2 makes all three
     * texts white, hides line_iv and clears the background. line_iv is only ever hidden here, so
     * going back to MODE_1 does not show it again; that needs getLine_iv.
     */
    public DpTopbarView setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_1) {
            title_tv.setTextColor(getResources().getColor(R.color.dp_black_light_1));
            left_tv.setTextColor(getResources().getColor(R.color.dp_green));
            right_tv.setTextColor(getResources().getColor(R.color.dp_green));
			this.setBackgroundResource(R.drawable.dp_topbar_bg);
        } else if (mode == MODE_2) {
            title_tv.setTextColor(getResources().getColor(android.R.color.white));
            left_tv.setTextColor(getResources().getColor(android.R.color.white));
            right_tv.setTextColor(getResources().getColor(android.R.color.white));
			line_iv.setVisibility(View.GONE);
			this.setBackgroundResource(android.R.color.transparent);
            }
        return this;
    }

	public void showProgressBar(){
		progressBar.setVisibility(View.VISIBLE);
	}
	public void hideProgressBar(){
		progressBar.setVisibility(View.GONE);
	}

	public TextView getTitle_tv() {
		return title_tv;
	}

	public TextView getLeft_tv() {
		return left_tv;
	}

	public TextView getRight_tv() {
		return right_tv;
	}

	public ImageButton getLeft_ib() {
		return left_ib;
	}

	public ImageButton getRight_ib() {
		return right_ib;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public ImageView getLine_iv() {
		return line_iv;
	}

	public LinearLayout getTitleLl() {
		return title_ll;
	}
}
