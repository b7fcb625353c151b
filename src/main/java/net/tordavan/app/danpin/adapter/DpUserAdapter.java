package net.tordavan.app.danpin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.bean.UserBean;
import net.tordavan.app.danpin.ui.common.DpYuemasUserActivity;

/**
 * Users of a smart lock: name and number per row, with a check box shown in edit mode to pick
 * users for deletion. The list is the screen's own, refilled in place; adding, renaming and
 * deleting users is done by the screen.
 */
public class DpUserAdapter extends BaseAdapter {
    private DpYuemasUserActivity activity;
    private ArrayList<UserBean> list;
    private boolean cbEnable = false;

    /**
     * The list is the screen's own, kept by reference, and must not be null.
     */
    public DpUserAdapter(DpYuemasUserActivity activity, ArrayList<UserBean> list, String equipment_no,
                         String hardware_no) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Shows or hides the check boxes; leaving edit mode clears every pick.
     */
    public void cb_enable(boolean enable) {
        cbEnable = enable;
        if (!enable) {
            for (UserBean user : list) {
                user.setIsCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<UserBean> getList() {
        return list;
    }

    /**
     * The users whose check box is ticked.
     */
    public List<UserBean> getSelectList() {
        // Returns a new list holding the same UserBean objects. It is empty when nothing is
        // ticked.
        List<UserBean> selected = new ArrayList<UserBean>();
        for (UserBean user : list) {
            if (user.isCheck()) {
                selected.add(user);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.dp_item_lock_user, parent, false);
        final UserBean user = getItem(position);
        ((TextView) view.findViewById(R.id.user_name)).setText(user.getUser());
        ((TextView) view.findViewById(R.id.user_num)).setText(user.getNum());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The box is GONE outside edit mode, but its state is still restored from the bean.
        checkBox.setVisibility(cbEnable ? View.VISIBLE : View.GONE);
        // The old listener is dropped first, so restoring a recycled row's state does not tick
        // the previous user.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(user.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tick is stored on the bean, so it survives row recycling and getSelectList
                // sees it.
                user.setIsCheck(isChecked);
            }
        });
        return view;
    }
}
