/*
 * Loads images into ImageViews through Glide from URLs, GIF assets and local files. It records
 * each view under the class name of the context that loaded it, so onDestroy can clear those
 * loads. showUrlCalculateSize sizes a view to a fixed width and to a height stored per URL in the
 * "imgSize" SharedPreferences. When a fresh load fails, onGlideLoadFail downloads and scales the
 * image on a worker thread and passes the result to handler, which shows it and saves the file
 * path. The instance is a lazily built singleton, so its preferences, saveMap and handler are
 * shared by every caller.
 */
package com.dalrevex.gbapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.BitmapUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.qzapp.R;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class ImageViewUtils {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ImageViewUtils viewUtils;

    /**
     * Static map from a context's class name to the views loaded under it. saveCacheView adds
     * entries and onDestroy drops them. Two live instances of the same class share one list.
     */
    private static Map<String, List<ImageView>> saveCacheMap = new HashMap<>();

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists, and
     * the locked check stops two threads that both passed the first check from creating two
     * instances.
     */
    public static ImageViewUtils getInstance() {
        if (viewUtils == null) {
            synchronized (ImageViewUtils.class) {
                if (viewUtils == null) {
                    viewUtils = new ImageViewUtils();
                }
            }
        }
        return viewUtils;
    }

    /**
     * Sets a TLS socket factory as the process-wide default for HttpsURLConnection. The factory
     * uses the platform's default trust managers, and init with a null KeyStore loads the system
     * certificate store. Any exception is swallowed, and the previous default then stays in place.
     */
    public void handleSSLHandshake() {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());
        } catch (Exception ignored) {

        }
    }

    public void showUrlImg(Context mContext, String showUrl, ImageView show_img) {
        // The context is cast to Activity, so callers must pass an Activity. A destroyed one is
        // skipped because Glide.with refuses to start loads for destroyed activities.
        if (mContext != null && !((Activity) mContext).isDestroyed()) {
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk.
            Glide.with(mContext)
                    .load(filterImgUrl(showUrl)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(show_img);
            saveCacheView(mContext, show_img);
        }
    }

    /**
     * Rounded corners of radius px.
     */
    public void showUrlWithRadius(Context mContext, String showUrl, ImageView show_img, int radius) {
        if (mContext != null && !((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .load(filterImgUrl(showUrl))
                    .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(show_img);
            saveCacheView(mContext, show_img);
        }
    }

    public void showUrlImg(Context mContext, String showUrl, ImageView show_img, int errorImg) {
        LogUtil.showLog("showUrlImg url", showUrl);
        if (mContext != null && !((Activity) mContext).isDestroyed()) {
            // The same drawable shows while loading and on failure. Only the decoded result is
            // cached on disk.
            Glide.with(mContext)
                    .load(filterImgUrl(showUrl))
                    .placeholder(errorImg)
                    .error(errorImg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(show_img);
            saveCacheView(mContext, show_img);
        }
    }

    public void showGifFromAsset(Context mContext, String assetPath, ImageView show_img) {
        showGifUrl(mContext, "file:///android_asset/" + assetPath, show_img);
    }

    public void showGifUrl(Context mContext, String url, ImageView show_img) {
        // asGif makes Glide decode an animated GIF, so a source that is not a GIF fails the load.
        Glide.with(mContext).asGif().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(show_img);
        saveCacheView(mContext, show_img);
    }

    public void showFilePath(Context mContext, String imgPath, ImageView show_img) {
        LogUtil.showLog("showFilePath filePath", imgPath);
        // Nothing is loaded or recorded when the path is empty or is not an existing regular file,
        // so the view keeps its current image.
        if (!StringUtils.isStringToNUll(imgPath) && new File(imgPath).isFile()) {
            Glide.with(mContext).load(new File(imgPath)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(show_img);
            saveCacheView(mContext, show_img);
        }
    }

    /**
     * As below, with the list's default picture as the error image.
     */
    public void showUrlCalculateSize(Context mContext, String showUrl, ImageView show_img, int maxWidth) {
        showUrlCalculateSize(mContext, showUrl, show_img, R.mipmap.list_item_default_icon, maxWidth);
    }

    public void showUrlCalculateSize(Context mContext, String showUrl, ImageView show_img, int errorImg, int maxWidth) {
        // Each of the three lookups reads the "imgSize" preferences. A result of 0 or an empty
        // string means nothing is stored for this URL.
        int localSize = getLocalSaveSize(mContext, showUrl);
        int errorSize = getErrorUrlSize(mContext, showUrl);
        String filePath = getSavePath(mContext, showUrl);
        // A path saved by the handler after an earlier fallback download comes first. The local
        // file is shown at the height recorded with it.
        if (!StringUtils.isStringToNUll(filePath)) {
            AppViewUtils.initViewSize(show_img, maxWidth, localSize);
            showFilePath(mContext, filePath, show_img);
        } else if (errorSize > 0) {
            AppViewUtils.initViewSize(show_img, maxWidth, errorSize);
            show_img.setImageResource(errorImg);
        } else if (localSize > 0) {
            AppViewUtils.initViewSize(show_img, maxWidth, localSize);
            showUrlImg(mContext, showUrl, show_img, errorImg);
        } else {
            // First load of this URL: it is loaded as a Bitmap into a custom target, so its real
            // size can be read, scaled to maxWidth and stored.
            Glide.with(mContext)
                    .asBitmap()
                    .load(showUrl)
                    .error(errorImg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            LogUtil.showLog("showUrlCalculateSize onLoadFailed");
                            // A non-empty file name sends the download to onGlideLoadFail.
                            // Otherwise the error drawable's proportions set the height, which is
                            // stored under the "-url" key, so later calls take the second branch.
                            String filePath = FileUtils.netUrlToFileName(mContext, showUrl);
                            if (!StringUtils.isStringToNUll(filePath)) {
                                onGlideLoadFail(showUrl, show_img, maxWidth);
                            } else {
                                Bitmap errorBitmap = BitmapFactory.decodeResource(mContext.getResources(), errorImg);
                                int showWidth = maxWidth;
                                int sourceWidth = errorBitmap.getWidth();
                                // The height keeps the drawable's aspect ratio at maxWidth, using
                                // integer division: a 200x100 drawable at maxWidth 360 gives
                                // 360*100/200 = 180.
                                int showHeight = showWidth * errorBitmap.getHeight() / sourceWidth;
                                setErrorUrlSize(mContext, showUrl, showHeight);
                                AppViewUtils.initViewSize(show_img, showWidth, showHeight);
                                // The bitmap was decoded only to measure it, so it is freed before
                                // the resource is set on the view.
                                errorBitmap.recycle();
                                // Set by hand because the custom target does not apply Glide's
                                // error drawable to the view.
                                show_img.setImageResource(errorImg);
                            }
                            // Returning false lets Glide go on with its own failure handling for
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false passes the bitmap on to the target below.
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        int showWidth = maxWidth;
                        int sourceWidth = resource.getWidth();
                        // For example, a 1080x720 image at maxWidth 540 gives 540*720/1080 = 360.
                        // This height is stored so the next call takes the third branch.
                        int showHeight = showWidth * resource.getHeight() / sourceWidth;
                        setLocalSize(mContext, showUrl, showHeight);
                        AppViewUtils.initViewSize(show_img, showWidth, showHeight);
                        show_img.setImageBitmap(resource);
                    }
                }
            });
        }
        // Runs on every branch, including the error branch and the pending-download branch, so
        // onDestroy can clear the view.
        saveCacheView(mContext, show_img);
    }

    /**
     * Downloads on a worker thread, scales to maxWidth and rewrites the file, then hands the path
     * to the handler. Only the first view per URL is kept; later calls for that URL return at once
     * while its entry is still held.
     */
    private void onGlideLoadFail(String showUrl, ImageView show_img, int maxWidth) {
        // saveMap works as an in-flight set. An entry stays until the handler uses it or the
        // failure post removes it.
        if (showUrl != null && show_img != null && saveMap.get(showUrl) == null) {
            saveMap.put(showUrl, show_img);
            new Thread(() -> {
                // Runs on a worker thread because the download and file work block. The view is
                // used here only for its context.
                String filePath = FileUtils.urlToFile(show_img.getContext(), showUrl);
                int showHeight = 0;
                Bitmap sourceBitmap;
                // The assignment inside the condition decodes the file only when a path came back.
                // A null bitmap skips scaling and leaves showHeight at 0.
                if (!StringUtils.isStringToNUll(filePath) && (sourceBitmap = FileUtils.backFileToBitMap(filePath)) != null) {
                    int sourceWidth = sourceBitmap.getWidth();
                    // Same aspect-ratio rule as the Glide path: an 800x600 image at maxWidth 400
                    // becomes 400x300.
                    showHeight = maxWidth * sourceBitmap.getHeight() / sourceWidth;
                    Bitmap saveBitmap = BitmapUtils.changeBitmapSize(sourceBitmap, maxWidth, showHeight);
                    // The scaled bitmap overwrites the file, and the returned path replaces
                    // filePath. If that path comes back empty, the else branch below runs.
                    filePath = FileUtils.bitmapToFile(saveBitmap, filePath);
                    setLocalSize(show_img.getContext(), showUrl, showHeight);
                    saveBitmap.recycle();
                    sourceBitmap.recycle();
                }
                if (!StringUtils.isStringToNUll(filePath)) {
                    // Only strings and ints go to the handler. The view is looked up again from
                    // saveMap on the handler's thread.
                    Message message = new Message();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString(transferUrlKey, showUrl);
                    bundle.putString(transferFilePathKey, filePath);
                    bundle.putInt(transferWidthKey, maxWidth);
                    bundle.putInt(transferHeightKey, showHeight);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // The removal runs on the handler's thread, where the success path also
                    // removes entries. It frees the URL so a later call can retry it.
                    handler.post(() -> saveMap.remove(showUrl));
                }
            }).start();
        }
    }

    /**
     * Opens the preferences and the editor lazily on first use. A failure is swallowed and leaves
     * them unset.
     */
    private void initSPF(Context mContext) {
        if (sharedPreferences == null || editor == null) {
            try {
                sharedPreferences = mContext.getSharedPreferences("imgSize", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
            } catch (Exception ignored) {
            }
        }
    }

    private int getLocalSaveSize(Context mContext, String showUrl) {
        initSPF(mContext);
        return sharedPreferences.getInt(showUrl, 0);
    }

    /**
     * commit writes synchronously, so the value is stored before the method returns. It is also
     * called from the worker thread in onGlideLoadFail.
     */
    private void setLocalSize(Context mContext, String showUrl, int showHeight) {
        initSPF(mContext);
        editor.putInt(showUrl, showHeight);
        editor.commit();
    }

    private String getSavePath(Context mContext, String showUrl) {
        initSPF(mContext);
        // All keys share one file and differ by suffix: the bare URL holds the image height,
        // "-path" holds the saved file, and "-url" holds the error-drawable height.
        return sharedPreferences.getString(showUrl + "-path", "");
    }

    private void setSavePath(Context mContext, String showUrl, String filePath) {
        initSPF(mContext);
        editor.putString(showUrl + "-path", filePath);
        editor.commit();
    }

    private int getErrorUrlSize(Context mContext, String showUrl) {
        initSPF(mContext);
        return sharedPreferences.getInt(showUrl + "-url", 0);
    }

    private void setErrorUrlSize(Context mContext, String showUrl, int showHeight) {
        initSPF(mContext);
        editor.putInt(showUrl + "-url", showHeight);
        editor.commit();
    }

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Bundle keys shared by the worker thread's message and handleMessage.
     */
    String transferUrlKey = "url";
    String transferFilePathKey = "path";
    String transferWidthKey = "width";
    String transferHeightKey = "height";

    /**
     * 记录已开始重新下载的图片地址，过滤重复，已加载的不再加载
     */
    Map<String, Object> saveMap = new HashMap<>();

    /**
     * Bound to the looper of the thread that first builds the singleton, so handleMessage runs
     * there. getInstance must therefore be called first from a thread with a looper, normally the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String showUrl = bundle.getString(transferUrlKey);
                        String filePath = bundle.getString(transferFilePathKey);
                        int width = bundle.getInt(transferWidthKey);
                        int height = bundle.getInt(transferHeightKey);
                        // The entry is checked and then removed, so a later message for a URL that
                        // was already handled does nothing.
                        if (saveMap != null && saveMap.get(showUrl) != null) {
                            ImageView show_img = (ImageView) saveMap.remove(showUrl);
                            Context context = show_img.getContext();
                            // A context that is not an Activity is used as it is. A destroyed
                            // Activity skips the display, but the path is still recorded.
                            if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                                AppViewUtils.initViewSize(show_img, width, height);
                                showFilePath(context, filePath, show_img);
                            }
                            // Saving the path makes the next showUrlCalculateSize call for this
                            // URL take its first branch and show the file without a network load.
                            setSavePath(context, showUrl, filePath);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns the URL unchanged. showUrlImg and showUrlWithRadius both route their URLs through
     * it.
     */
    private String filterImgUrl(String showUrl) {
        return showUrl;
    }

    /**
     * 用于存储一个当前界面加载的图片，当前界面销毁的时候取消加载
     */
    private void saveCacheView(Context mContext, ImageView show_img) {
        try {
            // A view already in the list is not added again.
            if (mContext != null && saveCacheMap != null) {
                String mContextName = mContext.getClass().getName();
                List<ImageView> list = new ArrayList<>();
                // A missing key starts a new list. The same list object is put back, so repeated
                // calls grow one list.
                if (saveCacheMap.containsKey(mContextName)) {
                    list = saveCacheMap.get(mContextName);
                }
                if (!list.contains(show_img)) {
                    list.add(show_img);
                }
                saveCacheMap.put(mContextName, list);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取一个当前界面加载的图片，当前界面销毁的时候取消加载
     */
    private void getSaveCacheView(Context mContext) {
        try {
            if (mContext != null && saveCacheMap != null) {
                String mContextName = mContext.getClass().getName();
                List<ImageView> list = new ArrayList<>();
                if (saveCacheMap.containsKey(mContextName)) {
                    list = saveCacheMap.get(mContextName);
                }
                if (ListUtils.listIsHasData(list)) {
                    for (ImageView imageView : list) {
                        // clear cancels any pending load for the view and releases its resource.
                        Glide.with(mContext).clear(imageView);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Call this from the owning screen's destroy step. It cancels that class's loads, then drops
     * its list so the views are no longer held.
     */
    public void onDestroy(Context mContext) {
        getSaveCacheView(mContext);
        if (mContext != null) {
            saveCacheMap.remove(mContext.getClass().getName());
        }
    }
}
