/*
 * Shows notification filters as rows, each with a name and a checkbox, and records checkbox taps
 * in the shared Constant.mNotificationFilterList. Row text comes from the list passed to the
 * constructor, but each checkbox's shown state is read from the shared list at the same position,
 * so both lists are expected to hold the same filters in the same order. A tap builds a new filter
 * with the row's trimmed name and the new checked state, and insertData writes it into the shared
 * list by name.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.deeplimitlite.R;
import com.alvatia.model.NotificationFilterDto;
import com.alvatia.utils.Constant;

import java.util.List;

public class NotificationFilterAdapter extends BaseAdapter {

    /**
     * Backs getCount, getItem and the row text; the caller's list reference is kept as is.
     */
    private List<NotificationFilterDto> mFilterList;
    private LayoutInflater inflater;
    Activity myacActivity;
    /**
     * Screen size in pixels from Constant, read only when a row is inflated and used to size it by
     * percentage.
     */
    int width;
    int height;

    public static class ViewHolder {
        public TextView filterText;
        public CheckBox filterCheckBox;


    }

    public NotificationFilterAdapter(Activity myacActivity, List<NotificationFilterDto> aLists) {
        this.mFilterList = aLists;
        this.myacActivity = myacActivity;
        inflater = (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return mFilterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
        // Sizing and text size are applied only to a newly inflated row; recycled rows keep the
        // values set when they were created.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.notification_filter_adapter_layout, null);
            holder = new ViewHolder();
            holder.filterText = (TextView) convertView.findViewById(R.id.adap_noti_filter_txtview);
            holder.filterCheckBox = (CheckBox) convertView.findViewById(R.id.adap_noti_filter_checkBox);
            height = Constant.ScreenHeight;
            width = Constant.ScreenWidth;

            LinearLayout.LayoutParams paramHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Integer percentages of the screen: at 720 by 1280 the label is 576 px wide, with a
            // 28 px left margin (28.8 truncated) and 12 px above and below.
            paramHeader.width = 80 * width / 100;
            paramHeader.gravity = Gravity.CENTER;
            paramHeader.topMargin = 1 * height / 100;
            paramHeader.bottomMargin = 1 * height / 100;
            paramHeader.leftMargin = 4 * width / 100;
            holder.filterText.setLayoutParams(paramHeader);
            holder.filterText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = 9 * height / 100;
            params.width = 14 * width / 100;
            params.gravity = Gravity.CENTER;
            params.topMargin = 1 * height / 100;
            params.bottomMargin = 1 * height / 100;
            params.leftMargin = 1 * width / 100;
            holder.filterCheckBox.setLayoutParams(params);
            holder.filterCheckBox.setGravity(Gravity.CENTER);

            // Text size steps with screen width: 600 and up gives 16, 500 to 599 gives 15, 261 to
            // 499 gives 14, and 260 or less gives 13.
            if (width >= 600) {
                holder.filterText.setTextSize(16);
            } else if (width >= 500 && width < 600) {
                holder.filterText.setTextSize(15);
            } else if (width > 260 && width < 500) {
                holder.filterText.setTextSize(14);
            } else if (width <= 260) {
                holder.filterText.setTextSize(13);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.filterText.setText(mFilterList.get(position).getFilterName().trim());

        final ViewHolder clickHolder = holder;
        holder.filterCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = clickHolder.filterCheckBox.isChecked();
                NotificationFilterDto mFilterDto = new NotificationFilterDto();
                mFilterDto.setFilterName(mFilterList.get(position).getFilterName().trim());
                mFilterDto.setSelected(isChecked);
                insertData(mFilterDto, isChecked);
            }
        });

        // This is set after the listener is attached, but an OnClickListener fires only on clicks,
        // so it does not call insertData.
        holder.filterCheckBox.setChecked(Constant.mNotificationFilterList.get(position).isSelected());
        return convertView;
    }

    /**
     * Replaces each shared entry whose name matches ignoring case and surrounding spaces; with no
     * match the list is unchanged, and isChecked is not read.
     */
    public void insertData(NotificationFilterDto mFilterDto, boolean isChecked) {
        for (int i = 0; i < Constant.mNotificationFilterList.size(); i++) {
            if (Constant.mNotificationFilterList.get(i).getFilterName().trim().equalsIgnoreCase(mFilterDto.getFilterName().trim())) {
                Constant.mNotificationFilterList.set(i, mFilterDto);
            }
        }
    }
}
