// Plain stand-in of the ad-attribution service's configuration: keeps what it is given.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {
    private final StringBuilder config = new StringBuilder();

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        config.append(" appName=").append(appName);
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        config.append(" channel=").append(channel);
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        config.append(" aid=").append(aid);
        return this;
    }

    /**
     * Returns the builder itself here, where the library returns a separate TeaConfig for
     * TeaAgent.init.
     */
    public TeaConfigBuilder createTeaConfig() {
        return this;
    }

    @Override
    public String toString() {
        return config.toString();
    }
}
