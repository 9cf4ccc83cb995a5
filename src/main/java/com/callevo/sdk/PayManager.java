/*
 * Starts a payment and, when the config switch asks for it, checks real-name status first.
 * startPay stores the context and payment info in static fields and posts message 1001 to a
 * main-looper handler. That handler sends the flow either to queryRealName or straight to
 * createOrder, and every network callback reports back through that handler. createOrder either
 * opens FyPayActivity with the decoded pay URL or forwards the pay data to CALLEVO.handler.
 * startPay must run before any other path because all of them read appContext and paymentInfo.
 */
package com.callevo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.callevo.activity.FyPayActivity;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.CALLEVO;
import com.callevo.common.FyApplication;
import com.callevo.config.Dataconfig;
import com.callevo.config.AppConfig;
import com.callevo.model.OrderResult;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RealNameResult;
import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.ToastHelper;
import com.callevo.utils.SecurityUtils;
import com.callevo.view.UpdataDialog;
import com.callevo.view.RealNameDialog;
import com.callevo.view.TouristInstructionsDialog;

import org.json.JSONException;

/**
 * 发起支付,查询实名认证
 */
public class PayManager {
    /**
     * Used for toasts, dialogs and starting FyPayActivity; the real-name callback casts it to
     * Activity, so it must be an Activity when that path runs.
     */
    private static Context appContext;
    private static ApiListenerInfo apiListener;
    /**
     * Read by createOrder and queryRealName; each startPay call replaces it.
     */
    public static PaymentInfo paymentInfo;
    private static UpdataDialog noticeDialog;
    /**
     * Created lazily and returned by startPay; it carries no state of its own since every field is
     * static.
     */
    private static PayManager instance;


    /**
     * Bound to the main looper so that dialogs and toasts run on the UI thread whichever thread
     * the network callbacks post from.
     */
    private static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1001:
                    beginPayment();
                    break;
                case 1002:
                    final RealNameResult realNameQueryResult = (RealNameResult) msg.obj;
                    // With an empty URL nothing is shown and the payment simply stops here.
                    if (!TextUtils.isEmpty(realNameQueryResult.getUrl())) {
                        // A message containing "实名" opens the real-name dialog with the mode
                        // appended, e.g. a URL ending "?a=b" becomes "?a=b&mode=1"; any other
                        // message opens the plain instructions page.
                        if (realNameQueryResult.getMessage().contains("实名")) {
                            Callevo_DialogUtils.showRealname(realNameQueryResult.getUrl() + "&mode=" + AppConfig.mode, new RealNameDialog.RealNameCallback() {

                                @Override
                                public void onNext(String message) {


                                    ((Activity) appContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only mode "1" follows up with the auth tip page,
                                            // using txtType=4.
                                            if (TextUtils.equals(AppConfig.mode, "1")) {

                                                Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=4", true, new TouristInstructionsDialog.TouristCallback() {
                                                    @Override
                                                    public void onCancel2(Context context) {

                                                    }
                                                });
                                            }
                                        }
                                    });


                                }

                                @Override
                                public void onBack(String message) {
                                    // Going back reruns routePayment, so real-name status is
                                    // queried again before any order is made.
                                    beginPayment();
                                }

                            });
                        } else {
                            Callevo_DialogUtils.showTouristInstructions(realNameQueryResult.getUrl(), true, new TouristInstructionsDialog.TouristCallback() {
                                @Override
                                public void onCancel2(Context context) {

                                }
                            });
                        }
                    }
                    break;
                case 20:
                    // Message 20 always carries a String, which is both logged and toasted.
                    Logger.e("callevo.sdk.PayDataRequest", (String) msg.obj);
                    new ToastHelper(appContext).showToast((String) msg.obj, false);
                    break;
                // Both codes lead to order creation without another real-name check.
                case 1003:
                case 1004:
                    onRealNameChecked();
                    break;
            }
        }
    };


    private static void beginPayment() {
        routePayment();
    }

    /**
     * Package-private entry that skips the real-name query and goes straight to createOrder.
     */
    static void onRealNameChecked() {
        createOrder();
    }

    /**
     * Only auth_swhich equal to "1" triggers the query; any other value, null included, goes
     * straight to ordering.
     */
    private static void routePayment() {
        if (TextUtils.equals(AppConfig.auth_swhich, "1")) {
            queryRealName();
        } else {
            createOrder();
        }
    }

    private static void createOrder() {
        // An empty token means the SDK is not initialised. Nothing is reported or requested
        // in that case.
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(appContext).showToast("请先初始化SDK！", true);
            return;
        }
        // The loading dialog is closed at the start of both onFailure and onResponse.
        Callevo_DialogUtils.showLoad(appContext);
        // Set before the "order" report so that report carries this payment's amount.
        ReportHelper.reportOrderType = paymentInfo.getAmount();
        ReportHelper.report(appContext, "order");
        SdkRequests.getInstance().submitPayment(appContext, paymentInfo, new ResponseCallback() {

            @Override
            public void onFailure(int code, String errorMessage) {
                Callevo_DialogUtils.closeLoad();
                // The code is appended to the text, e.g. code 500 gives "充值失败，onFailure!500".
                postMessage(20, "充值失败，onFailure!" + code, messageHandler);
                // On a failed order request the caller is told "close", unless isbanshu is
                // "1".
                notifyBillNo("close");
                ReportHelper.reportWithExtra(FyApplication.getContext(), "pay_error", "充值失败，下单接口请求失败，onFailure! code：" + code + ",errorMessage：" + errorMessage);

            }


            @Override
            public void onResponse(String result) {
                Callevo_DialogUtils.closeLoad();
                if (result != null) {

                    try {

                        // On JSONException only the stack trace is printed; no toast is posted and
                        // no close state is sent.
                        OrderResult orderResult = (OrderResult) JsonParser.parsePayResult(result);
                        if (TextUtils.equals(orderResult.getCode(), "0")) {


                            // getPayType() must be non-null. "1" opens the web payment page; "0"
                            // is handled below only when isbanshu is "1".
                            if (orderResult.getPayType().equals("1")) {

                                Intent intent = new Intent();

                                // The pay URL is decoded with SecurityUtils before being passed as
                                // the "url" extra.
                                intent.putExtra("url", SecurityUtils.decodeToString(orderResult.getPayUrl()));
                                intent.setClass(appContext, FyPayActivity.class);

                                appContext.startActivity(intent);

                                ReportHelper.report(appContext, "opuppay");
                            }

                            // Pay type "0" with isbanshu "1" forwards a non-empty payData string
                            // to CALLEVO.handler as message 202.
                            if (TextUtils.equals(Dataconfig.isbanshu, "1") && orderResult.getPayType().equals("0")) {
                                if (!TextUtils.isEmpty(orderResult.getPayData())) {
                                    Message message = new Message();
                                    message.obj = orderResult.getPayData();
                                    message.what = 202;
                                    CALLEVO.handler.sendMessage(message);
                                }
                            }


                        } else {
                            // A non-zero code toasts the server message; unlike onFailure, this
                            // branch does not call notifyBillNo.
                            postMessage(20, orderResult.getMessage(), messageHandler);
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "pay_error", "充值失败，下单接口请求成功，code：" + orderResult.getCode() + ",errorMessage：" + orderResult.getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    postMessage(20, "充值失败，response为null!", messageHandler);
                    //发送关闭监听
                    notifyBillNo("close");
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "pay_error", "充值失败，下单接口请求成功，接口返回数据response为null");
                }
            }
        });
    }


    /**
     * Each call overwrites the shared static state, so a later call replaces the context and
     * payment info of an earlier one. Posting 1001 instead of calling beginPayment directly makes
     * the flow start on the main thread after this method returns.
     */
    public static PayManager startPay(Context context, PaymentInfo paymentInfo, ApiListenerInfo apiListener) {
        if (instance == null) {
            instance = new PayManager();
        }
        PayManager.appContext = context;
        PayManager.apiListener = apiListener;
        PayManager.paymentInfo = paymentInfo;
        messageHandler.sendEmptyMessage(1001);
        return instance;
    }


    /**
     * Takes a pooled Message from the given handler and delivers it back to that same handler.
     */
    private static void postMessage(int what, Object object, Handler messageHandler) {
        Message message = messageHandler.obtainMessage();
        message.what = what;
        message.obj = object;
        message.sendToTarget();
    }


    private static void queryRealName() {
        // Sends the payment's agent and amount; the response decides whether ordering may go
        // ahead.
        SdkRequests.getInstance().submitRecharge(appContext, paymentInfo.getAgent(), paymentInfo.getAmount(), new ResponseCallback() {

            @Override
            public void onFailure(int code, String errorMessage) {
                postMessage(20, "查询实名失败，onFailure!" + code, messageHandler);
                ReportHelper.reportWithExtra(FyApplication.getContext(), "pay_error", "充值失败，查询实名接口请求失败，onFailure! code：" + code + ",errorMessage：" + errorMessage);
            }


            @Override
            public void onResponse(String result) {
                if (result != null) {

                    try {
                        RealNameResult realNameResult = (RealNameResult) JsonParser.parseBaseResult(result);
                        if (TextUtils.equals(realNameResult.getCode(), "0")) {

                            // Code "0" means the check passed, and message 1004 leads on to
                            // createOrder.
                            postMessage(1004, realNameResult.getMessage(), messageHandler);


                        } else {
                            // For any other code the whole result is posted, so the handler can
                            // read its URL and message and pick a dialog.
                            postMessage(1002, realNameResult, messageHandler);
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "pay_error", "充值失败，查询实名接口请求成功，code：" + realNameResult.getCode() + ",errorMessage：" + realNameResult.getMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response only toasts; the payment does not continue.
                    postMessage(20, "查询实名失败，response为null!", messageHandler);

                    ReportHelper.reportWithExtra(FyApplication.getContext(), "pay_error", "充值失败，查询实名接口请求成功，接口返回数据response为null");
                }
            }
        });
    }

    /**
     * 通知调用方
     */
    public static void notifyBillNo(String state) {
        // When isbanshu is "1", no state message is sent to CALLEVO.handler.
        if (TextUtils.equals(Dataconfig.isbanshu, "1")) {
            return;
        }
        Intent intentBill = new Intent();
        intentBill.putExtra("billno", state);

        // Delivers the state string, e.g. "close", as message 2 to CALLEVO.handler.
        Message message = new Message();
        message.obj = state;
        message.what = 2;
        CALLEVO.handler.sendMessage(message);
    }
}
