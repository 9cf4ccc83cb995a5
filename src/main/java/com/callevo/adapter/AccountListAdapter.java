/*
 * Feeds a list view with one row per account, pairing each account string with the time string at
 * the same index. Each row is inflated from a layout looked up by name through AppConfig. Its
 * child views are cached in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups. Only the first row shows the tip view. Time strings are parsed as whole seconds since
 * the epoch and shown as month/day and hour:minute in the default time zone.
 */
package com.callevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevo.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> time;
    private final List<String> account;

    public AccountListAdapter(Context context, List<String> accounts, List<String> times) {
        this.context = context;
        this.account = accounts;
        this.time = times;
    }

    @Override
    public int getCount() {
        // The row count comes from the account list alone. The times list must hold at least as
        // many entries, or getView throws when it indexes past its end.
        return account.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewCache;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    AppConfig.resourceId(context, "callevo_accountlistitem", "layout"),
                    null);
            mViewCache = new ViewHolder();
            mViewCache.accountView = (TextView) convertView
                    .findViewById(AppConfig.resourceId(context, "fy_tv_account", "id"));
            mViewCache.timeView = (TextView) convertView
                    .findViewById(AppConfig.resourceId(context, "fy_tv_time", "id"));
            mViewCache.tipView = (TextView) convertView
                    .findViewById(AppConfig.resourceId(context, "fy_tv_tip", "id"));
            mViewCache.container = (LinearLayout) convertView
                    .findViewById(AppConfig.resourceId(context, "linearl", "id"));
            // Backgrounds and tip colour are applied only when a row is first inflated; recycled
            // rows keep this styling.
            mViewCache.container.setBackgroundResource(AppConfig.resourceId(context, "callevo_frame_fillet", "drawable"));
            mViewCache.tipView.setBackgroundResource(AppConfig.resourceId(context, "callevo_frame_fillet", "drawable"));
            mViewCache.tipView.setTextColor(AppConfig.getColor(context,"callevo_colors"));

            convertView.setTag(mViewCache);
        } else {
            mViewCache = (ViewHolder) convertView.getTag();
        }
        // Text is rebound on every call because a recycled row still shows the values of its
        // previous position.
        mViewCache.accountView.setText(account.get(position));
        // For example, "90061" is one day, one hour, one minute and one second after the epoch.
        // With UTC as the default zone it renders as "01/02 01:01".
        mViewCache.timeView.setText(formatDate(time.get(position)) + " " + formatTime(time.get(position)));
        // Both branches are needed: a recycled row that once sat at position 0 would otherwise
        // keep its tip visible.
        if (position == 0) {
            mViewCache.tipView.setVisibility(View.VISIBLE);
        } else {
            mViewCache.tipView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static String formatTime(String inputTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Empty or non-numeric input, or a value beyond int range, throws NumberFormatException.
        // Multiplying by 1000L keeps the product in long range.
        int seconds = Integer.parseInt(inputTime);
        Date date = new Date(seconds * 1000L);
        return sdf.format(date);
    }

    public static String formatDate(String inputTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        int seconds = Integer.parseInt(inputTime);
        Date date = new Date(seconds * 1000L);
        return sdf.format(date);
    }

    class ViewHolder {
        private LinearLayout container;
        private TextView accountView;
        private TextView timeView;
        private TextView tipView;
    }

}
