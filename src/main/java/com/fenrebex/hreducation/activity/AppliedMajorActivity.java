/*
 * Turns the serialized list of majors from the calling intent into a list of their names and shows
 * one name per row. A tap sends that name back and closes the screen at once, so only one choice
 * can be made per visit.
 */
package com.fenrebex.hreducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrebex.hreducation.Adapter.ListViewAdapter;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.MajorApplied;

import java.util.ArrayList;

/**
 * Lists the "majors" extra; a tap returns result code 0 with "appliedMajor" = the major's name,
 * which RegisterActivity reads.
 */
public class AppliedMajorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        setTitleString("选择报考专业");
        // The extra must be present: a missing "majors" gives null, and the loop below would
        // throw.
        ArrayList<MajorApplied> majors = (ArrayList<MajorApplied>) getIntent().getSerializableExtra("majors");
        // Final so the click listener can read it; it is in the same order as the rows, so a tap's
        // position picks its name directly.
        final ArrayList<String> names = new ArrayList<>();
        for (MajorApplied major : majors) {
            names.add(major.getMa_name());
        }
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ListViewAdapter<>(names, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("appliedMajor", names.get(position));
                // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller has to
                // look at the data to tell a choice apart.
                setResult(0, data);
                finish();
            }
        });
    }
}
