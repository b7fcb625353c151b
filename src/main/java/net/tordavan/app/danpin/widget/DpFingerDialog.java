package net.tordavan.app.danpin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import net.tordavan.app.danpin.R;

/**
 * Asks for a fingerprint while it is showing. The outcome goes to the PriorityListener as
 * "ok" (recognised) or "lockout" (the system locked the sensor after too many tries); a finger
 * that is not recognised or a sensor error only changes the text in the dialog.
 */
public class DpFingerDialog extends Dialog {

    private Context context;
    private TextView message_tv;
    private PriorityListener listener;
    private CancellationSignal cancellationSignal;

    public DpFingerDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        // The dialog closes only through its cancel button or back, never by a tap outside.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dp_dialog_finger, null);
        setContentView(view);
        message_tv = (TextView) view.findViewById(R.id.finger_message);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void config(PriorityListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening for a finger each time the dialog is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // These checks run at every show. Without a sensor or an enrolled finger, it only shows a
        // message: nothing is reported and no listening starts.
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            showText(context.getString(R.string.finger_dialog_no_sensor), Color.RED);
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            showText(context.getString(R.string.finger_dialog_none_enrolled), Color.RED);
            return;
        }
        showText(context.getString(R.string.finger_dialog_touch), Color.GRAY);
        // A fresh signal is made on each start; onStop cancels it and clears it.
        cancellationSignal = new CancellationSignal();
        // There is no crypto object and no flags, so success means only that an enrolled finger
        // was recognised.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                showText(context.getString(R.string.finger_dialog_ok), Color.parseColor("#30B880"));
                // The dialog stays open after success; closing it is left to the listener.
                report("ok");
            }

            @Override
            public void onAuthenticationFailed() {
                showText(context.getString(R.string.finger_dialog_retry), Color.RED);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                showText(helpString.toString(), Color.GRAY);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Timed and permanent lockouts are reported the same way, as "lockout".
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    report("lockout");
                } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    // Cancelled is our own stop in onStop; anything else is shown as the system
                    // words it.
                    showText(errString.toString(), Color.RED);
                }
            }
        }, null);
    }

    /**
     * Stops listening when the dialog goes away, so the sensor is free for other apps.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void showText(String text, int color) {
        message_tv.setText(text);
        message_tv.setTextColor(color);
    }

    /**
     * Without a listener, the outcome is dropped.
     */
    private void report(String priority) {
        if (listener != null) {
            listener.refreshPriorityUI(priority);
        }
    }

    /**
     * Receives the outcome of the fingerprint check: "ok" or "lockout".
     */
    public interface PriorityListener {
        void refreshPriorityUI(String priority);
    }
}
