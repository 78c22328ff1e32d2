package com.dev.puer.vk_guests.until;

/**
 * Represents the result of an in-app billing operation: a response code and a message that
 * names it.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = (message == null || message.trim().isEmpty())
                ? "response: " + response
                : message + " (response: " + response + ")";
    }

    public String getMessage() { return mMessage; }
    public int getResponse() { return mResponse; }
    public boolean isSuccess() { return mResponse == IabHelper.RESPONSE_OK; }
}
