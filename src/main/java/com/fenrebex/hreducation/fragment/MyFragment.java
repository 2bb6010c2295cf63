/*
 * Shows the user's profile page with a name, a round avatar and tappable rows that open the
 * activation, personal info, video, exam, practice, note, download and password screens. A new
 * avatar passes through three activity results: a gallery pick or a camera shot, then the system
 * crop action, which writes a 150x150 file into the external cache, then a resize, JPEG
 * compression and an upload to the edit-user endpoint. User-info and activation requests go out
 * through Post, and their replies come back into Getsuccess under the same what code. Remote
 * avatars load through a Volley queue that showPic creates on first use. Login state from UuidUtil
 * and MyApplication's static fields decides what onCreateView and onResume show, and logout clears
 * that state, resets the page and broadcasts a switch to the home page.
 */
package com.fenrebex.hreducation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.activity.ActivationActivity;
import com.fenrebex.hreducation.activity.ChangePwActivity;
import com.fenrebex.hreducation.activity.CourseTypeActivity;
import com.fenrebex.hreducation.activity.DownloadManagerListActivity;
import com.fenrebex.hreducation.activity.OnlineTestCourseTypeActivity;
import com.fenrebex.hreducation.activity.PersonalInforActivity;
import com.fenrebex.hreducation.activity.VideoEducationActivity;
import com.fenrebex.hreducation.bean.UserInfo;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.UuidUtil;
import com.fenrebex.hreducation.view.RoundImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout activationLayout;
    private LinearLayout personalInfoLayout, videosLayout, pastExamsLayout, onlineTextLayout, noteLayout, downloadLayout, changePwLayout;
    private RoundImageView headImage;
    private RequestQueue mQueue;
    /**
     * Static handle to the same name view as tv_username, because both are looked up by
     * R.id.tv_username in initViews, so other classes can reach it.
     */
    public static TextView username;
    /**
     * Holds the most recently cropped and resized avatar after a CUTPIC result.
     */
    private Bitmap headImageBitmap = null;
    /**
     * Camera output file set by takePics and read back when the TAKE_PICTURE result arrives, so it
     * must survive between the two calls.
     */
    private File imageFile;
    private TextView tv_username;


    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to continue the
     * pick, shoot and crop chain.
     */
    private final int CHOOSE_PICTURE = 0;
    private final int CUTPIC = 1;
    private final int TAKE_PICTURE = 2;
    private AlertDialog picDialog;
    private ImageButton take_picture;
    private ImageButton upload;
    private ImageButton picCancel;
    private Button logoutButton;
    private AlertDialog logoutDialog;
    private TextView logoutcancel;
    private TextView logoutconfirm;

    private UserInfo user;


    /**
     * What codes passed to Post and matched again in Getsuccess to tell the activation reply from
     * the user-info reply.
     */
    private final static int SUBMIT_ACTIVATION = 3;
    private final static int GET_USER_INFO = 5;
    private AlertDialog activationDialog;
    private Button activationCancel;
    private Button activationConfirm;
    private EditText cardNumberEv;
    private EditText activationPwEv;
    /**
     * Fields of the second inflated activation view, which is the one actually shown;
     * submitActivation reads its input from these.
     */
    private EditText cardNumberEv1;
    private EditText activationPwEv1;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fetchData only asks for the user info. Its reply is handled in Getsuccess, which then
        // loads the avatar into headImage.
        fetchData();
        initViews(inflater);
        setListeners();
        // The name is filled only for a logged-in user. The avatar comes from fetchData's
        // GetUserInfo reply alone, so it shows the user's current header.
        if (UuidUtil.checkLoginState()) {
            setName();
            Log.d("1111111111111111", "oncreateview");
        }
        return rootView;
    }

    private void setName() {
        tv_username.setText(MyApplication.name);
        Log.d("MyApplication.name=", MyApplication.name);
    }

    private void fetchData() {
        // Loads the stored login into UuidUtil first, so getUuid returns the saved value instead
        // of whatever was cached before.
        UuidUtil.getLoginInfo(getContext());
        String uuid = UuidUtil.getUuid();
        // With an empty uuid no user-info request is made, and the avatar keeps the layout's
        // default.
        if (!uuid.equals("")) {
            RequestParams params = new RequestParams();
            params.put("uuid", uuid);
            Post(Constants.getUserInfor, params, GET_USER_INFO);
        }
    }

    private void initViews(LayoutInflater inflater) {
        // Inflating with a null parent drops the layout params from the XML root, so explicit
        // MATCH_PARENT params are set on the next lines.
        rootView = inflater.inflate(R.layout.myfragment_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        headImage = (RoundImageView) rootView.findViewById(R.id.headImage);
        // Same view as tv_username, stored again in the static field for outside access.
        username = (TextView) rootView.findViewById(R.id.tv_username);
        activationLayout = (LinearLayout) rootView.findViewById(R.id.activationLayout);
        personalInfoLayout = (LinearLayout) rootView.findViewById(R.id.personalInfoLayout);
        videosLayout = (LinearLayout) rootView.findViewById(R.id.videosLayout);
        pastExamsLayout = (LinearLayout) rootView.findViewById(R.id.pastExamsLayout);
        onlineTextLayout = (LinearLayout) rootView.findViewById(R.id.practiceLayout);
        noteLayout = (LinearLayout) rootView.findViewById(R.id.annotationLayout);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.downloadLayout);
        changePwLayout = (LinearLayout) rootView.findViewById(R.id.changePwLayout);
        logoutButton = (Button) rootView.findViewById(R.id.logoutButton);
        tv_username = (TextView) rootView.findViewById(R.id.tv_username);


    }

    private void setListeners() {
        logoutButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        activationLayout.setOnClickListener(this);
        changePwLayout.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        pastExamsLayout.setOnClickListener(this);
        onlineTextLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the page rows and the buttons of the avatar and logout dialogs,
        // which setListeners, showPicDialog and logoutDialog all point here. The intent is filled
        // only by the cases that start an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.take_picture:
                takePics();
                // The dialog is dismissed right after the pick or camera screen is launched; the
                // outcome arrives later in onActivityResult.
                picDialog.cancel();
                break;
            case R.id.upload_from_local:
                choosePics();
                picDialog.cancel();
                break;
            case R.id.pic_cancel:
                picDialog.cancel();
                break;
            case R.id.dialog_cancel_button:
                logoutDialog.cancel();
                break;
            case R.id.dialog_confirm_button:
                // Clears the stored login, puts the login/register label back on MainFragment's
                // static text view and resets the avatar and name. The empty name is what onResume
                // later checks to reload the avatar.
                UuidUtil.logout(getContext());
                MainFragment.logAndRegTv.setText("登录/注册");
                headImage.setImageResource(R.mipmap.icon12);
                tv_username.setText("");
                logoutDialog.cancel();
                // Sends a broadcast with the action CHANGE_TO_HOME_PAGE so that whatever listens
                // for it can switch away from this page.
                Intent switchIntent = new Intent("CHANGE_TO_HOME_PAGE");
                getContext().sendBroadcast(switchIntent);
                break;
            case R.id.headImage:
                showPicDialog();
                break;
            case R.id.activationLayout:
                // A status of "2" means activated, which Getsuccess sets after a successful
                // activation. In that case only a toast saying it is already activated is shown
                // instead of the activation screen.
                if (MyApplication.status.equals("2")) {
                    Toast.makeText(getContext(), "已激活", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setClass(getContext(), ActivationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.personalInfoLayout:
                intent.setClass(getContext(), PersonalInforActivity.class);
                startActivity(intent);
                break;
            case R.id.videosLayout:
                // Nothing opens until MyApplication.videoType has been set elsewhere.
                if (MyApplication.videoType != null) {
                    intent.putExtra("ty_id", MyApplication.videoType.getTy_id());
                    intent.putExtra("title", MyApplication.videoType.getTy_name());
                    intent.setClass(getContext(), VideoEducationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.pastExamsLayout:
                if (MyApplication.categories != null) {
                    // Past exams use the first category, practice the second and notes the third,
                    // each passing that entry's id and name as extras.
                    intent.putExtra("title", MyApplication.categories.get(0).getTy_name());
                    intent.putExtra("ty_id", MyApplication.categories.get(0).getTy_id());
                    intent.setClass(getContext(), CourseTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.practiceLayout:
                // Any exception, such as a null list or a missing second entry, is only printed,
                // and no screen opens.
                try {
                    intent.putExtra("ty_id", MyApplication.categories.get(1).getTy_id());
                    intent.putExtra("title", MyApplication.categories.get(1).getTy_name());
                    intent.setClass(getContext(), OnlineTestCourseTypeActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.annotationLayout:
                if (MyApplication.categories != null) {
                    // Notes open the same CourseTypeActivity as past exams, but with the third
                    // category.
                    intent.putExtra("ty_id", MyApplication.categories.get(2).getTy_id());
                    intent.putExtra("title", MyApplication.categories.get(2).getTy_name());
                    intent.setClass(getContext(), CourseTypeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.downloadLayout:
                intent.setClass(getContext(), DownloadManagerListActivity.class);
                startActivity(intent);
                break;
            case R.id.changePwLayout:
                intent.setClass(getContext(), ChangePwActivity.class);
                startActivity(intent);
                break;
            case R.id.logoutButton:
                logoutDialog();
                break;
            default:
                break;

        }

    }

    private void submitActivation() {
        // Input comes from the fields of the view set as the dialog's content (v1), while the
        // error marks go on the fields of the first inflated view.
        String number = cardNumberEv1.getText().toString();
        String password = activationPwEv1.getText().toString();
        // An empty field only gets an error mark; the request below is still sent with whatever
        // text was entered.
        if (number.equals("")) {
            cardNumberEv.setError("激活码不能为空");
        }
        if (password.equals("")) {
            activationPwEv.setError("激活密码不能为空");
        }
        RequestParams parmas = new RequestParams();
        parmas.put("uuid", UuidUtil.getUuid());
        parmas.put("number", number);
        parmas.put("password", password);
        Post(Constants.Activate, parmas, SUBMIT_ACTIVATION);
    }

    private void choosePics() {
        // The picked image's Uri comes back under CHOOSE_PICTURE, where it is sent straight to the
        // crop step.
        Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
		/* 使用Intent.ACTION_PICK这个Action */
        intent.setAction(Intent.ACTION_PICK);
		/* 取得相片后返回本画面 */
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    private void takePics() {
        File path = Environment.getExternalStorageDirectory();
        // The camera writes its full image to headimage.png at the root of external storage. That
        // file is kept in imageFile because, with EXTRA_OUTPUT set, the image is not read from the
        // result intent.
        imageFile = new File(path, "headimage.png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("===checkLoginState()", UuidUtil.checkLoginState() + "");
        // Refreshes the name on every return. The avatar is loaded again only while the name is
        // still empty from a logout, so a login shows that user's avatar and a just-cropped one
        // stays. When logged out, it clears the name and restores the default avatar.
        if (UuidUtil.checkLoginState()) {
            if (tv_username.getText().length() == 0) {
                setHeader();
            }
            setName();
        } else {
            tv_username.setText("");
            headImage.setImageResource(R.mipmap.icon12);
        }
    }

    private void setHeader() {
        String url = Constants.staticUrl + MyApplication.header;
        Log.i("===image url=", url);
        // On any load failure showPic shows the default avatar.
        showPic(url, headImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three cases chain together: CHOOSE_PICTURE and TAKE_PICTURE both end in
        // startPhotoZoom, whose crop result returns as CUTPIC and is uploaded there.
        switch (requestCode) {
            case CHOOSE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Gallery apps return the picked image as the data Uri, which can go to
                        // the crop action as it is.
                        Uri mImageCaptureUri = data.getData();
                        if (mImageCaptureUri != null) {
                            // 返回的是真实路径
                            startPhotoZoom(mImageCaptureUri);
                        } else {
                            // 没有返回路径时，使用缓存目录中的图片
                            Bitmap imageBitmap = (Bitmap) resizeBitmap(getBitmapForFile(new File(getContext().getApplicationContext().getExternalCacheDir(), "headimage.png").getAbsolutePath()), 640);
                            // insertImage stores the bitmap in the media store and returns its
                            // content Uri as a string. Parsing that string gives the crop action a
                            // Uri it can open.
                            mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage
                                    (getContext().getContentResolver(),
                                            imageBitmap, null, null));
                            startPhotoZoom(mImageCaptureUri);
                        }
                    } else {
                        // 没有返回数据时，使用缓存目录中的图片
                        Bitmap imageBitmap = (Bitmap) resizeBitmap(getBitmapForFile(new File(getContext().getApplicationContext().getExternalCacheDir(), "headimage.png").getAbsolutePath()), 640);
                        Uri mImageCaptureUri = Uri.parse(MediaStore.Images.Media.insertImage
                                (getContext().getContentResolver(),
                                        imageBitmap, null, null));
                        startPhotoZoom(mImageCaptureUri);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "取消选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case CUTPIC:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop wrote a 150x150 file here. The static resize scales it by 640/150,
                    // about 4.27 on each axis, giving a 640x640 bitmap that is both shown and
                    // uploaded.
                    Bitmap imageBitmap = (Bitmap) resizeBitmap(getBitmapForFile(new File(getContext().getApplicationContext().getExternalCacheDir(), "headimage1.png").getAbsolutePath()), 640);
                    headImageBitmap = imageBitmap;
                    File image = new File(getContext().getApplicationContext().getExternalCacheDir(), "headimage1.png");
                    headImage.setImageBitmap(imageBitmap);
                    // Compression aims to bring the upload to about 100 KB or less before it goes
                    // into the request.
                    ByteArrayInputStream is = compressImage(imageBitmap);
                    RequestParams params = new RequestParams();
                    com.fenrebex.hreducation.utils.UuidUtil.getLoginInfo(getContext());
                    params.put("uuid", com.fenrebex.hreducation.utils.UuidUtil.getUuid());
                    // Sent as the header part named tem.png with an image/png type, even though
                    // compressImage produces JPEG bytes. The what code 1 has no branch in
                    // Getsuccess, so the reply is ignored.
                    params.put("header", is, "tem.png", "image/png");
                    Post(Constants.editUserInfor, params, 1);
                    Log.d("after post", (is == null) + "");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "取消裁剪", Toast.LENGTH_SHORT).show();
                }
                break;
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The full-size photo is shown at once, while the crop runs; the CUTPIC result
                    // then replaces it with the cropped version.
                    startPhotoZoom(Uri.fromFile(imageFile));
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    headImage.setImageBitmap(bitmap);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "取消拍照", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Scales the image to newWidth while keeping the aspect ratio, but never makes it taller than
     * the original. For example, 1280x960 at 640 gives a ratio of 0.75 and a size of 640x480, a
     * scale of 0.5 on both axes.
     */
    public ByteArrayInputStream resizeBitmap(String file, int newWidth) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);  // 通过路径获取图片
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();
        float temp = (float) height / (float) width;

        int newHeight = (int) (newWidth * temp);  // 按原宽高比计算出新高度
        // The height cap can change the shape of the image. For example, 320x240 at 640 would give
        // a height of 480, which is capped to 240, so the image is stretched only horizontally by
        // 2.
        if (newHeight > height) {
            newHeight = height;
        }
        //传递参数，将高和宽都转成浮点数
        float scaleWidth = (float) newWidth / (float) width;
        float scaleHeight = (float) newHeight / (float) height;
        //Matrix类，缩放
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Passing true filters while scaling, which smooths the result compared with nearest-pixel
        // sampling.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return compressImage(resizedBitmap);
    }

    /**
     * Encodes the bitmap as JPEG and returns the bytes as a readable stream. The input bitmap is
     * left untouched.
     */
    private ByteArrayInputStream compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first attempt uses quality 60. Only if that is still over the limit does the loop
        // below start again at 100 and step down by 10.
        image.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        int options = 100;
        // Integer division means the loop continues only at 103,424 bytes or more. For example,
        // 103,423 bytes divides to 100 and stops it. After the loop, options is 10 below the last
        // quality used.
        while (baos.toByteArray().length / 1024 > 100) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        Log.e("aaaaa", options + "-----" + baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return isBm;
    }

    /**
     * Asks the system crop action for a square 150x150 crop of the given image, returned under
     * CUTPIC.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        // With return-data false, the crop writes its output to the EXTRA_OUTPUT file,
        // headimage1.png in the external cache, which CUTPIC reads back, instead of returning a
        // bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(getContext().getApplicationContext().getExternalCacheDir(), "headimage1.png")));
        // If no app handles the crop action, the launch fails. The error is only logged and the
        // avatar stays unchanged.
        try {
            startActivityForResult(intent, CUTPIC);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("===CUTPIC ", "-===");
        }

    }

    /**
     * Unlike the String overload, this version returns a Bitmap, does not cap the height, and
     * recycles the input. For example, 1000x2000 at 640 gives 640x1280.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth) {
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();
        float temp = (float) height / (float) width;

        int newHeight = (int) (newWidth * temp);  // 按原宽高比计算出新高度
        //传递参数，将高和宽都转成浮点数
        float scaleWidth = (float) newWidth / (float) width;
        float scaleHeight = (float) newHeight / (float) height;
        //Matrix类，缩放
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // After recycling, the caller's original bitmap can no longer be drawn, so only the
        // returned bitmap is usable.
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapForFile(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);// 通过路径获取图片
        return bitmap;
    }

    private void showPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog is shown before its window is customized, and setContentView comes last so it
        // replaces the content the AlertDialog sets up when it is first shown.
        picDialog = builder.create();
        picDialog.show();
        Window window = picDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View v = View.inflate(getContext(), R.layout.dialog_avatar, null);
        upload = (ImageButton) v.findViewById(R.id.upload_from_local);
        take_picture = (ImageButton) v.findViewById(R.id.take_picture);
        picCancel = (ImageButton) v.findViewById(R.id.pic_cancel);
        picDialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // Stretches the bottom sheet across the full display width. Its buttons report back to
        // this fragment's onClick.
        lParams.width = display.getWidth();
        window.setAttributes(lParams);
        upload.setOnClickListener(this);
        take_picture.setOnClickListener(this);
        picCancel.setOnClickListener(this);
        window.setContentView(v);


    }

    private void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        logoutDialog = builder.create();
        logoutDialog.show();
        Window window = logoutDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View v = View.inflate(getContext(), R.layout.dialog_logout, null);
        logoutcancel = (TextView) v.findViewById(R.id.dialog_cancel_button);
        logoutconfirm = (TextView) v.findViewById(R.id.dialog_confirm_button);
        logoutDialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // Two thirds of the display width; a 1080 px wide display gives a 720 px dialog.
        lParams.width = (int) (display.getWidth() * 2.0 / 3.0);
        window.setAttributes(lParams);
        logoutcancel.setOnClickListener(this);
        logoutconfirm.setOnClickListener(this);
        window.setContentView(v);
    }

    /**
     * Builds a centered activation dialog. The view set with setView is later replaced by
     * window.setContentView(v1), so the visible inputs and buttons belong to v1.
     */
    private void activationDialog() {
        View v = View.inflate(getContext(), R.layout.dialog_activation, null);
        activationCancel = (Button) v.findViewById(R.id.dialog_activation_cancel);
        activationConfirm = (Button) v.findViewById(R.id.dialog_activation_confirm);
        cardNumberEv = (EditText) v.findViewById(R.id.cardNumberEv);
        activationPwEv = (EditText) v.findViewById(R.id.activationPwEv);
        activationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activationDialog.cancel();
            }
        });
        activationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitActivation();
                activationDialog.cancel();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        activationDialog = builder.create();
        activationDialog.setView(v);
        activationDialog.show();
        Window window = activationDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        activationDialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lParams = window.getAttributes();
        // A quarter of the display height and three quarters of its width; on a 1080x1920 display
        // that gives 810x480.
        lParams.height = display.getHeight() / 4;
        lParams.width = (int) (display.getWidth() / 4.0 * 3.0);
        window.setAttributes(lParams);
        View v1 = View.inflate(getContext(), R.layout.dialog_activation, null);
        Button activationCancel1 = (Button) v1.findViewById(R.id.dialog_activation_cancel);
        Button activationConfirm1 = (Button) v1.findViewById(R.id.dialog_activation_confirm);
        cardNumberEv1 = (EditText) v1.findViewById(R.id.cardNumberEv);
        activationPwEv1 = (EditText) v1.findViewById(R.id.activationPwEv);
        activationCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activationDialog.cancel();
            }
        });
        activationConfirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitActivation();
                activationDialog.cancel();
            }
        });
        window.setContentView(v1);
    }

    /**
     * Receives parsed JSON replies carrying the what code used in the matching Post call. Only
     * SUBMIT_ACTIVATION and GET_USER_INFO are acted on.
     */
    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        if (what == SUBMIT_ACTIVATION) {
            Log.i("===jsonObject", jsonObject.toString());
            String msg = jsonObject.getString("msg");
            int status = jsonObject.getIntValue("status");
            if (status == 1) {
                Toast.makeText(getContext(), "激活成功", Toast.LENGTH_SHORT).show();
                Log.e("msg", msg);
                // Marks the account as activated, so a later tap on the activation row only shows
                // a toast.
                MyApplication.status = "2";
                Log.e("===激活状态", MyApplication.status);
            } else {
                Log.e("msg", msg);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
        if (what == GET_USER_INFO) {
            try {
                JSONObject list = jsonObject.getJSONObject("list");
                // A missing or empty list leaves the page as it is.
                if (list == null || list.toString().equals("")) {
                    return;
                } else {
                    // Maps the list object onto UserInfo. Any parse failure is only logged by the
                    // catch below.
                    user = JSONObject.parseObject(list.toString(), UserInfo.class);
                    showInfo(user);
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }
    }


    /**
     * Builds the avatar URL from the static base URL plus the user's header path.
     */
    private void showInfo(UserInfo user) {
        //获取头像
        String path = Constants.staticUrl + user.getHeader();
        showPic(path, headImage);
    }

    public void showPic(String url, final ImageView img) {
        // The queue is created on first use and reused for every later image.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        // Max width and height of 0 tell Volley not to downscale. RGB_565 uses 2 bytes per pixel,
        // against 4 for ARGB_8888.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                img.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any load error, including a bad URL, falls back to the default avatar image.
                img.setImageResource(R.mipmap.icon12);
            }
        });
        mQueue.add(imageRequest);
    }


}
