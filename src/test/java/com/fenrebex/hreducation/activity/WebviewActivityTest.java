/*
 * Checks that the web screen takes its action-bar title and the page it loads from the title and
 * website extras of its intent.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;

import org.junit.Test;

public class WebviewActivityTest extends AppTestBase {
    @Test
    public void theSiteLoadsUnderItsTitle() {
        WebviewActivity web = start(WebviewActivity.class,
                new Intent().putExtra("title", "成绩查询").putExtra("website", "https://www.example.com/score"));
        assertEquals("成绩查询", web.getSupportActionBar().getTitle());
        // The WebView shadow records the last URL loaded, which must equal the website extra
        // unchanged.
        assertEquals("https://www.example.com/score", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
