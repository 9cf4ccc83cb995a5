/*
 * Demo activity that drives the CALLEVO SDK from end to end. It passes its lifecycle callbacks on
 * to the SDK and shows the privacy dialog; only when that dialog reports back does it wire the
 * buttons and start init, and init success then starts login. The buttons then call login, account
 * switching, payment, role-data submission and exit, all through CALLEVO with fixed sample role
 * and server values. A logout reported by the user listener starts login again. Other buttons
 * raise Java exceptions on purpose, exhaust the heap or call the native crash trigger, so that
 * crash capture can be exercised.
 */
package com.callevo.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.h5wxcb.jsw.R;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.ExitListener;
import com.callevo.common.CALLEVO;
import com.callevo.common.InitListener;
import com.callevo.common.OnPrivacyListener;
import com.callevo.common.UserApiListenerInfo;
import com.callevo.config.AppConfig;
import com.callevo.model.LoginMessageinfo;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RoleExtData;
import com.callevo.utils.ToastHelper;
import com.callevo.utils.Utils;
import com.callevo.utils.crash.NativeCrashHandler;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FyMainActivity extends Activity implements View.OnClickListener {


    private final String TAG = FyMainActivity.class.getSimpleName();

    /**
     * App id and key sent with each initInterface call made by SdkInit.
     */
    public int appid = 100018;
    public String appkey = "YOUR_APP_KEY";

    ImageView float_view_icon_imageView;
    /**
     * Holds the payment amount text. It is assigned in initView, so it is only set once the
     * privacy callback has run.
     */
    EditText et_amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView below, or Android throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android 9 (API 28) and later, content may extend into the display cutout along the
        // short edges and is laid out behind the system bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.activity_main);

        // The SDK receives its onCreate before any other CALLEVO call from this activity.
        CALLEVO.onCreate(this);


        CALLEVO.getGameChannelID(this);
        // The callback runs initView and SdkInit whatever the success flag is. The buttons
        // therefore have no listeners until the privacy dialog answers.
        CALLEVO.showPrivacy(this, new OnPrivacyListener() {
            @Override
            public void onPrivacyClick(boolean success) {
                Log.i("FyMainActivity", "onPrivacyClick:" + success);
                //在隐私协议回调后调用登录接口
                initView();
                SdkInit(true);
            }
        });


        // On logout this listener shows a toast with the object's text and opens login again at
        // once.
        CALLEVO.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                super.onLogout(obj);
                new ToastHelper(FyMainActivity.this).showToast(obj.toString() + "登出", false);
                SdkLogin();
            }

            @Override
            public void onRealName(Object obj) {
                super.onRealName(obj);
            }
        });
    }

    /**
     * 判断商品id是否为变体id，形如 ID_12345_67890.00
     */
    private boolean isSubProductId(String productId) {
        String regex = "^.*_\\d+(?:_\\d+)*\\.\\d+$";
        return productId.matches(regex);
    }

    private void initView() {
        findViewById(R.id.BTN_LOGIN).setOnClickListener(this);
        findViewById(R.id.BTN_PAY).setOnClickListener(this);
        findViewById(R.id.BTN_SET_EXT_DATA_SUBMITNEEDINFO_DLG).setOnClickListener(this);

        findViewById(R.id.BTN_SET_EXT_DATA_LEVEL_UP_DLG).setOnClickListener(this);

        findViewById(R.id.BTN_SET_EXT_DATA_CREATE_ROLE_DLG).setOnClickListener(this);
        findViewById(R.id.BTN_SDK_LOAD_COMPLETE_DLG).setOnClickListener(this);

        float_view_icon_imageView = findViewById(R.id.float_view_icon_imageView);
        float_view_icon_imageView.setOnClickListener(FyMainActivity.this);

        et_amount = findViewById(R.id.et_amount);

        findViewById(R.id.BTN_SWITCH_ACCOUNT).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);

        findViewById(R.id.BTN_SDK_QUIT_DLG).setOnClickListener(this);

        findViewById(R.id.btn_crash_java_class_cast).setOnClickListener(this);
        findViewById(R.id.btn_crash_java_number_format).setOnClickListener(this);
        findViewById(R.id.btn_crash_java_null).setOnClickListener(this);
        findViewById(R.id.btn_crash_java_out_of_bounds).setOnClickListener(this);
        findViewById(R.id.btn_crash_java_out_of_memory).setOnClickListener(this);
        findViewById(R.id.btn_crash_native).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Taps that Utils.isFastClick flags are dropped before any dispatch.
        if (Utils.isFastClick()) {
            return;
        }
        // BTN_LOGIN reruns init, and init success then logs in; btn_register goes straight to
        // login without init.
        if (view.getId() == R.id.BTN_LOGIN) {
            SdkInit(true);
        } else if (view.getId() == R.id.btn_register) {
            SdkLogin();
        } else if (view.getId() == R.id.BTN_SWITCH_ACCOUNT) {
            CALLEVO.switchAccount(this);
        } else if (view.getId() == R.id.BTN_SET_EXT_DATA_LEVEL_UP_DLG) {
            // Data type sent for each button: 1 submit info, 2 level up, 3 create role, 4 load
            // complete.
            setExtData(2);
        } else if (view.getId() == R.id.BTN_SET_EXT_DATA_SUBMITNEEDINFO_DLG) {
            setExtData(1);
        } else if (view.getId() == R.id.BTN_SET_EXT_DATA_CREATE_ROLE_DLG) {
            setExtData(3);
        } else if (view.getId() == R.id.BTN_SDK_LOAD_COMPLETE_DLG) {
            setExtData(4);
        } else if (view.getId() == R.id.BTN_PAY) {
            // Accepts up to ten plain digits or comma-grouped thousands, with at most two
            // decimals. For example "12", "1,234.5" and "99.99" pass, while "12.345", "1234,567"
            // and an empty field fail. The trimmed text goes to pay unchanged, commas included.
            String regex = "^(\\d{1,10}|\\d{1,3}(,\\d{3})*)(\\.\\d{1,2})?$";  //保留两位小数
            // 创建 Pattern 对象
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(et_amount.getText().toString().trim());
            if (!matcher.matches()) {
                new ToastHelper(FyMainActivity.this).showToast("请输入正确充值金额", false);
                return;
            }
            pay(et_amount.getText().toString().trim(), "xn_product_6");
        } else if (view.getId() == R.id.BTN_SDK_QUIT_DLG) {
            // Only ExitSuccess ends the process; fail leaves the activity running.
            CALLEVO.exit(this, new ExitListener() {
                @Override
                public void ExitSuccess(String msg) {
                    System.exit(0);

                }

                @Override
                public void fail(String msg) {

                }

            });
        } else if (view.getId() == R.id.btn_crash_java_class_cast) {
            // The buttons from here on throw on purpose so that crash capture can be tested.
            crashInJavaClassCast();
        } else if (view.getId() == R.id.btn_crash_java_number_format) {
            crashInJavaNumberFormat();
        } else if (view.getId() == R.id.btn_crash_java_null) {
            crashInJavaNull();
        } else if (view.getId() == R.id.btn_crash_java_out_of_bounds) {
            crashInJavaOutOfBounds();
        } else if (view.getId() == R.id.btn_crash_java_out_of_memory) {
            javaOOMCrash();
        } else if (view.getId() == R.id.btn_crash_native) {
            NativeCrashHandler.nativeCrashCreate();
        }

    }


    private void clean() {
        AppConfig.token = "";
        AppConfig.USERURL = "";

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Like the lifecycle overrides below, this calls super first and then hands the same
        // arguments to the matching CALLEVO method.
        super.onActivityResult(requestCode, resultCode, data);
        CALLEVO.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CALLEVO.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CALLEVO.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CALLEVO.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CALLEVO.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CALLEVO.onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CALLEVO.onNewIntent(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the SDK exit flow instead of finishing the activity. Returning true consumes
        // the key, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CALLEVO.exit(this, new ExitListener() {
                @Override
                public void ExitSuccess(String msg) {
                    System.exit(0);

                }

                @Override
                public void fail(String msg) {

                }

            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化SDK，成功后登录
     */

    public void SdkInit(boolean showLoading) {

        // Init success is the only path from here to SdkLogin; a failure is only logged under tag
        // kk.
        CALLEVO.initInterface(this, appid, appkey, new InitListener() {
            @Override
            public void fail(String msg) {
                Log.i("kk", msg);
            }

            @Override
            public void Success(String msg) {
                Log.i("kk", "初始化成功" + msg);
                SdkLogin();
            }
        });
    }

    public void SdkLogin() {

        CALLEVO.login(this, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                // A null result is ignored; any other result must be a LoginMessageinfo, or the
                // cast throws ClassCastException.
                if (obj != null) {
                    LoginMessageinfo loginMessageinfo = (LoginMessageinfo) obj;
                    String result = loginMessageinfo.getResult();
                    TextUtils.equals(result, "success");
                    // The log line also carries the game URL that CALLEVO reports after login.
                    Log.i("kk", "登录结果:" + result + "|msg" + loginMessageinfo.getMsg() + "|time" + loginMessageinfo.getTime() + "|uid" + loginMessageinfo.getUid() + "|auth" + loginMessageinfo.getAuth() + CALLEVO.getGameurl(FyMainActivity.this));
                }
            }

        });
    }


    /**
     * 充值
     */
    public void pay(String amount, String good_id) {

        PaymentInfo paymentInfo = new PaymentInfo();

        paymentInfo.setAmount(amount);
        // The bill number is the current time in milliseconds, written as a decimal string.
        paymentInfo.setBillno("" + System.currentTimeMillis());
        paymentInfo.setExtrainfo("");
        paymentInfo.setSubject(amount + "元宝");
        // Only the exact string "1000" marks the order as a test; "1000.00" or "1,000" do not.
        if (TextUtils.equals(amount, "1000")) {
            paymentInfo.setIstest("1");
        } else {
            paymentInfo.setIstest("");
        }
        paymentInfo.setRoleid("11");
        paymentInfo.setRolename("无敌");
        paymentInfo.setRolelevel("99");
        paymentInfo.setServerid("1");
        paymentInfo.setServername("1区");
        paymentInfo.setSubjectid(good_id);

        // The code treats onSuccess as the payment screen closing and shows a toast only for
        // non-null data. onFail shows a toast, and onBanshuPaySuccess only logs.
        CALLEVO.payment(this, paymentInfo, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (null != data) {
                    Log.i("kk", "充值界面关闭" + data.toString());
                    new ToastHelper(FyMainActivity.this).showToast("充值界面关闭", false);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                new ToastHelper(FyMainActivity.this).showToast("payment onFail回调", false);
            }

            @Override
            public void onBanshuPaySuccess(Object data) {
                super.onBanshuPaySuccess(data);
                Log.i("kk", "版署包支付成功回调" + data.toString());

            }
        });

    }

    /**
     * 角色扩充数据的提交
     */
    public void setExtData(int dataType) {

        // All role and server values are fixed samples; only dataType changes between buttons.
        RoleExtData roleExtData = new RoleExtData();
        roleExtData.setDataType(dataType);
        roleExtData.setRoleId("569000000301");
        roleExtData.setRoleName("玄武宗嘉懿");
        roleExtData.setRoleLevel("2");
        roleExtData.setServerId("569");
        roleExtData.setServerName("仙界569服");
        roleExtData.setVip("8");
        CALLEVO.setExtData(this, roleExtData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private List<FileInputStream> mFiles = new ArrayList<>();

    private void useOutAllFileHandles() {
        for (int i = 0; i < 2048; i++) {
            try {
                FileInputStream fis = new FileInputStream("/dev/null");
                mFiles.add(fis);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("Crash", "!!!!! too many open files!");
                break;
            }
        }
    }

    private void crashInJavaNull() {
        String nullVar = null;
        // Calling equals on a null reference throws NullPointerException.
        nullVar.equals("");
    }

    private void crashInJavaClassCast() {
        // A plain View is not a TextView, so the cast throws ClassCastException.
        View view = new View(this);
        TextView tv = (TextView) view;
    }

    private void crashInJavaNumberFormat() {
        String secretNumber = "1.1jiif";
        // The text is not an integer, so parseInt throws NumberFormatException.
        Integer.parseInt(secretNumber);

    }

    private void crashInJavaOutOfBounds() {
        // The 10 sets the initial capacity, not the size. The list is empty, so get(11) throws
        // IndexOutOfBoundsException.
        ArrayList<Integer> list = new ArrayList(10);
        int num = list.get(11);
    }

    /**
     * Keeps every allocated block reachable so the garbage collector cannot free it while
     * javaOOMCrash fills memory.
     */
    private List<byte[]> mMems = new ArrayList<>(4096);

    private void javaOOMCrash() {
        // Allocates 10 MiB (10485760-byte) blocks until one fails, then halves the size and
        // retries: 10485760, 5242880, … 1280, 640. A failure at 640 bytes, the first size under
        // 1024, logs the total kept and rethrows the OutOfMemoryError.
        int chunk = 10 * 1024 * 1024;
        int total = 0;
        while (chunk > 0) {
            try {
                byte[] bs = new byte[chunk];
                // Writes one byte every 4096 positions so the whole array is written across, not
                // only allocated.
                for (int i = 1; i < chunk; i += 4096) {
                    bs[i] = (byte) i;
                }
                mMems.add(bs);
                total += chunk;
            } catch (OutOfMemoryError e) {
                if (chunk < 1024) {
                    Log.w("Crash", String.format(Locale.US, "=Total %d bytes", total));
                    throw e;
                }
                chunk /= 2;
            }
        }
        byte[] bomb = new byte[10 * 1024 * 1024];
        mMems.add(bomb);
    }
}
