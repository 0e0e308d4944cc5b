/*
 * Fills a ListView with one row per trip summary, showing start and end time, start and end
 * address, and distance. Each getView call inflates a fresh row and stores its views in the shared
 * holder field. It then calls screenArrange, which sizes each view as a percentage of the screen
 * dimensions held in Constant and picks text sizes by screen width. Only after that are the trip's
 * values written. Because screenArrange works through the holder field, it must run after getView
 * has set that field for the current row.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.deeplimitlite.R;
import com.alvatia.model.TripSummaryMobile;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;
import com.alvatia.vamos.Const;

import java.util.ArrayList;
import java.util.List;

public class TripSummaryAdapter extends BaseAdapter {
	Activity myacActivity;

	/**
	 * Field initializers run before this body, so the empty ArrayList declared below is always
	 * replaced by dEvent. For the same reason, the inflater set here is not overwritten by its
	 * null initializer. A null dEvent makes getCount throw.
	 */
	public TripSummaryAdapter(Activity myAct, List<TripSummaryMobile> dEvent) {
		this.myacActivity = myAct;
		this.list = dEvent;
		inflater = (LayoutInflater) myacActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	List<TripSummaryMobile> list = new ArrayList<TripSummaryMobile>();

	// Return the size of the datas
	@Override
	public int getCount() {
		return list.size();
	}

	Context mContext;

	private LayoutInflater inflater = null;
	/**
	 * Holds the row most recently built by getView; screenArrange reads it instead of taking a
	 * parameter.
	 */
	ViewHolder holder;

	// Return current objects
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	// Return position id
	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids are not tied to particular trip objects.
		return position;
	}


	// Holder class for components
	static class ViewHolder {
		ImageView mRightImage, mLeftImage;
		TextView mTxtEndTime, mTxtStartTime, mTxtDistance, mTxtEndAdds, mTxtStartAdds;
		LinearLayout mTxtContentLayout, mRightContentLayout, mContentLayout;
		View mView1, mView2;
	}

	int layoutResourceId;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds, sizes and fills a new row from scratch.
		View view = inflater.inflate(R.layout.trip_summ_adapter_new_layout, null);
		holder = new ViewHolder();
		holder.mContentLayout = (LinearLayout) view.findViewById(R.id.trip_summ_adap_cont_layout);
		holder.mTxtContentLayout = (LinearLayout) view.findViewById(R.id.trip_summ_adap_txt_layout);
		holder.mRightContentLayout = (LinearLayout) view.findViewById(R.id.trip_summ_adap_right_layout);
		holder.mLeftImage = (ImageView) view.findViewById(R.id.trip_summ_adap_left_image);
		holder.mRightImage = (ImageView) view.findViewById(R.id.trip_summ_adap_right_image);
		holder.mView1 = view.findViewById(R.id.trip_summ_adap_view1);
		holder.mView2 = view.findViewById(R.id.trip_summ_adap_view2);
		holder.mTxtStartTime = (TextView) view.findViewById(R.id.trip_summ_adap_start_time_txt);
		holder.mTxtStartAdds = (TextView) view.findViewById(R.id.trip_summ_adap_start_adds_txt);
		holder.mTxtEndTime = (TextView) view.findViewById(R.id.trip_summ_adap_end_time_txt);
		holder.mTxtEndAdds = (TextView) view.findViewById(R.id.trip_summ_adap_end_adds_txt);
		holder.mTxtDistance = (TextView) view.findViewById(R.id.trip_summ_adap_dist_txt);
		holder.mTxtStartTime.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtStartAdds.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtEndTime.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtEndAdds.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		holder.mTxtDistance.setTypeface(TypefaceUtil.getMyFont(myacActivity.getApplicationContext()));
		screenArrange();
		view.setTag(holder);
		TripSummaryMobile mLoadList = list.get(position);
		// A value of 0 (or null for the addresses) counts as absent and leaves the layout's
		// default text in place; the same test guards each of the following fields.
		if (mLoadList.getfT() != 0) {
			// The number is turned into a string, formatted by Const.getTripTimefromserver and
			// given a " Start" suffix.
			holder.mTxtStartTime.setText(Const.getTripTimefromserver(String.valueOf(mLoadList.getfT())) + " Start");
		}
		if (mLoadList.gettT() != 0) {
			holder.mTxtEndTime.setText(Const.getTripTimefromserver(String.valueOf(mLoadList.gettT())) + " End");
		}
		if (mLoadList.getsLoc() != null){
			holder.mTxtStartAdds.setText(mLoadList.getsLoc().trim());
		}
		if (mLoadList.geteLoc() != null){
			holder.mTxtEndAdds.setText(mLoadList.geteLoc().trim());
		}
		if (mLoadList.getDt() != 0){
			// The value is concatenated as is, with no rounding or unit conversion, before " Km".
			holder.mTxtDistance.setText(mLoadList.getDt()+" Km");
		}
		return view;
	}

	private void screenArrange() {
		// Both dimensions come from static fields in Constant; while they are 0, every size
		// computed below is 0.
		width = Constant.ScreenWidth;
		height = Constant.ScreenHeight;
		LinearLayout.LayoutParams scontetParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scontetParams.width = width;
		scontetParams.gravity = Gravity.CENTER;
		holder.mContentLayout.setLayoutParams(scontetParams);

		LinearLayout.LayoutParams stxtContetParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Integer math truncates: with a width of 720, the text column gets 720 * 65 / 100 = 468
		// and the right column 720 * 18 / 100 = 129.
		stxtContetParams.width = width * 65 / 100;
		stxtContetParams.gravity = Gravity.LEFT;
		holder.mTxtContentLayout.setLayoutParams(stxtContetParams);

		LinearLayout.LayoutParams sRightContetParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sRightContetParams.width = width * 18 / 100;
		sRightContetParams.gravity = Gravity.CENTER;
		holder.mRightContentLayout.setLayoutParams(sRightContetParams);

		LinearLayout.LayoutParams sImageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sImageParams.width = width * 15/ 100;
		sImageParams.gravity = Gravity.CENTER;
		holder.mLeftImage.setLayoutParams(sImageParams);


		LinearLayout.LayoutParams sRightImageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sRightImageParams.width = width * 10/ 100;
		// Height is also derived from width so the right image stays square, 72 by 72 at width
		// 720.
		sRightImageParams.height = width * 10/ 100;
		holder.mRightImage.setLayoutParams(sRightImageParams);

		LinearLayout.LayoutParams sStartTimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sStartTimeParams.width = width* 65 / 100;
		sStartTimeParams.gravity = Gravity.LEFT;
		holder.mTxtStartTime.setLayoutParams(sStartTimeParams);
		// Uses one percent side padding and one percent top padding; with height 1280, the top
		// padding is 12.
		holder.mTxtStartTime.setPadding(width * 1/100, (height * 1/100), width * 1/100, 0);

		LinearLayout.LayoutParams sStartAddsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sStartAddsParams.width = width* 65 / 100;
		sStartAddsParams.gravity = Gravity.LEFT;
		holder.mTxtStartAdds.setLayoutParams(sStartAddsParams);
		// height * 1 / 2 / 100 evaluates left to right as half a percent: 1280 gives 640, then 6.
		holder.mTxtStartAdds.setPadding(width * 1/100, (height * 1/2/100), width * 1/100, (height * 1/2/100));



		LinearLayout.LayoutParams sEndTimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sEndTimeParams.width = width* 65 / 100;
		sEndTimeParams.gravity = Gravity.LEFT;
		holder.mTxtEndTime.setLayoutParams(sEndTimeParams);
		holder.mTxtEndTime.setPadding(width * 1/100, (height * 1/100), width * 1/100, 0);

		LinearLayout.LayoutParams sEndAddsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sEndAddsParams.width = width* 65 / 100;
		sEndAddsParams.gravity = Gravity.LEFT;
		holder.mTxtEndAdds.setLayoutParams(sEndAddsParams);
		holder.mTxtEndAdds.setPadding(width * 1/100, (height * 1/2/100), width * 1/100, (height * 1/2/100));

		LinearLayout.LayoutParams sStartendDistParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sStartendDistParams.width = width* 18 / 100;
		sStartendDistParams.gravity = Gravity.CENTER;
		holder.mTxtDistance.setLayoutParams(sStartendDistParams);
		holder.mTxtDistance.setPadding(width * 1/100, (height * 1/100), 0, 0);

		LinearLayout.LayoutParams sView1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sView1Params.width = width* 65/ 100;
		// The divider is one third of a percent of the height tall: 1280 / 3 = 426, then / 100 =
		// 4.
		sView1Params.height = height * 1/3/ 100;
		holder.mView1.setLayoutParams(sView1Params);

		LinearLayout.LayoutParams sView2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The width is half a percent of the screen width, 3 at width 720; the height stays
		// MATCH_PARENT from the constructor.
		sView2Params.width = width * 1/2/ 100 ;
		holder.mView2.setLayoutParams(sView2Params);

		// setTextSize(float) takes sp.
		if (width >= 600) {
			holder.mTxtStartTime.setTextSize(16);
			holder.mTxtStartAdds.setTextSize(15);
			holder.mTxtEndTime.setTextSize(16);
			holder.mTxtEndAdds.setTextSize(15);
			holder.mTxtDistance.setTextSize(15);
		} else if (width >= 500 && width < 600) {
			holder.mTxtStartTime.setTextSize(15);
			holder.mTxtStartAdds.setTextSize(14);
			holder.mTxtEndTime.setTextSize(15);
			holder.mTxtEndAdds.setTextSize(14);
			holder.mTxtDistance.setTextSize(14);
		} else if (width > 260 && width < 500) {
			holder.mTxtStartTime.setTextSize(14);
			holder.mTxtStartAdds.setTextSize(13);
			holder.mTxtEndTime.setTextSize(14);
			holder.mTxtEndAdds.setTextSize(13);
			holder.mTxtDistance.setTextSize(13);
		} else if (width <= 260) {
			holder.mTxtStartTime.setTextSize(13);
			holder.mTxtStartAdds.setTextSize(12);
			holder.mTxtEndTime.setTextSize(13);
			holder.mTxtEndAdds.setTextSize(12);
			holder.mTxtDistance.setTextSize(12);
		}
	}
	
	/**
	 * Screen width and height, copied from Constant each time screenArrange runs; only that method
	 * reads them.
	 */
	int width;
	int height;
}
