/*
 * Shows a draggable floating logo in its own application-level window, with a pop-out menu whose
 * entries open web pages. The constructor runs init, which builds the view, adds the window hidden
 * (GONE) and loads the logo image; show() then makes it visible. Touches drag the window, and on
 * release it snaps to the left or right edge, with mIsRight choosing the mirrored logo and which
 * menu row is shown. Each release or first show schedules a 6-second TimerTask that posts to a
 * main-thread handler, which dims the window and slides the logo half off screen. destroy()
 * removes the window and cancels the timer, the queued messages and the observer.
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
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback2;
import com.callevo.http2.HttpClient;
import com.callevo.utils.AnimationUtils;
import com.callevo.utils.FloatManager;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the touch listener of the inflated root and as the click listener of all fourteen menu
 * entries, so onTouch and onClick share the fields below.
 */
public class FyFloatView2 extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

    /**
     * Cast to Activity in show, hide, timerForHide and the handler, so a non-Activity context
     * fails at those casts.
     */
    Context mContext;

    /**
     * Refreshed in onConfigurationChanged; ACTION_UP compares window x with half of this width to
     * pick the edge.
     */
    private int mScreenWidth;
    /**
     * Set from DisplayMetrics and then overwritten in init by Display.getHeight(); it feeds the
     * start and clamped positions.
     */
    private int mScreenHeight;
    /**
     * 悬浮 logo 图标容器
     */
    FrameLayout mFlFloatLogo;
    /**
     * Holds the circular, possibly mirrored, bitmap built by getTurnOverBitmap, not floatimg
     * itself.
     */
    ImageView mIvFloatLogo;
    /**
     * Toggled by tapping the logo; while visible, ACTION_MOVE does not drag the window.
     */
    LinearLayout mLlFloatMenu;
    /**
     * logo 图标宽度
     */
    public int mFlFloatLogoWidth;
    /**
     * logo 图标高度
     */
    public int mFlFloatLogoHigh;

    /**
     * 是否显示在屏幕右侧
     */
    boolean mIsRight;

    /**
     * 是否可以隐藏
     */
    boolean mCanHide;

    /**
     * 是否在拖动
     */
    private boolean mDraging;

    /**
     * 小logo 按下的位置
     */
    private float mTouchStartX, mTouchStartY;


    /**
     * Single layout-params object for this window; each change to x, y, alpha or flags takes
     * effect only when passed to updateViewLayout.
     */
    WindowManager.LayoutParams mWmParams;
    WindowManager mWindowManager;

    /**
     * refreshFloatMenu shows exactly one of this row and ll_menuinrightview, depending on the
     * side.
     */
    private LinearLayout ll_menuinleftview; //屏幕左侧的菜单
    private LinearLayout ll_menuinrightview; //屏幕右侧的菜单

    /**
     * 计时器
     */
    private Timer mTimer;
    /**
     * timertask
     */
    private TimerTask mTimerTask;
    /**
     * 消息类型 -- 隐藏视图
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    /**
     * 初始显示一下
     */
    boolean mShowLoader = true;
    /**
     * Either the bundled drawable or the downloaded image; getTurnOverBitmap reads it, and destroy
     * recycles it.
     */
    Bitmap floatimg;

    /**
     * TimerTasks run on the Timer's own thread, so they post here, and this main-looper handler
     * does the window updates on the main thread.
     */
    Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                try {
                    Log.i("fy","-FyFloatView2-getWindowToken--"+getWindowToken());
                    // A null window token means the view is not attached, so no WindowManager call
                    // is made; any exception here is swallowed.
                    if (getWindowToken() != null && mContext != null && Utils.isUseable((Activity) mContext)) {
                        Log.i("fy","--HANDLER_TYPE_HIDE_LOGO--"+mContext);

                        // mCanHide is cleared once it is used, so one scheduled hide dims and
                        // tucks the logo a single time until timerForHide sets it again.
                        if (mCanHide) {
                            mCanHide = false;
                            // 半透明显示，主要是美化UI
                            mWmParams.alpha = 0.7f;
                            mWindowManager.updateViewLayout(FyFloatView2.this, mWmParams);
                            // 恢复往日的状态
                            refreshFloatMenu(mIsRight, -mFlFloatLogoWidth / 2);
                            if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                                AnimationUtils.showAndHiddenAnimation(mLlFloatMenu, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The order matters: createView must run first so that mFlFloatLogo exists for getViewWH, and
     * mWindowManager must be set before the window is added.
     */
    private void init(final Context context) {
        mContext = context;
        try {
            addView(createView(context));
        } catch (Exception e) {
        }

        // 获取WindowManager
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        // 设置window type 应用级别的窗口 不需要系统权限
        mWmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        // 设置背景透明
        mWmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input to the activity below, and FLAG_LAYOUT_NO_LIMITS
        // lets the window extend past the screen edges; the right-edge snap later drops that flag.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // LEFT|TOP makes x and y offsets from the top-left corner of the screen.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // 坐标原点
        FloatManager.Position coordinate = FloatManager.computePosition(mScreenHeight);
        // In portrait the window starts at the left edge; landscape uses the offsets from
        // FloatManager.computePosition.
        mWmParams.x = Utils.isScreenOriatationPortrait(mContext) ? 0 : coordinate.offsetX;
        // Portrait start height: on a 1920 px tall screen, y = 960 + 100 = 1060.
        mWmParams.y = Utils.isScreenOriatationPortrait(mContext) ? mScreenHeight / 2 + 100 : coordinate.offsetY;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            // Added but made GONE right away, so nothing appears until show(); a failed add is
            // swallowed.
            mWindowManager.addView(this, mWmParams);
            setVisibility(View.GONE);
        } catch (Exception e) {

        }

        mTimer = new Timer();

        // An empty AppConfig.floatimg uses the bundled callevo_float_logo drawable. A failed
        // download or a null bitmap falls back to that same drawable.
        if (TextUtils.isEmpty(AppConfig.floatimg)) {
            // The bundled drawable is decoded at once; getViewWH then records the logo size after
            // its first layout.
            floatimg =  BitmapFactory.decodeResource(getResources(), AppConfig.resourceId(context,"callevo_float_logo", "drawable"));
            //如果图片是本地图片就直接设置
            getViewWH(mFlFloatLogo);
        } else {
            //如果图片是网络图片就现请求下来，然后再设置
            HttpClient.getSimple(context, AppConfig.floatimg, new ResponseCallback2.BitmapCallBack() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    floatimg =  BitmapFactory.decodeResource(getResources(), AppConfig.resourceId(context,"callevo_float_logo", "drawable"));
                    getViewWH(mFlFloatLogo);
                }

                @Override
                public void onResponse(Bitmap bitmap) {
                    if (bitmap != null) {
                        floatimg=bitmap;
                    } else {
                        floatimg =  BitmapFactory.decodeResource(getResources(),AppConfig.resourceId(context,"callevo_float_logo", "drawable"));
                    }
                    getViewWH(mFlFloatLogo);
                }
            });
        }
    }

    /**
     * Registers a one-shot global-layout listener that removes itself and copies the view's size
     * into mFlFloatLogoWidth and mFlFloatLogoHigh; both fields stay 0 until that first layout.
     */
    final void getViewWH(final View v) {
        ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mFlFloatLogoWidth = v.getWidth();
                mFlFloatLogoHigh = v.getHeight();
            }
        });
    }

    /**
     * 监听屏幕旋转
     *
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Screen size is re-read so edge snapping uses the rotated width; both orientation
        // branches keep the current x and y, and the params are pushed again.
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                x = mWmParams.x;
                y = mWmParams.y;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                x = mWmParams.x;
                y = mWmParams.y;
                break;
        }
        mWmParams.x = x;
        mWmParams.y = y;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * 初始化视图
     *
     * @return view
     */
    private View createView(final Context context) {
        // The layout and every id are resolved by name through AppConfig.resourceId.
        View root = LayoutInflater.from(context).inflate(AppConfig.resourceId(context,"callevo_float_view", "layout"), null);
        mFlFloatLogo = (FrameLayout) root.findViewById(AppConfig.resourceId(context,"float_view", "id"));

        mIvFloatLogo = (ImageView) root.findViewById(AppConfig.resourceId(context,"float_view_icon_imageView", "id"));
        mLlFloatMenu = (LinearLayout) root.findViewById(AppConfig.resourceId(context,"ll_menu", "id"));
        // onTouch returns false, so this click listener still gets the tap after ACTION_UP.
        root.setOnTouchListener(this);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDraging stays true after a drag until the next ACTION_DOWN, so releasing after
                // a drag does not toggle the menu.
                if (!mDraging) {
                    if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                        // On the right side the menu is hidden at once; on the left it animates
                        // out over 500 ms.
                        if (mIsRight) {
                            mLlFloatMenu.setVisibility(View.GONE);
                        } else {
                            AnimationUtils.showAndHiddenAnimation(mLlFloatMenu, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
                        }
                    } else {
                        AnimationUtils.showAndHiddenAnimation(mLlFloatMenu, AnimationUtils.AnimationState.STATE_SHOW, 500L);
                    }
                }
            }
        });

        ll_menuinleftview = (LinearLayout) root.findViewById(AppConfig.resourceId(context,"ll_menuinleftview", "id"));
        ll_menuinrightview = (LinearLayout) root.findViewById(AppConfig.resourceId(context,"ll_menuinrightview", "id"));

        // The left and right rows hold the same seven entries, and each one is wired to onClick.
        TextView leftaccount = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_leftaccount", "id"));
        TextView leftsecretmsg = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_leftsecretmsg", "id"));
        TextView leftnews = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_leftnews", "id"));
        TextView leftlibao = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_leftlibao", "id"));
        TextView leftkefu = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_leftkefu", "id"));
        TextView leftforum = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_leftforum", "id"));
        TextView lefttuijian = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_lefttuijian", "id"));
        leftaccount.setOnClickListener(this);
        leftsecretmsg.setOnClickListener(this);
        leftnews.setOnClickListener(this);
        leftlibao.setOnClickListener(this);
        leftkefu.setOnClickListener(this);
        leftforum.setOnClickListener(this);
        lefttuijian.setOnClickListener(this);

        TextView rightaccount = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_rightaccount", "id"));
        TextView rightsecretmsg = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_rightsecretmsg", "id"));
        TextView rightnews = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_rightnews", "id"));
        TextView rightlibao = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_rightlibao", "id"));
        TextView rightkefu = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_rightkefu", "id"));
        TextView rightforum = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_rightforum", "id"));
        TextView righttuijian = (TextView) root.findViewById(AppConfig.resourceId(context,"tv_righttuijian", "id"));
        rightaccount.setOnClickListener(this);
        rightsecretmsg.setOnClickListener(this);
        rightnews.setOnClickListener(this);
        rightlibao.setOnClickListener(this);
        rightkefu.setOnClickListener(this);
        rightforum.setOnClickListener(this);
        righttuijian.setOnClickListener(this);

        // Measures the tree with no size limits, so the children have measured sizes before the
        // window lays them out.
        root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Each visibility flag works the same way: any value other than "1" hides both the left
        // and right copy of that entry.
        if (!AppConfig.userfloat.equals("1")) {
            AnimationUtils.showAndHiddenAnimation(leftaccount, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
            AnimationUtils.showAndHiddenAnimation(rightaccount, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
        }

        if (!AppConfig.secretfloat.equals("1")) {
            AnimationUtils.showAndHiddenAnimation(leftsecretmsg, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
            AnimationUtils.showAndHiddenAnimation(rightsecretmsg, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
        }


        if (!AppConfig.announcementfloat.equals("1")) {
            AnimationUtils.showAndHiddenAnimation(leftnews, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
            AnimationUtils.showAndHiddenAnimation(rightnews, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
        }


        if (!AppConfig.libaofloat.equals("1")) {
            AnimationUtils.showAndHiddenAnimation(leftlibao, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
            AnimationUtils.showAndHiddenAnimation(rightlibao, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
        }


        if (!AppConfig.servicefloat.equals("1")) {
            AnimationUtils.showAndHiddenAnimation(leftkefu, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
            AnimationUtils.showAndHiddenAnimation(rightkefu, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
        }


        if (!AppConfig.forumfloat.equals("1")) {
            AnimationUtils.showAndHiddenAnimation(leftforum, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
            AnimationUtils.showAndHiddenAnimation(rightforum, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
        }

        // The tuijian entry is never hidden here; the flag only swaps its background, and onClick
        // also checks it.
        if (AppConfig.tuijianfloat.equals("1")) {
            lefttuijian.setBackgroundResource(AppConfig.resourceId(mContext,"callevo_tuijian", "drawable"));
            righttuijian.setBackgroundResource(AppConfig.resourceId(mContext,"callevo_tuijian", "drawable"));
        } else {
            lefttuijian.setBackgroundResource(AppConfig.resourceId(mContext,"callevo_hide", "drawable"));
            righttuijian.setBackgroundResource(AppConfig.resourceId(mContext,"callevo_hide", "drawable"));
        }

        // The callback is held in a static field until destroy clears it. It hides the entries
        // only for "0", while creation shows them only for "1", so the value "2" starts hidden and
        // then shows after a change.
        AppConfig.secretFloatObserver = new AppConfig.SecretFloatObserver() {
            @Override
            public void changeValue() {
                if (AppConfig.secretfloat.equals("0")) {
                    AnimationUtils.showAndHiddenAnimation(leftsecretmsg, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
                    AnimationUtils.showAndHiddenAnimation(rightsecretmsg, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
                } else {
                    AnimationUtils.showAndHiddenAnimation(leftsecretmsg, AnimationUtils.AnimationState.STATE_SHOW, 500L);
                    AnimationUtils.showAndHiddenAnimation(rightsecretmsg, AnimationUtils.AnimationState.STATE_SHOW, 500L);
                }
            }
        };

        return root;
    }

    @Override
    public void onClick(View v) {
        // The menu is collapsed first. Each id is then matched against both its left and right
        // variant by resolving the names again on every click.
        int id = v.getId();
        AnimationUtils.showAndHiddenAnimation(mLlFloatMenu, AnimationUtils.AnimationState.STATE_HIDDEN, 500L);
        if (id == AppConfig.resourceId(mContext,"tv_leftaccount", "id") || id == AppConfig.resourceId(mContext,"tv_rightaccount", "id")) {
            Callevo_DialogUtils.showFloatingWindow(AppConfig.USERURL);
        } else if (id == AppConfig.resourceId(mContext,"tv_leftsecretmsg", "id") || id == AppConfig.resourceId(mContext,"tv_rightsecretmsg", "id")) {
            // Unlike the other entries, this page is opened with the explicit sizes 360 and 324.
            Callevo_DialogUtils.showFloatingWindow(AppConfig.SECRETMSGURL + AppConfig.SECRETMSG_PARAMS, (360), (324));
        } else if (id == AppConfig.resourceId(mContext,"tv_leftnews", "id") || id == AppConfig.resourceId(mContext,"tv_rightnews", "id")) {
            Callevo_DialogUtils.showFloatingWindow(AppConfig.ANNOUNCEMENTURL);
        } else if (id == AppConfig.resourceId(mContext,"tv_leftlibao", "id") || id == AppConfig.resourceId(mContext,"tv_rightlibao", "id")) {
            Callevo_DialogUtils.showFloatingWindow(AppConfig.LIBAOURL);
        } else if (id == AppConfig.resourceId(mContext,"tv_leftkefu", "id") || id == AppConfig.resourceId(mContext,"tv_rightkefu", "id")) {
            Callevo_DialogUtils.showFloatingWindow(AppConfig.SERVICEURL);
        } else if (id == AppConfig.resourceId(mContext,"tv_leftforum", "id") || id == AppConfig.resourceId(mContext,"tv_rightforum", "id")) {
            // 论坛入口点击不做处理
        } else if (id == AppConfig.resourceId(mContext,"tv_lefttuijian", "id") || id == AppConfig.resourceId(mContext,"tv_righttuijian", "id")) {
            // With the flag off, the entry shows the hide background, and tapping it tears down
            // the whole float.
            if (AppConfig.tuijianfloat.equals("1")) {
                Callevo_DialogUtils.showFloatingWindow(AppConfig.TUIJIANURL);
            } else {
                destroy();
            }
        }
    }


    /**
     * Every event (down, move or up) first re-lays the menu for the current side and animates the
     * logo back into full view with margin 0, and it cancels any pending hide task. Returning
     * false leaves the tap for the click listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 刷新float菜单
        refreshFloatMenu(mIsRight, 0);
        // 移除隐藏计时
        removeTimerTask();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // View-relative coordinates: the grip offset inside the logo, kept so that the
                // window does not jump under the finger.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Undoes the 0.7 dimming from the hide handler.
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
                    break;
                }
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // A drag starts once the finger moves more than 3 pixels on either axis.
                if (Math.abs(mTouchStartX - mMoveStartX) > 3
                        || Math.abs(mTouchStartY - mMoveStartY) > 3) {
                    mDraging = true;
                    //更新浮动窗口位置参数
                    mWmParams.x = (int) (rawX - mTouchStartX);
                    mWmParams.y = (int) (rawY - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mLlFloatMenu.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a 1080 px wide screen, x 540 or more snaps right and x 539 snaps left.
                // Without FLAG_LAYOUT_NO_LIMITS the window manager keeps the window on screen, so
                // x = screen width puts it flush with the right edge.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    mIsRight = false;
                    // 左侧
                    FloatManager.Position coordinate = FloatManager.computeClampedPosition(mWmParams.y, mFlFloatLogoHigh, mScreenHeight);
                    mWmParams.x = Utils.isScreenOriatationPortrait(mContext) ? 0 : coordinate.offsetX;
                    mWmParams.y = coordinate.offsetY;
                }
                // Re-renders the logo mirrored or not for the side it just snapped to.
                mIvFloatLogo.setImageBitmap(getTurnOverBitmap());
                // 计时逻辑
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                // Clears the grip offset so it cannot leak into the next gesture.
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        return false;
    }

    /**
     * Makes the view GONE, queues the dim-and-tuck message, and drops any pending timer task so it
     * cannot fire a second hide.
     */
    class HideViewRunnable implements Runnable{
        HideViewRunnable(){

        }
        @Override
        public void run() {
            setVisibility(View.GONE);
            Message obtainMessage = mTimerHandler.obtainMessage();
            Log.i("fy","--HANDLER_TYPE_HIDE_LOGO--hide");
            obtainMessage.what = HANDLER_TYPE_HIDE_LOGO;
            mTimerHandler.sendMessage(obtainMessage);
            removeTimerTask();
        }
    }
    /**
     * 隐藏视图
     */
    public void hide() {
        // Runs only while the Activity is usable; the work is posted to its UI thread.
        if (mContext == null || !Utils.isUseable((Activity) mContext))
            return;
        ((Activity)mContext).runOnUiThread(new HideViewRunnable());
    }
    /**
     * Acts only when the view is not already visible. On the first show it also renders the logo,
     * sets full alpha and starts the hide timer, and mShowLoader blocks that setup on every later
     * show.
     */
    class ShowViewRunnable implements Runnable{
        ShowViewRunnable(){

        }
        @Override
        public void run() {
                try {
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                        if (mShowLoader) {
                            mIvFloatLogo.setImageBitmap(getTurnOverBitmap());
                            mWmParams.alpha = 1.0f;
                            FyFloatView2.this.mWindowManager.updateViewLayout(FyFloatView2.this, mWmParams);
                            FyFloatView2.this.timerForHide();
                            mShowLoader = false;
                        }
                    }
                } catch (Exception e) {

                }
        }
    }
    /**
     * 显示视图
     */
    public void show() {
        // Unlike hide(), this does not check Utils.isUseable before posting to the Activity.
        if (mContext == null)
            return;
        ((Activity)mContext).runOnUiThread(new ShowViewRunnable());
    }

    /**
     * 刷新float菜单
     *
     * @param margin
     */
    final void refreshFloatMenu(boolean isRight, int margin) {
        // Pins the logo to the chosen side and pads the menu by the logo width on that side, so
        // the entries don't sit under it. With a width of 120, the right side gives padding (20,
        // 0, 120, 0) and the left side gives (120, 0, 20, 0).
        if (isRight) {
            mLlFloatMenu.setPadding((int) 20, 0, mFlFloatLogoWidth, 0);
            FrameLayout.LayoutParams flLogoLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flLogoLayoutParams.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(flLogoLayoutParams);

            ll_menuinleftview.setVisibility(GONE);
            ll_menuinrightview.setVisibility(VISIBLE);
        } else {
            mLlFloatMenu.setPadding((int) mFlFloatLogoWidth, 0, (int) 20, 0);
            FrameLayout.LayoutParams flLogoLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            flLogoLayoutParams.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(flLogoLayoutParams);

            ll_menuinrightview.setVisibility(GONE);
            ll_menuinleftview.setVisibility(VISIBLE);
        }
        setMFlFloatLogoAnimation(margin);
    }

    /**
     * Translates the logo along X from 0 to 0, +0.5 or -0.5 of its own width over 500 ms, and
     * fillAfter keeps the end offset. A margin of 0 ends at 0 and brings a tucked logo back; a
     * non-zero margin pushes it toward the current edge.
     */
    private void setMFlFloatLogoAnimation(int margin) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, (margin == 0 ? 0f : (mIsRight ? 0.5f : -0.5f)),
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(500);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        mFlFloatLogo.startAnimation(animationSet);
    }

    /**
     * Runs on the Timer thread and only posts HANDLER_TYPE_HIDE_LOGO; the window work happens in
     * mTimerHandler.
     */
    class HideHintTimerTask extends TimerTask{
        HideHintTimerTask(){

        }
        @Override
        public void run() {
            Message obtainMessage = mTimerHandler.obtainMessage();
            Log.i("fy","--HANDLER_TYPE_HIDE_LOGO--timerForHide");
            obtainMessage.what = HANDLER_TYPE_HIDE_LOGO;
            mTimerHandler.sendMessage(obtainMessage);
        }
    }
    /**
     * 6秒后隐藏float
     */
    final void timerForHide() {
        // Arms the hide: sets mCanHide, cancels any earlier task so at most one stays pending, and
        // schedules a fresh task 6000 ms ahead. If destroy dropped the Timer, a new one is
        // created.
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {

            }
        }
        // 页面不可用时不安排隐藏任务
        if (mContext == null || !Utils.isUseable((Activity) mContext))
            return;
        // A new task each time, because a TimerTask that has been cancelled or scheduled cannot be
        // scheduled again.
        mTimerTask = new HideHintTimerTask();
        if (mCanHide) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimer.schedule(mTimerTask, 6000);
        }
    }

    /**
     * Removes the window, stops the timer, clears the static observer and recycles the source
     * bitmap, then drops queued hide messages so the handler does not update a removed window.
     */
    public void destroy() {
        removeFloatView();
        removeTimerTask();
        AppConfig.secretFloatObserver = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (floatimg!= null)
            floatimg.recycle();
        try {
            // 移除handler消息
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        } catch (Exception e) {
        }
    }

    /**
     * 移除计时器
     */
    final void removeTimerTask() {
        // Cancels only the pending task; the Timer and its thread stay alive until destroy.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 移除悬浮视图
     */
    private void removeFloatView() {
        try {
            // Removes the window at once; failures such as the view not being attached are only
            // printed.
            mWindowManager.removeViewImmediate(FyFloatView2.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取float Argb8888 bitmap
     *
     * @return bitmap
     */
    public Bitmap getTurnOverBitmap() {
        // Returns a new circular bitmap on each call. On the right side the image is first
        // mirrored with scale (-1, 1); that mirrored copy is recycled after cropping, while
        // floatimg itself is left as it is.
        Bitmap finallyBitmap = null;
        Bitmap bitmap = null;
        if (mIsRight) {
            Matrix matrix = new Matrix();
            matrix.postScale(-1f, 1f); // 镜像水平翻转
            bitmap = Bitmap.createBitmap(floatimg, 0, 0, floatimg.getWidth(), floatimg.getHeight(), matrix, true);
        } else {
            bitmap = floatimg;
        }

        finallyBitmap = cropToCircle(bitmap);

        // The identity check keeps the shared floatimg from being recycled on the left side, where
        // no copy is made.
        if (bitmap != floatimg) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return finallyBitmap;
    }

    /**
     * Draws a filled circle in a square of the shorter side, then draws the bitmap centered with
     * SRC_IN so only pixels inside the circle remain. For a 200x150 bitmap, minSide is 150 and
     * halfSide 75, and the bitmap is drawn at x = -25, so 25 px are cut from each side.
     */
    private Bitmap cropToCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int halfSide = minSide / 2;
        // 确保截取出一个正方形, 不然就变成矩形或椭圆了
        Bitmap newBitmap = Bitmap.createBitmap(minSide, minSide, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawCircle(halfSide, halfSide, halfSide, paint);
        //取两层绘制交集。显示上层（第一次绘制的圆）
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0 + (minSide - bitmap.getWidth()) / 2, 0 + (minSide - bitmap.getHeight()) / 2, paint);
        return newBitmap;
    }

    /**
     * All setup, including adding the window, happens in init during construction.
     */
    public FyFloatView2(Context context) {
        super(context);
        init(context);
    }

    /**
     * Looks up the app's own icon through the PackageManager, returning a BitmapDrawable's bitmap
     * directly and otherwise drawing the icon into a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static synchronized Bitmap getAppIcon(Context context) {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable icon = pm.getApplicationIcon(applicationInfo);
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
