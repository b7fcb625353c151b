/*
 * Feeds a ViewPager one page per image file path: each page inflates vstc_show_image_item and
 * shows the decoded file in iv_pic. The page object is the inflated view itself, so the view is
 * added to the container on instantiation, removed on destroy, and matched by identity.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import net.tordavan.app.danpin.R;

public class AlarmImagePageAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> files;
    private String path;

    public AlarmImagePageAdapter(Context context) {
        this.context = context;
        files = new ArrayList<>();

    }

    /**
     * Replaces the whole list in place. The pager only sees the change after notifyDataSetChanged,
     * and then getItemPosition's POSITION_NONE makes it rebuild every page.
     */
    public void setData(ArrayList<String> datas) {
        files.clear();
        files.addAll(datas);
    }

    private String getItem(int position) {
        return files.get(position);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.vstc_show_image_item, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_pic);
        // The file is decoded at full size on the calling thread. decodeFile returns null for an
        // unreadable path, which leaves the image view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
