/*
 * Builds one ViewPager page per question, with four tappable option rows whose icons mark the
 * chosen option. The choice lives in each QuestionBean's Is_checked field as "1" to "4". Tapping a
 * row writes that field and calls choose() on the hosting ExamActivity, but only while the static
 * ExamActivity.showAnswer is 0. The imageViews list is shared by all pages and is refilled with
 * the current page's four icons on every instantiateItem before initImages draws from it.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.activity.ExamActivity;
import com.fenrebex.hreducation.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 题库做题时题目的pagerAdapter
 */


public class QuestionPagerItemAdapter extends PagerAdapter {

    List<QuestionBean> tests;

    /**
     * Must be an ExamActivity, because every row's click handler casts it to call choose().
     */
    Context mContext ;

    /**
     * Holds only the icons of the page built most recently; icons of other live pages are not in
     * it.
     */
    List<ImageView> imageViews;






    public QuestionPagerItemAdapter(Context mContext, List<QuestionBean> tests) {
        this.tests = tests;
        this.mContext = mContext;
        imageViews = new ArrayList<ImageView>();
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = View.inflate(container.getContext(), R.layout.question_pager_item, null);

        TextView pr_title = (TextView) view.findViewById(R.id.pr_title);
        LinearLayout lin_1 = (LinearLayout) view.findViewById(R.id.lin_1);
        LinearLayout lin_2 = (LinearLayout) view.findViewById(R.id.lin_2);
        LinearLayout lin_3 = (LinearLayout) view.findViewById(R.id.lin_3);
        LinearLayout lin_4 = (LinearLayout) view.findViewById(R.id.lin_4);
        final ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        final ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        final ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        final ImageView iv_4 = (ImageView) view.findViewById(R.id.iv_4);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) view.findViewById(R.id.tv_4);
        // Clearing before adding keeps exactly four entries, so index i in initImages matches
        // option i+1.
        imageViews.removeAll(imageViews);
        imageViews.add(iv_1);
        imageViews.add(iv_2);
//        添加进集合中，用来显示选中状态
        imageViews.add(iv_3);
        imageViews.add(iv_4);
        // Is_checked holds the chosen option, "1" to "4"; none leaves all four unchecked.
        String checked = tests.get(position).getIs_checked();
        // Is_checked "3" gives index 2, so iv_3 shows checked. A non-numeric value makes parseInt
        // throw.
        initImages(checked == null ? -1 : Integer.parseInt(checked) - 1);


        // Each row click stores only the option number; no icon on this page is redrawn here.
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ExamActivity.showAnswer==0){
                    tests.get(position).setIs_checked("1");
                    ((ExamActivity) mContext).choose();
                }
            }
        });
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ExamActivity.showAnswer==0){
                    tests.get(position).setIs_checked("2");
                    ((ExamActivity) mContext).choose();
                }
            }
        });
        lin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ExamActivity.showAnswer==0){
                    tests.get(position).setIs_checked("3");
                    ((ExamActivity) mContext).choose();
                }
            }
        });
        lin_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ExamActivity.showAnswer==0){
                    tests.get(position).setIs_checked("4");
                    ((ExamActivity) mContext).choose();
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    //    初始化图片状态
    private void initImages(int count) {
        // count is the 0-based chosen index, and -1 matches no icon, so all four show unchecked.
        for (int i = 0; i < imageViews.size(); i++) {
            if(i == count){
                imageViews.get(i).setImageResource(R.mipmap.test_checked);
            }else {
                imageViews.get(i).setImageResource(R.mipmap.test_unchecked);
            }
        }
    }
}
