package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.utils.DpUIHelper;

/**
 * EditText that refuses emoji: any emoji typed or pasted is taken out again at once, with a
 * toast. A right-hand drawable given in the layout works as a clear button: it shows only while
 * the field has focus and text, and a tap on it empties the field. The view is its own focus
 * listener; a screen that sets another focus listener passes the change on to onFocusChange.
 */
public class ContainsEmojiEditText extends EditText implements View.OnFocusChangeListener {

    private Drawable clearDrawable;

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable; it is read once, so one set later does not become
        // the clear button.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable != null) {
            // setCompoundDrawables uses a drawable's bounds as they are, so they must be set
            // first.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // A listener set later replaces this one, hence the hand-over to onFocusChange.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting here fires afterTextChanged again; that pass finds no emoji and stops.
                if (removeEmoji(s)) {
                    DpUIHelper.t(getContext(), getContext().getString(R.string.emoji_not_supported));
                }
                showClear(hasFocus() && s.length() > 0);
            }
        });
        // Hidden at first; the drawable stays in clearDrawable so showClear can bring it back.
        showClear(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showClear(hasFocus && getText().length() > 0);
    }

    /**
     * A tap that ends on the clear drawable empties the field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while shown, so taps clear only while the button is
        // visible.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the drawable's width left of the right padding; the vertical
            // position is not checked.
            if (event.getX() <= right && event.getX() >= right - clearDrawable.getBounds().width()) {
                setText("");
            }
        }
        // The event still goes on, e.g. to place the cursor.
        return super.onTouchEvent(event);
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    /**
     * Deletes every emoji from the text; returns whether there was any.
     */
    private static boolean removeEmoji(Editable s) {
        boolean removed = false;
        int i = 0;
        while (i < s.length()) {
            // A surrogate pair reads as one code point, so a supplementary emoji is deleted as
            // both its chars.
            int codePoint = Character.codePointAt(s, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                // i stays, because the next character has moved into position i.
                s.delete(i, i + length);
                removed = true;
            } else {
                i += length;
            }
        }
        return removed;
    }

    /**
     * Emoji and the joiners/selectors that build them: the emoji blocks of the supplementary
     * plane, the symbol blocks of the basic plane that render as emoji, and tag characters.
     */
    private static boolean isEmoji(int codePoint) {
        // The basic-plane blocks also cover symbols such as arrows, dingbats and technical signs,
        // which are removed too.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }
}
