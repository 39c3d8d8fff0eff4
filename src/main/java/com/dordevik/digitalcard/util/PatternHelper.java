/*
 * Holds the state of one gesture dialog across several drawings, so a single instance must serve a
 * whole set-up or check session. Each validate call sets message, ok and finish, and the caller
 * reads these afterwards.
 */
package com.dordevik.digitalcard.util;

import com.dordevik.common.util.MMKVUtil;

import java.util.List;

import cn.hutool.crypto.SmUtil;

/**
 * 手势密码的设置与校验。设置：至少连 4 个点，两次一致后存 SM3 摘要于 gesture_key；
 * 校验：与 gesture_key 比对，错满 5 次即结束。
 */
public class PatternHelper {
    private static final int MIN_POINTS = 4;
    private static final int MAX_TIMES = 5;

    private String message;
    private String tmpPwd;
    /**
     * Counts wrong checks and is never reset, so the limit applies over the instance's whole life.
     */
    private int times;
    private boolean ok;
    private boolean finish;

    public void validateForSetting(List<Integer> hitList) {
        ok = false;
        // A drawing that is too short also drops the first drawing, so the user starts over.
        if (hitList == null || hitList.size() < MIN_POINTS) {
            tmpPwd = null;
            message = "至少连接" + MIN_POINTS + "个点，请重新绘制";
            return;
        }
        // A pattern is compared as the list's text, for example "[0, 1, 2, 5]", so the order of
        // the points matters.
        String pwd = hitList.toString();
        if (tmpPwd == null) {
            tmpPwd = pwd;
            ok = true;
            message = "请再次绘制手势密码";
        } else if (tmpPwd.equals(pwd)) {
            MMKVUtil.get().setString("gesture_key", SmUtil.sm3(pwd));
            ok = true;
            finish = true;
            message = "手势密码设置成功";
        } else {
            tmpPwd = null;
            message = "与上次绘制不一致，请重新设置";
        }
    }

    public void validateForChecking(List<Integer> hitList) {
        ok = hitList != null && SmUtil.sm3(hitList.toString()).equals(MMKVUtil.get().getString("gesture_key"));
        if (ok) {
            finish = true;
            message = "手势密码正确";
        } else {
            times++;
            finish = times >= MAX_TIMES;
            // For example, after 3 wrong tries the message says 2 remain; the 5th wrong try sets
            // finish.
            message = "手势密码错误，还可尝试" + (MAX_TIMES - times) + "次";
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isFinish() {
        return finish;
    }
}
