/*
 * Adapter for the meaning list. It uses the same row layout and view-holder reuse as
 * MyListAdapter, but each row shows the ListModel's Hindi field, which MeanActivity fills with one
 * meaning per entry.
 */
package com.soldedor.engtosindhidict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListMeanAdapter extends BaseAdapter {
        private LayoutInflater l_Inflater;
        private ArrayList<ListModel> meanings;
        public MyListMeanAdapter(Context context, ArrayList<ListModel>meanings) {
            // The list is held by reference, not copied.
            this.meanings = meanings;
            l_Inflater = LayoutInflater.from(context);
        }

        

        public int getCount() {
            return meanings.size();
        }

        public Object getItem(int position) {
            return meanings.get(position);
        }

        /**
         * The position serves as the item id.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row reuses its tagged holder; only a fresh row is inflated and has its
         * TextView looked up once.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.custom_listview, null);
                holder = new ViewHolder();
                holder.englishtext = convertView
                        .findViewById(R.id.englishtext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the Hindi field is read, because MeanActivity sets no other field on these
            // entries.
            holder.englishtext.setText(meanings.get(position).getHindi());
           

            return convertView;
        }

        public static class ViewHolder {
            public TextView englishtext;
        }
}
