/*
 * A checked exception holding only a message; BaseNotificationBuilder.build declares it, so every
 * build call must handle a failed image.
 */
package co.ronash.pushe.exception;

/**
 * An image that a notification asks for could not be downloaded or decoded.
 */
public class ImageDownloadException extends Exception {

    public ImageDownloadException(String message) {
        super(message);
    }
}
