/*
 * Robolectric tests that build notifications with both builders from JSON messages and serve their
 * image from a local HTTP server. They follow the click and delete intents into
 * NotificationResponseTask. They check the picture style, icons, per-button actions, the
 * small-icon fallback, the failure on a missing image, and the extras the response service
 * receives and acts on.
 */
package co.ronash.pushe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import co.ronash.pushe.R;
import co.ronash.pushe.exception.ImageDownloadException;
import co.ronash.pushe.message.notification.NotificationData;
import co.ronash.pushe.task.tasks.NotificationResponseTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The server is started fresh for each test and stopped after it, so every test gets its own
     * port.
     */
    private HttpServer server;

    /**
     * Serves a PNG of the project at /image.png on 127.0.0.1, and 404 for any other path.
     */
    @Before
    public void serveImage() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // folder.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_pushe.png"));
        // Port 0 lets the system pick a free port; message() reads it back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/image.png");
            // A length of -1 means no body, so the 404 ends with headers only.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            // Closing the body completes the exchange even when nothing is written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (found)
                    out.write(png);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a message with a title, content, use_pushe_icon, a message-level action, an image URL
     * on the local server, and one button with id 3 and icon "pushe"; only the image path varies.
     */
    private NotificationData message(String imagePath) throws PackException {
        return new NotificationData(Pack.fromJsonString("{\"message_id\":\"m1\",\"title\":\"Hi\",\"content\":\"Body\","
                + "\"use_pushe_icon\":true,\"action\":\"open_app\",\"image_url\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + imagePath + "\","
                + "\"buttons\":[{\"id\":3,\"text\":\"Open\",\"icon\":\"pushe\",\"action\":\"open_app\"}]}"));
    }

    private static void assertBuiltFromMessage(Notification notification) {
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        // The image_url leads both builders to the big picture template.
        assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
        // The width check compares the decoded picture with the expected size of the served PNG.
        assertEquals(48, ((android.graphics.Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        // use_pushe_icon set to true gives the ic_pushe small icon.
        assertEquals(R.drawable.ic_pushe, notification.getSmallIcon().getResId());
        assertEquals("Open", notification.actions[0].title);
        // The button's icon name "pushe" resolves to ic_pushe by the IconResolver rule.
        assertEquals(R.drawable.ic_pushe, notification.actions[0].getIcon().getResId());
    }

    @Test
    public void frameworkBuilderMakesNotificationFromMessage() throws Exception {
        assertBuiltFromMessage(new FrameworkNotificationBuilder(context, message("/image.png"), 7).build());
    }

    @Test
    public void compatBuilderMakesNotificationFromMessage() throws Exception {
        assertBuiltFromMessage(new CompatNotificationBuilder(context, message("/image.png"), 7).build());
    }

    @Test
    public void failedImageDownloadThrows() throws Exception {
        // /missing.png gets a 404, so the image fetch fails and both builders must throw.
        BaseNotificationBuilder[] builders = {
                new FrameworkNotificationBuilder(context, message("/missing.png"), 7),
                new CompatNotificationBuilder(context, message("/missing.png"), 7) };
        for (BaseNotificationBuilder builder : builders) {
            try {
                builder.build();
                // The builder's class name in the failure message shows which one did not throw.
                fail(builder.getClass().getName());
            } catch (ImageDownloadException expected) {
            }
        }
    }

    /**
     * Both builders share one NotificationData made from the same JSON.
     */
    private static BaseNotificationBuilder[] builders(Context context, String json) throws PackException {
        NotificationData data = new NotificationData(Pack.fromJsonString(json));
        return new BaseNotificationBuilder[] {
                new FrameworkNotificationBuilder(context, data, 7), new CompatNotificationBuilder(context, data, 7) };
    }

    @Test
    public void buttonIntentCarriesButtonsOwnAction() throws Exception {
        String buttons = ",\"buttons\":[{\"id\":1,\"text\":\"Open\",\"action\":\"open_app\"},{\"id\":2,\"text\":\"Later\"}]}";
        // One message has no action of its own and one has, so the test shows the second button,
        // which has none, does not inherit the message's action.
        for (String message : new String[] { "{\"title\":\"Hi\",\"content\":\"Body\"", "{\"title\":\"Hi\",\"content\":\"Body\",\"action\":\"open_app\"" }) {
            for (BaseNotificationBuilder builder : builders(context, message + buttons)) {
                Notification.Action[] actions = builder.build().actions;
                // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
                assertEquals("open_app", shadowOf(actions[0].actionIntent).getSavedIntent().getStringExtra("action"));
                assertNull(shadowOf(actions[1].actionIntent).getSavedIntent().getStringExtra("action"));
            }
        }
    }

    @Test
    public void unknownSmallIconFallsBackToAppIcon() throws Exception {
        // "no-such-icon" resolves to 0, so both builders fall back to the app's own icon.
        for (BaseNotificationBuilder builder : builders(context, "{\"title\":\"Hi\",\"content\":\"Body\",\"small_icon\":\"no-such-icon\"}"))
            assertEquals(context.getApplicationInfo().icon, builder.build().getSmallIcon().getResId());
    }

    /**
     * Takes the next recorded service start, checks that it targets NotificationResponseTask, and
     * runs one start command so its side effects (launch, cancel, log) happen.
     */
    private Intent sentServiceIntent() {
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(NotificationResponseTask.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(NotificationResponseTask.class, intent).create().startCommand(0, 1);
        return intent;
    }

    @Test
    public void clickAndDismissalReachResponseTask() throws Exception {
        Notification notification = new FrameworkNotificationBuilder(context, message("/image.png"), 7).build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting the notification first lets the later check see the click cancel it.
        manager.notify(7, notification);

        // Extras travel as strings, so the button id 3 reads as "3".
        assertEquals("3", shadowOf(notification.actions[0].actionIntent).getSavedIntent().getStringExtra("btn_id"));
        // Sending the content intent only records a service start; sentServiceIntent then runs it.
        notification.contentIntent.send();
        Bundle args = sentServiceIntent().getExtras();
        assertEquals("clicked", args.getString("response_action"));
        assertEquals("7", args.getString("notification_id"));
        assertEquals("open_app", args.getString("action"));
        // orig_msg_id carries the message's message_id, "m1".
        assertEquals("m1", args.getString("orig_msg_id"));
        // MainActivity is the launcher activity of the app under test.
        assertEquals("com.telrovel.pip.MainActivity", shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(7));

        notification.deleteIntent.send();
        assertEquals("dismissed", sentServiceIntent().getStringExtra("response_action"));
        // The dismissal path leaves its trace only in the log.
        assertNotNull(ShadowLog.getLogsForTag("Pushe").stream().filter(log -> log.msg.startsWith("Notification dismissed")).findFirst().orElse(null));
    }
}
