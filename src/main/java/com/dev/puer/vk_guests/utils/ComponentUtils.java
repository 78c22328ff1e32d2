/*
 * Copies the x and y that View.getLocationOnScreen writes into a two-element array into a Point,
 * in screen pixels.
 */
package com.dev.puer.vk_guests.utils;

import android.graphics.Point;
import android.view.View;

public final class ComponentUtils {

    public static Point getLocationOnScreen(View view){
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

}
