/*
 * Shows saved user names as list rows, one per string. Each row is inflated from a layout looked
 * up by resource name. Its name and delete views are cached in an ItemView kept as the row's tag,
 * so reused rows skip the lookups. The constructor also receives an input field, a popup, a
 * preference helper and a user store.
 */
package com.callevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callevo.utils.LocalUserStore;
import com.callevo.utils.PreferenceHelper;

import java.util.List;

/**
 * 本地已保存账号列表
 */
public class CountListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;//要展现的用户名
    private EditText mUserNames;//用户名输入框
    private PopupWindow mContainer;//装载列表的PopupWindow容器
    private PreferenceHelper mPreferenceHelper;
    private LocalUserStore mDataManager;

    public CountListAdapter(Context context, List<String> list, EditText userNames, PopupWindow container, PreferenceHelper helper, LocalUserStore dataManager) {
        mContext = context;
        mList = list;
        mUserNames = userNames;
        mPreferenceHelper = helper;
        mDataManager = dataManager;
        mContainer = container;
    }

    @Override
    public int getCount() {
        // Rows are read straight from mList by position in getView.
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(com.callevo.config.AppConfig.resourceId(mContext, "callevo_itemcountlist", "layout"), null);
            itemView = new ItemView();
            itemView.tv_name = (TextView) convertView.findViewById(com.callevo.config.AppConfig.resourceId(mContext, "tv_username", "id"));
            itemView.iv_delete = (ImageView) convertView.findViewById(com.callevo.config.AppConfig.resourceId(mContext, "iv_delete", "id"));
            // The position tag is set only when a row is first inflated, so a recycled row keeps
            // the position it was created for.
            itemView.iv_delete.setTag(position);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // Rebinding the name on every call replaces whatever a recycled row last displayed.
        itemView.tv_name.setText(mList.get(position));
        return convertView;
    }

    class ItemView {
        private TextView tv_name;
        private ImageView iv_delete;
    }
}
