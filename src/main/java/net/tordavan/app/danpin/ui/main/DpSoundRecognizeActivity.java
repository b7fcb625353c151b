/*
 * Drives a sound recognition screen that steps through the pages of a ViewFlipper. Each click on
 * the close button moves one step forward in a cycle of four. changeView shows the page, shows the
 * try-again button only on page 2, re-animates the level bars on page 0 and opens a dialog for
 * that index. soundControlView moves 15 bars from their last heights to new random ones.
 */
package net.tordavan.app.danpin.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.base.BaseActivity;
import net.tordavan.app.danpin.utils.AnimationHelper;
import net.tordavan.app.danpin.widget.DpSoundRecognizeOneDialog;
import net.tordavan.app.danpin.widget.SoundRecognizeControlView;
import net.tordavan.app.danpin.widget.SoundRecognizeView;

public class DpSoundRecognizeActivity extends BaseActivity {

    ViewFlipper vfliapper;

    Button close;

    Button tryAgain;

    TextView text;

    List<View> list;

    /**
     * Counts clicks on close. step % 4 keeps the flipper index in 0..3.
     */
    int step = 0;

    /**
     * Heights of the 15 bars. Before each animation newlist is copied into oldlist, so every bar
     * starts from where it last stopped; the first animation starts from 0.
     */
    float[] oldlist = new float[15];
    float[] newlist = new float[15];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoundRecognizeControlView controlView = new SoundRecognizeControlView(this, new SoundRecognizeControlView.CallBack() {
            @Override
            public void close() {

            }

            @Override
            public void tryAgain() {

            }
        });

        SoundRecognizeView view = new SoundRecognizeView(this);
    }


    private void changeView(int index) {
        vfliapper.setDisplayedChild(index);
        // Page 2 shows try-again. Page 0 also starts a new bar animation, and every other page
        // hides the button.
        if (index == 2) {
            tryAgain.setVisibility(View.VISIBLE);
        } else {
            if (index == 0)
                soundControlView(index);
            tryAgain.setVisibility(View.GONE);
        }

       // A new dialog is created and shown on every page change.
       final DpSoundRecognizeOneDialog one= new DpSoundRecognizeOneDialog(this);
        one.show(index);
    }


    private void soundControlView(int pager) {
        // Clamps pager to at least 1, so each height lies in [1, 1 + pager). changeView passes 0,
        // which becomes 1, so heights fall in [1, 2).
        if (pager < 1)
            pager = 1;

        for (int i = 0; i < 15; i++) {
            oldlist[i] = newlist[i];
            newlist[i] = (float) (1 + Math.random() * pager);
            // list needs at least 15 views, one per bar.
            AnimationHelper.soundAnimator(list.get(i), 500, oldlist[i], newlist[i]);
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                    step++;
                    // After four clicks step is 4 and the index is back to 0.
                    changeView(step % 4);
                    break;

            }
        }
    };

}
