/*
 * Shows report entries as rows with a time-and-state line and an address. Each getView call
 * inflates a fresh row from report_row and ignores the recycled view, so every row starts from the
 * layout's default text, and the holder field only refers to the latest row's views.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.deeplimitlite.R;
import com.alvatia.model.ReportData;
import com.alvatia.vamos.Const;

import java.util.ArrayList;
import java.util.List;

public class ReportDataAdapter extends BaseAdapter {

    List<ReportData> list=new ArrayList<ReportData>();
    private LayoutInflater inflater=null;
    Activity myacActivity;
    int height,width;
    Context mContext;
    int layoutResourceId;
    ViewHolder holder;

    static class ViewHolder {
        TextView tvStartTime, tvState, tvAddress;
    }

    public ReportDataAdapter(Activity myACActivity, List<ReportData> myList){
        myacActivity=myACActivity;
        list=myList;
        inflater= (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        view=inflater.inflate(R.layout.report_row, null);

        holder = new ViewHolder();
        holder.tvStartTime =(TextView) view.findViewById(R.id.tvStartTime);
        holder.tvState =(TextView) view.findViewById(R.id.tvState);
        holder.tvAddress =(TextView) view.findViewById(R.id.tvAddress);
        view.setTag(holder);
        ReportData reportData = list.get(i);

        // Rows with a null start time keep the layout's defaults. The state goes on a second line
        // with every "Location" removed, so "Location Alert" shows as " Alert".
        if (reportData.getStartTime() != null) {
            holder.tvStartTime.setText(Const.getReportTimefromserver(reportData.getStartTime())+"\n"+reportData.getState().replace("Location",""));
            holder.tvState.setText("");
            holder.tvAddress.setText(reportData.getAddress());
        }

        return view;
    }
}
