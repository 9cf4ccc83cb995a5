/*
 * Reports analytics events to the server and keeps failed ones in the local database for a later
 * resend. report builds a Record from the event code and the static report* fields, then stamps it
 * with a persisted sequence number and a time in seconds. It stores the record only when the
 * request fails, the reply code is not 0, or the body is not JSON. loadRecentEvents replays stored
 * records through CalleVoRequest. The static fields are process-wide and read at each report call.
 */
package com.callevo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.callevo.common.FyApplication;
import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.database.DatabaseManager;
import com.callevo.database.Record;
import com.callevo.database.RecordListCallback;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.sdk.SdkRequests;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    private static final String TAG = "x";
    public static String reportUid = "";
    public static String reportDefaultExtra = "";
    public static String reportOrderType = "";
    public static String reportExtra = "";

    /**
     * Sends the stored events again: a delivered one is deleted, a refused one counts the retry.
     * Events that failed three retries are dropped first.
     */
    public static void loadRecentEvents() {
        DatabaseManager.getInstance().deleteExpiredRecords(3, 0);
        // One request is started per loaded record in a loop, without waiting for earlier replies.
        DatabaseManager.getInstance().loadRecords(100, new RecordListCallback() {
            @Override
            public void onRecordsLoaded(List<Record> recordList) {
                for (final Record record : recordList) {
                    CalleVoRequest.get().startRetryReport(FyApplication.getContext(), record, new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // A missing code becomes -1 and counts as a failure. A null or
                                // non-JSON body is caught and falls through to onFailure.
                                if (new JSONObject(response).optInt("code", -1) == 0) {
                                    DatabaseManager.getInstance().deleteRecord(record);
                                    return;
                                }
                            } catch (JSONException | NullPointerException e) {
                                e.printStackTrace();
                            }
                            // A refused or unreadable reply is handled exactly like a network
                            // failure.
                            onFailure(0, response);
                        }

                        @Override
                        public void onFailure(int code, String errorMessage) {
                            record.retryTimes++;
                            // The incremented count is written back so deleteExpiredRecords can
                            // drop the record on a later load.
                            DatabaseManager.getInstance().insertRecord(record);
                        }
                    });
                }
            }
        });
    }

    public static void reportWithExtra(Context context, String event, String extra) {
        // Never reset afterwards, so later error-type events without their own extra reuse this
        // value.
        reportExtra = extra;
        report(context, event);
    }

    public static void report(final Context context, String eventCode) {
        if (context == null) {
            Log.i(TAG, "Report context is null");
            return;
        }
        final Record record = new Record();
        record.event = eventCode;
        record.server = reportUid;
        // These event codes append reportExtra, and all others append reportDefaultExtra. For
        // example, with oaid "abc" and extra "k=1" the result is "oaid:abc,k=1", and with an empty
        // extra it is "oaid:abc".
        if (TextUtils.equals(eventCode, "payreport")
                || TextUtils.equals(eventCode, "collapse")
                || TextUtils.equals(eventCode, "login_error")
                || TextUtils.equals(eventCode, "register_error")
                || TextUtils.equals(eventCode, "pay_error")
                || TextUtils.equals(eventCode, "simulator")
                || TextUtils.equals(eventCode, "simulator_misjudgment")
                || TextUtils.equals(eventCode, "simulator_catch")) {
            record.ext = "oaid:"+ FyApplication.getOaid() + (!TextUtils.isEmpty(reportExtra) ? ","+ reportExtra : "");
        } else {
            record.ext = "oaid:"+ FyApplication.getOaid() + (!TextUtils.isEmpty(reportDefaultExtra) ? ","+ reportDefaultExtra : "");
        }

        // A null eventCode passes the TextUtils checks above but throws NullPointerException here,
        // because a String switch calls hashCode.
        switch (eventCode) {
            case "jumppay":
            case "opuppay":
            case "paysuc":
            case "recharge":
            case "paytype":
            case "order":
                record.amount = reportOrderType;
                break;
        }

        // -1 means the counter has not been loaded yet, and prefs return 0 if it was never saved.
        // At Integer.MAX_VALUE it resets to 0, so the increment below yields 1 instead of
        // overflowing. For example, a stored 41 becomes order 42.
        if (AppConfig.eventOrder == -1) {
            AppConfig.eventOrder = PreferenceHelper.getIntPref("yytxsdk", "eventOrder");
        } else if (AppConfig.eventOrder == Integer.MAX_VALUE) {
            AppConfig.eventOrder = 0;
        }

        record.uid = AppConfig.uid;

        AppConfig.eventOrder++;
        record.order = AppConfig.eventOrder;
        // Saved after every increment so the sequence continues after a restart.
        PreferenceHelper.putIntPref("yytxsdk", "eventOrder", AppConfig.eventOrder);

        // Epoch seconds, not milliseconds.
        long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
        record.time = currentTime;

        SdkRequests.getInstance().reportEvent(context, record, new ResponseCallback() {
            @Override
            public void onFailure(int code, String failMessage) {
                // Kept for loadRecentEvents to resend.
                DatabaseManager.getInstance().insertRecord(record);
            }
            @Override
            public void onResponse(String responseBody) {
                JSONObject json = null;
                try {
                    json = new JSONObject(responseBody);
                    int resultCode = json.optInt("code", -1);
                    // Any non-zero code, or a missing one (-1), keeps the record for a resend.
                    if (resultCode != 0) {
                        DatabaseManager.getInstance().insertRecord(record);
                    }
                } catch (JSONException e) {
                    DatabaseManager.getInstance().insertRecord(record);
                }
            }
        });
    }

}
