/*
 * Adapts a list of KolektifListModel to Android's stock one-line list item and shows each model's
 * name both in the closed view and in the drop-down list, as a Spinner uses them.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.util.ArrayList;

public final class KolektifListArrayAdapter extends ArrayAdapter<KolektifListModel> {

    public KolektifListArrayAdapter(Context context, ArrayList<KolektifListModel> users) {
        super(context, android.R.layout.simple_list_item_1, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }

    /**
     * Shared by getView and getDropDownView. It reuses convertView when one is given, inflates a
     * new row only otherwise, and then writes the name into android.R.id.text1. A null item leaves
     * the text as the reused view had it.
     */
    public View bindItemView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        KolektifListModel user = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        TextView namaText = (TextView) convertView.findViewById(android.R.id.text1);

        if (user != null) {
            namaText.setText(user.getNama());
        }

        // Return the completed view to render on screen
        return convertView;
    }

}
