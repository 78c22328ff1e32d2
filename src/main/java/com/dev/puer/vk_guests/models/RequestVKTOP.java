/*
 * Holds the list of VKTOP entries found under a response field, with a plain getter and setter.
 */
package com.dev.puer.vk_guests.models;

import java.util.ArrayList;

public class RequestVKTOP {

    private ArrayList<VKTOP> response;

    public ArrayList<VKTOP> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<VKTOP> response) {
        this.response = response;
    }
}
