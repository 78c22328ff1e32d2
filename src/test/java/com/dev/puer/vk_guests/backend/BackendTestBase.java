package com.dev.puer.vk_guests.backend;

import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.ServerSetting;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import example.backend.BackendServer;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Starts the stand-in backend for each test and points the app's server addresses at it. Runs on
 * the phone (Robolectric), where Retrofit takes the Android platform.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    protected BackendServer mServer;

    @Before
    public void startServer() throws IOException {
        mServer = BackendServer.start();
        System.setProperty(ServerSetting.PROPERTY, mServer.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        mServer.stop();
    }

    protected static RetrofitInterface api(String host) {
        return RetrofitFactory.initRetrofitInterface("https://" + host + ".example/");
    }

    protected static <T> T body(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful()) throw new AssertionError("HTTP " + response.code());
        return response.body();
    }

    /** A Call<Object> body read into a model, as the app's callers do. */
    protected static <T> T body(Call<Object> call, Class<T> model) throws IOException {
        return new Gson().fromJson(new Gson().toJson(body(call)), model);
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** An app model with these JSON keys and values. */
    protected static <T> T model(Class<T> model, Object... kv) {
        return new Gson().fromJson(new Gson().toJson(map(kv)), model);
    }

    protected static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
