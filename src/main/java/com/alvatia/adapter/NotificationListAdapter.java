/*
 * Fills each push-notification row with a message whose first sentence is bold, an optional
 * GeoCode line, a timestamp, a type icon and a delete checkbox. The row count comes from the
 * constructor's list, but each row's content and checkbox state are read by position from the
 * shared Constant.mPushDataListAdapter, so the two lists are expected to line up. A checkbox tap
 * replaces the matching shared entry with a copy that carries the new selection flag, and
 * checkAlreadyCheckedStatus reads that flag back the next time the row is drawn.
 */
package com.alvatia.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.deeplimitlite.R;
import com.alvatia.model.PushNotificationDto;
import com.alvatia.utils.Constant;
import com.alvatia.utils.TypefaceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class NotificationListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<PushNotificationDto> detailList;
    Activity myAct;

    public NotificationListAdapter(Activity context, List<PushNotificationDto> detailedView) {
        // The cast requires an ArrayList; any other List type throws ClassCastException here.
        this.detailList = (ArrayList<PushNotificationDto>) detailedView;
        this.inflater = LayoutInflater.from(context);
        this.myAct = context;
    }

    @Override
    public int getCount() {
        return detailList.size();
    }

    @Override
    public Object getItem(int i) {
        return detailList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
         ViewHolder holder;
        // Child views are looked up once per inflated row and kept in its tag, so every field
        // below is set again on each call for recycled rows.
        if (view == null) {
            view = inflater.inflate(R.layout.push_list_item, null);
            holder = new ViewHolder();

            holder.txt_name = (TextView) view.findViewById(R.id.push_txt2);
            holder.txt_time = (TextView) view.findViewById(R.id.noti_time_txt);
            holder.mTypeImage = (ImageView) view.findViewById(R.id.noti_type_image);
            holder.txt_location = (TextView) view.findViewById(R.id.push_txt3);
            holder.mDeleteChkBox = (CheckBox) view.findViewById(R.id.ad_adap_checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String locationMsg = "";
        Log.d("msgcontent", "" + Constant.mPushDataListAdapter.get(pos).getMsgContent());

        //remove GeoCode code
        if (Constant.mPushDataListAdapter.get(pos).getMsgContent().contains("GeoCode")) {
            locationMsg = Constant.mPushDataListAdapter.get(pos).getMsgContent().split("GeoCode:")[0];
        } else {
            locationMsg = Constant.mPushDataListAdapter.get(pos).getMsgContent();
        }
        if (!Constant.mPushDataListAdapter.get(pos).getMsgContent().contains("GeoCode")) {
            String locationString = Constant.mPushDataListAdapter.get(pos).getMsgContent();

            Log.d("geocodecontains", "" + locationString);
            holder.txt_location.setVisibility(View.GONE);
        } else if (Constant.mPushDataListAdapter.get(pos).getMsgContent().contains("GeoCode")) {
            holder.txt_location.setVisibility(View.VISIBLE);
            String geoCode = Constant.mPushDataListAdapter.get(pos).getMsgContent().split("GeoCode:", -1)[1];
            Log.d("geocodecontains1", "" + geoCode);

            String html2 = "<b>" + geoCode + "</b> ";
            holder.txt_location.setText(Html.fromHtml("GeoCode:" + html2));
        }


        // Parsing and formatting use the same pattern, so the stored timestamp is shown in
        // normalised form; on a ParseException the time text is left unchanged.
        SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateFrom = formatFrom.parse(Constant.mPushDataListAdapter.get(pos).getTimeStamp());
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTo = formatTo.format(dateFrom);
            holder.txt_time.setText(dateTo);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The selection flag is found by id in the shared list, not by position.
        if (checkAlreadyCheckedStatus(Constant.mPushDataListAdapter.get(pos).getId())) {
            holder.mDeleteChkBox.setChecked(true);
        } else {
            holder.mDeleteChkBox.setChecked(false);
        }

        final ViewHolder checkHolder = holder;
        holder.mDeleteChkBox.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // isChecked already reflects the toggle this click made; id, message and time are
                // copied from the shared entry so the replacement keeps them.
                boolean isChecked = checkHolder.mDeleteChkBox.isChecked();
                PushNotificationDto notiDto = new PushNotificationDto();
                notiDto.setAlreadySelected(isChecked);
                notiDto.setId(Constant.mPushDataListAdapter.get(pos).getId());
                notiDto.setMsgContent(Constant.mPushDataListAdapter.get(pos).getMsgContent());
                notiDto.setTimeStamp(Constant.mPushDataListAdapter.get(pos).getTimeStamp());
                updateManagerList(notiDto);
            }
        });


        String defaultString = null;
        // The body is split only at its first dot (limit 2), so the loop runs at most once:
        // "Ignition on. Car 12 " is trimmed and shown as bold "Ignition on" then ". Car 12";
        // "Alert." gives an empty remainder and shows "Alert.".
        if (locationMsg.contains(".")) {
            String[] words = locationMsg.trim().split("\\.", 2);
            System.out.println("the bold text size is ::::" + words.length + " " + locationMsg);
            defaultString = words[0];

            String output = null;
            if (words.length > 1) {
                for (int i = 1; i < words.length; i++) {
                    if (output != null)
                        output = output + words[i];
                    else output = words[i];
                }
            }

            String html1 = "<b>" + defaultString + "</b> ";
            if (html1 != null) {
                if (output != null) {
                    if (defaultString != null) {
                        // TextUtils.concat keeps the bold span from Html.fromHtml while appending
                        // the plain remainder.
                        holder.txt_name.setText(TextUtils.concat(Html.fromHtml(html1.trim()), "." + output));

                    } else {
                        holder.txt_name.setText(Html.fromHtml(html1) + ". " + output);
                    }

                } else {
                    holder.txt_name.setText(Html.fromHtml(html1) + ".");
                }
            } else {
                holder.txt_name.setText(locationMsg);
            }
        } else {
            // The whole dot-free body is wrapped in bold, but joining a Spanned with + calls
            // toString, so the text is set plainly with a trailing dot.
            String html1 = "<b>" + locationMsg + "</b> ";
            if (html1 != null) {
                holder.txt_name.setText(Html.fromHtml(html1) + ".");
            } else {
                holder.txt_name.setText(locationMsg);
            }

        }
        holder.txt_name.setTypeface(TypefaceUtil.getMyFont(myAct));
        holder.txt_time.setTypeface(TypefaceUtil.getMyFont(myAct));
        holder.txt_location.setTypeface(TypefaceUtil.getMyFont(myAct));
        // Each pattern matches its phrase literally, ignoring case, anywhere in the message.
        Pattern powerCutPattern = Pattern.compile(Pattern.quote("power cut off"), Pattern.CASE_INSENSITIVE);
        Pattern ignitionOnPattern = Pattern.compile(Pattern.quote("ignition on"), Pattern.CASE_INSENSITIVE);
        Pattern ignitionOffPattern = Pattern.compile(Pattern.quote("ignition off"), Pattern.CASE_INSENSITIVE);
        Pattern locationAlertPattern = Pattern.compile(Pattern.quote("location alert"), Pattern.CASE_INSENSITIVE);
        Pattern offlinePattern = Pattern.compile(Pattern.quote("offline"), Pattern.CASE_INSENSITIVE);
        Pattern offlineToOnlinePattern = Pattern.compile(Pattern.quote("offline 2 online"), Pattern.CASE_INSENSITIVE);
        Pattern overSpeedPattern = Pattern.compile(Pattern.quote("over Speed"), Pattern.CASE_INSENSITIVE);
        Pattern siteAlertPattern = Pattern.compile(Pattern.quote("site alert"), Pattern.CASE_INSENSITIVE);
        Pattern siteExitPattern = Pattern.compile(Pattern.quote("site exit"), Pattern.CASE_INSENSITIVE);

        // The first match wins, so order matters: "offline 2 online" is tested before "offline",
        // which it contains.
        if (powerCutPattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.alarm));

        } else if (ignitionOnPattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.ignition_on));

        } else if (ignitionOffPattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.ignition_off));

        } else if (locationAlertPattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.location));

        } else if (offlineToOnlinePattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.online));

        } else if (offlinePattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.offline));

        } else if (overSpeedPattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.overspeed));

        } else if (siteAlertPattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.siteentry1));

        } else if (siteExitPattern.matcher(Constant.mPushDataListAdapter.get(pos).getMsgContent()).find()) {
            holder.mTypeImage.setImageDrawable(myAct.getResources().getDrawable(R.drawable.siteexit));

        } else {
            // Clearing the image stops a recycled row from keeping the previous message's icon.
            holder.mTypeImage.setImageDrawable(null);
        }

        return view;
    }

    /**
     * True if any entry with the same id, compared trimmed and ignoring case, is marked selected;
     * an id not found gives false.
     */
    public boolean checkAlreadyCheckedStatus(String Id) {
        boolean isValueAvalilable = false;
        for (int i = 0; i < Constant.mPushDataListAdapter.size(); i++) {
            if (Constant.mPushDataListAdapter.get(i).getId().trim().equalsIgnoreCase(Id.trim())) {
                if (Constant.mPushDataListAdapter.get(i).isAlreadySelected()) {
                    isValueAvalilable = true;
                }
            }
        }

        return isValueAvalilable;
    }

    /**
     * Replaces every entry whose stored id equals dto1's trimmed id, ignoring case; the stored id
     * is compared untrimmed, and with no match nothing changes.
     */
    public void updateManagerList(PushNotificationDto dto1) {
        for (int i = 0; i < Constant.mPushDataListAdapter.size(); i++) {
            if (Constant.mPushDataListAdapter.get(i).getId().equalsIgnoreCase(dto1.getId().trim())) {
                Constant.mPushDataListAdapter.set(i, dto1);
            }
        }
    }


    static class ViewHolder {
        TextView txt_name;
        TextView txt_time;
        TextView txt_location;
        ImageView mTypeImage;
        CheckBox mDeleteChkBox;
    }
}
