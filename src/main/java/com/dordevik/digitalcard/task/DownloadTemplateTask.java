/*
 * Fetches each listed template's two pages one after another on the AsyncTask background thread
 * and stores them under the template's directory. A template's version is recorded only once both
 * of its pages are stored. The count of fully downloaded templates goes to onPostExecute, which
 * runs on the main thread and posts it as the finish event.
 */
package com.dordevik.digitalcard.task;

import android.content.Context;
import android.os.AsyncTask;

import com.blankj.utilcode.util.LogUtils;
import com.dordevik.common.net.Api;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.bean.DownloadTemplateBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.TemplateUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.List;

/**
 * 在后台下载凭证模板：每个类型的页面（凭证页 content.html、概览 overview.html）存在 分类目录/类型名/ 下
 * （类型名取逗号后的部分），成功后记下 template_类型_version；下载完发出 DOWNLOAD_TEMPLATE_FINISH_EVENT。
 */
public class DownloadTemplateTask extends AsyncTask<List<DownloadTemplateBean>, Void, Integer> {
    private final Context context;

    public DownloadTemplateTask(Context context) {
        // Keeping the application context means the running task does not hold on to an activity
        // that was passed in.
        this.context = context.getApplicationContext();
    }

    @SafeVarargs
    @Override
    protected final Integer doInBackground(List<DownloadTemplateBean>... lists) {
        int done = 0;
        // Only the first list argument is read; any further lists passed to execute are ignored.
        for (DownloadTemplateBean bean : lists[0]) {
            String[] parts = bean.getType().split(",");
            // Example: type "x,y" gives directory "y", and "x,y,z" also gives "y"; a type without
            // a comma uses the whole type.
            String dirName = parts.length > 1 ? parts[1] : bean.getType();
            try {
                for (String page : new String[]{"content.html", "overview.html"}) {
                    File file = new File(TemplateUtils.getSortDir(context, bean.getSort()) + "/" + dirName + "/" + page);
                    file.getParentFile().mkdirs();
                    // blockingFirst waits for each response on this background thread, so pages
                    // download one at a time.
                    TemplateUtils.saveDownloadFile(Api.getService(ApiService.class)
                            .downloadTemplate(bean.getType(), bean.getVersion(), page).blockingFirst(), file);
                }
                // This line runs only when both pages were saved without an exception; any failure
                // skips both the version write and the count, so an earlier recorded version for
                // that type stays.
                MMKVUtil.get().setString("template_" + bean.getType() + "_version", bean.getVersion());
                done++;
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return done;
    }

    @Override
    protected void onPostExecute(Integer done) {
        // The count is posted as a string, which is "0" when nothing succeeded or the list was
        // empty.
        LiveEventBus.get("DOWNLOAD_TEMPLATE_FINISH_EVENT", String.class).post(String.valueOf(done));
    }
}
