/*
 * Builds one ViewPager page per exam question and writes the user's choices back into a parallel
 * list of answer records. instantiateItem picks a builder by question type: 0 single choice, 1
 * multiple choice, 2 true/false, and 3 or 4 a question with its written explanation. The record at
 * the same index as its question holds the answer string and a status that the listeners set to 0
 * (unanswered), 1 (right) or 2 (wrong). Choice pages restore a saved answer by checking buttons
 * after their listeners are attached, so those listeners fire again during the restore. When
 * showAnswer is true, inputs are disabled, the choice listeners do nothing and the correct options
 * get a highlighted background.
 */
package com.fenrebex.hreducation.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.AllTest;
import com.fenrebex.hreducation.bean.AnswerRecord;
import com.fenrebex.hreducation.bean.ChoiceBean;
import com.fenrebex.hreducation.bean.OtherQuestion;
import com.fenrebex.hreducation.bean.TrueOrFalse;
import com.fenrebex.hreducation.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description :考试时初始化题目的适配器
 */


public class ExamAdapter extends PagerAdapter {

    /**
     * Questions shown by position. Each item's getObject() is cast to the bean that matches its
     * type, so a type that disagrees with the bean throws ClassCastException.
     */
    List<AllTest> tests;

    Activity mContext;

    /**
     * When true, the pages are read-only review pages: inputs are disabled, correct answers are
     * marked and explanations are visible.
     */
    boolean showAnswer = false;

    //记录的题目答案
    List<AnswerRecord> records;

    /**
     * records must have at least as many entries as tests, because every page and listener indexes
     * it by question position. Each entry's answer must be non-null, since it is split or compared
     * without a check.
     */
    public ExamAdapter(List<AllTest> tests, Activity mContext, boolean showAnswer, List<AnswerRecord> records) {
        this.tests = tests;
        this.mContext = mContext;
        this.showAnswer = showAnswer;
        this.records = records;
    }


    /**
     * 显示布局
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View returnView = null;
        AllTest test = tests.get(position);
        int type  = test.getType();
        //初始化答题view
        boolean isChoice = test.getType()==1|test.getType()==0;
        // Types 0 and 1 share one builder, which picks a radio or a checkbox layout from the type.
        if(isChoice)
            returnView = getSimpleOrMultipleChoice(position, test,   type);
        if(test.getType()==2) {
            returnView = getTrueOrFalse(position, test);
        }
        //显示解析
        boolean isExpalin = test.getType()==3 | test.getType()==4;
        // Types 3 and 4 only show text, so their pages never touch the answer records.
        if(isExpalin)
            returnView = getExplanation(test);

        // The page view itself is the key object, which isViewFromObject compares by identity and
        // destroyItem removes.
        container.addView(returnView);
        return returnView;
    }

    @NonNull
    private View getExplanation(AllTest test) {
        View returnView;
        OtherQuestion otherQuestion = (OtherQuestion) test.getObject();
        returnView = View.inflate(mContext, R.layout.view_other_question, null);
        TextView content = (TextView) returnView.findViewById(R.id.imageResult);
        content.setText(otherQuestion.getExplain_solution());
        TextView question_title = (TextView) returnView.findViewById(R.id.question_title);
        question_title.setText(otherQuestion.getAn_title());
        //如果不显示答案 隐藏解析
        if(!showAnswer){
            content.setVisibility(View.GONE);
        }
        return returnView;
    }



    @NonNull
    private View getTrueOrFalse(final int position, AllTest test) {
        View returnView;
        final TrueOrFalse trueOrFalse = (TrueOrFalse) test.getObject();
        // The judge solution uses the same codes as the buttons: "1" for the right button and "2"
        // for the wrong one.
        final String rightAnswer = trueOrFalse.getJudge_solution();
        returnView = View.inflate(mContext, R.layout.view_true_or_false_question, null);
        TextView tv = (TextView) returnView.findViewById(R.id.question_title);
        tv.setText((position+1) + " : " + trueOrFalse.getAn_title());
        final RadioButton rightRb = (RadioButton) returnView.findViewById(R.id.rightRb);
        final RadioButton falseRb = (RadioButton) returnView.findViewById(R.id.falseRb);

        // Checking a button stores its code and sets status 1 (right) or 2 (wrong). Unchecking
        // resets status to 0 only while this button's code is still the stored answer: checking
        // the other button stores its own code first, and then unchecks this one.
        rightRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    String answer = "1";
                    records.get(position).setAnswer(answer);
                    if(rightAnswer.equals("1")){
                        records.get(position).setDoStatus(1);
                    }else {
                        records.get(position).setDoStatus(2);
                    }
                }else if (records.get(position).getAnswer().equals("1")) {
                    records.get(position).setDoStatus(0);
                }
            }
        });
        falseRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    String answer = "2";
                    records.get(position).setAnswer(answer);
                    if(rightAnswer.equals("2")){
                        records.get(position).setDoStatus(1);
                    }else {
                        records.get(position).setDoStatus(2);
                    }
                }else if (records.get(position).getAnswer().equals("2")) {
                    records.get(position).setDoStatus(0);
                }
            }
        });
        // This restore runs after the listeners are set, so checking a button fires one and
        // rewrites the same answer with a freshly computed status. An empty or any other answer
        // leaves both buttons clear.
        String answer = records.get(position).getAnswer();
        if(answer.equals("1")){
            rightRb.setChecked(true);
        }else if (answer.equals("2")){
            falseRb.setChecked(true);
        }
        if (showAnswer) {
            falseRb.setEnabled(false);
            rightRb.setEnabled(false);
            // Integer.valueOf throws NumberFormatException if the judge solution is not a number.
            // Any value other than 1 highlights the wrong button and shows 错.
            int rightAnswerNumber = Integer.valueOf(trueOrFalse.getJudge_solution());
            if(rightAnswerNumber==1)
                rightRb.setBackgroundResource(R.drawable.shallow_blue_background_cornnered);
            else
                falseRb.setBackgroundResource(R.drawable.shallow_blue_background_cornnered);

            String s = rightAnswerNumber==1?"对":"错";
            ((TextView) returnView.findViewById(R.id.answerTv)).setText(s);
            ((TextView) returnView.findViewById(R.id.answerTv)).setTextColor(Color.RED);
        }
        return returnView;
    }

    /**
     * Both fields are overwritten by each choice page as it is built, so once the pager has built
     * neighbouring pages they hold the last question built. The listeners therefore fetch their
     * question from tests by index.
     */
    private ChoiceBean choice;
    private String[] ans;

    @NonNull
    private View getSimpleOrMultipleChoice(final int position, AllTest test, int type) {
        View returnView;
        choice = (ChoiceBean) test.getObject();
        if (type==0) {
            returnView = View.inflate(mContext, R.layout.view_single_question, null);
        } else {
            returnView = View.inflate(mContext, R.layout.view_multiple_question, null);
        }
        //解析 题目选项答案
        String[] choiceItems =  choice.getSolution_select().split("\\=\\=");
        ans = choice.getCorrect_select().split("\\,");
        Log.e("...刚入答案", "位置="+position+"答案=" +choice.getCorrect_select());
        // The saved answer is 1-based option numbers joined by commas, e.g. "1,3". An unanswered
        // record "" splits to one empty element, which both reload methods check for.
        String[] recordArray = records.get(position).getAnswer().split("\\,");
        Log.e("...2 传入的record", records.get(position).getAnswer());
        ViewGroup viewGroup = createChoiceItemLayout(type, returnView, choiceItems);

        //设置用户上一次选择的答案
        if (type==0) {
            reloadSingleChoiceSelected(position, recordArray, viewGroup);
        }
        if (type==1) {
            reloadMultipleChoiceSelected(position, recordArray, viewGroup);
        }
        //如果需要显示正确答案 设置显示背景
        if (showAnswer) {
            showAnswerBackground(type, ans, recordArray, viewGroup);
            TextView answerTv = (TextView) returnView.findViewById(R.id.answerTv);
            answerTv.setText("正确答案:" + choice.getCorrect_select());
            answerTv.setTextColor(Color.RED);
        }
        TextView tv = (TextView) returnView.findViewById(R.id.question_title);
        tv.setText((position+1) + "." + choice.getAn_title());
        return returnView;
    }

    /**
     * Marks correct options by child index, mapping letters through parseAnswer (A is child 0).
     * For single choice the break ends the loop after one pass, so only ans[0] and recordArray[0]
     * are read, and the child at rightNum is highlighted; e.g. a correct "B" highlights child 1.
     */
    private void showAnswerBackground(int type, String[] ans, String[] recordArray, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            //单选题
            if (type==0) {
                //正确答案
                int rightNum = parseAnswer(ans[i]);
                Log.e("...正确答案", rightNum+"");
                //选择的答案
                int recorNum = -1;
                if(recordArray[i].equals("")){
                    recorNum = -1;
                }else {
                    recorNum =  Integer.valueOf(recordArray[i]);
                }
                Log.e("...选择的答案", recorNum+"");
                if(rightNum==recorNum-1){
                    View view = viewGroup.getChildAt(rightNum);
                    view.setBackgroundResource(R.drawable.shallow_blue_background_cornnered);
                } else {
                    View view =  viewGroup.getChildAt(rightNum);
                    view.setBackgroundResource(R.drawable.shallow_blue_background_cornnered);
                }
                break;
            } else {
                //多选题
                List<Integer> rightOptions = parseRightAnswer(ans);
                for (int j = 0; j < rightOptions.size(); j++) {
                    int option = rightOptions.get(j);
                    viewGroup.getChildAt(option).setBackgroundResource(R.drawable.shallow_blue_background_cornnered);
                }
            }
        }
    }

    /**
     * Listeners go on before the saved boxes are checked. Each restored check fires
     * CheckBoxListener, which rebuilds the answer from the boxes checked so far, so after the last
     * one the record matches the saved answer again.
     */
    private void reloadMultipleChoiceSelected(final int position, String[] recordArray, ViewGroup viewGroup) {
//        翻页后当前题目的view会被释放,所以选中状态以已保存的答案记录为准来恢复
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            CheckBox v = (CheckBox) viewGroup.getChildAt(i);
            v.setOnCheckedChangeListener(new CheckBoxListener(position, viewGroup));
        }
        //选择一个或多个
        if(recordArray.length>0 ){
            // An unanswered record splits to [""], so the length of the first element separates it
            // from a real answer.
            if(recordArray[0].length()>0){
                for (int j = 0; j < recordArray.length; j++) {
                    // Saved numbers are 1-based, so "1,3" checks children 0 and 2.
                    int selected = Integer.parseInt(recordArray[j]);
                    ((CheckBox) viewGroup.getChildAt(selected-1)).setChecked(true);
                }
            }
        }
        // Review mode disables every box after the restore, so the saved choice stays visible but
        // cannot change.
        if (showAnswer) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setEnabled(false);
                viewGroup.getChildAt(i).setFocusable(false);
            }
        }
    }

    /**
     * Works like the multiple-choice reload, but restores only the first saved number, through
     * RadioGroup.check, which needs the button's id.
     */
    private void reloadSingleChoiceSelected(final int position, String[] recordArray, ViewGroup viewGroup) {
//       当前页面选中的答案
        ((RadioGroup) viewGroup).setOnCheckedChangeListener(new RadioCheckListener(position));
        //题目答案
        if(recordArray.length>0 ){
            if(recordArray[0].length()>0){
                int selected =  Integer.parseInt(recordArray[0]);
                // createChoiceItemLayout set each id to index + 1, so child selected-1 has id
                // selected; a saved "2" checks the second option.
                int id =  viewGroup.getChildAt(selected-1).getId();
                ((RadioGroup) viewGroup).check(id);
            }
        }
        if (showAnswer) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setEnabled(false);
                viewGroup.getChildAt(i).setFocusable(false);
            }
        }
    }

    /**
     * 动态添加选项布局
     */
    @NonNull
    private ViewGroup createChoiceItemLayout(int type, View view, String[] choiceItems) {
        int i;
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.group);
        // The container is cleared first, so the generated options are its only children, and the
        // other methods index them by option order.
        viewGroup.removeAllViews();
        for (i = 0; i < choiceItems.length; i++) {
            CompoundButton radioButton = (CompoundButton) View.inflate(mContext, type==0 ? R.layout.view_option_radiobtn : R.layout.view_option_checkbox, null);
            radioButton.setText(choiceItems[i]);

            // Ids 1..n make the RadioGroup's checkedId equal the 1-based option number, which
            // RadioCheckListener stores as the answer.
            radioButton.setId(i + 1);

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // A 10 dp top margin and a 3 dp left padding, converted to pixels for the current
            // screen.
            layoutParams.topMargin =  Utils.Dp2Px(mContext, 10);
            radioButton.setPadding(Utils.Dp2Px(mContext, 3), 0, 0, 0);
            viewGroup.addView(radioButton, layoutParams);//viewGroup可能是线性布局ll 也有可能是单选按钮布局rg
        }
        return viewGroup;
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Scores a single-choice pick. It stores the checked id as the answer and compares it with the
     * correct letter's index plus one: a correct "C" gives 2+1=3, so checking id 3 sets status 1
     * and any other id sets status 2. In review mode it changes nothing.
     */
    class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        int index = -1;

        RadioCheckListener(int i) {
            this.index = i;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!showAnswer) {
                records.get(index).setDoStatus(1);
                records.get(index).setAnswer("" + checkedId);
                //ans处理
                ChoiceBean currentChoice = (ChoiceBean) tests.get(index).getObject();
                // parseAnswer reads the whole correct string, so any value other than one letter
                // from A to G gives -1 and an of 0, which no option id equals.
                int an = parseAnswer(currentChoice.getCorrect_select())+1;
                if (an==Integer.valueOf(records.get(index).getAnswer())) {
                    records.get(index).setDoStatus(1);
                } else {
                    records.get(index).setDoStatus(2);
                }

            }
        }

    }

    /**
     * Recomputes the whole multiple-choice answer from every box on each change, so the stored
     * string is in option order whatever the order of clicks; boxes 3 and 1 give "1,3".
     */
    class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        int index = -1;
        ViewGroup viewGroup;

        CheckBoxListener(int i, ViewGroup viewGroup) {
            this.index = i;
            this.viewGroup = viewGroup;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!showAnswer) {
                //遍历所有的选择
                String answer = "";
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (((CheckBox) viewGroup.getChildAt(i)).isChecked())
                    {
                        if(answer.length()>0){
                            answer +=",";
                        }
                        answer+=(i+1);
                    }
                }
                records.get(index).setAnswer(answer);
                //正确答案
                AllTest test = tests.get(index);
                ChoiceBean currentChoice = (ChoiceBean) test.getObject();
                String currentAns = currentChoice.getCorrect_select();

                // Correct letters become 0-based indexes, which matches picks minus one: "A,C"
                // gives [0,2].
                List<Integer> right = parseRightAnswer(currentAns.split("\\,"));
                String[] picks = answer.split("\\,");
                List<Integer> rec = new ArrayList<Integer>();
                // When nothing is checked, answer "" splits to [""], Integer.valueOf throws and
                // rec stays empty. The empty-answer check below then sets status 0.
                try {
                    for (int i = 0; i < picks.length; i++) {
                        int option = Integer.valueOf(picks[i])-1;
                        rec.add(option);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Collections.sort(right);
                Collections.sort(rec);
                Log.e("...sort right", right.toString());
                Log.e("...sort rec", rec.toString());

                //先将当前index位置的选择状态设为正确
                records.get(index).setDoStatus(1);
                Log.e("...setDoStatus1", records.get(index).getDoStatus()+"");
                //如果right,rec长度不相等,则直接设置为错误
                if(right.size() != rec.size())
                    records.get(index).setDoStatus(2);
                //如果rec中包含有right中没有的元素,也直接设置为错误
                if(!right.containsAll(rec))
                    records.get(index).setDoStatus(2);
                Log.e("...setDoStatus2", records.get(index).getDoStatus()+"");
                if(records.get(index).getAnswer().equals("")){
                    records.get(index).setDoStatus(0);
                }
                Log.e("...setDoStatus3", records.get(index).getDoStatus()+"");
            }

        }

    }

    /**
     * Maps an option letter to its 0-based child index, from A=0 to G=6. Anything else, including
     * lowercase, blank or several letters, gives -1.
     */
    private int parseAnswer(String s) {
        int number = -1;
        if (s.equals("A"))
            number = 0;
        else if (s.equals("B"))
            number = 1;
        else if (s.equals("C"))
            number = 2;
        else if (s.equals("D"))
            number = 3;
        else if (s.equals("E"))
            number = 4;
        else if (s.equals("F"))
            number = 5;
        else if (s.equals("G"))
            number = 6;
        return number;
    }

    /**
     * Keeps the order and length of the input, so an unknown letter appears as -1 in the list.
     */
    private List<Integer> parseRightAnswer(String[] ans) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < ans.length; i++) {
            list.add(parseAnswer(ans[i]));
        }
        return list;
    }

}
