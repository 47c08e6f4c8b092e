/*
 * Wraps one Pack from a message's "buttons" list and reads each field from it on every call
 * instead of copying. The action goes through NotificationData.action on the button's own Pack, so
 * a button without an "action" key yields null rather than the message's action, as
 * NotificationBuilderTest checks.
 */
package co.ronash.pushe.message.notification;

import co.ronash.pushe.action.ButtonAction;
import co.ronash.pushe.util.Pack;

/**
 * A button of a notification, read from its entry in the message's "buttons" list.
 */
public class NotificationButton {
    private final Pack pack;

    public NotificationButton(Pack pack) {
        this.pack = pack;
    }

    public int getId() {
        return pack.getInt("id");
    }

    public String getText() {
        return pack.getString("text");
    }

    public String getIcon() {
        return pack.getString("icon");
    }

    public ButtonAction getAction() {
        return NotificationData.action(pack);
    }
}
