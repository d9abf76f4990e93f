/*
 * Gives every screen that extends it a shared xUtils image loader, a back action tied to the
 * header's left button and the back key, helpers that pack key/value parameters for image and
 * video uploads, and JPush setup. MessageReceiver takes push messages and re-sends their extras as
 * a "petfriendactivity" broadcast. A subclass that called registBroadcast with that action then
 * gets them through getBroadcastData(type, getdata). The one bitmapUtils is built in onCreate, and
 * the circle and square getters rewrite its defaults, so whichever ran last sets the placeholder
 * and size cap for later loads.
 */
package com.syvilin.abstractactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.syvilin.ac.R;
import com.syvilin.entity.Parameter;
import com.syvilin.httprequset.HttpRequestManager;
import com.syvilin.jgpush.ExampleUtil;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用基类
 */
public abstract class AbstractBaseActivity extends HttpRequestManager implements View.OnClickListener {



    /**
     * One loader shared by every image helper here; onCreate fills it, so it is non-null from then
     * on.
     */
    protected BitmapUtils bitmapUtils=null;

    /*
    head
     */
    protected Button head_left_button;
    protected Button head_right_button;
    protected TextView head_left_textview;
    protected TextView head_center_textview;
    protected TextView head_rigth_textview;

    /*
    jgpush
     */
    public static final String KEY_TITLE = "title";
    /**
     * Extra names that MessageReceiver reads from the push intent.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Replaced by each registerMessageReceiver call.
     */
    protected MessageReceiver mMessageReceiver;


    /**
     * 子类通知 收广播
     * @param aciton
     */
    protected   void registBroadcast(String aciton){
        // Each call registers a fresh receiver, so registering the same action twice delivers
        // every matching broadcast to getBroadcastData twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(aciton);
        MyBroadcastReciver myBroadcastReciver=new MyBroadcastReciver();
        registerReceiver(myBroadcastReciver,intentFilter);
    }

    private   class MyBroadcastReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // These are the same extra names MessageReceiver puts on its relayed intent; a missing
            // extra arrives here as null.
            String receive=intent.getStringExtra("getdata");
            String type=intent.getStringExtra("type");
            getBroadcastData(type,receive);
        }
    }

    /**
     * 子类继承 得到广播值时
     * @param getdata
     * @param type
     */
    protected void getBroadcastData(String type,String getdata){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBitmapUtils();
    }
    private  void initBitmapUtils(){

        // Builds the loader only when none exists, with a grey placeholder, RGB_565 (2 bytes per
        // pixel rather than 4 for ARGB_8888) and a 500x500 cap.
        if(bitmapUtils==null){
            bitmapUtils=new BitmapUtils(getApplication());
            bitmapUtils.configDefaultLoadingImage(R.drawable.upload_title_bg_grey);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pet_loading_fial);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapUtils.configDefaultBitmapMaxSize(500,500);
        }
    }

//-----------设置XUtils 加载图片---------------------
protected  BitmapUtils getLoadingCircleImage(){
    if(bitmapUtils==null){
        bitmapUtils=new BitmapUtils(getApplicationContext());
    }
    // Changes the defaults of the shared loader itself, so every later load through bitmapUtils
    // uses the pet icon and a 100x100 cap until another getter changes them; initBitmapUtils will
    // not reset them because the loader is no longer null.
    bitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
    bitmapUtils.configDefaultLoadFailedImage(R.drawable.mypet_icon);
    bitmapUtils.configDefaultBitmapMaxSize(100,100);
    return bitmapUtils;
}

protected  BitmapUtils getloadingSquareImage(){
    if(bitmapUtils==null){
        bitmapUtils=new BitmapUtils(getApplicationContext());
    }
    // Uses the same shared loader as the circle getter, so whichever of the two was called last
    // decides the defaults.
    bitmapUtils.configDefaultLoadingImage(R.drawable.pet_loading_fial);
    bitmapUtils.configDefaultLoadFailedImage(R.drawable.pet_loading_fial);
    bitmapUtils.configDefaultBitmapMaxSize(100,100);
    return bitmapUtils;
}
    /**
     * 设置 xutils 加载图片 当加载下来的时候动画
     */
    protected void setImageLoadAnimation(){
        //通用动画
        Animation defaultAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 0 to full size on both axes around the view's centre (pivot 0.5 of its own
        // size) over 800 ms; it is skipped if no loader exists yet.
        defaultAnimation.setDuration(800);
        // xutils 加载图片动画
        if(bitmapUtils != null)
            bitmapUtils.configDefaultImageLoadAnimation(defaultAnimation);
    }

//----------------http请求方法-------------------------

    @Override
    public void onTaskRequestStart(int taskId) {
        super.onTaskRequestStart(taskId);
    }

    @Override
    public void onTaskRequestImageSuccess(int taskId, Bitmap bitmap) {
        super.onTaskRequestImageSuccess(taskId, bitmap);


    }

    @Override
    public void onTaskRequestFailure(int taskId) {
        super.onTaskRequestFailure(taskId);
        // Hides the loading dialog before the error toast, so a failed request does not leave it
        // showing.
        hideLoadingDialog();
        toast(R.string.service_happen_error);

    }

    /****
     * 上传图片封装
     * @param requestTaskId 请求任务id
     * @param imageUploadUrl 上传文件的url
     * @param add_chattingImages  添加聊天图片key
     * @param addValue add_chattingImages 的 value
     * @param chatting_images chatting_images的key
     * @param iamgeUrl  chatting_images的value
     */
    protected void uploadImage(int requestTaskId,String imageUploadUrl,String add_chattingImages,String addValue,String chatting_images,String iamgeUrl){

        // Parameters keep this order: the add key/value first, then the image key/value. For
        // example ("add","1") then ("img", path), both sent under requestTaskId.
        List<Parameter> values=new ArrayList<>();
        Parameter parameter=new Parameter();
        parameter.setRequestHttpKey(add_chattingImages);
        parameter.setValue(addValue);
        values.add(parameter);

        Parameter parameter1=new Parameter();
        parameter1.setRequestHttpKey(chatting_images);
        parameter1.setValue(iamgeUrl);
        values.add(parameter1);

        onRequestImageUpload(requestTaskId,imageUploadUrl,values);

    }


    /**
     * 上传视频啦
     */
    protected  void uploadVedio(String uploadvideoUrl){
        List<Parameter> values=new ArrayList<>();
        Parameter parameter=new Parameter();
        String requestkey="video_upload";
        // The first parameter's value is the RequestApi string holding
        // {"videoInfo":{"videoName":...}}. If building the JSON throws, the value is still read,
        // without videoInfo.
        RequestApi jsonApi=new RequestApi(getPContext());
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("videoName",getString(R.string.cat_dog_fight));
            jsonApi.addJsonObject("videoInfo",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestvalue=jsonApi.getRequestValue();
        parameter.setRequestHttpKey(requestkey);
        parameter.setValue(requestvalue);
        values.add(parameter);

        Parameter parameter1=new Parameter();
        parameter1.setRequestHttpKey("upload_video");
        parameter1.setValue(uploadvideoUrl);
        values.add(parameter1);
        // Task id and URL come from CommonConfig, so callers choose only the file path.
        onRequestVedioUpload(CommonConfig.PET_VEDIO_UPLOAD, CommonConfig.petSetInfoUploadVedioUrl,values);
    }

//--------------监听点击事件---------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same back action as the header button, and the event is still
        // passed on to super.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            onBackActivityAnimation();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        // Nothing in this class assigns the header views, so this branch fires only after a
        // subclass stores its left button in head_left_button; an override that skips super loses
        // it.
        if(v==head_left_button){
            onBackActivityAnimation();
        }
    }
    protected  void onStartActivityAnimation(){
            goAcivity();
    }
    protected void onBackActivityAnimation(){
        // finish() runs before backActivity(), so the activity is already finishing when that
        // inherited step runs.
        finish();
        backActivity();
    }

    //-----------极光推送--------------
    protected  void initJGPush(){
        ExampleUtil.getImei(getApplicationContext(), "");
        ExampleUtil.getAppKey(getApplicationContext());
        getPackageName();
        ExampleUtil.GetVersion(getApplicationContext());
        // JPush is started with the application context before the relay receiver is registered;
        // calling initJGPush again registers another receiver.
        JPushInterface.init(getApplicationContext());
        registerMessageReceiver();
    }

    protected  void resumePush(){
        JPushInterface.resumePush(getApplicationContext());
    }


    /**
     * 停止推送
     */
    protected  void stopJGpush(){
        JPushInterface.stopPush(getApplicationContext());
    }


    protected void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // SYSTEM_HIGH_PRIORITY places this receiver ahead of lower-priority ones when the
        // broadcast is ordered.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.chat.cn.jgpush.acition");
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.chat.cn.jgpush.acition".equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                _L.d("-------MessageReceiver---------"+showMsg.toString());
                // A push about new friends' posts or shouts carries extras {"type":"petfriendactivity"
                // or "shoutInfo","getdata":count}; it goes on to the feed screen's badge.
                try {
                    // Any failure, such as extras that are not JSON or a missing "type" or
                    // "getdata", is swallowed and nothing is relayed. Values travel as strings:
                    // {"type":"shoutInfo","getdata":3} relays type "shoutInfo" and getdata "3".
                    JSONObject o = new JSONObject(extras);
                    context.sendBroadcast(new Intent("petfriendactivity").putExtra("type", o.getString("type"))
                            .putExtra("getdata", o.getString("getdata")));
                } catch (Exception e) {
                }
            }
        }
    }

    protected void setTag(String tag){
        // 检查 tag 的有效性
        // ","隔开的多个 转换成 Set
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                return;
            }
            tagSet.add(sTagItme);
        }

        // The alias is null here and the tags are null in setAlias, so each call passes only one
        // of the two.
        JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet);
    }

    protected  void setAlias(String alis){
        JPushInterface.setAliasAndTags(getApplicationContext(), alis, null);
    }
}
