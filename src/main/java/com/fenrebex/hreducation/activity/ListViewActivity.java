/*
 * Shows a list of strings passed in the launching intent and decides, from the screen title, what
 * tapping a row does. getData reads the title, data1 and data2 extras first. onCreate then picks a
 * branch by title, and inside it a case by which list is present. A data1 list makes each row
 * relaunch this same activity with a one-element data2 list and a title, so the child screen falls
 * into the data2 case of the same branch. Under titles starting with 在线自考 the chain goes one step
 * further, and the data2 case opens ExamActivity.
 */
package com.fenrebex.hreducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrebex.hreducation.Adapter.ListViewAdapter;
import com.fenrebex.hreducation.R;

import java.util.ArrayList;

public class ListViewActivity extends BaseActivity {

    private ListView listView;
    /**
     * When non-null it wins in every branch, because data1 is tested before data2.
     */
    private ArrayList<String> data1;
    /**
     * Filled by the row click of a parent screen; the 公告栏 branch never reads it.
     */
    private ArrayList<String> data2;
    /**
     * The click listeners read this field at tap time, so a child screen gets its parent's title
     * and lands in the same branch.
     */
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        // Must run before setTitleString and the branch tests below, which read title, data1 and
        // data2 from the fields it sets.
        getData();
        setTitleString(title);
        listView = (ListView) findViewById(R.id.listview);

        // These four sections use exact matches because their children reuse the title unchanged.
        // If both lists are null, no adapter is set and the list stays empty.
        if (title.equals("自考动态")){
            if (data1 != null){
                listView.setAdapter(new ListViewAdapter(data1,this));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ListViewActivity.this,ListViewActivity.class);
                        // For example, tapping row 2 sends data2 = ["详情2"] and this section's title,
                        // whose data2 branch below shows it.
                        ArrayList<String> details = new ArrayList<>();
                        details.add("详情"+position);
                        intent.putExtra("data2",details);
                        intent.putExtra("title",title);
                        startActivity(intent);
                    }
                });
            }else if (data2 != null){
                // Reached on the child screen. Rows here get no click listener, so the detail list
                // ends the chain.
                listView.setAdapter(new ListViewAdapter(data2, this));

            }
        }else if (title.equals("报考指南")){
            if (data1 != null){
                listView.setAdapter(new ListViewAdapter(data1,this));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ListViewActivity.this,ListViewActivity.class);
                        ArrayList<String> details = new ArrayList<>();
                        details.add("详情"+position);
                        intent.putExtra("data2",details);
                        intent.putExtra("title",title);
                        startActivity(intent);
                    }
                });
            }else if (data2 != null){
                listView.setAdapter(new ListViewAdapter(data2, this));

            }

        }else if (title.equals("备考宝典")){
            if (data1 != null){
                listView.setAdapter(new ListViewAdapter(data1,this));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ListViewActivity.this,ListViewActivity.class);
                        ArrayList<String> details = new ArrayList<>();
                        details.add("详情"+position);
                        intent.putExtra("data2",details);
                        intent.putExtra("title",title);
                        startActivity(intent);
                    }
                });
            }else if (data2 != null){
                listView.setAdapter(new ListViewAdapter(data2, this));

            }
        }else if (title.equals("奖学金")){
            if (data1 != null){
                listView.setAdapter(new ListViewAdapter(data1,this));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ListViewActivity.this,ListViewActivity.class);
                        ArrayList<String> details = new ArrayList<>();
                        details.add("详情"+position);
                        intent.putExtra("data2",details);
                        intent.putExtra("title",title);
                        startActivity(intent);
                    }
                });
            }else if (data2 != null){
                listView.setAdapter(new ListViewAdapter(data2, this));

            }
        }else if (title.startsWith("公告栏")){
            if (data1 != null){
                listView.setAdapter(new ListViewAdapter(data1,this));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }
        }else if (title.startsWith("在线自考")){
            if (data1 != null){
                listView.setAdapter(new ListViewAdapter(data1,this));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ListViewActivity.this,ListViewActivity.class);
                        ArrayList<String> details = new ArrayList<>();
                        // For row N the child receives data2 = [考题N] and no data1, which puts it
                        // in the data2 case below.
                        details.add("考题"+position);
                        intent.putExtra("data2",details);
                        intent.putExtra("title","在线自考"+position);
                        startActivity(intent);
                    }
                });
            }else if (data2 != null){
                listView.setAdapter(new ListViewAdapter(data2, this));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Every row of the child list opens the same ExamActivity screen with a
                        // fixed title; the tapped position is not passed on.
                        Intent it = new Intent(ListViewActivity.this, ExamActivity.class);
                        it.putExtra("title", "全国考试");
                        startActivity(it);
                    }
                });

            }
        }


    }

    /**
     * A missing extra leaves its field null, and the branches in onCreate use that null to choose
     * between data1 and data2. The casts are unchecked and expect the extras to have been put as
     * ArrayList<String>.
     */
    private void getData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        data1 = (ArrayList<String>) intent.getSerializableExtra("data1");
        data2 = (ArrayList<String>) intent.getSerializableExtra("data2");
    }
}
