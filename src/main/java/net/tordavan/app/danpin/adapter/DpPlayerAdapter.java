package net.tordavan.app.danpin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.DeviceControl;
import net.tordavan.app.danpin.bean.DpMusic;
import net.tordavan.app.danpin.ui.devices.DpPlayerActivity;

/**
 * Song list of the player screen: one title per row, the song the player reports as current in
 * green. Playing a song is sent by the screen's item click, with the same device and hardware
 * numbers.
 */
public class DpPlayerAdapter extends BaseAdapter {
    private DpPlayerActivity activity;
    private List<DpMusic> list;
    /**
     * Song id of the current song, or null before the player reported one.
     */
    private String selectSongId;

    public DpPlayerAdapter(DpPlayerActivity activity, List<DpMusic> list, DeviceControl deviceControl,
                           String device_no, String hardware_no) {
        this.activity = activity;
        // The list is kept, not copied; the screen changes it in place and notifies.
        this.list = list;
    }

    /**
     * Marks the song with this id as the current one; the caller notifies.
     */
    public void setSeletion(String songId) {
        this.selectSongId = songId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public DpMusic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.musiclist_item, parent, false);
        DpMusic music = getItem(position);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(music.getName());
        // Both colours are set because a recycled row keeps the colour it was last given.
        if (selectSongId != null && selectSongId.equals(music.getSong_id() + "")) {
            tv.setTextColor(activity.getResources().getColor(R.color.dp_green));
        } else {
            tv.setTextColor(activity.getResources().getColor(R.color.dp_gray));
        }
        return view;
    }
}
