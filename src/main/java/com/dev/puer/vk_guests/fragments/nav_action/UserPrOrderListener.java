/*
 * Callback contract whose single method, replaceUserPrOrder, an implementer provides.
 */
package com.dev.puer.vk_guests.fragments.nav_action;

public interface UserPrOrderListener {
    void replaceUserPrOrder();
}
