/*
 * Maps each id the game schedules by to the Android notification id it is posted under, plus the
 * resource ids of its icon, title, message and ticker. getErementFromId is how an id from the game
 * is resolved to an element, and it returns null when no element matches, so callers must handle
 * an unknown id.
 */
package com.beldavan.unityplugin;

import com.unity3d.player.R;

/**
 * The game's one-time local notifications. The game schedules one by its id; the notification id
 * is what it is posted and cleared under.
 */
public enum MyNotificationParams
{
    /**
     * Game ids and notification ids are each distinct, so a lookup by either matches at most one
     * element: id 1 posts as 1001 and id 2 as 1002.
     */
    NOTIFICATION_1(1, 1001, R.drawable.notification_icon, R.string.notification_1_title, R.string.notification_1_message, R.string.notification_1_ticker),
    NOTIFICATION_2(2, 1002, R.drawable.notification_icon, R.string.notification_2_title, R.string.notification_2_message, R.string.notification_2_ticker);

    private final int id;
    private final int notificationId;
    private final int iconId;
    private final int titleId;
    private final int messageId;
    private final int tickerId;

    MyNotificationParams(final int id, final int notificationId, final int iconId, final int titleId, final int messageId, final int tickerId)
    {
        this.id = id;
        this.notificationId = notificationId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.messageId = messageId;
        this.tickerId = tickerId;
    }

    /**
     * Walks values() in declaration order and returns the first element whose id equals the
     * argument. An unknown id such as 3 falls through the loop and gives null.
     */
    public static MyNotificationParams getErementFromId(final int id)
    {
        for (MyNotificationParams mnp : values()) {
            if (mnp.getId() == id) { return mnp; }
        }
        return null;
    }

    public int getId() { return id; }

    public int getNotificationId() { return notificationId; }

    public int getIconId() { return iconId; }

    public int getTitleId() { return titleId; }

    public int getMessageId() { return messageId; }

    public int getTickerId() { return tickerId; }
}
