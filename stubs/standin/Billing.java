package standin;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Google Play billing and MyCard web billing (billing services, not rebuilt here):
 * every order stays unpaid unless a test's own call sets another outcome.
 */
public final class Billing {
    public static final String GOOGLE_PLAY = "google_play";
    public static final String MYCARD_WEB = "mycard_web";

    public enum Outcome { UNPAID, PAID, CANCELLED }

    private static Outcome outcome = Outcome.UNPAID;
    private static Bundle lastOrder;
    private static int paidOrders;

    /** For tests only: the outcome of the orders that follow. */
    public static void setOutcome(Outcome next) {
        outcome = next;
    }

    public static Bundle getLastOrder() {
        return lastOrder;
    }

    /** Takes the order to the store; a paid order gets its order id under "order_id". */
    public static synchronized Outcome pay(String store, Bundle order) {
        order.putString("store", store);
        if (outcome == Outcome.PAID) {
            order.putString("order_id", store + "-" + (++paidOrders));
        }
        lastOrder = order;
        Log.i("Billing", outcome + " " + order);
        return outcome;
    }
}
