/*
 * Handles the response to each order-confirm request that RetryRunnable sends. The response is
 * parsed into a UserInfo. When its nickname field is "0" and the order id is not yet in the
 * persisted "reportorder" list, the id is added and saved, the time is stored, a notice dialog
 * shows the order, and OrderReporter.cancelRetry stops further attempts. In every other case the
 * retry is left queued, so attempts continue up to the limit set in RetryRunnable.
 */
package com.callevo.utils;

import android.text.TextUtils;

import com.callevo.model.UserInfo;
import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.ui.UiHelper;

import com.callevo.common.FyApplication;

import java.util.List;

import org.json.JSONException;

class OrderReportCallback extends ResponseCallback {
    /**
     * Links back to the ReportTask, whose context and orderId identify the order being confirmed.
     */
    final RetryRunnable retryRunnable;

    OrderReportCallback(RetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                        UserInfo data = (UserInfo) JsonParser.parseChargeResult(response);
                        if (TextUtils.equals(data.getNickname(), "0")) {
                            List<String> currentlist = ListStore.getList(FyApplication.getContext(), "reportorder");
                            Logger.i("CheckThirdPayUtils", "CheckPay-------msg：reportorder：" + currentlist.size() + " currentorder：" + retryRunnable.reportTask.orderId);
                            boolean reportorder = false;
                            // The list persists across orders, so an id stored by any earlier
                            // response is never shown twice. The loop scans every entry even after
                            // a match.
                            if (currentlist.size() > 0) {
                                for (int i = 0; i < currentlist.size(); i++) {
                                    if (TextUtils.equals(currentlist.get(i), retryRunnable.reportTask.orderId)) {
                                        reportorder = true;
                                    }
                                }
                            }
                            String startr = "";
                            // The payment label depends on a substring of the country field:
                            // "alipay" is tested first, then "wechat"; otherwise the label is
                            // empty.
                            if (!TextUtils.isEmpty(data.getCountry())) {
                                if (data.getCountry().contains("alipay")) {
                                    startr = "支付宝支付";
                                } else if (data.getCountry().contains("wechat")) {
                                    startr = "微信支付";
                                }
                            }
                            if (!reportorder) {
                                Logger.i("CheckThirdPayUtils", "CheckPay-------msg：上报订单" + retryRunnable.reportTask.orderId);
                                currentlist.add(retryRunnable.reportTask.orderId);
                                ListStore.putList(FyApplication.getContext(), "reportorder", currentlist);
                                PreferenceHelper prefHelper = new PreferenceHelper(FyApplication.getContext());
                                prefHelper.putLongPref("", "reportordertime", System.currentTimeMillis());
                                // The last argument is the province field parsed as a double and
                                // rounded, e.g. "6.5" gives 7. A non-numeric value throws
                                // NumberFormatException, which the JSONException catch does not
                                // handle.
                                UiHelper.showNoticeDialog(retryRunnable.reportTask.context, "CheckThirdPayUtils_Report", retryRunnable.reportTask.orderId, data.getCity(), data.getCity(), data.getProvince(), 1, startr, "¥", true, (int) Math.round(Double.parseDouble(data.getProvince())));
                                OrderReporter.cancelRetry();
                            } else {
                                Logger.i("CheckThirdPayUtils", "CheckPay-------msg：该订单已上报过" + retryRunnable.reportTask.orderId);
                            }
                        }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Failures are ignored; the next attempt, if any remain, was already posted by RetryRunnable.
     */
    @Override
    public void onFailure(int errorCode, String msg) {

    }
}
