/*
 * Tracks payment order IDs in two persisted lists, "order" for orders still awaiting confirmation
 * and "reportorder" for orders already reported, and polls the server to confirm each one.
 * startCheck filters on the is_check setting, empty IDs and already-reported IDs, then saves the
 * order and calls checkBillno on the serial thread pool. checkBillno asks confirmOrder for the
 * status: a paid result shows a dialog, sends a report and moves the ID to the reported list, and
 * an unpaid result retries after 15 seconds while checkCount stays below pendingCount times eight.
 * checkPendingOrders re-checks stored orders three seconds apart, and clearExpiredRecords drops
 * either list once its last write was not today.
 */
package com.callevo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callevo.common.FyApplication;
import com.callevo.config.AppConfig;
import com.callevo.model.UserInfo;
import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.sdk.SdkRequests;
import com.callevo.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class OrderChecker {
    /**
     * Counts every non-null response handled by checkBillno across all orders; together with
     * pendingCount it caps retries at eight per pending order.
     */
    private static int checkCount = 0;
    /**
     * 任务堆积（实际未完成任务）数量
     */
    public static int pendingCount = 0;
    /**
     * One shared Timer runs every 15-second retry delay on its single background thread, and each
     * retry is then handed back to the serial pool.
     */
    private static Timer timer = new Timer();

    /**
     * Linear scan of the persisted reported list; an empty list gives false, so the order is
     * treated as not yet reported.
     */
    private static boolean isReported(String order) {
        List reportOrderList = ListStore.getList(FyApplication.getContext(), "reportorder");

        // 判断当前订单是否已上报
        boolean isReportOrder = false;
        if (reportOrderList.size() > 0) {
            for (int i = 0; i < reportOrderList.size(); i++) {
                // Entries are cast to CharSequence, so the stored list is expected to hold
                // strings.
                if (TextUtils.equals((CharSequence) reportOrderList.get(i), order)) {
                    isReportOrder = true;
                    break;
                }
            }
        }
        Logger.i("CheckPay", "isReportOrder-------msg：reportorder：" + reportOrderList.size() + " reportorderList：" + reportOrderList + " currentorder：" + order + " isReportOrder：" + isReportOrder);

        return isReportOrder;
    }

    /**
     * 清除上报成功的订单
     */
    private static void removeFromOrderList(String billno) {
        List orderList = ListStore.getList(FyApplication.getContext(), "order");
        Logger.i("CheckPay", "removeOrderFromOrderList1-------msg：orderList：" + orderList.size() + " orderList：" + orderList + " currentorder：" + billno);

        // Reads the list before and after the removal only to log both states around
        // ListStore.removeItem.
        ListStore.removeItem(FyApplication.getContext(), "order", billno);

        List orderList2 = ListStore.getList(FyApplication.getContext(), "order");
        Logger.i("CheckPay", "removeOrderFromOrderList2-------msg：orderList：" + orderList2.size() + " orderList：" + orderList2 + " currentorder：" + billno);
    }

    /**
     * 保存订单，供轮询查单
     */
    private static void saveOrder(String order) {
        // Returns early if the ID is already pending, so repeated startCheck calls for one order
        // keep a single entry.
        List orderList = ListStore.getList(FyApplication.getContext(), "order");
        if (orderList.size() > 0) {
            for (int i = 0; i < orderList.size(); i++) {
                if (TextUtils.equals((CharSequence) orderList.get(i), order)) {
                    return;
                }
            }
        }
        // An ID that was already reported is never added back to the pending list.
        if (!isReported(order)) {
            orderList.add(order);
            ListStore.putList(FyApplication.getContext(), "order", orderList);
            Logger.i("CheckPay", "saveOrder-------msg：orderList：" + orderList.size() + " orderList：" + orderList + " currentorder：" + order);
            // The "ordertime" stamp records the latest addition; clearExpiredRecords compares it
            // with the current day.
            new PreferenceHelper(FyApplication.getContext()).putLongPref("", "ordertime", System.currentTimeMillis());
        }
    }

    /**
     * Appends without a duplicate check, because checkBillno only calls this after isReported
     * returned false; removing from "order" afterwards moves the ID from one list to the other.
     */
    private static void saveReportOrder(String billno) {
        List reportOrderList = ListStore.getList(FyApplication.getContext(), "reportorder");
        reportOrderList.add(billno);
        ListStore.putList(FyApplication.getContext(), "reportorder", reportOrderList);
        Logger.i("CheckPay", "saveReportOrder-------msg：reportorder：" + reportOrderList.size() + " reportorderList：" + reportOrderList + " currentorder：" + billno);
        new PreferenceHelper(FyApplication.getContext()).putLongPref("", "reportordertime", System.currentTimeMillis());

        removeFromOrderList(billno);
    }

    /**
     * 轮询未上报的订单
     */
    public static void checkPendingOrders() {
        List orderList = ListStore.getList(FyApplication.getContext(), "order");
        Logger.i("CheckPay", "checkPayFromOrderList-------msg：orderList：" + orderList.size() + " orderList：" + orderList);
        // Snapshot taken so later changes to the stored list, such as removals in saveReportOrder,
        // do not change which ID each delayed task picks.
        List<String> ordersCopy = new ArrayList<>(orderList);
        if (ordersCopy.size() > 0) {
            Handler handler1 = new Handler(Looper.getMainLooper());
            for (int i = 0; i < ordersCopy.size(); i++) {
                final int index = i;
                // Checks are staggered on the main looper: with three stored orders they start at
                // 0, 3000 and 6000 ms.
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (index < ordersCopy.size()) {
                            String currentOrder = ordersCopy.get(index);
                            startCheck(currentOrder);
                        }
                    }
                }, i * 3000L);
            }
        }
    }

    /**
     * 开始查单
     */
    public static void startCheck(String orderID) {
        // Polling only runs when the config value is exactly "1"; any other value, including null,
        // exits here.
        if (!TextUtils.equals(AppConfig.is_check, "1")) {
            Logger.i("CheckPay", "AppConfig.is_check：" + AppConfig.is_check + " 后台未配置查单");

            return;
        }
        if (TextUtils.isEmpty(orderID)) {
            Logger.i("CheckPay", "订单号为空，退出查单");
            return;
        }
        if (isReported(orderID)) {
            Logger.i("CheckPay", "StartCheckThirdPay-------msg：该订单已上报过,退出查单：" + orderID);

            return;
        }
        // saveOrder and the pendingCount increment run on the serial pool, and each accepted call
        // raises the retry budget by eight.
        ThreadPoolManager.getInstance().executeSerial(new Runnable() {
            @Override
            public void run() {
                Logger.i("CheckPay", "StartCheckThirdPay-------msg：查单开始：" + orderID + "-----------------------------");

                saveOrder(orderID);

                pendingCount += 1;
                checkBillno(orderID, "");
            }
        });
    }

    /**
     * The class lock only covers issuing the request; the response callback runs after the method
     * returns.
     */
    private static synchronized void checkBillno(final String billno, String msg) {
        Logger.i("CheckPay", "checkBillno-------msg：" + msg + "----------billno：" + billno + "" + pendingCount * 8 + "--------当前查单次数：" + checkCount + "--------");

        SdkRequests.getInstance().confirmOrder(FyApplication.getContext(), billno, "", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        UserInfo checkPayResult = (UserInfo) JsonParser.parseChargeResult(response);
                        // A nickname of "0" in the parsed result is the paid state; any other
                        // value takes the retry branch.
                        if (TextUtils.equals(checkPayResult.getNickname(), "0")) {
                            String iconType = "";
                            if (!TextUtils.isEmpty(checkPayResult.getCountry())) {
                                if (checkPayResult.getCountry().contains("alipay")) {
                                    iconType = "";
                                } else if (checkPayResult.getCountry().contains("wechat")) {
                                    iconType = "";
                                } else {
                                    iconType = "";
                                }
                            }
                            if (!isReported(billno)) {
                                Logger.i("CheckPay", "checkBillno-------msg：上报订单" + billno);

                                // The amount comes from the province field, parsed as a double and
                                // rounded: "6.5" becomes 7 and "6.4" becomes 6.
                                UiHelper.showNoticeDialog(FyApplication.getContext(), "CheckPay_Report", billno, checkPayResult.getCity(), checkPayResult.getCity(), checkPayResult.getProvince(), 1, iconType, "", true, (int) Math.round(Double.parseDouble(checkPayResult.getProvince())));
                                ReportHelper.report(FyApplication.getContext(), "paysuc");

                                saveReportOrder(billno);
                            } else {
                                Logger.i("CheckPay", "checkBillno-------msg：该订单已上报过" + billno);
                            }
                            // On confirmation the pending count drops by one and checkCount gives
                            // back eight, with zero as the floor: 12 becomes 4, and 5 becomes 0.
                            pendingCount -= 1;
                            if (checkCount >= 8) {
                                checkCount -= 8;
                            } else {
                                checkCount = 0;
                            }
                            Logger.i("CheckPay", "" + billno + "" + pendingCount * 8);
                        } else {
                            // 未支付成功，15秒后重试
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    try {
                                        // Retries continue only while the budget holds: with
                                        // pendingCount 2, up to 16 handled responses are allowed
                                        // before an unpaid order stops polling.
                                        if (checkCount < pendingCount * 8) {
                                            ThreadPoolManager.getInstance().executeSerial(new Runnable() {
                                                @Override
                                                public void run() {
                                                    checkBillno(billno, "");
                                                }
                                            });
                                        } else {
                                            Logger.i("CheckPay", "" + billno + "" + pendingCount * 8 + "--------当前查单次数：" + checkCount + "--------");
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }, 15000L);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Incremented after paid and unpaid responses alike, and also after a JSON
                    // parse failure.
                    checkCount += 1;
                }
            }

            // A failed request neither retries nor changes the counters, so the order stays in the
            // stored list until checkPendingOrders runs again.
            @Override
            public void onFailure(int code, String errorData) {
            }
        });
    }

    /**
     * Each list is cleared independently, based on whether its own timestamp falls on the current
     * day.
     */
    public static void clearExpiredRecords() {
        if (!Utils.isSameDay(System.currentTimeMillis(), new PreferenceHelper(FyApplication.getContext()).getLongPref("", "reportordertime"))) {
            Logger.i("CheckPay", "reportorderlist noSameDay");
            ListStore.removeList(FyApplication.getContext(), "reportorder");
        } else {
            Logger.i("CheckPay", "reportorderlist isSameDay");
        }
        if (!Utils.isSameDay(System.currentTimeMillis(), new PreferenceHelper(FyApplication.getContext()).getLongPref("", "ordertime"))) {
            Logger.i("CheckPay", "orderlist noSameDay");
            ListStore.removeList(FyApplication.getContext(), "order");
        } else {
            Logger.i("CheckPay", "orderlist isSameDay");
        }
    }
}
