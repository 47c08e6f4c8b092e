/*
 * Fetches and decodes one image synchronously from a URL, turning every I/O failure into a logged
 * warning and a null result.
 */
package co.ronash.pushe.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import co.ronash.pushe.log.Logger;

/**
 * Fetches an image over HTTP and decodes it. Blocks, so it is called off the main thread.
 */
public class ImageDownloader {

    /**
     * Null when the fetch fails or the data is no image.
     */
    public Bitmap download(String url) {
        // try-with-resources closes the stream however decoding ends.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.warning("Image download failed: " + url + " " + e);
            return null;
        }
    }
}
