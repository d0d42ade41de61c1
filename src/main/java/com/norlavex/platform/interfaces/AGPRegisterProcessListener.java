package com.norlavex.platform.interfaces;

public interface AGPRegisterProcessListener {
    /** The response is an Action.Response ordinal; the message is the passport's. */
    void onRegisterProcess(int response, String message);
}
