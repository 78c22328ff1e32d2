/*
 * Holds one shared Socket.IO socket: the first getInstance call builds a Manager for the
 * ServerSetting address with a 7000 ms timeout and opens a socket on the given path.
 */
package com.dev.puer.vk_guests.network;

import com.dev.puer.vk_guests.helpers.ServerSetting;

import io.socket.client.Manager;
import io.socket.client.Socket;

import java.net.URI;
import java.net.URISyntaxException;

import retrofit2.Retrofit;

public class SocketManager {

    private static SocketManager mInstance;

    private Manager mManager;
    private Socket mSocket;

    private Retrofit mRetrofit;

    /**
     * Leaves mManager and mSocket null, so getSocket on an instance built this way returns null.
     */
    public SocketManager() {
    }

    private SocketManager(String path) {
        try {
            mManager = new Manager(new URI(ServerSetting.pointAtServer("https://sockets.example/socket.io")));
            mManager.timeout(7000);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        mSocket = mManager.socket(path);
    }

    /**
     * The path only counts on the first call; later calls get the socket made for the first path,
     * whatever they pass.
     */
    public static SocketManager getInstance(String path){
        if (mInstance == null)
            mInstance = new SocketManager(path);
        return mInstance;
    }

    public Socket getSocket(){
        return mSocket;
    }
}
