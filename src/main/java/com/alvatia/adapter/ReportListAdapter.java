/*
 * Shows report entries as rows with a start time, the state on a second line, and an address. The
 * superclass gets no items, so getCount and getItem read this adapter's own list, which
 * setItemList swaps before signalling a redraw. Rows are recycled through a holder kept in each
 * view's tag.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.deeplimitlite.R;
import com.alvatia.model.ReportData;
import com.alvatia.vamos.Const;

import java.util.ArrayList;

public class ReportListAdapter extends ArrayAdapter<ReportData> {

    private ArrayList<ReportData> list;
    private LayoutInflater mInflater;

    public ReportListAdapter(Activity activity, ArrayList<ReportData> data) {
        super(activity, R.layout.report_row);
        this.list = data;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class ViewHolder {
        TextView tvStartTime, tvState, tvAddress;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view, so getView is never asked for a row.
        return list != null ? list.size() : 0;
    }

    @Override
    public ReportData getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters; the list view attaches it itself.
            convertView = mInflater.inflate(R.layout.report_row, parent, false);
            holder = new ViewHolder();
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
            holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportData reportData = list.get(position);
        if (reportData.getStartTime() != null) {
            holder.tvStartTime.setText(Const.getReportTimefromserver(reportData.getStartTime())+"\n"+reportData.getState().replace("Location",""));
            holder.tvState.setText("");
            holder.tvAddress.setText(reportData.getAddress());
        } else {
            holder.tvStartTime.setText("");
            holder.tvState.setText("");
            holder.tvAddress.setText("");
        }

        return convertView;
    }

    /**
     * Stores the given reference, not a copy, so later changes to that list show after the next
     * notifyDataSetChanged.
     */
    public void setItemList(ArrayList<ReportData> dataList) {
        this.list = dataList;
        notifyDataSetChanged();
    }
}
