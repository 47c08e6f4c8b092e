/*
 * Builds an Android notification from a NotificationData with the support library's
 * NotificationCompat.Builder. build() runs its setters in a fixed order on one builder: click and
 * dismiss PendingIntents, content and expanded style, icons, LED, buttons, sound, the ongoing flag
 * and priority. Images named by the data are downloaded synchronously during the build. Any
 * download that yields no bitmap throws ImageDownloadException out of build(), so no notification
 * is returned. Body clicks, button presses and dismissals all become service intents for
 * NotificationResponseTask that carry the notification id and the original message id.
 */
package co.ronash.pushe.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import co.ronash.pushe.R;
import co.ronash.pushe.action.ButtonAction;
import co.ronash.pushe.exception.ImageDownloadException;
import co.ronash.pushe.message.notification.NotificationButton;
import co.ronash.pushe.message.notification.NotificationData;
import co.ronash.pushe.network.ImageDownloader;
import co.ronash.pushe.task.TaskManager;
import co.ronash.pushe.task.tasks.NotificationResponseTask;
import co.ronash.pushe.common.util.StringUtils;

public class CompatNotificationBuilder extends BaseNotificationBuilder {
    private Context context;
    private NotificationData data;
    /**
     * Copied as a string into the "notification_id" extra of every response intent this builder
     * creates.
     */
    private int notificationId;

    public CompatNotificationBuilder(Context context, NotificationData data, int notificationId) {
        this.context = context;
        this.data = data;
        this.notificationId = notificationId;
    }

    /**
     * The body click carries data.getAction() and no button id, and the delete intent reports
     * "dismissed". Android ignores extras when it matches PendingIntents, so two requests whose
     * intents differ only in extras share one PendingIntent unless their request codes differ.
     * FLAG_UPDATE_CURRENT makes an existing match take these new extras.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void setPendingIntents(NotificationCompat.Builder builder) {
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

    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void setContentAndStyle(NotificationCompat.Builder builder) throws ImageDownloadException {
        // A non-empty background image URL switches to the custom RemoteViews layout, and then no
        // standard title or text is set.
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

        // The style is chosen by precedence. A non-empty image URL gives big-picture style;
        // otherwise a non-empty big title or big content gives big-text style; otherwise no style
        // is set. Example: imageUrl "", bigTitle "Sale" and bigContent null pick big text.
        NotificationCompat.Style style = null;
        if (this.data.getImageUrl() != null && !this.data.getImageUrl().isEmpty()) { // image_url exists
            // This can throw after the title and ticker are already set; the exception leaves
            // build(), so the partly filled builder is discarded.
            style = buildBigPictureStyle();
        } else if ((this.data.getBigTitle() != null && !this.data.getBigTitle().isEmpty()) || (this.data.getBigContent() != null && !this.data.getBigContent().isEmpty())) {
            style = buildBigTextStyle();

        }
        if (style != null)
            builder.setStyle(style);

    }

    /**
     * Each expanded field falls back to its collapsed counterpart. With bigTitle empty and
     * bigContent "Long text", the expanded title is getTitle() and the body is "Long text". The
     * summary line is set only when it is non-empty.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private NotificationCompat.Style buildBigTextStyle() {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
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

    /**
     * The small icon is picked by precedence: the bundled Pushe icon when usePusheIcon() is true,
     * then a drawable named from getSmallIconName(), then ic_silhouette. The large icon is
     * downloaded independently of that choice.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void setIcons(NotificationCompat.Builder builder) throws ImageDownloadException {
        boolean useLargeIcon = this.data.getIconUrl() != null && !this.data.getIconUrl().isEmpty();

        if (this.data.usePusheIcon()) { // use Pushe icon
            builder.setSmallIcon(R.drawable.ic_pushe);
        } else if (this.data.getSmallIconName() != null && !this.data.getSmallIconName().isEmpty()) { // use icon from resources
            // Example: the name "my-icon 2" becomes the drawable name "ic_my_icon_2".
            String icon_name = "ic_" + this.data.getSmallIconName().replaceAll("[- ]", "_"); // replace - and " " with _
            int res_id = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
            // An unresolved name gives 0, and the app icon is used instead.
            if (res_id > 0)
                builder.setSmallIcon(res_id);
            else
                builder.setSmallIcon(context.getApplicationInfo().icon);
        } else { // ic_silhouette on Lollipop and later if present, else the app icon
            boolean isLPlus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            // getIdentifier returns 0 when the app has no ic_silhouette drawable, and the res_id >
            // 0 test catches that.
            int res_id = context.getResources().getIdentifier("ic_silhouette", "drawable", context.getPackageName());
            if (isLPlus && res_id > 0)
                builder.setSmallIcon(res_id);
            else
                builder.setSmallIcon(context.getApplicationInfo().icon);

        }
        // The large icon is fetched after the small icon is set. A null bitmap throws, which fails
        // the whole build.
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
     * Unlike big-text style, the big title has no fallback to the collapsed title. The big icon is
     * downloaded before the picture, so a failed big icon throws before the picture is fetched.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private NotificationCompat.Style buildBigPictureStyle() throws ImageDownloadException {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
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
        // This repeats the caller's test, so when called from setContentAndStyle this branch
        // always runs.
        if (this.data.getImageUrl() != null && !this.data.getImageUrl().isEmpty()) { // big image exists
            Bitmap imageBitmap = imageDownloader.download(this.data.getImageUrl());
            if (imageBitmap != null) {
                bigPictureStyle.bigPicture(imageBitmap);
            } else {
                throw new ImageDownloadException("Downloading pushe_custom_notification image failed");
            }
        }
        return bigPictureStyle;
    }

    private void setLights(NotificationCompat.Builder builder) {
        // An LED color of 0 means no LED request. Otherwise the color and the on and off durations
        // in milliseconds go straight to setLights.
        if (this.data.getLedColor() != 0) {
            builder.setLights(this.data.getLedColor(), this.data.getLedOnMs(), this.data.getLedOffMs());
        }
    }

    /**
     * Adds one action per button, in list order; a null list adds none. Icons resolve through
     * IconResolver and fall back to the ic_empty drawable when that yields 0. If ic_empty is also
     * absent, getIdentifier gives 0 and that id is passed on.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void addActions(NotificationCompat.Builder builder) {
        if (this.data.getButtons() != null) {
            for (NotificationButton nb : this.data.getButtons()) {
                int res_id = IconResolver.getIconResource(context, nb.getIcon());
                if (res_id == 0) {
                    res_id = context.getResources().getIdentifier("ic_empty", "drawable", context.getPackageName());
                }
                // Unlike the body and dismiss intents, this uses flag 0. If a matching
                // PendingIntent already exists, it is returned with its old extras. The button id
                // is sent as a string in "btn_id".
                PendingIntent pendingButtonIntent = PendingIntent.getService(
                        this.context,
                        RequestCodes.next(),
                        this.buildActionIntent(nb.getAction(), String.valueOf(nb.getId())),
                        0);

                builder.addAction(res_id, nb.getText(), pendingButtonIntent);
            }
        }
    }

    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void setSound(NotificationCompat.Builder builder) {
        // Any non-empty sound URL turns on the system default notification sound, and the URL
        // itself is not used here. Otherwise the sound is left unset.
        if (!StringUtils.isEmpty(this.data.getSoundUrl())) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    /**
     * Inflates pushe_custom_notification as the collapsed content and puts the downloaded
     * background bitmap into its pushe_notif_bkgrnd_image view. A failed download throws before
     * setContent is reached.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void setCustomContent(NotificationCompat.Builder builder) throws ImageDownloadException {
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
     * setPendingIntents runs first and makes no network call, while setContentAndStyle and
     * setIcons can download and throw. The steps after them run only when every download has
     * succeeded.
     */
    @TargetApi(value = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public Notification build() throws ImageDownloadException {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        setPendingIntents(builder);
        setContentAndStyle(builder);
        setIcons(builder);

        setLights(builder);

        addActions(builder);

        setSound(builder);

        builder.setOngoing(
                this.data.isOngoing()
        );

        // The priority value is passed through unchecked; the framework builder maps it onto the
        // five constants instead.
        builder.setPriority(this.data.getPriority());

        return builder.build();
    }

    /**
     * buttonId is null for a body click. "action" is written only when the given action is
     * non-null.
     */
    protected Intent buildActionIntent(ButtonAction action, String buttonId) {
        Pack argsPack = new Pack();
        if (action != null)
            argsPack.putString("action", action.getName());
        argsPack.putString("notification_id", String.valueOf(this.notificationId));
        argsPack.putString("orig_msg_id", this.data.getMessageId());
        argsPack.putString("response_action", "clicked");
        // btn_id is stored even when it is null, so body clicks carry the key with a null value.
        argsPack.putString("btn_id", buttonId);
        // Click and dismiss intents target the same NotificationResponseTask and are told apart by
        // response_action.
        return TaskManager.getInstance(this.context).buildIntent(NotificationResponseTask.class, argsPack);
    }

    /**
     * Carries the same ids as a body click but no action or btn_id, with response_action
     * "dismissed".
     */
    protected Intent buildDismissIntent() {
        Pack argsPack = new Pack();
        argsPack.putString("notification_id", String.valueOf(this.notificationId));
        argsPack.putString("orig_msg_id", this.data.getMessageId());
        argsPack.putString("response_action", "dismissed");
        return TaskManager.getInstance(this.context).buildIntent(NotificationResponseTask.class, argsPack);
    }
}
