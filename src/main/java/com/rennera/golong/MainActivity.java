/*
 * Hosts a full-screen web app in a WebView and adds Google Mobile Ads banner, interstitial,
 * rewarded and rewarded-interstitial ads, plus a Play in-app review prompt. onCreate sets the
 * window flags, starts every ad load, binds the views, then shows either the web view or a
 * no-network panel based on connectivity; tapping the panel retries. Script in the page reaches
 * native code through the "Android" bridge object, whose methods show a preloaded ad or start the
 * review flow. Each full-screen ad type lives in one field that holds a loaded ad or null. Its
 * callbacks clear that field and request a replacement, so each show method needs only a null
 * check.
 */
package com.rennera.golong;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.net.URISyntaxException;

/**
 * Implements OnUserEarnedRewardListener so that the activity itself can be passed as the reward
 * listener when the rewarded interstitial is shown in showRewardedInterstitialAd.
 */
public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    private static final String TAG = "MainActivity";
    private AdView mAdView;
    /**
     * Holds the interstitial once its load callback fires, or null while none is ready. The
     * full-screen callbacks clear it and request a new one, and showInterstitial reads it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Loaded rewarded ad or null. It is cleared both by its callbacks and directly after show() in
     * showRewardedAd.
     */
    private RewardedAd mRewardedAd;
    /**
     * Loaded rewarded interstitial or null. It is set and cleared only inside
     * loadRewardedIntestialAd's callbacks.
     */
    private RewardedInterstitialAd mRewardedInterstitialAd;

    /**
     * These three views are bound in initviews. loadWebView, the retry listener and the
     * connectivity branch in onCreate all dereference them, so initviews must run first.
     */
    private WebView myWebView;
    private ProgressBar mProgress;
    private LinearLayout llNoNetwork;

    private ReviewManager reviewManager;
    /**
     * ReviewInfo from the latest successful requestReviewFlow. reviewMyApp passes it straight to
     * launchReviewFlow.
     */
    ReviewInfo reviewInfo;
    /**
     * Created at the end of onCreate. reviewMyApp uses it for both steps of the review flow.
     */
    ReviewManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform throws once
        // the content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Ad setup looks up R.id.adView, so it has to follow setContentView. initviews then has to
        // precede eventListners and the branch below, because both touch llNoNetwork and
        // myWebView.
        initialiseAndloadAllAds();
        initviews();
        eventListners();
        // When the device is offline at launch, nothing is loaded into the web view at all. The
        // first load then happens from the panel's click listener.
        if(isConnected(this)) {
            loadWebView();
            myWebView.setVisibility(View.VISIBLE);
            llNoNetwork.setVisibility(View.GONE);
        }
        else {
            myWebView.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.VISIBLE);
        }

        // Initializing the ReviewManager instance
        manager = ReviewManagerFactory.create(this);
    }

    /**
     * Applies the settings, links the view to the ads SDK, starts the page load and installs the
     * client and the JavaScript bridge. It runs at launch and again on every successful retry, so
     * each retry reapplies all of this and reloads the page from scratch.
     */
    private void loadWebView(){
        @SuppressLint("SetJavaScriptEnabled")
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // LOAD_NO_CACHE makes every load go to the network. Without a connection, a page load
        // therefore ends in onReceivedError rather than showing stored content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Registers this view with the Mobile Ads SDK so ads running inside the page can work with
        // the app's SDK instance.
        MobileAds.registerWebView(myWebView);

        myWebView.loadUrl("https://webapp.example/trading_mantra");
        myWebView.setWebViewClient(new WebViewClient());
        // Exposes a WebAppInterface under the name "Android", so page script calls, for example,
        // Android.triggerInterstitialAd(). Only its @JavascriptInterface methods are reachable
        // from script.
        myWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // Lets audio and video in the page start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // This client replaces the plain WebViewClient set a few lines earlier. From here on, it
        // receives the page events.
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is visible from the start to the finish of each page load,
                // including loads of links followed inside the page.
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to phone, messengers and the store are handed to external apps
                if (url.startsWith("tel:")||url.startsWith("tg:")||url.startsWith("market:")||url.contains("t.me/") || url.contains("play.google.com") || url.startsWith("whatsapp:") || url.startsWith("intent:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        // For intent: links, the intent parsed from the URL replaces the
                        // ACTION_VIEW intent built above, including its action, data and extras.
                        if (url.startsWith("intent:")) {
                            // An intent: link carries its own intent; it opens only what a browser link could
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With component and selector cleared, the system picks the target
                            // from action, data and categories alone, not from any class named in
                            // the link.
                            intent.setComponent(null);
                            intent.setSelector(null);
                        }
                        startActivity(intent);
                    } catch (ActivityNotFoundException | URISyntaxException e) {
                        // No installed app can open this link
                        Log.w(TAG, "No app found to open link");
                    }
                    // After a hand-off the web view also steps back one history entry. With no
                    // earlier entry, goBack has no effect.
                    myWebView.goBack();
                    return true;
                }
                else{
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed subresources such as images or scripts are ignored. Only a main-frame
                // failure replaces the page with the no-network panel.
                if (!request.isForMainFrame()) return;
                myWebView.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Makes the no-network panel a retry button. A successful retry reloads the page and also
     * tries the interstitial, which appears only if one has finished loading.
     */
    private void eventListners() {
        llNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isConnected(MainActivity.this)) {
                    loadWebView();
                    myWebView.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
                    showInterstitial();
                }
                else {
                    myWebView.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initviews() {
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // from non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        myWebView = findViewById(R.id.webView);
        mProgress = findViewById(R.id.progressBar);
        llNoNetwork = findViewById(R.id.llNoNetwork);
    }

    /**
     * Runs the two-step review flow: requestReviewFlow yields a ReviewInfo, and launchReviewFlow
     * uses it to show the dialog. Each step reports failure with its own toast.
     */
    private void reviewMyApp() {
        // Creating and Configuring Request for Reviewing of a app
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // An unsuccessful request does nothing here. Its toast comes from the failure
                // listener attached to the outer task.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    // Method for launching of Review Dialog with return type for having a confirmation of whether review is completed or not
                    Task<Void> flow = manager.launchReviewFlow(MainActivity.this,reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // error in review flow
                            Toast.makeText(MainActivity.this,"Rating Failed", Toast.LENGTH_SHORT).show();
                        }
                    }).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(MainActivity.this,"Review Completed, Thank You!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MainActivity.this,"In-App Request Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The three full-screen loads and the banner request are issued right after initialize
     * returns, not from its completion callback, which is empty.
     */
    private void initialiseAndloadAllAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadInterstitialAd();
        loadRewardedAd();
        loadRewardedIntestialAd();

        // Banner Ad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Requests a rewarded ad with the unit id from string resources. A load failure clears the
     * field and calls this method again at once, so repeated failures produce back-to-back
     * requests with no delay in between.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id), adRequest,
            new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, loadAdError.getMessage());
                    Log.d(TAG, "Logs: nnnn-1 error in Ad load.");
                    mRewardedAd = null;
                    loadRewardedAd();
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    mRewardedAd = rewardedAd;
                    Log.d(TAG, "Logs: RewardedAd was loaded.");
                    // Dismissal, failure to show, and the ad appearing each clear the field and
                    // request another ad. Clicks and impressions are only logged.
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(TAG, "Logs: Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Logs: Ad dismissed fullscreen content.");
                            mRewardedAd = null;
                            loadRewardedAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e(TAG, "Logs: Ad failed to show fullscreen content.");
                            mRewardedAd = null;
                            loadRewardedAd();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(TAG, "Logs: Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Logs: Ad showed fullscreen content.");
                            // The field is cleared as soon as the ad appears, so a replacement
                            // starts loading while the current ad is still on screen.
                            mRewardedAd = null;
                            loadRewardedAd();
                        }
                    });
                }
            });
    }
    ////////////// Rewarded Interstitial Ad

    public void loadRewardedIntestialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, getString(R.string.rewarded_interstitial_ad_unit_id), adRequest,
            new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) {
                    mRewardedInterstitialAd = ad;
                    mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(TAG, "Logs: Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Logs: Ad dismissed fullscreen content.");
                            mRewardedInterstitialAd = null;
                            loadRewardedIntestialAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e(TAG, "Logs: Ad failed to show fullscreen content.");
                            mRewardedInterstitialAd = null;
                            loadRewardedIntestialAd();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(TAG, "Logs: Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Logs: Ad showed fullscreen content.");
                            mRewardedInterstitialAd = null;
                            loadRewardedIntestialAd();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e(TAG, "Logs: onAdFailedToLoad");
                    mRewardedInterstitialAd = null;
                    loadRewardedIntestialAd();
                }
            });
    }

    ///////////////////     Interstitial Ad

    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "interstitialAd onAdLoaded");
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(TAG, "Logs: Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Logs: Ad dismissed fullscreen content.");
                            mInterstitialAd = null;
                            reloadInterstitialAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e(TAG, "Logs: Ad failed to show fullscreen content.");
                            mInterstitialAd = null;
                            reloadInterstitialAd();
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d(TAG, "Logs: Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Logs: Ad showed fullscreen content.");
                            mInterstitialAd = null;
                            reloadInterstitialAd();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, loadAdError.toString());
                    mInterstitialAd = null;
                    reloadInterstitialAd();
                }
            });
    }

    /**
     * Bridge methods are called on a WebView background thread, not the main thread. Showing the
     * ad is therefore posted to the UI thread. When no ad is loaded, the request is only logged.
     */
    private void showInterstitial() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mInterstitialAd != null) {
              mInterstitialAd.show(MainActivity.this);
            } else {
              Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
          }
        });
    }

    /**
     * Shows the rewarded ad with a listener that only logs the reward. It then clears the field
     * and requests a replacement, whether or not the user finishes watching.
     */
    private void showRewardedAd() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (mRewardedAd != null) {
              mRewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                  Log.d(TAG, "Logs: The user earned the reward.");
                }
              });

              // Clearing the field right after show() returns means reloadRewardedAd finds null
              // and sends a new request.
              mRewardedAd = null;
              reloadRewardedAd();
            } else {
              Log.d(TAG, "Logs: The rewarded ad wasn't ready yet.");
            }
          }
        });
    }
    private void showRewardedInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedInterstitialAd != null) {
                    // The activity is passed as the reward listener, so an earned reward lands in
                    // onUserEarnedReward below.
                    mRewardedInterstitialAd.show(MainActivity.this, MainActivity.this);
                } else {
                    Log.d(TAG, "Logs: The RewardedInterstitialAd ad wasn't ready yet.");
                }
            }
        });
    }

    /**
     * Loads only when no interstitial is held, so a ready ad is never replaced by a new request.
     */
    private void reloadInterstitialAd() {
        if (mInterstitialAd == null) {
            loadInterstitialAd();
            Log.d(TAG, "Logs: InterstitialAd sent to load again");
        }
    }

    /**
     * Same guard for the rewarded ad. loadRewardedAd runs only when the field is null.
     */
    private void reloadRewardedAd() {
        if (mRewardedAd == null) {
            Log.d(TAG, "Logs: nnnn-9 Ad is null");
            loadRewardedAd();
        }
    }

    /**
     * Same guard for the rewarded interstitial.
     */
    private void reloadRewardedInterstialAd() {
        if (mRewardedInterstitialAd == null) {
          loadRewardedIntestialAd();
        }
    }

    /**
     * Reward callback for the rewarded interstitial shown with this activity as listener. It only
     * logs the event.
     */
    @Override
    public void onUserEarnedReward( @NonNull RewardItem rewardItem) {
        // Handle the reward.
        Log.i(TAG, "onUserEarnedReward");
    }

    /**
     * Back first walks the page's own history. The activity's default back handling runs only when
     * the web view has no earlier page.
     */
    @Override
    public void onBackPressed() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * As an inner class, it calls the activity's private show and review methods through the
     * enclosing instance. Each method is a one-line delegation that page script can invoke.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
        */
        WebAppInterface(Context c) {
            mContext = c;
        }

         @JavascriptInterface
         public void triggerInterstitialAd() {
            showInterstitial();
         }

        @JavascriptInterface
        public void triggerRewardedInterstitialAd() {
            showRewardedInterstitialAd();
        }

        @JavascriptInterface
        public void triggerReviewForApp() {
            // Unlike the ad show methods, reviewMyApp is not posted to the UI thread, so the
            // review request starts on the bridge thread.
            reviewMyApp();
        }

        @JavascriptInterface
        public void triggerRewardedAd() {
            showRewardedAd();
        }
    }

    /**
     * Returns true only when an active network exists, is connected or connecting, and either the
     * Wi-Fi or the mobile network reports the same. Example: an active Ethernet link with Wi-Fi
     * and mobile both down passes the first test but returns false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // getNetworkInfo can return null when the device has no network of that type, which is
            // why both results are null-checked below.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            return (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
        }

        return false;
    }

}
