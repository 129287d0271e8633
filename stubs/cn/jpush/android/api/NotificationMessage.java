// Stand-in for JPush's notification record (push SDK, not served): what a shown notification carried.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's text (the alert). */
    public String notificationContent;
    /** The extras the server sent with it, a JSON object's text. */
    public String notificationExtras;
}
