/*
 * Shows each course list entry as one text row of ListViewAdapter, labelled by the course name
 * from getCou_name.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;

import com.fenrebex.hreducation.bean.CourseList;

import java.util.List;

public class CourseListAdapter extends ListViewAdapter<CourseList> {
    public CourseListAdapter(List<CourseList> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CourseList item) {
        return item.getCou_name();
    }
}
