/*
 * The abstract base for FrameworkNotificationBuilder and CompatNotificationBuilder; build fails
 * when an image cannot be fetched.
 */
package co.ronash.pushe.util;

import android.app.Notification;

import co.ronash.pushe.exception.ImageDownloadException;

/**
 * Makes a Notification from a message's NotificationData.
 */
public abstract class BaseNotificationBuilder {

    public abstract Notification build() throws ImageDownloadException;
}
