package net.tordavan.app.danpin.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import net.tordavan.app.danpin.app.DpAppContext;

/**
 * Rows of the saved-account drop-down on the login screen: one phone number per row, shown in
 * the TextView that the row layout is. Picking a row is handled by the screen's item click.
 */
public class DpAccountAdapter extends ArrayAdapter<String> {

    public DpAccountAdapter(DpAppContext ac, Context context, int resource, ArrayList<String> phones, ListView listView) {
        // ArrayAdapter writes each phone's toString into the row, so resource must be a layout
        // whose root is a TextView.
        super(context, resource, phones);
    }
}
