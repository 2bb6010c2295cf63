/*
 * Feeds a ViewPager with one ImageView per banner and fills each view later from a Volley image
 * request built from Constants.staticUrl plus the banner's image path. The page count is the
 * banner list size, the view itself serves as the page key, and a destroyed page is only removed
 * from its container.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.fenrebex.hreducation.bean.Banner;
import com.fenrebex.hreducation.utils.Constants;

import java.util.List;

/**
 * 首页轮播图：每页一张图，从 Constants.staticUrl + ba_img 加载
 */
public class ADsAdapter extends PagerAdapter {
    private List<Banner> banners;
    private Context context;
    private RequestQueue mQueue;

    public ADsAdapter(List<Banner> banners, Context context) {
        this.banners = banners;
        this.context = context;
        // One queue per adapter, created with the adapter; every page's image request goes through
        // it.
        mQueue = Volley.newRequestQueue(context);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the right test
        // here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Max width and height of 0 ask for the bitmap at its decoded size, and RGB_565 stores two
        // bytes per pixel; the error listener is null, so a failed load leaves the page blank.
        mQueue.add(new ImageRequest(Constants.staticUrl + banners.get(position).getBa_img(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        img.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, null));
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
