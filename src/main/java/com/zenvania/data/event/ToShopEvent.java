/*
 * Posts a data-less shop-button event on the default EventBus.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class ToShopEvent extends EventRegistry {

    /**
     * Private, so postToShop is the only source of instances.
     */
    private ToShopEvent() {
    }

    /**
     * The shop button of the live room was tapped. Carries no data.
     */
    public static void postToShop() {
        EventBus.getDefault().post(new ToShopEvent());
    }
}
