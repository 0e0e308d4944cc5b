/*
 * Adapts a list of Site objects to RecyclerView rows that show each site's name and type plus a
 * close icon. onCreateViewHolder inflates the row and sends a tap on the whole row to the
 * listener's onLongClicked with the holder's current adapter position. onBindViewHolder fills the
 * texts and sends a tap on the close icon to onClicked with the position it was bound at. The
 * adapter keeps the list by reference, and updateList swaps it and asks RecyclerView to rebind
 * every row.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.deeplimitlite.R;
import com.alvatia.model.Site;

import java.util.List;

public class SiteListAdapterNew extends RecyclerView.Adapter<SiteListAdapterNew.ViewHolder> {

    private List<Site> mSiteList;
    Activity myAct;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClicked(int position);
        void onLongClicked(int position);
    }

    public SiteListAdapterNew(Activity myAct, List<Site> mSiteList, OnItemClickListener listener) {
        this.mSiteList = mSiteList;
        this.myAct = myAct;
        this.listener = listener;
    }

    @Override
    public SiteListAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.site_list_layout, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not at creation, so it follows items that have
                // moved. RecyclerView returns NO_POSITION (-1) when the holder is not bound to a
                // position, and that value is passed on unchanged.
                int currentPos = holder.getAdapterPosition();
                System.out.println("Hi view onclick " + currentPos);
                listener.onLongClicked(currentPos);
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A position at or beyond the list size binds nothing, so the row keeps the text and click
        // handler it last had.
        if (mSiteList.size() > 0 && mSiteList.size() > position) {
            holder.mTxtSiteName.setText(mSiteList.get(position).getSiteName());
            holder.mTxtSiteType.setText(mSiteList.get(position).getSiteType());
            // The listener captures the bind-time position, which stays fixed until this row is
            // bound again.
            holder.mImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("Hi img close onclick " + position);
                    listener.onClicked(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSiteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtSiteName, mTxtSiteType;
        ImageView mImgClose;

        public ViewHolder(View v) {
            super(v);
            mTxtSiteName = (TextView) v.findViewById(R.id.txt_site_name);
            mTxtSiteType = (TextView) v.findViewById(R.id.txt_site_type);
            mImgClose = (ImageView) v.findViewById(R.id.img_site_close);
        }
    }

    public void updateList(List<Site> mSiteList) {
        // The caller's list object itself is kept, not a copy.
        this.mSiteList = mSiteList;
        notifyDataSetChanged();
    }

}
