/*
 * Feeds a list view of alarm records, one row per record, showing a thumbnail and the alarm time.
 * The thumbnail URL comes from the ICVSS user instance, built from the record's first pvid and its
 * bid, and the app context's image loader loads it. In edit mode each row also shows a check
 * image. Its state is read from a SparseBooleanArray keyed by row position, so a selection follows
 * positions, not records. notifyDataSetChanged swaps list, mode and selection together before
 * redrawing.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.icvss.api.ICVSSUserInstance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.app.DpAppContext;

public class MaoYanAlarmListAdapter extends BaseAdapter{
	private Context context;
	private DpAppContext ac;
	private List<MaoYanAlarmBean> items = null;
	private boolean isEditable;
	private SparseBooleanArray mSelectedPositions=new SparseBooleanArray();
	private ICVSSUserInstance icvss;
	public MaoYanAlarmListAdapter(Context context,DpAppContext ac,
			ArrayList<MaoYanAlarmBean> items) {
		this.context = context;
		this.ac = ac;
		this.items = items;
		// This is taken once at construction, so every row uses the user instance that existed
		// then.
		icvss = ICVSSUserModule.getInstance(null).getIcvss();
	}
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * setEditable and setData change state without redrawing; this overload sets all three values
	 * and then triggers the refresh.
	 */
	public void notifyDataSetChanged(ArrayList<MaoYanAlarmBean> items, boolean isEditable,SparseBooleanArray mSelectedPositions) {
		this.items = items;
		this.isEditable = isEditable;
		this.mSelectedPositions=mSelectedPositions;
		super.notifyDataSetChanged();
	}
	public void setData(ArrayList<MaoYanAlarmBean> items) {
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MaoYanAlarmBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.maoyan_alarm_list_item, parent, false);
			holder.ivIcon = ((ImageView) convertView.findViewById(R.id.iv_icon));
			holder.tvName = ((TextView) convertView
					.findViewById(R.id.tv_file_name));
			holder.all_check_iv = (ImageView) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isEditable) {
			holder.all_check_iv.setVisibility(View.VISIBLE);
			// Positions missing from the array read as false, so unselected rows need no entry.
			if (mSelectedPositions.get(position))
				holder.all_check_iv.setImageResource(R.drawable.dp_ic_checked);
			else
				holder.all_check_iv.setImageResource(R.drawable.dp_ic_uncheck);
		} else {
			holder.all_check_iv.setVisibility(View.GONE);
		}
		
		// Only the first pvid is used, and a record with an empty pvid list makes get(0) throw.
		String pv = getItem(position).getPvid().get(0);
		String bid = getItem(position).getBid();
		String str = icvss.brivaroGetThumbUrl(pv, bid).toString();
		ac.imageLoader.displayImage(str, holder.ivIcon);
		holder.tvName.setText(getDate(getItem(position).getTime()));
		return convertView;
	}

	/**
	 * Formats epoch milliseconds in the default time zone; for example, 0 gives 1970-01-01
	 * 00:00:00 under UTC.
	 */
	private String getDate(long l) { 
		String res; 
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    Date date = new Date(l); 
	    res = simpleDateFormat.format(date); 
	    return res; 
	}
	
	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		ImageView all_check_iv;
	}
}
