package com.fenrebex.hreducation.Adapter;

import android.content.Context;

import com.fenrebex.hreducation.bean.DocFile;

import java.util.List;

/**
 * Shows each document as one text row of ListViewAdapter, labelled by its title from getTo_title.
 */
public class TopicListAdapter extends ListViewAdapter<DocFile> {
    public TopicListAdapter(List<DocFile> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(DocFile item) {
        return item.getTo_title();
    }
}
