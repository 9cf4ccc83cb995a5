/*
 * Builds a device id once and caches it in memory and in preferences under "udid". getUdid returns
 * the first cached value it finds. Otherwise it joins identifiers with "|" and applies SHA-1 to
 * the result. It then turns the uppercase hex digest into a name-based UUID. sResult and
 * deviceInfo are static, so every caller shares them, and nothing shown synchronizes access.
 */
package com.callevo.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.callevo.common.FyApplication;
import com.callevo.config.AppConfig;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceUdid {
    /**
     * In-memory cache; once it is set, later calls skip both the preference lookup and
     * recomputation.
     */
    private static String sResult;
    private static DeviceInfo deviceInfo;

    //生成udid
    public static String getUdid(Context ctx) {
        if (!TextUtils.isEmpty(sResult)){
            return sResult;
        }
        // The stored value survives restarts, so an id saved earlier is returned as is, even if
        // the device identifiers have changed since.
        if (!TextUtils.isEmpty( Utils.getForSeference(FyApplication.getContext(),"udid"))){
            Log.i("fy-deviceInfo-fromSf", "udid："+ Utils.getForSeference(FyApplication.getContext(),"udid"));
            return Utils.getForSeference(FyApplication.getContext(),"udid");
        }
        if (deviceInfo == null){
            deviceInfo = DeviceInfo.getInstance();
        }
        StringBuilder sbDeviceId = new StringBuilder();

        String imei = deviceInfo.getDeviceIdValue();
        String androidID = deviceInfo.getAndroidId();
        // This is computed on every uncached call but is appended only when both oaid and imei are
        // empty.
        String randomUuid = getDeviceUuid();
        Log.i("fy-deviceInfo","oaid："+ FyApplication.getOaid());
        Log.i("fy-deviceInfo","imei："+imei);
        Log.i("fy-deviceInfo","androidId："+androidID);
        Log.i("fy-deviceInfo","uuid："+randomUuid);
        Log.i("fy-deviceInfo","PackageName："+Utils.getPackageName(ctx));
        Log.i("fy-deviceInfo","appId："+AppConfig.appid);
        Log.i("fy-deviceInfo","ver："+Utils.getAgent(ctx));
        // oaid and imei take priority over the Build-derived value. For example, oaid "A", an
        // empty imei, androidId "B" and appid "X" give "A|B|X".
        if(!TextUtils.isEmpty(FyApplication.getOaid()) || !TextUtils.isEmpty(imei)){
            if (!TextUtils.isEmpty(FyApplication.getOaid())){
                sbDeviceId.append(FyApplication.getOaid()).append("|");
            }
            if(imei != null && imei.length() > 0){
                sbDeviceId.append(imei).append("|");
            }
        }else{
            if(randomUuid != null && randomUuid.length() > 0){
                sbDeviceId.append(randomUuid).append("|");
            }
        }

        if(androidID != null && androidID.length() > 0){
            sbDeviceId.append(androidID).append("|");
        }

        // The app id always comes last with no trailing separator, so one device yields a
        // different id per app id.
        sbDeviceId.append(AppConfig.appid);
        Log.i("fy-deviceInfo","sbDeviceId："+sbDeviceId.toString());
        String sha1;
        if(sbDeviceId.length() > 0) {
            try {
                sha1 = toHexString(sha1(sbDeviceId.toString()));
                if(sha1 != null && sha1.length() > 0) {
                    // nameUUIDFromBytes gives a version-3 UUID from the UTF-8 bytes of the hex
                    // text, so the same key string always produces the same id.
                    sResult = UUID.nameUUIDFromBytes(sha1.getBytes("utf8")).toString();
                    Log.i("fy-deviceInfo","udid："+sResult);
                    Utils.saveToSeference(FyApplication.getContext(),"udid",sResult);
                    return sResult;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Transforms  byte array to hex string
     * byte转换为hex
     *
     * @param bytes source byte arrays
     * @return hex string
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes to 0–255. For example, byte -1 becomes "ff"
            // and byte 10 becomes "a", which is padded to "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                buf.append("0");
            }
            buf.append(hex);
        }

        // A 20-byte SHA-1 digest becomes 40 uppercase hex characters.
        return buf.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Calculate sha-1 hash
     * 生成SHA1
     * @param signature string source string
     */
    private static byte[] sha1(String signature) {
        // If hashing fails, this zero-length array gives an empty hex string, so getUdid returns
        // null.
        byte[] res = "".getBytes();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.reset();
            messageDigest.update(signature.getBytes("UTF-8"));
            res = messageDigest.digest();
        } catch (Exception e) {
        }
        return res;
    }


    private static String getDeviceUuid() {
        String m_szDevIDShort = "9527";
        m_szDevIDShort += Build.DEVICE;
        Log.i("fy-getDeviceUUID","Build.DEVICE："+Build.DEVICE);
        m_szDevIDShort += Build.BOARD;
        Log.i("fy-getDeviceUUID","Build.BOARD："+Build.BOARD);
        m_szDevIDShort += Build.BRAND;
        Log.i("fy-getDeviceUUID","Build.BRAND："+Build.BRAND);
        m_szDevIDShort += Build.HARDWARE;
        Log.i("fy-getDeviceUUID","Build.HARDWARE："+Build.HARDWARE);
        m_szDevIDShort += Build.PRODUCT;
        Log.i("fy-getDeviceUUID","Build.PRODUCT："+Build.PRODUCT);
        m_szDevIDShort += Build.MODEL;
        Log.i("fy-getDeviceUUID","Build.MODEL："+Build.MODEL);
        m_szDevIDShort += Build.SERIAL;
        Log.i("fy-getDeviceUUID","Build.SERIAL："+Build.SERIAL);
        // Each int hash is widened to a long to form one UUID half. Removing the four dashes
        // leaves 32 hex characters.
        return new UUID(m_szDevIDShort.hashCode(), Build.SERIAL.hashCode()).toString().replace("-","");
    }
}
