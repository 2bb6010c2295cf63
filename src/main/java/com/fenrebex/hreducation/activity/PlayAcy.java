/*
 * Plays one remote video in a VideoView with a VideoController attached as its control bar. It
 * extends AppCompatActivity directly rather than BaseActivity, so no title is set here.
 */
package com.fenrebex.hreducation.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.VideoController;

/**
 * Plays Constants.staticUrl + the "url" extra.
 */
public class PlayAcy extends AppCompatActivity{
    private FrameLayout placeholder;
    private  View rootView;
    private VideoController mediaController;
    private PlayAcy mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mContext = this;
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        mediaController = new VideoController(mContext);
        videoView.setMediaController(mediaController);
        // A missing "url" extra is appended as the text "null".
        videoView.setVideoURI(Uri.parse(Constants.staticUrl + getIntent().getStringExtra("url")));
        // Calling start before the stream is prepared is allowed; VideoView begins playback once
        // preparation finishes.
        videoView.start();
    }


}
