/*
 * Stand-in for MDDialog (cn.carbs.android.library): a list dialog built in code. Written from the
 * app's caller (DpSetEquipmentConditionActivity), not from the library's code.
 */
package cn.carbs.android.library;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog with a title over a list of messages. Tapping row i closes it and calls
 * OnItemClickListener.onItemClicked(i). With buttons shown, a cancel button closes it without a
 * choice.
 */
public class MDDialog {

    private final Dialog dialog;

    private MDDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String[] messages = new String[0];
        private OnItemClickListener onItemClickListener;
        private boolean showButtons = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessages(String[] messages) {
            this.messages = messages;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public Builder setShowButtons(boolean showButtons) {
            this.showButtons = showButtons;
            return this;
        }

        public MDDialog create() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setPadding(pad, pad, pad, pad / 2);
                root.addView(titleView);
            }
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, messages));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(position);
                    }
                }
            });
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (showButtons) {
                Button cancel = new Button(context);
                cancel.setText(android.R.string.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                root.addView(cancel);
            }
            dialog.setContentView(root);
            return new MDDialog(dialog);
        }
    }
}
