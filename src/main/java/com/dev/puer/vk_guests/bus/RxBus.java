package com.dev.puer.vk_guests.bus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * App-wide event bus between the game screens. The last published event is kept, so a screen
 * that subscribes after it (GameActivity, started once the players arrive) still receives it.
 */
public final class RxBus {

    private static final BehaviorSubject<Object> sSubject = BehaviorSubject.create();

    private RxBus() {
    }

    public static void publish(Object message) {
        sSubject.onNext(message);
    }

    public static Disposable subscribe(Consumer<Object> consumer) {
        return sSubject.subscribe(consumer);
    }
}
