/*
 * Collects device identifiers and environment values for the app. A lazily created singleton reads
 * the phone number, IMEI or device id, serial, IMSI, OS and model strings, Android ID, a persisted
 * UUID, app and SDK versions and the Wi-Fi IP once from FyApplication's context, and the instance
 * getters return those cached fields. Static helpers read MAC addresses by several routes (the
 * Wi-Fi service, network interfaces, sysfs files, a busybox command), and getMacOrFallback chains
 * them. getDeviceUdid prefers DeviceUdid, then InstallationId, then the UUID kept in device_id.xml
 * preferences.
 */
package com.callevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;

import com.callevo.common.FyApplication;
import com.callevo.config.Dataconfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DeviceInfo sInstance = null;
    private String sdkVersion;
    private String appVersionCode;
    private String phoneNumber;
    private String serial = "";
    private String deviceId = "";
    private String androidId = "";
    private String osVersion;
    private String osInfo = "";
    private String model;
    /**
     * Stays null until initDeviceInfo loads or creates it; after that it matches the value stored
     * under device_id.
     */
    private String deviceIdUuid = null;
    private String imsi = "";
    private String ipAddress = "";
    private String resolution;
    /**
     * Holds the last InstallationId value read by getDeviceUdid.
     */
    private String cachedAgent = "";


    /**
     * All collection runs on the first getInstance call, so FyApplication's context must be
     * available by then.
     */
    private DeviceInfo() {
        initDeviceInfo(FyApplication.getContext());
    }

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            synchronized (DeviceInfo.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfo();
                }
            }
        }
        return sInstance;
    }

    /*** 获取Wifi的mac地址*/
    public static String getWifiMac(Context context) {
        // Returns whatever the current connection info reports; nothing here checks the permission
        // or catches exceptions.
        String macAddress = "";
        /**需要android.permission.ACCESS_WIFI_STATE权限，获取wifi的mac地址也有可能返回null*/
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        return macAddress;
    }

    /**
     * 获取wifi地址
     */
    private static String getWifiMacChecked(Context context) {
        // Queries Wi-Fi only when ACCESS_WIFI_STATE is granted; otherwise, or on any exception,
        // the result is the empty string.
        String macAddress = "";
        /**此方法将权限检测等语句封装在if语句中，可以选择调用*/
        if (isWifiPermissionGranted(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            } catch (Exception e) {
                Log.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
            }
        }
        return macAddress;
    }

    /**
     * 通过busybox获取设备mac地址
     */
    public static String getBusyboxMac() {
        // A null from execCommand means no output line held "HWaddr", and the fixed error text is
        // returned. A matching line gives the text after the marker minus its final character, so
        // any leading space stays. A line without the marker is returned as is.
        String macSerial = "";
        String str = execCommand("busybox ifconfig", "HWaddr");
        if (str == null) {
            return "网络异常";
        } else {
            if (str.length() > 0 && str.contains("HWaddr")) {
                macSerial = str.substring(str.indexOf("HWaddr") + 6, str.length() - 1);
            } else {
                macSerial = str;
            }
            return macSerial;
        }
    }

    public static String getInetMac() {
        // Finds the interface holding the first non-loopback IPv4-style address and formats its
        // hardware address as upper-case hex pairs joined by ':'. Any failure, such as no such
        // address, is swallowed and gives null.
        String macAddress = null;
        StringBuffer buf = new StringBuffer();
        NetworkInterface networkInterface = null;
        try {
            networkInterface = NetworkInterface.getByInetAddress(getInetAddress());
            byte[] addr = networkInterface.getHardwareAddress();
            for (byte b : addr) {
                if (buf.length() != 0)
                    buf.append(':');
                // b & 0xFF maps a negative byte into 0-255, and a single digit gets a leading
                // zero, so 0x0A becomes "0A" after upper-casing.
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) str = '0' + str;
                buf.append(str);
            }
            macAddress = buf.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macAddress;
    }

    public static String getNetworkMac() {
        // Returns the first interface whose hardware address formatMac accepts. Interfaces without
        // one, or whose read throws, are skipped, and null means no interface had one.
        String macSerial = null;

        //返回此机器上的所有接口,循环
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (enumeration == null) {
            return null;
        }

        while (enumeration.hasMoreElements()) {
            NetworkInterface networkInterface = enumeration.nextElement();
            byte[] mac = null;
            try {
                //获取和此接口绑定的硬件地址,mac
                mac = networkInterface.getHardwareAddress();
                macSerial = formatMac(mac);
                if (macSerial == null) {
                    continue;
                } else {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return macSerial;
    }

    /**
     * 获取设备序列号
     */

    public static String getSerialNumber() {
        // Picks the source by API level: Build.getSerial from API 28, Build.SERIAL on API 25 to
        // 27, and the ro.serialno system property read by reflection on API 24 and below. Any
        // exception leaves the empty string.
        String serialNumber = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                serialNumber = Build.getSerial();
            } else{
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    serialNumber = Build.SERIAL;
                } else{
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getMethod("get", String.class);
                    serialNumber = (String) method.invoke(clazz, "ro.serialno");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e", "读取设备序列号异常：" + e.toString());
        }
        return serialNumber;
    }

    public String getScreenResolution(Context ctx) {
        // The result is cached once non-empty. When ctx is not an Activity the metrics stay zero,
        // so "0*0" is cached and returned on every later call.
        if (resolution != null && !resolution.isEmpty())
            return resolution;

        DisplayMetrics dm = new DisplayMetrics();
        if (ctx instanceof Activity) {
            ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        return resolution;
    }

    public String getImsi() {
        return imsi;
    }

    public String getDeviceIdAuto() {
        return getMacOrFallback(FyApplication.getContext());
    }

    public String getBrandModel() {
        // Joins Build.BRAND and the model with '@'; initDeviceInfo puts the OS release in front
        // the same way to build osInfo.
        return getBrand() + "@" + model;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getOaidValue() {
        // A null or empty OAID becomes the empty string.
        return TextUtils.isEmpty(FyApplication.getOaid()) ? "" : FyApplication.getOaid();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSerial() {
        return serial;
    }

    public String getAndroidId() {
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceUdid() {
        //读取安卓获取imei和oaid的唯一id
        if (!TextUtils.isEmpty(DeviceUdid.getUdid(FyApplication.getContext()))) {
            return DeviceUdid.getUdid(FyApplication.getContext());
        }
        // Each call reads InstallationId again and overwrites cachedAgent.
        cachedAgent = InstallationId.getInstallationId(FyApplication.getContext());
        if (!TextUtils.equals("", cachedAgent) && cachedAgent != null) {
            return cachedAgent;
        }
        // 读取android生成的UUID
        return deviceIdUuid;
    }

    /**
     * 获取wlan0或eth0的mac地址
     */

    public static String getEthernetMac(Context context) {
        // Takes the first line of /sys/class/net/wlan0/address through cat. If that yields
        // nothing, reads the eth0 file, upper-cases it and keeps the first 17 characters, the
        // length of six hex pairs with colons. A shorter file or any error leaves the empty
        // string.
        String macSerial = "";
        String str = "";

        //通过linux获取
        try {
            String cmd = "cat /sys/class/net/wlan0/address";
            Process process = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("----->NetInfoManager", "getMacAddress:" + e.toString());
        }

        if (macSerial == null || "".equals(macSerial)) {
            //通过linux获取
            try {
                macSerial = readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("----->NetInfoManager", "getMacAddress:" + e.toString());
            }
        }
        return macSerial;
    }

    /**
     * 判断是否有权限ACCESS_WIFI_STATE
     */
    private static boolean isWifiPermissionGranted(Context context) {
        // checkCallingOrSelfPermission accepts a grant held by either the calling process or this
        // app.
        int perm = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            Log.e("----->NetInfoManager", "isAccessWifiStateAuthorized:" + "access wifi state is enabled");
            return true;
        } else {
            return false;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * 获取设备ID
     *
     * @param context 设备上下文
     * @return 依次尝试网卡地址、网络接口和busybox获取的MAC地址
     */
    public String getMacOrFallback(Context context) {
        // Each source is called twice, once to test and once to return, so its value is read
        // again. The order is the interface of the local IPv4 address, then the first interface
        // with a hardware address, then busybox output, which is returned even if it is the error
        // text.
        Log.e("=====", "7.0以上");
        if (!TextUtils.isEmpty(getInetMac())) {
            Log.e("=====", "7.0以上1");
            return getInetMac();
        } else if (!TextUtils.isEmpty(getNetworkMac())) {
            Log.e("=====", "7.0以上2");
            return getNetworkMac();
        } else {
            Log.e("=====", "7.0以上3");
            return getBusyboxMac();
        }
    }

    /**
     * 初始化设备信息
     */
    private void initDeviceInfo(Context context) {
        // An exception anywhere in this block, such as a missing phone permission, skips the
        // remaining telephony reads; fields not yet assigned keep their initial values.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            phoneNumber = telephonyManager.getLine1Number(); // 手机号
            // Falls back to TelephonyManager.getDeviceId when DeviceIdProvider gives null or
            // empty, which it always does below Android 8.
            deviceId = DeviceIdProvider.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId))
                deviceId = telephonyManager.getDeviceId();

            serial = getSerialNumber(); // 设备序列号

            imsi = telephonyManager.getSubscriberId();// 国际移动用户识别号
        } catch (Exception e) {

        }

        osVersion = Build.VERSION.RELEASE;
        model = "";
        model = Build.MODEL;
        osInfo = osVersion + "@" + getBrandModel();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


        // A UUID saved under device_id wins. Otherwise the UUID is name-based from androidId, or,
        // when androidId is empty or equals the fixed value below, name-based from deviceId, or
        // random if deviceId is empty too. A name-based UUID repeats for the same input; a random
        // one stays stable only because it is stored.
        if (deviceIdUuid == null) {
            final SharedPreferences prefs = context.getSharedPreferences(
                    "device_id.xml", Context.MODE_PRIVATE);
            deviceIdUuid = prefs.getString("device_id", null);

            if (deviceIdUuid == null) {
                try {
                    if (TextUtils.isEmpty(androidId))
                        deviceIdUuid = (!TextUtils.isEmpty(deviceId)
                                ? UUID.nameUUIDFromBytes(deviceId
                                .getBytes("utf8")) : UUID.randomUUID()).toString();
                    else
                        deviceIdUuid = "9774d56d682e549c".equals(androidId) ?
                                (!TextUtils.isEmpty(deviceId) ? UUID.nameUUIDFromBytes(deviceId
                                        .getBytes("utf8")) : UUID.randomUUID()).toString() :
                                UUID.nameUUIDFromBytes(androidId
                                        .getBytes("utf8")).toString();
                } catch (UnsupportedEncodingException e) {
                    // Rethrows the checked exception from getBytes as an unchecked one.
                    throw new RuntimeException(e);
                }
            }
            // The value is written back even when it was just loaded; apply saves it
            // asynchronously.
            prefs.edit().putString("device_id", deviceIdUuid).apply();
        }

        // App version code
        try {
            // An exception here leaves both appVersionCode and sdkVersion empty. A missing package
            // alone gives only an empty appVersionCode, because getVersionCode catches it.
            appVersionCode = getVersionCode(context);

            // SDK version
            if (!TextUtils.isEmpty(Dataconfig.version))
                sdkVersion = Dataconfig.version;
            else
                sdkVersion = "0.0";
        } catch (Exception e) {
            e.printStackTrace();
            appVersionCode = "";
            sdkVersion = "";
        }

        // IP address
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // ipAddress is set only while Wi-Fi is enabled; otherwise it stays empty.
        if (wm.isWifiEnabled()) {
            ipAddress = intToIp(wm.getConnectionInfo().getIpAddress());
        }
    }

    private static InetAddress getInetAddress() {
        // 根据网卡取本机配置的IP
        InetAddress inetAddress = null;
        // Returns the first non-loopback address whose text has no ':', which rules out IPv6. The
        // result is null when none is found or the interfaces can't be listed.
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            while (niList.hasMoreElements()) {
                NetworkInterface ni = niList.nextElement();
                Enumeration<InetAddress> ipList = ni.getInetAddresses();
                while (ipList.hasMoreElements()) {
                    inetAddress = ipList.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") == -1) {
                        return inetAddress;
                    } else {
                        inetAddress = null;
                    }
                }
                if (inetAddress != null) {
                    return inetAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }
    public String getVersionCode(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        String code = "";
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            // A NameNotFoundException leaves the empty string.
            code = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
    public String getUserAgent(Context context) {
        try {
            // Any exception from WebSettings gives the empty string.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDeviceIdValue() {
        return deviceId;
    }



    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    //读文件
    private static String readFileText(String path) throws Exception {
        FileReader fr = new FileReader(path);
        String ret = readAll(fr);
        fr.close();
        return ret;
    }

    //读数据
    private static String readAll(Reader rd) throws Exception {
        // Appends 4096-character chunks until read returns -1 at the end of the stream.
        StringBuilder sb = new StringBuilder();
        char[] buff = new char[4096];
        int r = rd.read(buff);
        while (r >= 0) {
            sb.append(buff, 0, r);
            r = rd.read(buff);
        }
        return sb.toString();
    }

    //mac的正则化
    private static String formatMac(byte[] bs) {
        // Null or empty input returns null, which makes getNetworkMac try the next interface. %02X
        // prints a negative byte as its unsigned value, so {0x00, (byte) 0xAB} gives "00:AB".
        if (bs == null || bs.length == 0)
            return null;

        StringBuilder sb = new StringBuilder();
        for (byte b : bs) {
            String s = String.format("%02X:", b);
            sb.append(s);
        }
        //移除最后一个冒号
        if (sb.length() > 0) {
            // Drops the ':' written after the last byte.
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }


    /**
     * 执行命令，返回输出中第一个包含cmdType的行；出错时返回已读取的内容
     */
    private static String execCommand(String command, String cmdType) {
        // Returns the first output line containing cmdType, and the lines before it are joined
        // into str. If no line matches, the loop ends with line null. If anything throws, the text
        // joined so far is returned instead.
        String line = "";
        String str = "";
        try {

            //执行命令
            Process process = Runtime.getRuntime().exec(command);
            // 将字节流转为字符流
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            // 从字符流中读字符串
            BufferedReader input = new BufferedReader(ir);

            for (; (line = input.readLine()) != null; ) {
                if (line.contains(cmdType)) {
                    break;
                }
                str = str + line;
            }


        } catch (Exception e) {
            e.printStackTrace();
            line = str;
        }
        return line;
    }
}
