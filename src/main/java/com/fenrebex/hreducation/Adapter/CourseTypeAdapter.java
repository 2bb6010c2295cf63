/*
 * Shows each course type as one text row of ListViewAdapter, labelled by the type's name from
 * getCo_name.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;

import com.fenrebex.hreducation.bean.CourseType;

import java.util.List;

public class CourseTypeAdapter extends ListViewAdapter<CourseType> {
    public CourseTypeAdapter(List<CourseType> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CourseType item) {
        return item.getCo_name();
    }
}
