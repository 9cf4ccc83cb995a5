/*
 * Asks the MdidSdkHelper SDK for the device OAID and records in FyApplication whether OAID is
 * supported. checkOaidSupport starts the SDK with this object as the listener and sets the flag
 * from the return code. OnSupport then sets the flag again from the SDK's answer and passes the
 * OAID to the callback, so the value that remains is from whichever write runs last.
 */
package com.callevo.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.callevo.common.FyApplication;

public class OaidHelper implements IIdentifierListener {
    private OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化OAID
     */
    private int initMdid(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * 回调
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call without updating the flag or invoking the callback.
        if (_supplier == null) {
            return;
        }
        Log.i("yytxsdk","isSupported oaid："+isSupport);//true 支持可用
        FyApplication.setIsSupportOaid(isSupport);
        String oaid = _supplier.getOAID();//获取oaid
        if (callback != null) {
            callback.onOaidResult(oaid);
        }
    }

    public void checkOaidSupport(Context context) {
        // 根据 InitSdk 的返回码设置是否支持 OAID
        int supportOaid = initMdid(context);
        // Of the listed return codes, only 1008614 marks support and the other four mark no
        // support; any code not listed also marks support.
        if (supportOaid == 1008612) {
            FyApplication.setIsSupportOaid(false);
        } else if (supportOaid == 1008613
            ) {
            FyApplication.setIsSupportOaid(false);
        } else if (supportOaid == 1008611) {
            FyApplication.setIsSupportOaid(false);
        } else if (supportOaid == 1008614) {
            FyApplication.setIsSupportOaid(true);
        } else if (supportOaid == 1008615) {
            FyApplication.setIsSupportOaid(false);
        }else {
            FyApplication.setIsSupportOaid(true);
        }
        Log.d("s","return value: " + supportOaid);
    }

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }
}
