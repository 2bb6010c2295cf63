/*
 * Keeps process-wide user, login and download state in static fields, and at startup installs a
 * crash handler and loads stored login info. Every screen shares these fields, which hold the
 * defaults shown until something assigns them; status, for example, starts as "1".
 */
package com.fenrebex.hreducation;

import android.app.Application;
import android.util.Log;

import com.fenrebex.hreducation.bean.Category;
import com.fenrebex.hreducation.bean.VideoType;
import com.fenrebex.hreducation.utils.CrashHandler;
import com.fenrebex.hreducation.utils.UuidUtil;

import java.util.List;

public class MyApplication extends Application {
    public static int downloadId = 0;
    //下载课程的类型
    public static int type;
    //视频类型
    public static VideoType videoType;
    //课程目录
    public static List<Category> categories;
    public static String phone = "";//手机
    public static String password = "";//密码
    public static String name = "";//名字
    public static String header = "";//头像地址
    public static String status = "1";//登陆状态
    public static String path;//下载路径
    public static String filename;//下载文件名
    public static String uuid = "";//用户uuid



    @Override
    public void onCreate() {
        super.onCreate();

        // The crash handler is set up first, so it is in place before login info is loaded.
        CrashHandler.getInstance().init(this);
        UuidUtil.getLoginInfo(getApplicationContext());

        // Logs name and uuid after loading; if nothing filled them, they still show their
        // empty-string defaults.
        Log.e("application afterget", name +" "+uuid);
    }
}
