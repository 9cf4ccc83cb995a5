/*
 * Shows a draggable, round logo in its own app-level window over the host Activity. After a drag
 * the logo snaps to the left or right screen edge. After six idle seconds it fades and slides half
 * off-screen, and a tap opens a user-info popup. init inflates the layout, adds this view to the
 * WindowManager hidden, and loads the logo bitmap from a URL or a bundled drawable;
 * getTurnOverBitmap mirrors and circle-crops it for the current edge. The Timer thread posts
 * HANDLER_TYPE_HIDE_LOGO to a main-thread handler that does the half-hide, while show, hide and
 * touches restart or cancel that timer; destroy removes the window and stops the timer.
 */
package com.callevo.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback2;
import com.callevo.http2.HttpClient;
import com.callevo.utils.FloatManager;
import com.callevo.utils.ToastHelper;
import com.callevo.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class FyFloatView extends FrameLayout implements View.OnTouchListener{
    /**
     * Shared by every positioning step; because gravity is LEFT|TOP, x and y are the window's
     * top-left corner in screen pixels.
     */
    WindowManager.LayoutParams mWmParams;
    WindowManager mWindowManager;
    View rootFloatView;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Static, so it only holds the popup opened by the most recent tap on any instance.
     */
    public static UserInfoPopup popWindowView;//悬浮窗口用户信息界面
    Context mContext;
    /**
     * Set by timerForHide and cleared by the handler, so one armed timer half-hides the logo at
     * most once.
     */
    boolean mCanHide;//是否可以半隐藏悬浮图标
    /**
     * Edge the logo last snapped to; it decides the mirroring, the frame gravity and the slide
     * direction.
     */
    boolean mIsRight;
    /**
     * Stays 0 until the first global layout after a bitmap is set.
     */
    public int mFlFloatLogoWidth, mFlFloatLogoHigh;//悬浮图标宽高
    /**
     * Set once a move passes the threshold; onClick reads it so releasing a drag does not also
     * count as a tap.
     */
    private boolean mDraging;//是否在移动悬浮图标
    /**
     * Unmirrored source image; the displayed bitmaps are always derived copies made by
     * getTurnOverBitmap.
     */
    Bitmap floatimg;
    ImageView mIvFloatLogo;
    FrameLayout mFlFloatLogo;
    /**
     * Grab point inside the view at ACTION_DOWN, subtracted from raw coordinates so the window
     * keeps the same offset under the finger.
     */
    private float mTouchStartX, mTouchStartY;
    private int mScreenWidth, mScreenHeight;
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    /**
     * Runs on the main looper so the Timer thread can request UI changes; the window-token and
     * Activity checks skip the work once the window is detached or the Activity is unusable.
     */
    final Handler mTimerHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                try {
                    Log.i("fy","-FyFloatView2-getWindowToken--"+getWindowToken());
                    // The cast assumes mContext is an Activity; any exception here is swallowed.
                    if(getWindowToken() != null && mContext != null && Utils.isUseable((Activity) mContext)){
                        Log.i("fy","FyFloatView--HANDLER_TYPE_HIDE_LOGO--"+mContext);
                        if (mCanHide) {
                            mCanHide = false;
                            // Fades to 0.7, and because the margin passed is nonzero,
                            // refreshFloatMenu slides the frame half its width toward its edge.
                            mWmParams.alpha = 0.7f;
                            mWindowManager.updateViewLayout(FyFloatView.this, mWmParams);
                            refreshFloatMenu(mIsRight, -mFlFloatLogoWidth/2);
                        }
                    }
                }catch (Exception e){
                }
            }
            super.handleMessage(msg);
        }
    };
    public FyFloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * createView must run first, because the image and size code below uses mIvFloatLogo and
     * mFlFloatLogo.
     */
    private void init(final Context context) {
        mContext = context;
        try {
            addView(createView(context));
        }catch (Exception e) {

        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        //全局属性
        mWmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mWmParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the Activity underneath; LAYOUT_NO_LIMITS lets the
        // window extend past the screen edges.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Overwrites the metrics height with the display height; this value feeds the safe
        // starting coordinate.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        final FloatManager.Position coordinate = FloatManager.computePosition(mScreenHeight);
        // Portrait starts at the left edge, 100 px below mid-height, e.g. a 2000 px tall screen
        // gives y = 1100; landscape uses the FloatManager coordinate.
        mWmParams.x = Utils.isScreenOriatationPortrait(context) ? 0 : coordinate.offsetX;
        mWmParams.y = Utils.isScreenOriatationPortrait(context) ? mScreenHeight / 2 + 100 : coordinate.offsetY;
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;
        try {
            // Added hidden until show() runs; if adding fails the view stays detached,
            // getWindowToken stays null, and the handler skips its work.
            mWindowManager.addView(this, mWmParams);
            setVisibility(GONE);
        }catch (Exception e){

        }
        mTimer = new Timer();

        // With no configured URL the bundled drawable is used; otherwise the image is fetched,
        // falling back to the drawable on failure or a null response. Every branch sets the image
        // and then records the frame size.
        if(TextUtils.isEmpty(AppConfig.floatimg)){
            floatimg = BitmapFactory.decodeResource(getResources(), AppConfig.resourceId(context, "callevo_float_logo", "drawable"));
            mIvFloatLogo.setImageBitmap(getTurnOverBitmap());
            getViewWH(mFlFloatLogo);
        }else{
            HttpClient.getSimple(mContext, AppConfig.floatimg, new ResponseCallback2.BitmapCallBack() {

                @Override
                public void onFailure(int code, String message) {
                    floatimg = BitmapFactory.decodeResource(getResources(), AppConfig.resourceId(context, "callevo_float_logo", "drawable"));
                    mIvFloatLogo.setImageBitmap(getTurnOverBitmap());
                    getViewWH(mFlFloatLogo);
                }

                @Override
                public void onResponse(Bitmap response) {
                    if(response != null){
                        floatimg = response;
                    }else{
                        floatimg = BitmapFactory.decodeResource(getResources(), AppConfig.resourceId(context, "callevo_float_logo", "drawable"));
                    }
                    mIvFloatLogo.setImageBitmap(getTurnOverBitmap());
                    getViewWH(mFlFloatLogo);
                }
            });
        }



    }

    /**
     * 获取View的宽高
     *
     * @param v
     */
    final void getViewWH(final View v) {
        // The listener removes itself on the first layout, so each call records the size once.
        ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mFlFloatLogoWidth =v.getWidth();
                mFlFloatLogoHigh = v.getHeight();
            }
        });
    }



    /**
     * Re-reads the screen size after rotation; a right-docked logo is pinned to the new width,
     * while a left-docked one keeps its coordinates.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        int originalOrientationX = mWmParams.x;
        int originalOrientationY = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                //锁定右侧不变
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = originalOrientationY;
                } else {
                    mWmParams.x = originalOrientationX;
                    mWmParams.y = originalOrientationY;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Inflates the logo layout and wires its listeners, then measures it with UNSPECIFIED specs so
     * it has a measured size before it is attached.
     */
    private View createView(final Context context) {
        rootFloatView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context,"callevo_float_view","layout"), null);
        mFlFloatLogo = (FrameLayout) rootFloatView.findViewById(AppConfig.resourceId(context,"float_view","id"));
        mIvFloatLogo = (ImageView) rootFloatView.findViewById(AppConfig.resourceId(context,"float_view_icon_imageView","id"));
        // onTouch returns false, so the same gesture still reaches the click listener below.
        rootFloatView.setOnTouchListener(this);
        rootFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mDraging){//悬浮图标没有拖动才去点击事件
                    if (Utils.isFastClick()){//防止快速重复点击
                        return;
                    }

                    // An empty USERURL only shows a toast, leaving the logo as it is.
                    if (TextUtils.isEmpty(AppConfig.USERURL)){
                        new ToastHelper(context).showToast("链接为空",false);
                        return;
                    }else{
                        // Before opening the popup, resets the slide and hides the logo; hide also
                        // posts the hide message and cancels the pending timer.
                        refreshFloatMenu(mIsRight, 0);
                        hide();
                        popWindowView = new UserInfoPopup();
                        popWindowView.show(mContext, AppConfig.USERURL);
                    }
                }
            }
        });

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rootFloatView.measure(w, h);

        return rootFloatView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event resets the slide and cancels the pending hide, so the logo never
        // collapses while it is being handled.
        refreshFloatMenu(mIsRight, 0);
        removeTimerTask();
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Restores full opacity, undoing the 0.7 fade of the half-hide.
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX) > 3
                        || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    mDraging = true;
                    // 更新浮动窗口位置参数
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    // 更新悬浮球位置
                    mWindowManager.updateViewLayout(this, mWmParams);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping is decided by which half of the width x lies in. On the right,
                // LAYOUT_NO_LIMITS is dropped and x is set to the full width, pushing the window
                // against the right edge.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    // On the left, the no-limits flag is restored and FloatManager.getSafeX
                    // adjusts y using the logo height and screen height; portrait forces x to 0.
                    mWmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    mIsRight = false;

                    final FloatManager.Position coordinate = FloatManager.computeClampedPosition(mWmParams.y, mFlFloatLogoHigh, mScreenHeight);
                    mWmParams.x = Utils.isScreenOriatationPortrait(mContext) ? 0 : coordinate.offsetX;
                    mWmParams.y = coordinate.offsetY;
                }

                // Redraws the logo mirrored or unmirrored for the new side before the idle timer
                // restarts.
                mIvFloatLogo.setImageBitmap(getTurnOverBitmap());
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // Returning false keeps the click listener working after a tap without a drag.
        return false;
    }

    /**
     * Cancels only the pending task; mTimer itself stays usable for the next schedule.
     */
    final void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Detaches the window synchronously; a failure, for example when the view was never added, is
     * only printed.
     */
    private void removeFloatView() {
        try{
            mWindowManager.removeViewImmediate(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless the Activity is usable. On the UI thread it sets GONE, posts the hide
     * message at once (acting only if mCanHide is set), and cancels the pending timer.
     */
    public void hide() {
        if(mContext != null && Utils.isUseable((Activity) mContext)){
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    mWindowManager.updateViewLayout(FyFloatView.this, mWmParams);
                    Message message = mTimerHandler.obtainMessage();
                    Log.i("fy","FyFloatView--HANDLER_TYPE_HIDE_LOGO--hide");
                    message.what = HANDLER_TYPE_HIDE_LOGO;
                    mTimerHandler.sendMessage(message);
                    removeTimerTask();
                }
            });
        }

    }

    /**
     * Skipped while the user-info popup is showing. It acts only when not already visible, so
     * repeated calls do not restart the idle timer.
     */
    public void show() {
        if(UserInfoPopup.isShowing()){
            return;
        }
        if(mContext != null) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if (getVisibility() != View.VISIBLE) {
                            refreshFloatMenu(mIsRight, 0);
                            mWmParams.alpha = 1f;
                            mWindowManager.updateViewLayout(FyFloatView.this, mWmParams);
                            setVisibility(View.VISIBLE);
                            timerForHide();
                        }
                    }catch (Exception e){

                    }

                }
            });
        }
    }

    /**
     * 刷新悬浮窗口
     *
     * @param isRight
     */
    final void refreshFloatMenu(boolean isRight, int margin) {
        // Aligns the logo frame within this view to the docking side, then plays the slide for the
        // given margin.
        if (isRight) {
            FrameLayout.LayoutParams flFloatLogoParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flFloatLogoParams.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(flFloatLogoParams);
        } else {
            FrameLayout.LayoutParams flFloatLogoParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flFloatLogoParams.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(flFloatLogoParams);
        }
        setMFlFloatLogoAnimation(margin);
    }

    /**
     * Only whether width is zero matters: zero animates back to offset 0, and nonzero slides +50%
     * (right side) or -50% (left side) of the frame's own width over 500 ms. fillAfter keeps the
     * final offset.
     */
    private void setMFlFloatLogoAnimation(int width) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, width == 0 ? 0 : (mIsRight ? 0.5f : -0.5f),
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnim.setDuration(500);

        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnim);
        mFlFloatLogo.startAnimation(animationSet);
    }

    /**
     * 定时隐藏
     */
    final void timerForHide() {
        // Arms the half-hide, replaces any pending task, and schedules a new one to fire six
        // seconds later.
        mCanHide = true;
        if (mTimerTask != null) {
            try{
                mTimerTask.cancel();
                mTimerTask = null;
            }catch (Exception e){

            }

        }

        if (mContext!= null && Utils.isUseable((Activity) mContext)){
            // The task's run on the Timer thread only posts a message, leaving all view work to
            // mTimerHandler on the main thread.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = mTimerHandler.obtainMessage();
                    Log.i("fy","FyFloatView--HANDLER_TYPE_HIDE_LOGO--timerForHide");
                    message.what = HANDLER_TYPE_HIDE_LOGO;
                    mTimerHandler.sendMessage(message);
                }
            };
        }


        if (mCanHide && mTimerTask != null) {
            // Rebuilds the Timer if destroy nulled it, since a cancelled Timer cannot schedule
            // again.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimer.schedule(mTimerTask, 6 * 1000);
        }
    }

    /**
     * Removes the window, stops the task and the Timer, then recycles the source bitmap;
     * getTurnOverBitmap must not run on this instance afterwards.
     */
    public void destroy() {
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(floatimg != null){
            floatimg.recycle();
        }
        try{
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception unused) {
        }
    }

    /**
     * On the right side, the source is mirrored horizontally with a scale of (-1, 1) before circle
     * cropping; on the left it is cropped as is.
     */
    public Bitmap getTurnOverBitmap() {
        Bitmap originalBitmap = null;
        if (mIsRight) {
            Matrix m = new Matrix();
            m.postScale(-1, 1);   //镜像水平翻转
            originalBitmap = Bitmap.createBitmap(floatimg, 0, 0, floatimg.getWidth(), floatimg.getHeight(), m, true);
        } else {
            originalBitmap = floatimg;
        }
        Bitmap finalBitmap = cropToCircle(originalBitmap);
        // Only the temporary mirrored copy is recycled, because cropToCircle always returns a new
        // bitmap and floatimg must survive for later redraws.
        if (originalBitmap != floatimg && !originalBitmap.isRecycled()) {//回收临时Bitmap
            originalBitmap.recycle();
        }
        return finalBitmap;
    }

    /**
     * 将源Bitmap进行圆裁剪处理
     * @param source Bitmap 源图片
     * @return Bitmap 处理后的圆图片
     */
    private Bitmap cropToCircle(Bitmap source) {
        // A null source gives a null result, which setImageBitmap then receives.
        if (source == null) {
            return null;
        }

        // 获取原始图片的宽度和高度
        int width = source.getWidth();
        int height = source.getHeight();

        // 确定正方形的边长（取宽度和高度中较小的那个）
        int size = Math.min(width, height);
        // 计算圆的半径
        int radius = size / 2;

        // 创建一个新的Bitmap用于存储裁剪后的圆图片
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // 创建一个Canvas用于在新的Bitmap上绘制
        Canvas canvas = new Canvas(output);

        // 创建一个Paint用于绘制
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 设置抗锯齿

        // 绘制一个圆形
        canvas.drawCircle(radius, radius, radius, paint);

        // 设置绘制模式为SRC_IN，这将使源图片只在圆形区域内绘制
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 将源图片绘制到新的Bitmap上
        canvas.drawBitmap(source, (size - width) / 2, (size - height) / 2, paint);

        // 返回裁剪后的圆图片
        return output;
    }

    /**
     * Looks up this package's ApplicationInfo and returns its launcher icon as a bitmap; it is
     * synchronized on the class.
     */
    public synchronized static Bitmap getAppIcon(Context context) {
        //获取APP 图标
        ApplicationInfo info = null;
        PackageManager pkgMag = null;
        try {
            pkgMag = context.getApplicationContext().getPackageManager();
            info = pkgMag.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {}
        Drawable icon = pkgMag.getApplicationIcon(info);
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // An adaptive icon is no bitmap; it is drawn into one at its own size
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

}
