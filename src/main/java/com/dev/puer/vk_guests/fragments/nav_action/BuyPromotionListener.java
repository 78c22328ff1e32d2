package com.dev.puer.vk_guests.fragments.nav_action;

//интерфейс для активи, связующий фрагмент покупки с фрагментом "Активность"
public interface BuyPromotionListener {

    /**
     * ActivityFragment calls this when the promotion button is clicked, and the host activity
     * handles it.
     */
    void buyPromotion();
}
