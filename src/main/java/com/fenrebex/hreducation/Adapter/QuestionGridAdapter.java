/*
 * Feeds a GridView with a window of size answer records, starting at start in the shared list, one
 * numbered cell per record. getItem and getItemId use the absolute index start + position. Cell
 * colour reads the static OnlineTestAnswerActivity.submit flag, so right and wrong show only once
 * that flag is set and the grid draws again.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.activity.OnlineTestAnswerActivity;
import com.fenrebex.hreducation.bean.AnswerRecord;

import java.util.List;

/**
 * Description : 做题右侧的题目列表GridView的BaseAdapter
 */

public class QuestionGridAdapter extends BaseAdapter {

    List<AnswerRecord> questions;

    Context mContext;

    /**
     * start + size must not exceed the list length, because getItem and getView read start +
     * position for every position below size.
     */
    int start;

    int size;

    /**
     * @param start     开始显示的题目
     * @param size      一共显示几个item
     */
    public QuestionGridAdapter(List<AnswerRecord> questions, Context mContext, int start, int size) {
        this.questions = questions;
        this.mContext = mContext;
        this.start = start;
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return questions.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(mContext, R.layout.item_for_gridview, null);
        TextView textView = (TextView) convertView.findViewById(R.id.gridTv);
        // The label counts within the window: with start 20, the first cell still reads 1.
        textView.setText((position + 1) + "");
        // Colours appear only once the static submit flag is set. Status 0 keeps the layout's own
        // background, which a reused cell gets back first.
        textView.setBackgroundResource(R.drawable.grid_border_normal);
        if (OnlineTestAnswerActivity.submit) {
            int data = questions.get(start + position).getDoStatus();
            if (data == 1)//正确的设置绿色背景
                textView.setBackgroundResource(R.mipmap.right_answer_squre_background);
            else if (data == 2)//错误的设置红色背景
                textView.setBackgroundResource(R.mipmap.wrong_answer_squre_background);
        }
        return convertView;
    }

}
