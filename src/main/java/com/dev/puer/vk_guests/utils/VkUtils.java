/*
 * Reads the user's VK id, marks the VK account offline, and asks the backend to set the no-demo
 * flag that SettingsHelper stores. getVkId prefers the saved id and falls back to the current VK
 * access token, while checkUserDemo sends only the saved id. Failures show toasts built from
 * string resources.
 */
package com.dev.puer.vk_guests.utils;

import android.content.Context;
import android.widget.Toast;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.JsonCheckIdModel;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VkUtils {

    /**
     * Built once when the class loads, before any method here runs.
     */
    private static RetrofitInterface riGeneral = RetrofitFactory.initRetrofitInterface("https://api.example/");

    public static String getVkId(Context context){
        String id;
        // A null context yields an empty id without touching settings or the VK token.
        if(context == null){
            id = "";
        } else {
            id = SettingsHelper.getsInstance().getUserId(context);
            // When the stored id is empty, it is taken from the VK token and saved, so later calls
            // read settings only; with no token the result stays empty.
            if (id.isEmpty()){
                if(VKAccessToken.currentToken() != null) {
                    id = VKAccessToken.currentToken().userId;
                    SettingsHelper.getsInstance().setUserId(context, VKAccessToken.currentToken().userId);
                } else id = "";
            }
        }
        return id;
    }

    public static void setVkOffline(){
        VKRequest request = new VKRequest("account.setOffline");
        // The request runs asynchronously; success is ignored and only an error shows a long
        // toast.
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(App.getAppContext(),
                        App.getAppContext().getResources().getString(R.string.err_vk_response, 8) + error.toString(),
                        Toast.LENGTH_LONG).show();
            }

        });
    }

    public static void checkUserDemo(){
        JsonCheckIdModel model = new JsonCheckIdModel();
        model.setVk_id(SettingsHelper.getsInstance().getUserId(App.getAppContext()));
        // The id sent is the saved one, not getVkId's token fallback, so an id not yet saved is
        // not filled in from the token.
        Call<Object> call = riGeneral.checkUser(model);
        if(call != null){
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // A null body, as on an error status, leaves the stored flag unchanged.
                    if(response.body() != null) {
                        try {
                            JSONObject json = new JSONObject(response.body().toString());
                            // the character at index 42 of the returned value marks the full version
                            String status = String.valueOf(json.getString("uy45we4ecnv723bvos833v7n2ce73b3uv34924v9bq348c").charAt(42));
                            // Only i stores true, and every other character stores false. The
                            // value needs at least 43 characters, or charAt throws an unchecked
                            // exception this catch does not handle; a missing key lands in the
                            // JSONException toast.
                            if(status.equals("i")){
                                SettingsHelper.getsInstance().saveNoDemoVersion(App.getAppContext(), true);
                            } else {
                                SettingsHelper.getsInstance().saveNoDemoVersion(App.getAppContext(), false);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(App.getAppContext(),
                                    App.getAppContext().getResources().getString(R.string.err_json, 1) + e.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Toast.makeText(App.getAppContext(),
                            App.getAppContext().getResources().getString(R.string.err_server_onFailure, 16) + t.toString(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
