package com.dev.puer.vk_guests.helpers;

import java.net.URI;

/**
 * The one setting that points the app's server addresses at another machine: the system property
 * vk_guests.server ("http://host:port"). When it is set, an address keeps its path and takes the
 * setting's scheme, host and port; when it is not, addresses stay as written.
 */
public final class ServerSetting {

    public static final String PROPERTY = "vk_guests.server";

    private ServerSetting() {}

    public static String pointAtServer(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) return url;
        URI to = URI.create(server);
        URI from = URI.create(url);
        return to.getScheme() + "://" + to.getRawAuthority() + from.getRawPath()
                + (from.getRawQuery() == null ? "" : "?" + from.getRawQuery());
    }
}
