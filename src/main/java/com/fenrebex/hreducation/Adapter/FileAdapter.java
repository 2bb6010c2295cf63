/*
 * Shows files as text rows of ListViewAdapter, each labelled by its file name without the
 * directory part.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;

import java.io.File;
import java.util.List;

public class FileAdapter extends ListViewAdapter<File> {
    public FileAdapter(List<File> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(File item) {
        return item.getName();
    }
}
