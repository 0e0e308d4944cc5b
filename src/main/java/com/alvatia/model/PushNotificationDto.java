/*
 * Filled by DaoHandler.getPushMsgs from one database row and shown by the notification list, whose
 * Delete button reads the id and the tick.
 */
package com.alvatia.model;

/**
 * A stored push message: its id, text, time of arrival (yyyy-MM-dd HH:mm:ss) and whether its row
 * is ticked for deletion.
 */
public class PushNotificationDto {

    /**
     * Text form of the table's integer key, which is passed back unchanged to
     * DaoHandler.deletePushMsg.
     */
    private String id;
    private String msgContent;
    private String timeStamp;
    /**
     * Never set from the database, so every freshly loaded message starts unticked.
     */
    private boolean alreadySelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isAlreadySelected() {
        return alreadySelected;
    }

    public void setAlreadySelected(boolean alreadySelected) {
        this.alreadySelected = alreadySelected;
    }
}
