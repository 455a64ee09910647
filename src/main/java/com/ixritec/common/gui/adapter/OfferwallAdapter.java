/*
 * Adapter that lists offer providers, one single-line row each.
 */
package com.ixritec.common.gui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixritec.common.providers.OfferProviderController;

import java.util.List;

/**
 * Rows of the offers dialog: one provider name per row.
 */
public class OfferwallAdapter extends ArrayAdapter<OfferwallAdapter.OfferwallData> {

    public OfferwallAdapter(Context context, List<OfferwallData> items) {
        // simple_list_item_1 holds one TextView, which ArrayAdapter fills with each item's
        // toString, so each row shows OfferwallData.toString.
        super(context, android.R.layout.simple_list_item_1, items);
    }

    public static class OfferwallData {
        public final OfferProviderController provider;

        public OfferwallData(OfferProviderController provider) {
            this.provider = provider;
        }

        /**
         * The row text.
         */
        @Override
        public String toString() {
            return provider.getName();
        }
    }
}
