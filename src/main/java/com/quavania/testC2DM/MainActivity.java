/*
 * Unity player activity that exposes static entry points to script code and answers through
 * UnitySendMessage, sent to the receiver object and method held in static fields. Each lifecycle
 * callback first runs the app's own *MainActivity handler, which calls the matching super method
 * and drives FBProxy and Flurry, and then passes the event to Kiwi. onCreate must run before any
 * static call, because those calls use the mainActivity and mHandler that it sets. Purchases start
 * in buyItem or restoreAllPurchasedItems, return through ButtonClickerObserver, and are recorded
 * with ProtectedStrings before the outcome is reported to Unity.
 */
package com.quavania.testC2DM;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.amazon.android.Kiwi;
import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.flurry.android.FlurryAgent;
import com.g5e.KDNativeContext;
import com.quavania.social.FBProxy;
import com.quavania.web.WebActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Assigned in onCreateMainActivity; the static helpers dereference it, so calling them earlier
	 * throws NullPointerException.
	 */
	public static MainActivity mainActivity;
	/**
	 * Default Unity target for every callback message; registerMessageReciever replaces this pair.
	 */
	static String recieverObject = "Main Camera";
	static String recieverMethod = "onReceivePushMessage";
	public static String rateString = "";
	public static boolean isRateStringSet = false;
	/**
	 * Replaced in onCreateMainActivity by a Handler bound to the creating thread; dialogs and
	 * purchase requests are posted through it.
	 */
	public static Handler mHandler = new Handler();
	public static String InMessage = "";
	/**
	 * True from onResume until the next onPause or onStop.
	 */
	public static boolean isActive = false;
	static AlertDialog dialog = null;
	
	/**
	 * SKU of the purchase most recently started by buyItem; the ALREADY_ENTITLED branch saves it
	 * and then resets it to null.
	 */
	public static String lastItemKey = null;
	
    private KDNativeContext m_NativeContext;
    /**
     * While true, setRequestedOrientation drops every request that reaches this class's override.
     */
    private boolean m_isLockedOrientation;
    /**
     * Amazon user id; it comes from the user-id response and is replaced when a purchase response
     * names a different user.
     */
    private String currentUser;
	
    String getCurrentUser() {
		return currentUser;
	}

	void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * The window feature and fullscreen flag are set before super.onCreate, because
	 * requestWindowFeature must come before any content view is set.
	 */
	protected void onCreateMainActivity(Bundle savedInstanceState)
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        super.onCreate(savedInstanceState);
        
        mHandler = new Handler();
        
		mainActivity = this;
		System.loadLibrary("xpromo_unity");

        m_NativeContext = new KDNativeContext( this );
        m_NativeContext.start( );
        
    	new FBProxy(this, savedInstanceState, mHandler);
        
        // Flurry is configured only when the flurry_app_id resource is not the literal "none"; the
        // same test guards session start and end.
        if(!getString(R.string.flurry_app_id).equals("none"))
        {
            FlurryAgent.setReportLocation(false);
            FlurryAgent.setContinueSessionMillis(25000);
        }
    }
	
	public void setRequestedOrientation (int requestedOrientation) {
	    if (! m_isLockedOrientation) {
	        super.setRequestedOrientation( requestedOrientation );
	    }
	}
	 
	/**
	 * Does not apply the orientation now. It stores a Runnable in the native context's
	 * onMainLayoutAdded hook, and that Runnable calls MainActivity.super directly, so this class's
	 * lock check cannot block it.
	 */
	public void lockRequestedOrientation (final int requestedOrientation) {
	    // apply the orientation once the main layout has been added

	    m_NativeContext.onMainLayoutAdded = new Runnable () {
	        public void run ()
	        {
	            MainActivity.super.setRequestedOrientation( requestedOrientation );
	        }
	    };

	    m_isLockedOrientation = true;
	}

	/**
	 * Releases the lock at once, but the new orientation is deferred to the onMainLayoutRemoved
	 * hook, which also calls the superclass directly.
	 */
	public void unlockRequestedOrientation (final int requestedOrientation)
	{
	    m_isLockedOrientation = false;

	    m_NativeContext.onMainLayoutRemoved = new Runnable () {
	        public void run ()
	        {
	            MainActivity.super.setRequestedOrientation( requestedOrientation );
	        }
	    };
	}
    
    boolean buy = false;
    /**
     * Stops the native context before super.onDestroy; Kiwi.onDestroy runs after this method
     * returns.
     */
    protected void onDestroyMainActivity() {
    	
    	m_NativeContext.stop();
    	
    	super.onDestroy();
    }
    
    /**
     * Registers a fresh ButtonClickerObserver with PurchasingManager on every start, after the
     * Flurry session and FBProxy have started.
     */
    protected void onStartMainActivity() {
    	super.onStart();
    	
    	if(!getString(R.string.flurry_app_id).equals("none"))
    	{
    		FlurryAgent.onStartSession(this, getString(R.string.flurry_app_id));
    	}

    	
	    FBProxy.onStart();
	    ButtonClickerObserver buttonClickerObserver = new ButtonClickerObserver(this);
		PurchasingManager.registerObserver(buttonClickerObserver);
    }
    
    /**
     * Reached only when Kiwi does not claim the result; the result then goes to the superclass and
     * to FBProxy.
     */
    protected void onActivityResultMainActivity(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	FBProxy.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FBProxy.onSaveInstanceState(outState);
    }

    public void initPlasma() {}
    
    public void requestItemInformation () {
	}
    
    protected void onResumeMainActivity() {
	    super.onResume();
		isActive = true;
    }
    
    protected void onStopMainActivity(){
        super.onStop();
        isActive = false;
        FBProxy.onStop();
    	
    	if(!getString(R.string.flurry_app_id).equals("none"))
    	{
	    	FlurryAgent.onEndSession(this);
    	}
    }
    
    protected void onPauseMainActivity() {
        super.onPause();
        isActive = false;
    }
    
    /**
     * The empty body means a back press does not run the default Activity handling, which would
     * finish the activity.
     */
    public void onBackPressed() {
    	
    }
    
    /**
     * Returns Locale.toString, which joins language and country with an underscore, for example
     * en_US.
     */
    public static String getLanguage(){
    	return Locale.getDefault().toString();
    }
    
    public static void inicializeBurstly(String voidString){
    	
    }
    
    public static void showInterstitial(String stringIndex) {
    	
    }
    
    public static void showBanner(String vertikalAlignment, String stringZoneId) {
    	

    }
    
    public static void hideBanner(String voidString) {
    	
    }
    
    public static void message(String text) {
    	Log.i("MainActivity", text);
    }

    /**
     * Starts WebActivity for a result with request code 1 and the URL in the "url" extra; its
     * result comes back through onActivityResult.
     */
    public static void openMoreGamesWindow(String url) {
        Log.i("MainActivity", "Trying show more games.");
    	Intent WebScreen = new Intent(mainActivity.getApplicationContext(), WebActivity.class);
    	WebScreen.putExtra("url", url);
    	mainActivity.startActivityForResult(WebScreen, 1);
    }
    
    public static void callFlurryEvent(String eventName) {
        Log.i("MainActivity", "Trying call flurry event: " + eventName);
        FlurryAgent.logEvent(eventName);
    }
    
    /**
     * Pairs arguments[i] with params[i] for every i below arrayLength. For example,
     * {"level","score"} with {"3","120"} and a length of 2 gives {level=3, score=120}. A repeated
     * key keeps the later value, and a length larger than either array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void callFlurryEventWithParams(String eventName, String[] arguments, String[] params, int arrayLength) {
        Map<String, String> newMap = new HashMap<String, String>();
        for (int i = 0; i < arrayLength; i++) {
        	newMap.put(arguments[i], params[i]);
        }
    	FlurryAgent.logEvent(eventName, newMap);
    }
    
    /**
     * Starts an activity for the com.bn.sdk.shop.details action with the EAN in an extra, and
     * always returns 0.
     */
    public static int s3eDSUtilsGotoNOOKShop(String szEAN)
    {
    	Intent i = new Intent();
    	i.setAction("com.bn.sdk.shop.details");
    	i.putExtra("product_details_ean", szEAN);
    	mainActivity.startActivity(i);
    	
    	return 0;
    }
    
    /**
     * Returns true whenever the connectivity service reports any active NetworkInfo object.
     */
    private boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null;
    }
    
    /**
     * Later callbacks from dialogs, purchases and restores go to the new object and method.
     */
    public static void registerMessageReciever(String pluginRecieverObject, String pluginRecieverMethod) {
    	recieverObject = pluginRecieverObject;
    	recieverMethod = pluginRecieverMethod;
    }
    
    /**
     * Runs on the caller's thread, unlike showDialog. It returns true only when a dialog that was
     * showing got cancelled; a null or already dismissed dialog gives false.
     */
    public static boolean HideDialog() {
    	boolean closed = false;
    	if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			closed = true;
		}
    	return closed;
	}
    
    /**
     * Argument order differs from the DialogRunnable constructor, which takes errorTagMessage
     * before tagMessage.
     */
    public static void showDialog(String message, String positiveButton, String negativeButton, int type, String tagMessage, String errorTagMessage) {
		mHandler.post(new DialogRunnable(type, message, positiveButton, negativeButton, errorTagMessage, tagMessage));
	}
    
    public static boolean isNetworkAvailable() {
    	return mainActivity.isNetworkConnectionAvailable();
    }
    
    /**
     * Looks up the SKU in the ProtectedStrings store, which addKeyToSavedStore and the purchase
     * observer fill.
     */
    public static boolean checkPurchasedItem(String itemSku){
    	return ProtectedStrings.Contain(mainActivity, itemSku);
    }
    
    public static void addKeyToSavedStore(String key) {
    	ProtectedStrings.Add(mainActivity, key);
    }
    
    /**
     * Requests every receipt from the beginning; onPurchaseUpdatesResponse stores the entitled
     * SKUs and then reports the result to Unity.
     */
    public static void restoreAllPurchasedItems() {
    	PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
    }
    
    /**
     * Posted to mHandler. With no network, no request is made and Unity gets purchaseNetworkError.
     * Otherwise lastItemKey is set before the request so that ALREADY_ENTITLED can save it.
     */
    public static void buyItem(final String ItemKey) {
		mHandler.post(new Runnable(){
			public void run() {
				if (mainActivity.isNetworkConnectionAvailable()) {
					lastItemKey = ItemKey;
			    	PurchasingManager.initiatePurchaseRequest(ItemKey);
				}else{
					UnityPlayer.UnitySendMessage(recieverObject, recieverMethod, "purchaseNetworkError");
				}
			}
    	});
    }
    
    public static String getPackageNameFunc() {
    	return mainActivity.getPackageName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    // Activity lifecycle forwarded to the app's own handlers and to the Amazon Kiwi SDK

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Kiwi sees the result first; a true return means it handled the result, and the app's
        // handler is skipped.
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            onActivityResultMainActivity(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // App setup, including super.onCreate, runs before Kiwi.onCreate; the other lifecycle
        // overrides keep the same app-then-Kiwi order.
        onCreateMainActivity(bundle);
        Kiwi.onCreate(this, true);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Kiwi may supply the dialog for this id; when it returns null, the superclass builds it.
        Dialog kiwiDialog = Kiwi.onCreateDialog(this, id);
        return kiwiDialog != null ? kiwiDialog : super.onCreateDialog(id);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        // The Bundle reaches only the superclass fallback; Kiwi is asked by id alone.
        Dialog kiwiDialog = Kiwi.onCreateDialog(this, id);
        return kiwiDialog != null ? kiwiDialog : super.onCreateDialog(id, bundle);
    }

    @Override
    public void onDestroy() {
        onDestroyMainActivity();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onPause() {
        onPauseMainActivity();
        Kiwi.onPause(this);
    }

    @Override
    public void onResume() {
        onResumeMainActivity();
        Kiwi.onResume(this);
    }

    @Override
    public void onStart() {
        onStartMainActivity();
        Kiwi.onStart(this);
    }

    @Override
    public void onStop() {
        onStopMainActivity();
        Kiwi.onStop(this);
    }
    
    /****************************************************************************************
     ******************************* In App Purchase ****************************************
     ****************************************************************************************/
    
    public class ButtonClickerObserver extends BasePurchasingObserver {
		private static final String TAG = "Amazon-IAP";

		/**
		 * Activity whose currentUser the responses read and update.
		 */
		private final MainActivity baseActivity;

		/**
		 * Constructs a new ButtonClickerObserver for the provided
		 * MainActivity-instance.
		 * 
		 * @param buttonClickerActivity
		 */
		public ButtonClickerObserver(final MainActivity buttonClickerActivity) {
			super(buttonClickerActivity);
			baseActivity = buttonClickerActivity;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onSdkAvailable(final boolean isSandboxMode) {
			// When the SDK becomes available, the user id is requested; the answer fills
			// currentUser.
			PurchasingManager.initiateGetUserIdRequest();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onGetUserIdResponse(
				final GetUserIdResponse getUserIdResponse) {
			// On failure currentUser keeps its previous value, which may still be null.
			if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
				final String userId = getUserIdResponse.getUserId();
				baseActivity.setCurrentUser(userId);
			} else {
				Log.v(TAG, "onGetUserIdResponse: Unable to get user ID.");
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
			
			final String userId = baseActivity.getCurrentUser();

			// A null currentUser also counts as different, so the first purchase response sets it.
			if (!(purchaseResponse.getUserId().equals(userId))) {
				baseActivity.setCurrentUser(purchaseResponse.getUserId());
			}

			switch (purchaseResponse.getPurchaseRequestStatus()) {

			case SUCCESSFUL:
				final Receipt purchaseReceipt = purchaseResponse.getReceipt();

				// Only ENTITLED receipts are stored and reported; other item types succeed without
				// any message to Unity.
				switch (purchaseReceipt.getItemType()) {
				case ENTITLED:
					// Entitlement purchase: remember the SKU and notify Unity.
					addKeyToSavedStore(purchaseReceipt.getSku());
					UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, "PurchaseValidationSucceed");
					break;
				default:
					break;
				}
				break;
				
			case ALREADY_ENTITLED:
				//
				// valid when the item is an entitlement and
				// the customer already holds an entitlement.
				//
				if(purchaseResponse != null)
				{
					if (purchaseResponse.getReceipt() != null) {
						addKeyToSavedStore(purchaseResponse.getReceipt().getSku());
					}
				}
				// Also stores the SKU that buyItem last requested, then clears it so a later
				// response does not store it again.
				if (lastItemKey != null) {
					addKeyToSavedStore(lastItemKey);
					lastItemKey = null;
				}
				UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, "PurchaseValidationSucceed");
				break;
			// FAILED and INVALID_SKU both report PurchaseValidationError; any other status sends
			// nothing.
			case FAILED:
				UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, "PurchaseValidationError");
				break;
			case INVALID_SKU:
				UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, "PurchaseValidationError");
				break;
			default:
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPurchaseUpdatesResponse(
				final PurchaseUpdatesResponse purchaseUpdatesResponse) {

			final String userId = baseActivity.getCurrentUser();

			purchaseUpdatesResponse.getUserId().equals(userId);

			switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {

			case SUCCESSFUL:
				// Every ENTITLED receipt in the batch is stored, and Unity is told once after the
				// loop, not once per receipt.
				for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {

					switch (receipt.getItemType()) {
					case ENTITLED:
						addKeyToSavedStore(receipt.getSku());
						break;
					default:
					}
				}
				UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, "RestoreTransactionSuccess");
				break;
			case FAILED:
				//
				// leave the customer's entitlements the same as the last successful receipt
				//
				UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, "RestoreTransactionError");
				break;
			// Statuses other than SUCCESSFUL and FAILED send no message to Unity.
			default:
			}
		}
	}
}
