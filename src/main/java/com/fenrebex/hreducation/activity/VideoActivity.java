package com.fenrebex.hreducation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.VideoController;

public class VideoActivity extends AppCompatActivity{
    private FrameLayout placeholder;
    private  View rootView;
    private VideoController mediaController;
    private VideoActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

    }


}
