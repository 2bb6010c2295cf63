/*
 * Feeds a list of question-number buttons from a window of count answer records, beginning at
 * startIndex. Each row shows the record's question number, with text colour and background taken
 * from its status, and setIsTesting hides the right-answer mark. getItemId returns the question
 * number rather than the position, so click handlers receive that number directly.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.AnswerRecord;

import java.util.List;

/**
 * Description : 在线考试左侧的按钮的数字适配器
 */

public class QuestionNumAdapter extends BaseAdapter {

    //生成答案记录
    List<AnswerRecord> list;
    //context
    Context mContext;
    //在List中开始的位置
    int startIndex;
    //item个数
    int count;
    //是否是考试
    boolean isTesting = false;

    public QuestionNumAdapter(List<AnswerRecord> list, Context mContext, int startIndex, int count) {
        this.list = list;
        this.mContext = mContext;
        // startIndex + count must stay within the list, since every row reads list.get(startIndex
        // + position).
        this.startIndex = startIndex;
        this.count = count;
    }

    /**
     * 设置是否是考试 考试时不显示答对的标记
     */
    public void setIsTesting(boolean isTesting) {
        this.isTesting = isTesting;
    }

    /**
     * 开始的位置
     */
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(startIndex + position);
    }

    /**
     * 返回实际item ID 这里是题号
     */
    @Override
    public long getItemId(int position) {
        return list.get(startIndex + position).getQuestionNum();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
               convertView = View.inflate(mContext, R.layout.item_of_question_num, null);
        }
        // The item layout must carry android.R.id.text1. Status 2 takes precedence over testing
        // mode, so a wrong answer shows the red background even while isTesting is true. Status 1
        // shows blue text, and it shows the right_answer mark only outside testing.
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        //从startIndex开始取记录
        textView.setText(list.get(startIndex+position).getQuestionNum() + "");
        //没做就设为白色 否则设为蓝色
        textView.setTextColor(list.get(startIndex+position).getDoStatus()==0 ? Color.WHITE : Color.BLUE);
        //设置背景 2为红圈 做过且不是考试为绿圈 其它为默认边框
        textView.setBackgroundResource(
                list.get(startIndex+position).getDoStatus()==2?R.mipmap.red_background
                        :(list.get(startIndex+position).getDoStatus() == 0 || isTesting)?R.drawable.grid_border_normal: R.mipmap.right_answer);

        return convertView;
    }

}
