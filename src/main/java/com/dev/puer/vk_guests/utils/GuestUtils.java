package com.dev.puer.vk_guests.utils;

import android.widget.Toast;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.models.new_guests.AddGuestModel;
import com.dev.puer.vk_guests.models.new_guests.AddGuestRequestModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GuestUtils {

    /**
     * Records visitorId as a guest of visitedId, stamped with the current Unix time in seconds. An
     * empty visitorId sends nothing, and a null one throws. The request runs asynchronously, and
     * a successful response is ignored.
     */
    public static void addGuest(String visitorId, String visitedId){
        if (!visitorId.isEmpty()) {
            AddGuestRequestModel model = new AddGuestRequestModel();
            AddGuestModel visit = new AddGuestModel();
            visit.setDate(String.valueOf(System.currentTimeMillis() / 1000));
            visit.setUser_id(visitorId);
            model.setGuest(visit);
            model.setUser_id(visitedId);
            Call<Object> call = RetrofitFactory.initRetrofitInterface("https://api.example/").setUniqueGuest(model);
            if (call != null) {
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // 15 is passed as the format argument of err_server_onFailure, and the
                        // failure text is appended after it.
                        Toast.makeText(App.getAppContext(),
                                App.getAppContext().getResources().getString(R.string.err_server_onFailure, 15) + t.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

}
