/* Stand-in for the carrier one-key login SDK's auth page event listener (cn.jiguang.verifysdk). */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
