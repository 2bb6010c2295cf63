/*
 * Builds a vertical LinearLayout with a new Toolbar on top and the activity's inflated layout
 * below, then hands out both the container and the Toolbar. The activity shows the container and
 * sets its title through this helper.
 */
package com.fenrebex.hreducation.utils;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Puts a Toolbar above the activity's own layout; getContentView is what the activity shows.
 */
public class ToolBarHelper {
    private LinearLayout mContentView;
    private Toolbar mToolBar;

    public ToolBarHelper(Activity activity, int layoutId) {
        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mToolBar = new Toolbar(activity);
        mContentView.addView(mToolBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating against the container but with attachToRoot false lets the layout's own
        // attributes resolve as LinearLayout params; the add below then attaches it.
        View userView = LayoutInflater.from(activity).inflate(layoutId, mContentView, false);
        // Height 0 with weight 1 makes the user's layout take all the height the toolbar leaves.
        mContentView.addView(userView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public LinearLayout getContentView() {
        return mContentView;
    }

    public void setTitle(String title) {
        mToolBar.setTitle(title);
    }
}
