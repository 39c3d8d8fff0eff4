/*
 * Crops a photo to a 3:4 or 4:3 frame on a background thread, scales it to 768 by 1024 or 1024 by
 * 768, saves it, and reports the result to an OnCutListener. startCutPic decodes the file on a new
 * thread and passes the bitmap to startWithBitmap. That method picks a crop size from the image's
 * orientation and proportions, crops and resizes through BitmapUtils, and writes the result
 * through FileUtils. The outcome travels as a Message to a Handler, so the listener runs on the
 * thread whose Looper that Handler is bound to. The target size is kept in fields that each call
 * rewrites.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dalrevex.gbapp.bean.LocalPicInfo;

/**
 * 图片裁剪工具类
 */
public class PicCutUtils {
    /**
     * Short and long side of the output in pixels; 768 is three quarters of 1024.
     */
    final float minSize=768;
    final float maxSize=1024;
    //默认截图的长度和宽度
    private float defaultWidth=minSize;
    private float defaultHeight=maxSize;
    //短边占长边的百分比阈值（4：3）
    float defaultSize=75;
    /**
     * Passed as the quality argument to FileUtils.bitmapToFileWidthQuality when saving.
     */
    int bitmapQuality=100;
    //回调方法
    private OnCutListener localListener;
    //操作标志
    private final int successCode=0;
    /**
     * These codes are final fields with constant initialisers, which is what lets the handler use
     * them as case labels.
     */
    private final int failCode=1;
    /**
     * 是否覆盖原图
     */
    private boolean isOverlap=true;

    /**
     * The listener may be null; the handler checks it before each call, so results are then
     * dropped.
     */
    public PicCutUtils(OnCutListener localListener) {
        this.localListener = localListener;
        if(localListener==null){
            localListener=new OnCutListener() {
                @Override
                public void onSuccess(LocalPicInfo localPicInfo) {
                }
                @Override
                public void onFail() {
                }
            };
        }
    }

    /**
     * 开始裁剪
     * 默认输出尺寸 768 X 1024
     * @param context 上下文引用
     * @param oldFilePath 原始文件路径
     * @param rotaDegree 顺时针旋转角度
     */
    public void startCutPic(Context context, final String oldFilePath, final int rotaDegree){
        // Decoding and cutting run off the calling thread; when StringUtils.isStringToNUll reports
        // the path as empty, nothing runs and the listener gets no call.
        new Thread(()->{
            if(!StringUtils.isStringToNUll(oldFilePath)){
                startWithBitmap(context,FileUtils.backFileToBitMap(oldFilePath),oldFilePath,rotaDegree);
            }
        }).start();
    }

    /**
     * 开始裁剪
     * 默认输出尺寸 768 X 1024
     * @param context 上下文引用
     * @param bm 原始图片
     * @param oldFilePath 原始图片所在路径
     * @param rotaDegree 顺时针旋转角度
     */

    public void startWithBitmap(Context context, Bitmap bm, String oldFilePath, int rotaDegree){
        int normalHeight=0,normalWidth=0;
        boolean isNeedCut=false;
        // A null bitmap sends a fail message, so the listener's onFail is called.
        if(bm!=null){
            // Only positive angles rotate; zero or negative leaves the bitmap as it is.
            if(rotaDegree>0) {
                bm = FileUtils.rotaImageView(rotaDegree, bm);
            }
            LocalPicInfo localPicInfo = new LocalPicInfo();
            localPicInfo.setWidth(bm.getWidth());
            localPicInfo.setHeight(bm.getHeight());
            localPicInfo.setOldPicFilePath(oldFilePath);
            LogUtil.showLog("localPicInfo 文件路径：",localPicInfo.getNewFilePath());
            LogUtil.showLog("localPicInfo 图片宽度：",localPicInfo.getWidth());
            LogUtil.showLog("localPicInfo 图片高度：",localPicInfo.getHeight());
            //先判断宽度
            int width=localPicInfo.getWidth();
            int height=localPicInfo.getHeight();
            // Flagged only when taller than wide; a square counts as landscape here and in the
            // branches below.
            localPicInfo.setIsNeedRotate(height > width);
            //按横竖方向确定 4：3 的目标尺寸
            if(width<height){
                defaultWidth=minSize;
                defaultHeight=maxSize;
            }else{
                defaultWidth=maxSize;
                defaultHeight=minSize;
            }
            LogUtil.showLog("defaultSize",defaultSize);
            //当宽度和高度都不超过4：3，则不裁剪
            if(width<=defaultWidth&&height<=defaultHeight){
                isNeedCut=false;
            }
            //当宽度不超过，高度超过 以宽度为准，计算高度
            else if(width<=defaultWidth&&height>defaultHeight){
                isNeedCut=true;
                normalWidth=width;
                // Keeps the full width and cuts the height to 4:3 of it, e.g. portrait 600x1200
                // gives round(1024*600/768)=800, so 600x800 is cut.
                normalHeight= Math.round(defaultHeight*(width/defaultWidth));
            }
            //当宽度超过，高度不超过 以高度为准，计算宽度
            else if(width>defaultWidth&&height<=defaultHeight){
                isNeedCut=true;
                normalHeight=height;
                // Keeps the full height and cuts the width, e.g. portrait 800x1000 gives
                // round(768*1000/1024)=750.
                normalWidth= Math.round(defaultWidth*(height/defaultHeight));
            }
            //当宽度和高度都超过的情况下，需要优选中裁剪 如果没有，则再拉伸  比例越高的，则拉伸比例越高
            else if(width>defaultWidth&&height>defaultHeight){
                isNeedCut=true;
                //当宽度小于高度 1920 X 1440 先按照 4:3算 百分比较小的
                if(width<height){
                    float percentage=100.0f*width/height;
                    LogUtil.showLog("宽度小于高度 计算 percentage",percentage);
                    // Narrower than 3:4 keeps the width: 1000x2000 gives 50, so the height becomes
                    // round(1024*1000/768)=1333. Wider keeps the height: 1440x1800 gives 80, so
                    // the width becomes round(768*1800/1024)=1350.
                    if(percentage<defaultSize){//75%
                        //以宽度为准，拉伸高度
                        normalHeight=Math.round(defaultHeight*width/defaultWidth);
                        normalWidth=width;
                    }else if(percentage>defaultSize){//75%
                        //以高度为准，拉伸宽度
                        normalWidth= Math.round(defaultWidth*height/defaultHeight);
                        normalHeight=height;
                    }else{
                        //刚好4：3
                        normalWidth=0;
                        normalHeight=0;
                    }
                }
                //当宽度大于高度 1920 X 1440 先按照 4:3算 百分比较大的
                else{
                    // Mirror of the portrait case: 2000x1000 gives 50, so the width becomes
                    // round(1024*1000/768)=1333; a 2000x2000 square gives 100, so the height
                    // becomes round(768*2000/1024)=1500.
                    float percentage=100.0f*height/width;
                    LogUtil.showLog("宽度大于高度 计算 percentage",percentage);
                    if(percentage<defaultSize){//75%
                        //以高度为准，拉伸宽度
                        normalWidth= Math.round(defaultWidth*height/defaultHeight);
                        normalHeight=height;
                    }else if(percentage>defaultSize){//75%
                        //以宽度为准，拉伸高度
                        normalHeight=Math.round(defaultHeight*width/defaultWidth);
                        normalWidth=width;
                    }else{
                        //刚好4：3
                        normalWidth=0;
                        normalHeight=0;
                    }
                }
            }
            if(isNeedCut){
                Bitmap newBitmap= BitmapUtils.cropBitmapWithSize(bm,normalWidth,normalHeight);
                // If cropping returns null, no new path is set, yet the success message below is
                // still sent.
                if(newBitmap!=null){
                    //重新设置图片大小，768 * 1024 4：3
                    newBitmap=BitmapUtils.changeBitmapSize(newBitmap,(int)defaultWidth,(int)defaultHeight);
                    String newFilePath=FileUtils.createPicUrl(context,"cut_pic");
                    // With isOverlap true, as it starts, the original file is overwritten and the
                    // generated cut_pic path goes unused; the path returned by the save call is
                    // what gets reported.
                    String savePath=!isOverlap?newFilePath:oldFilePath;
                    savePath=FileUtils.bitmapToFileWidthQuality(newBitmap,savePath,bitmapQuality);
                    localPicInfo.setNewFilePath(savePath);
                    newBitmap.recycle();
                }
            }else{
                localPicInfo.setNewFilePath(oldFilePath);
            }
            // The bitmap held in bm is recycled here, so a caller that passes its own bitmap
            // without rotation must not use it after this call.
            bm.recycle();
            Message msg=new Message();
            msg.what=successCode;
            msg.obj=localPicInfo;
            handler.sendMessage(msg);
        }else{
            handler.sendEmptyMessage(failCode);
        }
    }
    /**
     * 消息处理
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case successCode:
                    LocalPicInfo localPicInfo=(LocalPicInfo)msg.obj;
                    // A success message without a LocalPicInfo is reported as a failure.
                    if(localPicInfo!=null){
                        if (localListener != null) {
                            localListener.onSuccess(localPicInfo);
                        }
                    }else{
                        if (localListener != null) {
                            localListener.onFail();
                        }
                    }
                    // Clears any further queued messages with this code, so results of other calls
                    // on this instance that are still waiting are dropped.
                    handler.removeMessages(successCode);
                    break;
                case failCode:
                    if (localListener != null) {
                        localListener.onFail();
                    }
                    handler.removeMessages(failCode);
                    break;
            }
        }
    };

    /**
     * onSuccess receives the size measured after rotation but before cutting, plus the saved path;
     * onFail follows a null bitmap.
     */
    public interface OnCutListener{
        void onSuccess(LocalPicInfo localPicInfo);
        void onFail();
    }
}
