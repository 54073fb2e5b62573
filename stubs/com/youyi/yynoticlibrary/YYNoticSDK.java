/*
 * Stand-in for the maker's notification library, which no registry serves: posts a notification
 * built from a RemoteViews layout and calls the listener back when one of the given views is tapped.
 */
package com.youyi.yynoticlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.widget.RemoteViews;

public class YYNoticSDK {

    private static final String CHANNEL_ID = "yynotic";
    private static final YYNoticSDK ourInstance = new YYNoticSDK();

    private final SparseArray<OnRemoteViewClickListener> mListeners = new SparseArray<>();

    public static YYNoticSDK getInstance() {
        return ourInstance;
    }

    public interface OnRemoteViewClickListener {
        void click(int noticeId, int viewId);
    }

    public void view(Context context, int noticeId, int layoutId, int smallIcon, boolean ongoing, boolean autoCancel,
                     OnRemoteViewClickListener listener, int... viewIds) {
        mListeners.put(noticeId, listener);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        for (int viewId : viewIds) {
            Intent intent = new Intent(context, ClickReceiver.class)
                    .putExtra("noticeId", noticeId).putExtra("viewId", viewId);
            remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, noticeId * 31 + viewId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(smallIcon).setContent(remoteViews).setOngoing(ongoing).setAutoCancel(autoCancel);
        manager.notify(noticeId, builder.build());
    }

    public void cancelNotic(Context context, int noticeId) {
        mListeners.remove(noticeId);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noticeId);
    }

    /**
     * Receives the taps on the notification's views (declared in the app's manifest).
     */
    public static class ClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int noticeId = intent.getIntExtra("noticeId", 0);
            OnRemoteViewClickListener listener = ourInstance.mListeners.get(noticeId);
            if (listener != null) {
                listener.click(noticeId, intent.getIntExtra("viewId", 0));
            }
        }
    }
}
