package com.dev.puer.vk_guests.fragments.nav_action;

//интерфейс связи планов покупки полной версии и разовых покупок с основной активи
public interface BuyVersionListener {
    /**
     * Each method is a callback implemented by the main activity, and none of them returns a
     * value.
     */
    void checkBuyFullVersion();

    void checkBuyOneDayVersion();

    void showNoEvents();

    void sendPreviewUsed();
}
