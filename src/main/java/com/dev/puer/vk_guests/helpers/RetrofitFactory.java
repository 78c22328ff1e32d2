/*
 * Builds a RetrofitInterface client for a given base URL. initRetrofitInterface creates a new
 * RetrofitHelper, which passes the URL through ServerSetting.pointAtServer, sets up an OkHttp
 * client and returns a Retrofit proxy that converts bodies with Gson. Each call builds a new
 * OkHttp client and Retrofit instance, and nothing is cached.
 */
package com.dev.puer.vk_guests.helpers;

import com.dev.puer.vk_guests.utils.RetrofitInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {

    private RetrofitFactory() {}

    public static RetrofitInterface initRetrofitInterface(String baseUrl) {
        return new RetrofitHelper(baseUrl).initRetrofit();
    }

    private interface RetrofitConfig {
        RetrofitInterface initRetrofit();
    }

    private static class RetrofitHelper implements RetrofitConfig {
        private String mUrl;

        private RetrofitHelper(String baseUrl) {
            this.mUrl = ServerSetting.pointAtServer(baseUrl);
        }

        /**
         * Connecting, reading and writing each time out after 60 seconds.
         */
        private OkHttpClient initOkHttpClient() {
            return new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }

        @Override
        public RetrofitInterface initRetrofit() {
            // Retrofit rejects a base URL whose path doesn't end in a slash, so the value returned
            // by pointAtServer must end with one or build throws.
            return new Retrofit
					.Builder()
					.client(initOkHttpClient())
					.addConverterFactory(GsonConverterFactory.create())
					.baseUrl(mUrl)
					.build()
					.create(RetrofitInterface.class);
        }
    }
}
