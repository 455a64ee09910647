/*
 * Backs a spinner with payment systems. Each row shows a system's title and its minimum payment in
 * whole currency units. The closed view splits the title, and the dropdown view keeps it whole on
 * the main background color. Item ids come from the PaySystemData id, and the two find methods
 * look items up by that id with a linear scan.
 */
package com.ixritec.common.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixritec.common.R;
import com.ixritec.common.api.profile.PaySystemData;

public class PaysystemListAdapter extends ArrayAdapter<PaySystemData> {

    private Context context;

    public PaysystemListAdapter(Context context) {
        super(context, R.layout.paysystem_card);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.paysystem_card, parent, false);
        TextView paysystemName = rowView.findViewById(R.id.paysystemName);
        TextView paysystemValue = rowView.findViewById(R.id.paysystemValue);
        PaySystemData paysystem = getItem(position);
        if (paysystem != null) {
            // Breaks the title before a parenthesis, so "Card (USD)" shows as the two lines "Card"
            // and "(USD)"; the dropdown below keeps it on one line.
            paysystemName.setText(paysystem.title.replace(" (", "\n("));
            // %.0f prints no decimals and rounds half up, so 149.7 shows as 150.
            paysystemValue.setText(String.format("%.0f", paysystem.minPaymentSumInCurrency));
        }

        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.paysystem_card, parent, false);
        rowView.setBackgroundResource(R.color.backgroundMainColor);
        TextView paysystemName = rowView.findViewById(R.id.paysystemName);
        TextView paysystemValue = rowView.findViewById(R.id.paysystemValue);
        PaySystemData paysystem = getItem(position);
        if (paysystem != null) {
            paysystemName.setText(paysystem.title);
            paysystemValue.setText(String.format("%.0f", paysystem.minPaymentSumInCurrency));
        }

        return rowView;
    }

    @Override
    public long getItemId(int position) {
        // Uses the model's own id, so a stored id can be mapped back to a row with
        // findPositionById even after the list order changes.
        return getItem(position).id;
    }

    public PaySystemData findItemById(long id) {
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            PaySystemData item = getItem(i);
            // Returns the first match, so with duplicate ids the later items are never found; it
            // returns null when nothing matches, while findPositionById returns -1 in that case.
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public int findPositionById(long id) {
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            PaySystemData item = getItem(i);
            if (item.id == id) {
                return i;
            }
        }
        return -1;
    }
}
