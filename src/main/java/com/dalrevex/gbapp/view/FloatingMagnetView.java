/*
 * A LinearLayout whose touch listener, installed by initListener, lets the user drag it inside a
 * container view and then snaps it to the nearer left or right edge with a short animation. A
 * press no longer than differenceTime ms counts as a tap and is delivered as a click instead. The
 * gesture fields carry state from ACTION_DOWN through the moves to ACTION_UP, so deltas are
 * measured from the down position. initPosition places the view directly.
 */
package com.dalrevex.gbapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import java.util.Date;

public class FloatingMagnetView extends LinearLayout {

    private boolean isIntercept = false;
    private int startDownX = 0;
    private int startDownY = 0;
    private int lastMoveX = 0;
    private int lastMoveY = 0;

    private long touchStartTime = 0; //开始按下时间
    private long differenceTime = 150;//判定为点击的最长按下时间
    private int moveMin = 10;
    /**
     * Gap in pixels kept from the container's left or right edge when snapping.
     */
    private int minMargin = 20;
    private boolean isMove = false;


    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    /**
     * floateView is the container whose size bounds dragging and decides which edge to snap to; v
     * in the listener is this view.
     */
    public void initListener(View floateView){
        setOnTouchListener((v, event) -> {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                {
                    startDownX = lastMoveX = (int) event.getRawX();
                    startDownY = lastMoveY = (int) event.getRawY();
                    touchStartTime = new Date().getTime();
                }
                break;
                case MotionEvent.ACTION_MOVE:
                {
                    // Deltas are taken from the previous move position, so each move shifts the
                    // view by the distance since the last accepted event.
                    int xDiff = (int) event.getRawX() - lastMoveX;
                    int yDiff = (int) event.getRawY() - lastMoveY;
                    int newLeft = v.getLeft() + xDiff;
                    int newTop = v.getTop() + yDiff;
                    int newRight = v.getRight() + xDiff;
                    int newBottom = v.getBottom() + yDiff;
                    // A move that would push any edge outside the container is consumed without
                    // moving the view, and lastMove is not updated, so the next move's delta
                    // includes this one.
                    if (newLeft < 0 || newRight > floateView.getWidth() || newTop < 0 || newBottom > floateView.getHeight()) {
                        return true;
                    }
                    if (newLeft < 0) {
                        newLeft = minMargin;
                        newRight = newLeft + v.getWidth();
                    }
                    if (newRight > floateView.getWidth()) {
                        newRight = floateView.getWidth() - minMargin;
                        newLeft = newRight - v.getWidth();
                    }
                    if (newTop < 0) {
                        newTop = minMargin;
                        newBottom = newTop + v.getHeight();
                    }
                    if (newBottom > floateView.getHeight()) {
                        newBottom = floateView.getHeight() - minMargin;
                        newTop = newBottom - v.getHeight();
                    }
                    // layout repositions the view without changing its LayoutParams, so a later
                    // layout pass of the parent can put it back.
                    v.layout(newLeft, newTop, newRight, newBottom);
                    lastMoveX = (int) event.getRawX();
                    lastMoveY = (int) event.getRawY();
                    isIntercept = false;
                }
                break;
                case MotionEvent.ACTION_UP:
                {
                    // This local shadows the field; this.differenceTime below is the threshold.
                    // Example: a 120 ms press counts as a tap even if the finger moved.
                    long differenceTime = new Date().getTime() - touchStartTime;

                    LogUtil.showLog("localDifferenceTime", differenceTime);
                    LogUtil.showLog("isMove", isMove);
                    //点击事件
                    if (differenceTime <= this.differenceTime) {
                        // Inside a lambda this is still the FloatingMagnetView, so its own click
                        // listener runs.
                        this.callOnClick();
                        return true;
                    }
                    int endMoveX = v.getLeft();
                    int endMoveY = v.getRight();
                    // Snaps to the side holding the view's centre. Example: container 1080 wide,
                    // view 100 wide at left 600: centre 650 >= 540, so endX = 1080-20-100 = 960.
                    if (v.getLeft() + v.getWidth() / 2 >= floateView.getWidth() / 2) {
                        endMoveX = floateView.getWidth() - minMargin - v.getWidth();
                    } else if (v.getLeft() + v.getWidth() / 2 < floateView.getWidth() / 2) {
                        endMoveX = minMargin;
                    }
                    int differDownX = Math.abs((int) event.getRawX() - startDownX);
                    int differDownY = Math.abs((int) event.getRawY() - startDownY);

                    //设置是否需要进一步传达事件
                    if(differDownX==0&&differDownY==0){
                        isIntercept = false;
                    }else{
                        isIntercept = true;
                    }
                    startFloatAnim(v, endMoveX);
                }
                break;
            }
            return isIntercept;
        });
    }

    /**
     * 初始化控制方法
     */
    private void init(){
    }

    /**
     * Animates only the left edge, over 200 ms, laying the view out again with its current top,
     * bottom and width on every frame.
     */
    private void startFloatAnim(View floatingView, int endX) {
        // 实现是属性动画向X轴移动
        ValueAnimator valueAnimator = ValueAnimator.ofInt(floatingView.getLeft(), endX);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            floatingView.layout(animatedValue, floatingView.getTop(), animatedValue + floatingView.getWidth(), floatingView.getBottom());
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.start();
    }

    /**
     * 根据参数初始化布局位置
     * @param l
     * @param r
     * @param t
     * @param b
     */
    public void initPosition(int l, int r, int t, int b){
        // Parameters arrive as l, r, t, b, but layout takes l, t, r, b, so they are reordered
        // here.
        layout(l,t,r,b);
    }
}
