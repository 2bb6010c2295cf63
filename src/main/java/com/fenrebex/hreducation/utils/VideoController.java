/*
 * A MediaController that only passes its context on, so it behaves as the stock control bar.
 */
package com.fenrebex.hreducation.utils;

import android.content.Context;
import android.widget.MediaController;

/**
 * 视频播放页的播放控制条
 */
public class VideoController extends MediaController {
    public VideoController(Context context) {
        super(context);
    }
}
