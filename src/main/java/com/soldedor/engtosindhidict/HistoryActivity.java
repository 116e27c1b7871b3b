/*
 * Loads every looked-up word from history.db once, in onCreate, and shows the words in a list
 * through MyListAdapter. A tap copies the chosen entry's id, English word and meanings into
 * ListModel's static fields and then starts MeanActivity. The list is read only when the screen is
 * created.
 */
package com.soldedor.engtosindhidict;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the words looked up so far. A tap opens that word's meaning again, handed over through
 * ListModel's static fields as MainActivity does.
 */
public class HistoryActivity extends AppCompatActivity {

    /**
     * Kept as a field so that the click listener indexes the same list the adapter shows, and a
     * list position maps straight to an entry.
     */
    private ArrayList<ListModel> entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3389e5")));
        // getAllEntries closes its helper before returning, so no database connection stays open
        // while this screen lives.
        entries = new HistoryDataBaseHandler(getApplicationContext()).getAllEntries();
        ListView listView = findViewById(R.id.historylist);
        listView.setAdapter(new MyListAdapter(getApplicationContext(), entries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three static fields are written before startActivity, so the next screen
                // finds them set for the tapped row.
                ListModel.TableId = entries.get(position).getId();
                ListModel.meanEnglish = entries.get(position).getEnglish();
                ListModel.meanMean = entries.get(position).getHindi();
                startActivity(new Intent(getApplicationContext(), MeanActivity.class));
            }
        });
    }
}
