// Stand-in for the support-v4 NotificationManagerCompat (newer than support-v4 19.1.0): posts
// through the platform NotificationManager.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {

    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** Posts the notification under the given id, replacing any shown with the same id. */
    public void notify(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }
}
