/*
 * Keeps one static reference per popup so any caller can open and later close the login tip,
 * simulator, validation, real-name, visitor-guide, activity, exit, loading, tip, floating and
 * WebView dialogs. Most show methods use the static mContext, so an instance must be constructed
 * first; until then they only log. Each show builds a fresh dialog, sets its cancel rules, stores
 * it and shows it, and each close dismisses the stored dialog only if it is showing.
 * closeShowingDialog, also reached through closeLogoutDialog, closes most of them in one call.
 */
package com.callevo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.callevo.config.AppConfig;
import com.callevo.view.FyAccountListDialog;
import com.callevo.view.FyExitDialog;
import com.callevo.view.LoginActivityDialog;
import com.callevo.view.LoadingDialog;
import com.callevo.view.LoginActivityWebDialog;
import com.callevo.view.RealNameDialog;
import com.callevo.view.FyLoginSimulatorDialog;
import com.callevo.view.FyLoginTipDialog;
import com.callevo.view.FyLoginValidDialog;
import com.callevo.view.UserInfoPopup;
import com.callevo.view.FyTipDialog;
import com.callevo.view.TouristInstructionsDialog;
import com.callevo.view.FyWebViewDialog;

public class Callevo_DialogUtils {

	private static final String TAG = "callevo："+Callevo_DialogUtils.class.getSimpleName();
	/**
	 * Used by every show method except showLoad, showTip and showWebViewDialog, which take their
	 * own context; only the constructor sets it, and a later instance overwrites it.
	 */
	private static Context mContext;
	/**
	 * Constructing the object matters only for its side effects: it stores context for the static
	 * methods and creates a TimeUtils2 with it, whose reference is dropped.
	 */
	public Callevo_DialogUtils(Context context){
		mContext=context;
		new TimeUtils2(mContext);
	}
	//登录提示
	private static FyLoginTipDialog fyLoginTipDialog;
	//模拟器
	private static FyLoginSimulatorDialog fyLoginSimulatorDialog;
	//验证弹窗
	private static FyLoginValidDialog fyLoginValidDialog;
	//实名认证
	public static RealNameDialog fyLoginRealnameDialog;
	//游客操作指引
	private static TouristInstructionsDialog fyTouristInstructionsDialog;
	//活动弹窗
	private static LoginActivityWebDialog fyLoginActivityDialog;
	//详情
	private static LoginActivityWebDialog fyLoginActivityDetailsDialog;
	//退出游戏
	private static FyExitDialog fyExitDialog;
	//等待进度条
	private static LoadingDialog fyLoadDialog;
	//提示
	private static FyTipDialog fyTipDialog;
	//悬浮窗
	public static LoginActivityDialog fyFloatingWindow;
	//WebView弹窗
	private static FyWebViewDialog fyWebViewDialog;

	/**
	 * Package-private, and shows on the calling thread rather than posting to the UI thread; back
	 * dismisses it but an outside touch does not.
	 */
	static void showLoginTip(String name,final FyLoginTipDialog.Closedialoglistener closedialoglistener){
		if(mContext!=null) {
			fyLoginTipDialog = new FyLoginTipDialog(mContext, name, closedialoglistener);
			fyLoginTipDialog.setCancelable(true);
			fyLoginTipDialog.setCanceledOnTouchOutside(false);
			Window window = fyLoginTipDialog.getWindow();
			//修改显示的位置
			WindowManager.LayoutParams wl = window.getAttributes();
			// Pushes the window 50 pixels down; y counts from the top edge because gravity is set
			// to TOP just below.
			wl.y = 50; //y是距离上方的距离
			window.setAttributes(wl);
			//设置窗口显示位置
			window.setGravity(Gravity.TOP);
			fyLoginTipDialog.show();
		}else{
			// With mContext null this logs the string "null"; the other show methods' else
			// branches do the same.
			Log.i(TAG, ""+mContext);
		}
	}

	/**
	 * Only the newest tip is reachable here, since a later showLoginTip overwrites the field
	 * without dismissing the earlier tip.
	 */
	public static void closeLoginTip(){
		if (fyLoginTipDialog != null && fyLoginTipDialog.isShowing()) {
			fyLoginTipDialog.dismiss();
		}
	}

	//模拟器
	public static void showSimulatorurl(String url){
		// A null or empty url shows nothing and leaves the stored dialog untouched.
		if (TextUtils.isEmpty(url))
			return;
		if(mContext!=null) {
			fyLoginSimulatorDialog = new FyLoginSimulatorDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url);
			// Neither back nor an outside touch closes it, so it stays until a dismiss call such
			// as closeSimulatorurl.
			fyLoginSimulatorDialog.setCancelable(false);
			fyLoginSimulatorDialog.setCanceledOnTouchOutside(false);
			fyLoginSimulatorDialog.show();
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void closeSimulatorurl(){
		if (fyLoginSimulatorDialog != null && fyLoginSimulatorDialog.isShowing()) {
			fyLoginSimulatorDialog.dismiss();
		}
	}

	//验证弹窗
	public static void showValid(String url){
		if (TextUtils.isEmpty(url))
			return;
		if(mContext!=null) {
			fyLoginValidDialog = new FyLoginValidDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url);
			fyLoginValidDialog.setCancelable(false);
			fyLoginValidDialog.setCanceledOnTouchOutside(false);
			fyLoginValidDialog.show();
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void closeValid(){
		if (fyLoginValidDialog != null && fyLoginValidDialog.isShowing()) {
			fyLoginValidDialog.dismiss();
		}
	}

	//实名制
	public static void showRealname(String url, final RealNameDialog.RealNameCallback realnamedialoglistener){
		// Unlike the other URL dialogs there is no empty-url check, and the opupauth report is
		// sent right after show.
		if(mContext!=null) {
			fyLoginRealnameDialog = new RealNameDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url, realnamedialoglistener);
			fyLoginRealnameDialog.setCancelable(false);
			fyLoginRealnameDialog.setCanceledOnTouchOutside(false);
			fyLoginRealnameDialog.show();
			ReportHelper.report(mContext, "opupauth");
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void closeRealname(){
		if (fyLoginRealnameDialog != null && fyLoginRealnameDialog.isShowing()) {
			fyLoginRealnameDialog.dismiss();
		}
	}

	//游客操作指引
	public static void showTouristInstructions(final String url, final boolean canclose, final TouristInstructionsDialog.TouristCallback closedialoglistener){
		if (TextUtils.isEmpty(url))
			return;
		// mContext must be an Activity or the cast throws ClassCastException. The field is
		// assigned only when the Runnable runs, so a close call made right after this method
		// returns may still see the previous dialog.
		if(mContext!=null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fyTouristInstructionsDialog = new TouristInstructionsDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url, closedialoglistener);
					// canclose sets back-key and outside-touch dismissal together.
					if (canclose) {
						fyTouristInstructionsDialog.setCancelable(true);
						fyTouristInstructionsDialog.setCanceledOnTouchOutside(true);
					} else {
						fyTouristInstructionsDialog.setCancelable(false);
						fyTouristInstructionsDialog.setCanceledOnTouchOutside(false);
					}
					fyTouristInstructionsDialog.show();
					ReportHelper.report(mContext, "popup_authtip");
				}
			});
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void closeTouristInstructions(){
		if (fyTouristInstructionsDialog != null && fyTouristInstructionsDialog.isShowing()) {
			fyTouristInstructionsDialog.dismiss();
		}
	}

	//活动弹窗
	public static void showLoginActivity(final String url){
		if (TextUtils.isEmpty(url))
			return;
		if(mContext!=null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fyLoginActivityDialog = new LoginActivityWebDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url);
					// contains() matches anywhere in the url, so a query of ?push_new_type=4 or
					// ?push_new_type=41 both make the page modal; any other url can be closed by
					// back or an outside touch.
					if (url.contains("push_new_type=4")) {
						fyLoginActivityDialog.setCancelable(false);
						fyLoginActivityDialog.setCanceledOnTouchOutside(false);
					} else {
						fyLoginActivityDialog.setCancelable(true);
						fyLoginActivityDialog.setCanceledOnTouchOutside(true);
					}
					fyLoginActivityDialog.show();
				}
			});
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void closeLoginActivity(){
		if (fyLoginActivityDialog != null && fyLoginActivityDialog.isShowing()) {
			fyLoginActivityDialog.dismiss();
		}
	}

	//活动详情弹窗
	public static void showLoginActivityDetails(final String url){
		if (TextUtils.isEmpty(url))
			return;
		if(mContext!=null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same dialog class as showLoginActivity but its own field, so the details
					// page and the main activity page are closed independently; this one is always
					// dismissable.
					fyLoginActivityDetailsDialog = new LoginActivityWebDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url);
					fyLoginActivityDetailsDialog.setCancelable(true);
					fyLoginActivityDetailsDialog.setCanceledOnTouchOutside(true);
					fyLoginActivityDetailsDialog.show();
				}
			});
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void closeLoginActivityDetails(){
		if (fyLoginActivityDetailsDialog != null && fyLoginActivityDetailsDialog.isShowing()) {
			fyLoginActivityDetailsDialog.dismiss();
		}
	}

	//退出游戏
	public static void showExit(String url){
		// No empty-url check here; the exit dialog closes on back or an outside touch.
		if(mContext!=null) {
			fyExitDialog = new FyExitDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url);
			fyExitDialog.setCancelable(true);
			fyExitDialog.setCanceledOnTouchOutside(true);
			fyExitDialog.show();
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void closeExit(){
		if (fyExitDialog != null && fyExitDialog.isShowing()) {
			fyExitDialog.dismiss();
		}
	}

	//等待进度条
	public static void showLoad(Context context){
		// At most one loading dialog: a second call while one is showing returns at once and the
		// existing dialog keeps its original context.
		if (fyLoadDialog != null && fyLoadDialog.isShowing())
			return;
		if(context!=null) {
			// context must be an Activity for this cast, and the dialog is created only when
			// Utils.isUseable accepts it.
			if (Utils.isUseable((Activity)context)) {
				fyLoadDialog = new LoadingDialog(context);
				fyLoadDialog.setCancelable(false);
				fyLoadDialog.setCanceledOnTouchOutside(false);
				fyLoadDialog.show();
			}else{
				Log.i(TAG, "null");
			}
		}else{
			Log.i(TAG, "null");
		}
	}
	//判断Load显示状态
	public static boolean isShowLoad(){
		// True only while a stored loading dialog is on screen; after closeLoad the field is null,
		// so this returns false.
		if(fyLoadDialog!=null&&fyLoadDialog.isShowing()){
			return true;
		}
		return false;
	}
	public static void closeLoad(){
		// Any exception from dismiss is swallowed, and finally clears the field in every case, so
		// the next showLoad builds a new dialog instead of returning early.
		try {
			if (fyLoadDialog != null && fyLoadDialog.isShowing()) {
				fyLoadDialog.dismiss();
			}
		}catch(Exception e){
		}finally {
			fyLoadDialog = null;
		}
	}

	/**
	 * Closes each tracked dialog in this order plus UserInfoPopup, but not the loading or WebView
	 * dialogs; the account list dialog is never stored, so it stays open. Each close does nothing
	 * when its dialog is null or hidden.
	 */
	public static void closeShowingDialog(){
		closeLoginTip();
		closeSimulatorurl();
		closeValid();
		closeRealname();
		closeTouristInstructions();
		closeLoginActivity();
		closeLoginActivityDetails();
		closeExit();
		UserInfoPopup.dismissPopup();
		closeFloatingWindow();
		closeTip();
	}

	/**
	 * Same sweep as closeShowingDialog, so the loading dialog is left to closeLoad.
	 */
	public static void closeLogoutDialog(){
		closeShowingDialog();
	}

	//显示用户选择界面
	public static void showAccountList(){
		if(mContext!=null) {
			// Held only in a local, so no close method can reach it, and neither back nor an
			// outside touch dismisses it.
			FyAccountListDialog fyAccountListDialog = new FyAccountListDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"));
			fyAccountListDialog.setCancelable(false);
			fyAccountListDialog.setCanceledOnTouchOutside(false);
			fyAccountListDialog.show();
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	public static void showTip(Context context,String title,String promptcontent){
		if(context!=null) {
				// Uses the caller's context; a new tip replaces the stored one without dismissing
				// it.
				fyTipDialog = new FyTipDialog(context, title,promptcontent);
				fyTipDialog.setCancelable(false);
				fyTipDialog.setCanceledOnTouchOutside(false);
				fyTipDialog.show();
		}else{
			Log.i(TAG, ""+context);
		}
	}

	public static void closeTip(){
		if (fyTipDialog != null && fyTipDialog.isShowing()) {
			fyTipDialog.dismiss();
		}
	}

	//悬浮窗口
	public static void showFloatingWindow(final String url){
		// Passing -1 for both sizes skips adjustLayoutSize, keeping the dialog's own size.
		showFloatingWindow(url,-1,-1);
	}

	//悬浮窗口
	public static void showFloatingWindow(final String url, final int width, final int height){
		if (TextUtils.isEmpty(url))
			return;
		if(mContext!=null) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fyFloatingWindow = new LoginActivityDialog(mContext, AppConfig.resourceId(mContext, "callevo_MyDialog", "style"), url);
					// Only width is tested: width 300 with height -1 still calls adjustLayoutSize
					// with -1, while width 0 or -1 skips resizing whatever the height.
					if(width>0) {
						fyFloatingWindow.adjustLayoutSize(mContext,width,height);
					}
					// The page at AppConfig.USERURL is modal; any other url can be closed by back
					// or an outside touch.
					if (TextUtils.equals(AppConfig.USERURL,url)) {
						fyFloatingWindow.setCancelable(false);
						fyFloatingWindow.setCanceledOnTouchOutside(false);
					} else {
						fyFloatingWindow.setCancelable(true);
						fyFloatingWindow.setCanceledOnTouchOutside(true);
					}
					fyFloatingWindow.show();
				}
			});
		}else{
			Log.i(TAG, ""+mContext);
		}
	}

	/**
	 * The field is public, so this dismisses whatever it points to now, including a value assigned
	 * outside this class.
	 */
	public static void closeFloatingWindow(){
		if (fyFloatingWindow != null && fyFloatingWindow.isShowing()) {
			fyFloatingWindow.dismiss();
		}
	}

	//显示WebView弹窗
	public static void showWebViewDialog(Context context,String url){
		if(context!=null) {
			fyWebViewDialog = new FyWebViewDialog(context,url);
			// The window helpers wrap show(): focusNotAle runs before it, hideNavigationBar and
			// clearFocusNotAle after it, so that order must be kept.
			DialogUtil.focusNotAle(fyWebViewDialog.getWindow());
			fyWebViewDialog.show();
			DialogUtil.hideNavigationBar(fyWebViewDialog.getWindow());
			DialogUtil.clearFocusNotAle(fyWebViewDialog.getWindow());
		}else{
			Log.i(TAG, ""+context);
		}
	}

	public static void closeWebViewDialog(){
		if (fyWebViewDialog != null && fyWebViewDialog.isShowing()) {
			fyWebViewDialog.dismiss();
		}
	}
}
