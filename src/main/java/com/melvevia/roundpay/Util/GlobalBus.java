package com.melvevia.roundpay.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app. Screens check registration on EventBus.getDefault() and register
 * here, so both must be the same bus.
 */
public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
