// Stand-in for Amazon In-App Purchasing v1 (billing): a store where nothing is paid. Answers come on the main thread.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class PurchasingManager {
    static final String USER_ID = "stand-in-user";
    private static BasePurchasingObserver observer;

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        answer(() -> purchasingObserver.onSdkAvailable(true));
    }

    public static void initiateGetUserIdRequest() {
        answer(() -> observer.onGetUserIdResponse(
                new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID)));
    }

    /**
     * The sku is ignored and the answer is always FAILED with no receipt, while the real store
     * answers per item.
     */
    public static void initiatePurchaseRequest(String sku) {
        answer(() -> observer.onPurchaseResponse(
                new PurchaseResponse(USER_ID, PurchaseResponse.PurchaseRequestStatus.FAILED, null)));
    }

    public static void initiatePurchaseUpdatesRequest(Offset offset) {
        answer(() -> observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(USER_ID,
                PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, Collections.<Receipt>emptySet())));
    }
}
