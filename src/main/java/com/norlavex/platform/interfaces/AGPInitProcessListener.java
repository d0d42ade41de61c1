package com.norlavex.platform.interfaces;

public interface AGPInitProcessListener {
    /** Code 0 is success; any other code comes with the reason. */
    void onInitProcess(int code, String reason);
}
