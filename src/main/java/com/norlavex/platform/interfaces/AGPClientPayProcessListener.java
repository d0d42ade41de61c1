/*
 * Callbacks for a client payment: finished with the paid order id, failed, or cancelled.
 */
package com.norlavex.platform.interfaces;

public interface AGPClientPayProcessListener {
    void onClientPayFinish(String paidOrderId);

    void onClientPayError();

    void onClientPayCancel();
}
