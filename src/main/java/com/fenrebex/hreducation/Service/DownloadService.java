/*
 * Downloads one file per intent from a server path into external storage. It either shows progress
 * in a notification or opens the file when done. onHandleIntent resets the per-download fields and
 * calls makeFile to pick the target. It then copies the URL stream into that file while a separate
 * thread reposts the notification once a second from the shared progress and contentLength. The
 * isPublishing flag, set and cleared under the service lock, ties the two threads together and
 * decides whether the ending is reported as success or failure.
 */
package com.fenrebex.hreducation.Service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.AndroidFileUtil;
import com.fenrebex.hreducation.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * IntentService hands each intent to one worker thread in turn, so the fields below are reused and
 * reset for every download.
 */
public class DownloadService extends IntentService{
   	private File file;
    private NotificationManager nManager;
    private NotificationCompat.Builder builder;
    private int type;//0 下载完成后打开文件 1 显示通知栏进度
    private boolean isDownloading;
    private Notification ntf;
    /**
     * Bytes read so far; the worker thread writes it and the refresh thread reads it alongside
     * contentLength, the server-reported size.
     */
    private int progress;
    private RemoteViews rv;
    private int contentLength;
    private boolean isReporting = true;
    private boolean publishDone;
    private boolean isPublishing;
    private String path;
    private String filename;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.e("===","onHandleIntent");
        publishDone = false;
        nManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        progress=0;
        contentLength=0;
        // Bumping the shared counter gives this download its own notification id, so its notice
        // sits apart from earlier downloads' notices.
        MyApplication.downloadId++;
        Log.e("downloadId",MyApplication.downloadId+"");
        // This flag keeps the refresh thread looping; it is cleared once the stream has been fully
        // read, or once the download has failed.
        isPublishing=true;
        Log.e("===intent=",(intent==null)+"");
        if(intent==null){
            Log.e("===","intent null");
        }
        else{
            // A missing type defaults to 1, the notification mode; makeFile needs filename and
            // path set before it runs.
            type = intent.getIntExtra("type",1);
            filename =intent.getStringExtra("filename");
            path = intent.getStringExtra("path");
            makeFile();
            if(type==1){ //通知欄
                builder=new NotificationCompat.Builder(this);
                builder.setContentTitle(filename)
                        .setSmallIcon(R.mipmap.icon)
                        .setProgress(100,0,false);
                nManager.notify(MyApplication.downloadId, builder.build());
                Log.e("===start notifi", "NotificationCompat");
            }
            //开始下载
            try {
                URL url = new URL(Constants.staticUrl+path);
                URLConnection con = url.openConnection();//得到连接
                contentLength=con.getContentLength();//获取下载文件长度
                Log.e("===下载文件长度",contentLength+"");
                if(contentLength<=0){//判断是否可以下载 若返回-1为下载失败
                    Log.e("下载文件长度","文件下载失败");
                }
                InputStream is = con.getInputStream();//得到连接的输入流开始读取
                byte[] bs = new byte[1024];//定义一个缓冲区
                int len;
                // Opening the output stream creates or truncates the file chosen by makeFile.
                OutputStream os = new FileOutputStream(file); //根据路径生成文件
                //新增线程定时刷新进度
                if(type==1) {
                    new Thread(new Runnable() {
                        Notification no;

                        @Override
                        public void run() {
                            while (isPublishing) {
                                // Under the service's lock, where isPublishing is cleared, so no
                                // progress notification can follow the finished one.
                                synchronized (DownloadService.this) {
                                    if (!isPublishing) {
                                        break;
                                    }
                                    // Percent is whole-number math in long, so large files cannot overflow it,
                                    // e.g. 30000000 of 31457280 bytes gives 95%; a zero length is divided as
                                    // 1 so this cannot throw.
                                    builder.setContentText("下载进度：" + progress * 100L / (contentLength == 0 ? 1 : contentLength) + "%")
                                            .setSmallIcon(R.mipmap.icon)
                                            .setProgress(contentLength, progress, false);
                                    no = builder.build();
                                    // FLAG_NO_CLEAR keeps the in-progress notice from being swiped
                                    // away while bytes are still arriving.
                                    no.flags = Notification.FLAG_NO_CLEAR;
                                    nManager.notify(MyApplication.downloadId, no);
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
                // Each read returns up to 1024 bytes; only len bytes are written, and the running
                // total feeds the refresh thread.
                while((len = is.read(bs)) != -1){
                    os.write(bs, 0, len);
                    //下载进度：
                    progress+=len;
                }
                // Clearing the flag here stops the refresh thread and tells the block after the
                // catches that the stream ended normally.
                synchronized (this) {
                    isPublishing=false;
                }
                os.close();
                is.close();
                if(type==1){
                    // Tapping the finished notice fires the intent from AndroidFileUtil.openFile
                    // for the saved file; FLAG_UPDATE_CURRENT refreshes the extras of a matching
                    // existing PendingIntent.
                    PendingIntent pi = PendingIntent.
                            getActivity(DownloadService.this, 0, AndroidFileUtil.openFile(file.getAbsolutePath()),
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentTitle(filename)
                            .setProgress(100,100, false)
                            .setSmallIcon(R.mipmap.icon)
                            .setContentText("下载完成")
                            .setContentIntent(pi); // 设置PendingIntent;
                    // Posted with the same id, this replaces the progress notice; without
                    // FLAG_NO_CLEAR it can be dismissed, and it plays the default sound once.
                    Notification no = builder.build();
                    no.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                    no.defaults=Notification.DEFAULT_SOUND;
                    nManager.notify(MyApplication.downloadId, no);
                }
                Log.e("=== finish notifi", "finish notifi");
                if(type==0){
                    // In mode 0 there is no notification, and the file is opened straight away.
                    startActivity(AndroidFileUtil.openFile(file.getAbsolutePath()));
                }
            } catch (MalformedURLException e) {
                // Each failure is only printed; isPublishing is still set, so the block below
                // reports it.
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A download that failed before its end stops the progress thread, and its
            // notification says so and can be cleared.
            synchronized (this) {
                if (isPublishing) {
                    isPublishing = false;
                    if (type == 1) {
                        builder.setContentText("下载失败").setProgress(0, 0, false);
                        nManager.notify(MyApplication.downloadId, builder.build());
                    }
                }
            }
        }
    }

    /**
     * Chooses the target from path's extension and the given filename; path must contain a '.', or
     * substring gets -1 and throws. Example: path "v/Lesson.FLV" with filename "Intro" gives
     * suffix ".flv", the VideoDownload folder and the file Intro.flv, while a path ending ".pdf"
     * goes to DocDownload.
     */
    private void makeFile(){
        String suffix=path.substring(path.lastIndexOf("."), path.length()).toLowerCase();
        Log.e("===suffix=",suffix);
        String DownloadDir="";
        if(suffix.trim().equals(".mp4")|suffix.trim().equals(".MP4")|suffix.trim().equals(".flv")
                |suffix.trim().equals(".FLV")|suffix.trim().equals(".f4v")|suffix.trim().equals(".F4V")){
            DownloadDir = Environment.getExternalStorageDirectory()+"/VideoDownload/";
        }else{
            DownloadDir = Environment.getExternalStorageDirectory()+"/DocDownload/";
        }
        Log.e("===DownloadDir=",DownloadDir);
        File downLoadDir = new File(DownloadDir);
        if(!downLoadDir.exists()){
            // mkdirs also creates any missing parent folders.
            downLoadDir.mkdirs();
        }
        // getName keeps only the last segment, so a filename "a/b" with ".pdf" becomes b.pdf
        // directly in the chosen folder.
        file=new File(downLoadDir, new File(filename+suffix).getName());
        if(file.exists()){
            // An earlier copy of the same name is removed, so the download starts from an empty
            // file.
            file.delete();
        }
    }

}
