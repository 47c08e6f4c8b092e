/*
 * Builds an Android notification from a NotificationData with the framework Notification.Builder,
 * filling the same fields as the compat builder. build() creates one builder and passes it through
 * the setters in order: response PendingIntents, content and expanded style, icons, LED, buttons,
 * sound, the ongoing flag and finally a priority mapped onto the five framework constants. Images
 * are downloaded synchronously, and a missing bitmap throws ImageDownloadException out of build().
 * While the big picture downloads, the app's received byte count is sampled before and after, and
 * the difference is logged. Every user response becomes a service intent for
 * NotificationResponseTask keyed by the notification id and the original message id.
 */
package co.ronash.pushe.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import co.ronash.pushe.R;
import co.ronash.pushe.action.ButtonAction;
import co.ronash.pushe.exception.ImageDownloadException;
import co.ronash.pushe.message.notification.NotificationButton;
import co.ronash.pushe.message.notification.NotificationData;
import co.ronash.pushe.network.ImageDownloader;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.receiver.ConnectivityReceiver;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.tasks.NotificationResponseTask;
import co.ronash.pushe.common.util.StringUtils;

public class FrameworkNotificationBuilder extends BaseNotificationBuilder {
    private Context context;
    private NotificationData data;
    /**
     * Written as a string into the "notification_id" extra of both the click and the dismiss
     * intents.
     */
    private int notificationId;

    public FrameworkNotificationBuilder(Context context, NotificationData data, int notificationId) {
        this.context = context;
        this.data = data;
        this.notificationId = notificationId;
    }

    /**
     * Intent for a click on the notification body (buttonId null) or on one of its buttons. The
     * "action" entry is written only when the action argument is non-null, and its value comes from
     * it.
     */
    private Intent buildActionIntent(ButtonAction action, String buttonId) {

        Pack argsPack = new Pack();
        if (action != null)
            argsPack.putString("action", action.getName());
        argsPack.putString("notification_id", String.valueOf(this.notificationId));
        argsPack.putString("orig_msg_id", this.data.getMessageId());
        argsPack.putString("response_action", "clicked");
        // For a body click buttonId is null, and the key is still stored with a null value.
        argsPack.putString("btn_id", buttonId);
        // TaskManager.buildIntent turns the pack into an intent for NotificationResponseTask;
        // response_action tells clicks and dismissals apart.
        return TaskManager.getInstance(this.context).buildIntent(NotificationResponseTask.class, argsPack);
    }

    /**
     * Android ignores extras when it matches PendingIntents, so the click and delete intents stay
     * separate only if their request codes differ. FLAG_UPDATE_CURRENT makes an existing match
     * take the fresh extras built here.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void setPendingIntents(Notification.Builder builder) {
        PendingIntent pendingActionIntent = PendingIntent.getService(
                this.context,
                RequestCodes.next(),
                this.buildActionIntent(this.data.getAction(), null),
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingDeleteIntent = PendingIntent.getService(
                this.context,
                RequestCodes.next(),
                this.buildDismissIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingActionIntent)
                .setDeleteIntent(pendingDeleteIntent);
    }

    /**
     * Expanded title and body fall back to the collapsed title and content. Example: bigTitle null
     * and bigContent "Details" give the title getTitle() and the body "Details". The summary line
     * appears only when it is non-empty.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private Notification.Style buildBigTextStyle() {
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        if (this.data.getBigTitle() != null && !this.data.getBigTitle().isEmpty()) {
            bigTextStyle.setBigContentTitle(this.data.getBigTitle());
        } else {
            bigTextStyle.setBigContentTitle(this.data.getTitle());
        }

        if (this.data.getBigContent() != null && !this.data.getBigContent().isEmpty()) {
            bigTextStyle.bigText(this.data.getBigContent());
        } else {
            bigTextStyle.bigText(this.data.getContent());
        }

        if (this.data.getSummary() != null && !this.data.getSummary().isEmpty()) {
            bigTextStyle.setSummaryText(this.data.getSummary());
        }

        return bigTextStyle;
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void setContentAndStyle(Notification.Builder builder) throws ImageDownloadException {
        // A non-empty background image URL replaces the standard title and text with the custom
        // RemoteViews layout.
        boolean customContent = this.data.getBackgroundImageUrl() != null && !this.data.getBackgroundImageUrl().isEmpty();
        if (customContent) {
            setCustomContent(builder);
        } else {
            builder.setContentTitle(this.data.getTitle());
            builder.setContentText(this.data.getContent());
        }
        if (this.data.getTicker() != null && !this.data.getTicker().isEmpty()) {
            builder.setTicker(this.data.getTicker());
        }

        // Precedence: a non-empty image URL gives big-picture style; otherwise a non-empty big
        // title or big content gives big-text style; with none of these no style is applied.
        Notification.Style style = null;
        if (this.data.getImageUrl() != null && !this.data.getImageUrl().isEmpty()) { // big image exists
            // The download can throw here after title and ticker are set; build() then returns
            // nothing.
            style = buildBigPictureStyle();
        } else if ((this.data.getBigTitle() != null && !this.data.getBigTitle().isEmpty()) || (this.data.getBigContent() != null && !this.data.getBigContent().isEmpty())) {
            style = buildBigTextStyle();

        }
        if (style != null)
            builder.setStyle(style);
    }

    /**
     * The big title is set only when non-empty, with no fallback to the collapsed title. The big
     * icon downloads first, so its failure throws before the picture is fetched.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private Notification.Style buildBigPictureStyle() throws ImageDownloadException {
        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        if(this.data.getBigTitle() != null && !this.data.getBigTitle().isEmpty()) {
            bigPictureStyle.setBigContentTitle(this.data.getBigTitle());
        }
        if(this.data.getSummary() != null && !this.data.getSummary().isEmpty()) {
            bigPictureStyle.setSummaryText(this.data.getSummary());
        }

        ImageDownloader imageDownloader = new ImageDownloader();
        if (this.data.getBigIconUrl() != null && !this.data.getBigIconUrl().isEmpty()) { // big icon exists
            Bitmap bigIconBitmap = imageDownloader.download(this.data.getBigIconUrl());
            if (bigIconBitmap != null) {
                bigPictureStyle.bigLargeIcon(bigIconBitmap);
            } else {
                throw new ImageDownloadException("Downloading pushe_custom_notification big icon failed");
            }
        }
        // From setContentAndStyle this test repeats the caller's, so the branch always runs on
        // that path.
        if (this.data.getImageUrl() != null && !this.data.getImageUrl().isEmpty()) { // big image exists
            // Samples the total bytes received by the app's UID before the download. The logged
            // difference counts all traffic the UID receives in that window, not only this image.
            long startBytes = TrafficStats.getUidRxBytes(ConnectivityReceiver.getUid(context, context.getApplicationContext().getPackageName()));
            Bitmap imageBitmap = imageDownloader.download(this.data.getImageUrl());

            // Example: 120000 bytes before and 185000 after logs 65000 Bytes.
            Logger.info("DOWNLOADED IMG SIZE = " + (TrafficStats.getUidRxBytes(ConnectivityReceiver.getUid(context, context.getApplicationContext().getPackageName()))-startBytes) + " Bytes");
            // The byte count is logged even when the download returned null, before the exception
            // is thrown.
            if (imageBitmap != null) {
                bigPictureStyle.bigPicture(imageBitmap);
            } else {
                throw new ImageDownloadException("Downloading pushe_custom_notification image failed");
            }
        }
        return bigPictureStyle;
    }

    /**
     * The small icon is chosen by precedence: the bundled Pushe icon, then a drawable named from
     * getSmallIconName(), then ic_silhouette or the app icon. The large icon is a separate
     * download.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void setIcons(Notification.Builder builder) throws ImageDownloadException {
        boolean useLargeIcon = this.data.getIconUrl() != null && !this.data.getIconUrl().isEmpty();

        if (this.data.usePusheIcon()) { // use Pushe icon
            builder.setSmallIcon(R.drawable.ic_pushe);
        } else if (this.data.getSmallIconName() != null && !this.data.getSmallIconName().isEmpty()) { // use icon from resources
            // Example: "bell-ring 1" becomes "ic_bell_ring_1".
            String icon_name = "ic_" + this.data.getSmallIconName().replaceAll("[- ]", "_"); // replace - and " " with _
            int res_id = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
            // getIdentifier returns 0 for an unknown name. In that case the app icon is used.
            if (res_id > 0)
                builder.setSmallIcon(res_id);
            else
                builder.setSmallIcon(context.getApplicationInfo().icon);
        } else { // ic_silhouette on Lollipop and later if present, else the app icon
            boolean isLPlus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            // getIdentifier gives 0 when ic_silhouette is absent, and the app icon is then used.
            int res_id = context.getResources().getIdentifier("ic_silhouette", "drawable", context.getPackageName());
            if (isLPlus && res_id > 0)
                builder.setSmallIcon(res_id);
            else
                builder.setSmallIcon(context.getApplicationInfo().icon);

        }

        // A failed large-icon download throws and fails the whole build.
        if (useLargeIcon) {
            ImageDownloader imageDownloader = new ImageDownloader();
            Bitmap bitmap = imageDownloader.download(this.data.getIconUrl());
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            } else {
                throw new ImageDownloadException("Downloading pushe_custom_notification large image icon failed");
            }
        }
    }

    /**
     * The same ids as a click, without action or btn_id, marked "dismissed".
     */
    private Intent buildDismissIntent() {
        Pack argsPack = new Pack();
        argsPack.putString("notification_id", String.valueOf(this.notificationId));
        argsPack.putString("orig_msg_id", this.data.getMessageId());
        argsPack.putString("response_action", "dismissed");
        return TaskManager.getInstance(this.context).buildIntent(NotificationResponseTask.class, argsPack);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void setLights(Notification.Builder builder) {
        // A color of 0 means no LED setting; otherwise the color and the on and off times in
        // milliseconds are applied.
        if (this.data.getLedColor() != 0) {
            builder.setLights(this.data.getLedColor(), this.data.getLedOnMs(), this.data.getLedOffMs());
        }
    }

    /**
     * One action per button in list order, none when the list is null. An icon that IconResolver
     * resolves to 0 falls back to ic_empty, which is itself 0 when that drawable is missing.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void addActions(Notification.Builder builder) {
        if (this.data.getButtons() != null) {
            for (NotificationButton nb : this.data.getButtons()) {
                int res_id = IconResolver.getIconResource(context, nb.getIcon());
                if (res_id == 0) {
                    res_id = context.getResources().getIdentifier("ic_empty", "drawable", context.getPackageName());
                }
                // With flag 0, an existing matching PendingIntent is returned unchanged with its
                // old extras. The button id travels as a string in "btn_id".
                PendingIntent pendingButtonIntent = PendingIntent.getService(
                        this.context,
                        RequestCodes.next(),
                        this.buildActionIntent(nb.getAction(), String.valueOf(nb.getId())),
                        0);

                builder.addAction(res_id, nb.getText(), pendingButtonIntent);
            }
        }
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void setSound(Notification.Builder builder) {
        // Any non-empty sound URL selects the system default notification sound rather than the
        // URL itself.
        if (!StringUtils.isEmpty(this.data.getSoundUrl())) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    /**
     * Uses the pushe_custom_notification layout as the content, with the downloaded background in
     * pushe_notif_bkgrnd_image. A null bitmap throws before setContent.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    private void setCustomContent(Notification.Builder builder) throws ImageDownloadException {
        RemoteViews remoteView  = new RemoteViews(context.getPackageName(), R.layout.pushe_custom_notification);
        ImageDownloader imageDownloader = new ImageDownloader();
        Bitmap imageBitmap = imageDownloader.download(this.data.getBackgroundImageUrl());
        if (imageBitmap != null) {
            remoteView.setImageViewBitmap(R.id.pushe_notif_bkgrnd_image, imageBitmap);
        } else {
            throw new ImageDownloadException("Downloading pushe_custom_notification big icon failed");
        }

        builder.setContent(remoteView);
    }

    /**
     * Only setContentAndStyle and setIcons can throw, and they run before lights, actions, sound,
     * ongoing and priority.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Notification build() throws ImageDownloadException {
        Notification.Builder builder = new Notification.Builder(this.context);
        setPendingIntents(builder);
        setContentAndStyle(builder);
        setIcons(builder);

        setLights(builder);

        addActions(builder);

        setSound(builder);

        builder.setOngoing(
                this.data.isOngoing()
        );

        // Each of the five priority constants maps to itself. Any other value, such as 7, falls to
        // the default branch and becomes PRIORITY_MAX.
        switch (this.data.getPriority()) {
            case Notification.PRIORITY_MIN:
                builder.setPriority(Notification.PRIORITY_MIN);
                break;
            case Notification.PRIORITY_LOW:
                builder.setPriority(Notification.PRIORITY_LOW);
                break;
            case Notification.PRIORITY_DEFAULT:
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                break;
            case Notification.PRIORITY_HIGH:
                builder.setPriority(Notification.PRIORITY_HIGH);
                break;
            case Notification.PRIORITY_MAX:
                builder.setPriority(Notification.PRIORITY_MAX);
                break;
            default:
                builder.setPriority(Notification.PRIORITY_MAX);
                break;
        }

        return builder.build();
    }
}
