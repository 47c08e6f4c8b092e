/*
 * A read-only view over one message Pack: each getter looks its key up on every call, so changes
 * made to the Pack later show through. Notification builders take it as their input. getButtons
 * wraps each "buttons" entry in a NotificationButton that reads its own Pack the same way. The
 * package-private action helper is shared with NotificationButton, so both turn an "action" key
 * into a ButtonAction identically.
 */
package co.ronash.pushe.message.notification;

import java.util.ArrayList;
import java.util.List;

import co.ronash.pushe.action.ButtonAction;
import co.ronash.pushe.util.Pack;
import co.ronash.pushe.util.PackList;

/**
 * The fields of a notification message, read from its Pack. Absent strings are null, absent
 * numbers 0 and absent flags false.
 */
public class NotificationData {
    private final Pack pack;

    public NotificationData(Pack pack) {
        this.pack = pack;
    }

    /**
     * The "action" name of a message or button as a ButtonAction, null when absent.
     */
    static ButtonAction action(Pack pack) {
        // The null check keeps a ButtonAction from ever wrapping a null name, so callers test the
        // returned reference rather than getName().
        String name = pack.getString("action");
        return name == null ? null : new ButtonAction(name);
    }

    public ButtonAction getAction() {
        return action(pack);
    }

    public String getMessageId() {
        return pack.getString("message_id");
    }

    public String getTitle() {
        return pack.getString("title");
    }

    public String getContent() {
        return pack.getString("content");
    }

    public String getBigTitle() {
        return pack.getString("big_title");
    }

    public String getBigContent() {
        return pack.getString("big_content");
    }

    public String getSummary() {
        return pack.getString("summary");
    }

    public String getTicker() {
        return pack.getString("ticker");
    }

    public String getImageUrl() {
        return pack.getString("image_url");
    }

    public String getIconUrl() {
        return pack.getString("icon_url");
    }

    public String getBigIconUrl() {
        return pack.getString("big_icon_url");
    }

    /**
     * Reads the key "background_url", which differs from the getter's name.
     */
    public String getBackgroundImageUrl() {
        return pack.getString("background_url");
    }

    public String getSmallIconName() {
        return pack.getString("small_icon");
    }

    public boolean usePusheIcon() {
        return pack.getBoolean("use_pushe_icon", false);
    }

    public int getLedColor() {
        return pack.getInt("led_color");
    }

    public int getLedOnMs() {
        return pack.getInt("led_on");
    }

    public int getLedOffMs() {
        return pack.getInt("led_off");
    }

    public String getSoundUrl() {
        return pack.getString("sound_url");
    }

    public boolean isOngoing() {
        return pack.getBoolean("ongoing", false);
    }

    public int getPriority() {
        return pack.getInt("priority");
    }

    /**
     * Null when the message has no "buttons" list.
     */
    public List<NotificationButton> getButtons() {
        // A missing list gives null, not an empty list, so callers must check before iterating.
        PackList list = pack.getList("buttons");
        if (list == null)
            return null;
        List<NotificationButton> buttons = new ArrayList<NotificationButton>();
        // Every entry must be a JSON object, because the cast to Pack throws ClassCastException on
        // a number or string entry. A new list is built on each call, but its buttons share the
        // message's Packs.
        for (Object button : list)
            buttons.add(new NotificationButton((Pack) button));
        return buttons;
    }
}
