/*
 * Adapter that shows the English word of each ListModel, one row per element, using the
 * custom_listview row layout. It keeps a reference to the caller's list rather than a copy, so its
 * count and rows follow later additions to that list.
 */
package com.soldedor.engtosindhidict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
        private LayoutInflater l_Inflater;
        private ArrayList<ListModel> english;
        
        public MyListAdapter(Context context, ArrayList<ListModel>english1) {
            
            english = english1;
            l_Inflater = LayoutInflater.from(context);
        }

        

        public int getCount() {
            return english.size();
        }

        public Object getItem(int position) {
            return english.get(position);
        }

        /**
         * The row's position doubles as its id.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is passed in, caching its TextView in a
         * ViewHolder tag so that reused rows skip findViewById.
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

            holder.englishtext.setText(english.get(position).getEnglish());
           

            return convertView;
        }

        public static class ViewHolder {
            public TextView englishtext;
        }
    }
