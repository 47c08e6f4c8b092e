/*
 * Holds one action name, fixed at construction; NotificationData.action makes it from a message's
 * or a button's "action" key.
 */
package co.ronash.pushe.action;

/**
 * What a click on a notification or one of its buttons asks for, by name.
 */
public class ButtonAction {
    private final String name;

    public ButtonAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
