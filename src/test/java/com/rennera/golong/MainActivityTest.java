/*
 * Robolectric tests that drive MainActivity through its web view, offline panel, JavaScript
 * bridge, ads, in-app review and back button, and check the results through shadows, captured logs
 * and toasts. Before each test, start builds a fresh activity and keeps its web view and
 * no-network panel. A test that changes connectivity calls start again so the activity is rebuilt
 * under the new conditions. The helpers give the web view's shadow, the bridge object registered
 * as "Android", and whether any captured log contains some text. Ads load by posting to the main
 * looper, so tests idle the looper whenever they need a reloaded ad to arrive.
 */
package com.rennera.golong;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Address the activity is expected to load on start; the error tests also use it as the
     * main-frame request address.
     */
    private static final String URL = "https://webapp.example/trading_mantra";

    private MainActivity activity;
    private WebView webView;
    private View noNetwork;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the layout exists and
        // the first load has already been requested.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        noNetwork = activity.findViewById(R.id.llNoNetwork);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    private MainActivity.WebAppInterface bridge() {
        // Returns null if nothing is registered under "Android", and throws ClassCastException if
        // the registered object is of another type.
        return (MainActivity.WebAppInterface) web().getJavascriptInterface("Android");
    }

    /**
     * Searches every log captured since the last ShadowLog.clear, so a message from an earlier
     * step can still match unless the logs were cleared.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void startsOnlineShowingTheWebApp() {
        WebSettings settings = webView.getSettings();
        assertEquals(VISIBLE, webView.getVisibility());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(URL, web().getLastLoadedUrl());
        assertNotNull(bridge());
        assertEquals(GONE, noNetwork.getVisibility());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        int flags = activity.getWindow().getAttributes().flags;
        // Masks just these two flags so that other window flags set by the platform do not affect
        // the comparison.
        assertEquals(FLAG_FULLSCREEN | FLAG_SECURE, flags & (FLAG_FULLSCREEN | FLAG_SECURE));
        // A grey banner shows that AdView.loadAd ran and that its posted background change had
        // already executed by the time setup finished.
        assertEquals(Color.LTGRAY, ((ColorDrawable) activity.findViewById(R.id.adView).getBackground()).getColor());
    }

    @Test
    public void progressBarShowsWhileAPageLoads() {
        // The client's callbacks are called directly rather than loading a real page, so only the
        // progress bar visibility logic is exercised.
        WebViewClient client = web().getWebViewClient();
        View progress = activity.findViewById(R.id.progressBar);
        client.onPageStarted(webView, URL, null);
        assertEquals(VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, URL);
        assertEquals(GONE, progress.getVisibility());
    }

    @Test
    public void startsOfflineWithThePanelAndRetriesOnATap() {
        ConnectivityManager connectivity =
            (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later in this test to simulate coming back
        // online.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Rebuilds the activity so that onCreate finds no active network; the fields now point at
        // the new activity's views.
        start();
        assertEquals(GONE, webView.getVisibility());
        assertEquals(VISIBLE, noNetwork.getVisibility());
        assertNull(web().getLastLoadedUrl());

        // A tap while still offline must leave the panel showing and load nothing.
        noNetwork.performClick();
        assertEquals(VISIBLE, noNetwork.getVisibility());
        assertNull(web().getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        noNetwork.performClick();
        assertEquals(URL, web().getLastLoadedUrl());
        assertEquals(VISIBLE, webView.getVisibility());
        assertEquals(GONE, noNetwork.getVisibility());
        // The full-screen ad log shows that a successful retry also plays an ad, not just the page
        // load.
        assertTrue(logged("Ad showed fullscreen content"));
    }

    /**
     * Only the address and the main-frame flag matter here, since together they decide whether an
     * error replaces the page.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void pageErrorShowsTheNoNetworkPanel() {
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // An image of the page that fails to load leaves the page on screen
        web().getWebViewClient().onReceivedError(webView, request(URL + "/logo.png", false), error);
        assertEquals(VISIBLE, webView.getVisibility());
        assertEquals(GONE, noNetwork.getVisibility());

        // Only a failure of the main frame swaps the web view for the no-network panel.
        web().getWebViewClient().onReceivedError(webView, request(URL, true), error);
        assertEquals(GONE, webView.getVisibility());
        assertEquals(VISIBLE, noNetwork.getVisibility());
    }

    @Test
    public void appLinksOpenInOtherAppsAndOtherLinksStay() {
        WebViewClient client = web().getWebViewClient();
        // Lets goBack be counted: each app link is expected to call it once, so the page that
        // asked for the link is left.
        web().setCanGoBack(true);
        String[] links = {"tel:+10000000000", "tg://resolve?domain=golong", "market://details?id=com.rennera.golong",
            "whatsapp://send?text=hi", "https://t.me/golong",
            "https://play.google.com/store/apps/details?id=com.rennera.golong"};
        for (String link : links) {
            // The link is passed as the assertion message, so a failure names the scheme that was
            // not handed off.
            assertTrue(link, client.shouldOverrideUrlLoading(webView, link));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(link), started.getData());
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan#Intent;scheme=zxing;end"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("zxing://scan"), started.getData());
        // Six plain links plus the intent link give seven goBack calls.
        assertEquals(links.length + 1, web().getGoBackInvocations());

        // A link under the web app's own address returns false, so the web view loads it and no
        // activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://webapp.example/trading_mantra/news"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appLinkWithNoAppToOpenItIsLogged() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // handles the intent; the activity must catch it, log it and keep running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView, "tg://resolve?domain=golong"));
        assertTrue(logged("No app found to open link"));
        assertFalse(activity.isFinishing());
    }

    /** Shows the ad loaded at the start, finds none ready right after, and a new one once it has loaded. */
    private void assertShowsAndReloads(Runnable trigger, String shown, String notReady) {
        trigger.run();
        assertTrue(logged(shown));
        // Cleared so the next check can only match logs from the second trigger, which must find
        // no ad ready.
        ShadowLog.clear();
        trigger.run();
        assertTrue(logged(notReady));
        // Runs the load that was posted after the first show, so the third trigger finds a new ad.
        shadowOf(getMainLooper()).idle();
        ShadowLog.clear();
        trigger.run();
        assertTrue(logged(shown));
    }

    @Test
    public void interstitialAdShowsFromTheBridge() {
        assertShowsAndReloads(bridge()::triggerInterstitialAd, "Ad showed fullscreen content",
            "The interstitial ad wasn't ready yet");
    }

    @Test
    public void rewardedAdShowsFromTheBridgeAndRewards() {
        assertShowsAndReloads(bridge()::triggerRewardedAd, "The user earned the reward",
            "The rewarded ad wasn't ready yet");
    }

    @Test
    public void rewardedInterstitialAdShowsFromTheBridgeAndRewards() {
        // The rewarded interstitial's reward listener writes a different log message from the
        // rewarded ad's.
        assertShowsAndReloads(bridge()::triggerRewardedInterstitialAd, "onUserEarnedReward",
            "The RewardedInterstitialAd ad wasn't ready yet");
    }

    @Test
    public void reviewRequestFailsWithoutThePlayStore() {
        // With the activity's default review manager the request is expected to fail here; the
        // toast appears only after the looper runs the result.
        bridge().triggerReviewForApp();
        shadowOf(getMainLooper()).idle();
        assertEquals("In-App Request Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewCompletesOrFailsToLaunch() {
        // The bridge reads this field each time it is triggered, so swapping it after setup takes
        // effect; FakeReviewManager completes both the request and the launch.
        activity.manager = new FakeReviewManager(activity);
        bridge().triggerReviewForApp();
        shadowOf(getMainLooper()).idle();
        assertEquals("Review Completed, Thank You!", ShadowToast.getTextOfLatestToast());

        // A review info from another manager fails to launch
        activity.manager = new FakeReviewManager(activity) {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // The review info comes from a separate manager, and launching it with this one is
                // expected to fail and show the failure toast.
                return new FakeReviewManager(activity).requestReviewFlow();
            }
        };
        bridge().triggerReviewForApp();
        shadowOf(getMainLooper()).idle();
        assertEquals("Rating Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInTheWebViewElseCloses() {
        // With history present, back goes back one page in the web view instead of closing the
        // activity.
        web().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, back falls through to finishing the activity.
        web().setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
