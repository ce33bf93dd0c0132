package com.braleno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.braleno.R;
import com.braleno.activity.MainActivity;
import com.braleno.bean.SMS;
import com.braleno.utils.SharedPrefrences;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSListFragmentTest {

    private static int servicePort;
    private HttpServer otherServer;
    private MainActivity activity;
    private SMSListFragment fragment;

    /** Starts the SMS web service stand-in of stubs/ on a free port, as the README starts it. */
    @BeforeClass
    public static void startService() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            servicePort = socket.getLocalPort();
        }
        Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/sms-service/SmsService.java", String.valueOf(servicePort), "stubs/sms-service/sms.tsv")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
        new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
    }

    @Before
    public void pointAtService() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servicePort));
    }

    @After
    public void stopOtherServer() {
        if (otherServer != null) {
            otherServer.stop(0);
        }
    }

    /** Points the app at a server that gives every request this answer, and counts the requests. */
    private AtomicInteger answering(int status, String body) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otherServer.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        otherServer.start();
        System.setProperty("http.proxyPort", String.valueOf(otherServer.getAddress().getPort()));
        return requests;
    }

    /** Starts the app from its launcher intent. */
    private ActivityController<MainActivity> launch(String catId, String subcatId, String subcatName) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.braleno")
                .putExtra("cat_id", catId).putExtra("subcat_id", subcatId).putExtra("subcat_name", subcatName);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        fragment = (SMSListFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        return controller;
    }

    /** Starts the app and waits until the progress dialog has closed. */
    private void open(String catId, String subcatId, String subcatName) throws InterruptedException {
        launch(catId, subcatId, subcatName);
        waitFor(() -> !fragment.progressDialog.isShowing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.recycleView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.tvSMS)).getText().toString();
    }

    private void tap(int position, int button) {
        row(position).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (SMS sms : fragment.smsList) {
            ids.add(sms == null ? null : sms.sms_id);
        }
        return ids;
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String sharePreference() {
        return SharedPrefrences.getStringPref(activity, "share_counter");
    }

    private static void assertSendsText(String text, Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void launcherActivityHostsTheListWithTheIntentExtras() throws Exception {
        open("1", "2", "Friendship");

        assertEquals(MainActivity.class.getName(), activity.getComponentName().getClassName());
        assertEquals("1", fragment.getArguments().getString("cat_id"));
        assertEquals("2", fragment.getArguments().getString("subcat_id"));
        assertEquals("Friendship", fragment.getArguments().getString("subcat_name"));
    }

    @Test
    public void openingASubCategoryShowsItsFirstPageRenderedWithItsNameAsTitle() throws Exception {
        open("1", "1", "Love");

        assertEquals(activity.getString(R.string.please_wait),
                shadowOf(fragment.progressDialog).getMessage().toString());
        assertEquals(fragment.progressDialog, ShadowDialog.getLatestDialog());
        assertEquals("Love", activity.getSupportActionBar().getTitle());
        // Page 1 holds ids 1 to 10; id 4 has a null text.
        assertEquals(Arrays.asList("1", "2", "3", "5", "6", "7", "8", "9", "10"), ids());
        assertEquals("You are my today and all of my tomorrows.", text(0));
        assertEquals("Every love story is beautiful,\nbut ours is my favourite.", text(1));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesBehindALoadingRowUntilTheLast() throws Exception {
        open("1", "1", "Love");

        for (int page = 2; page <= 3; page++) {
            int before = fragment.smsList.size();
            fragment.recycleView.scrollBy(0, 100000);
            long asked = SystemClock.uptimeMillis();
            assertNull(fragment.smsList.get(before));
            fragment.recycleView.scrollToPosition(before);
            assertTrue(row(before).findViewById(R.id.progressBar1).isShown());

            // Laying out the loading row moves the clock on; the next page is a second after asking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(asked + 999 - SystemClock.uptimeMillis()));
            assertEquals(before + 1, fragment.smsList.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            waitFor(() -> !fragment.smsList.contains(null));
        }
        assertEquals(22, fragment.smsList.size());
        assertEquals("23", fragment.smsList.get(21).sms_id);

        fragment.recycleView.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(fragment.smsList.contains(null));
        assertEquals(4, fragment.page);
    }

    @Test
    public void failedLoadTriesThreeTimesThenClosesTheDialogWithAMessageEachTime() throws Exception {
        AtomicInteger requests = answering(503, "down");

        open("1", "1", "Love");
        assertEquals(3, requests.get());
        assertEquals(activity.getString(R.string.msg_failed), ShadowToast.getTextOfLatestToast());

        // The shared attempt count was reset by the third failure.
        open("1", "1", "Love");
        assertEquals(6, requests.get());
        assertTrue(fragment.smsList.isEmpty());

        // Failures that end after the screen has closed end the same way.
        launch("1", "1", "Love").pause().stop().destroy();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(9, requests.get());

        // A later page that fails takes its loading row away, and the next scroll loads it.
        String failing = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(servicePort));
        open("1", "1", "Love");
        System.setProperty("http.proxyPort", failing);
        fragment.recycleView.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(12, requests.get());
        assertFalse(fragment.smsList.contains(null));

        System.setProperty("http.proxyPort", String.valueOf(servicePort));
        fragment.recycleView.scrollBy(0, -100);
        fragment.recycleView.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> fragment.smsList.size() == 19 && !fragment.smsList.contains(null));
    }

    @Test
    public void unsuccessfulOrMalformedAnswersAddNothingAndCloseTheDialog() throws Exception {
        open("9", "9", "Nothing here");
        assertTrue(fragment.smsList.isEmpty());
        assertEquals(2, fragment.page);

        AtomicInteger requests = answering(200, "not json");
        open("1", "1", "Love");
        assertEquals(1, requests.get());
        assertTrue(fragment.smsList.isEmpty());
        assertEquals(1, fragment.page);
    }

    @Test
    public void withoutNetworkNothingIsRequested() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AtomicInteger requests = answering(200, "{}");

        open("1", "1", "Love");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests.get());
        assertTrue(fragment.smsList.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void copyPutsTheRenderedTextOnTheClipboard() throws Exception {
        open("1", "1", "Love");

        tap(1, R.id.relCopy);
        assertEquals(text(1), clipboard());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserForAResult() throws Exception {
        open("1", "1", "Love");

        tap(1, R.id.relShare);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SMSListFragment.SHARE_CODE, started.requestCode);
        assertSendsText(text(1), chosen(started.intent));
    }

    @Test
    public void whatsappSendsToItsPackageOrSaysItIsMissing() throws Exception {
        open("1", "1", "Love");

        tap(0, R.id.relWhatsapp);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SMSListFragment.SHARE_CODE, started.requestCode);
        assertEquals("com.whatsapp", started.intent.getPackage());
        assertSendsText(text(0), started.intent);

        SharedPrefrences.storeStringPref(activity, "share_counter", "1");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(0, R.id.relWhatsapp);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", sharePreference());
    }

    @Test
    public void everySecondTapShowsTheLoadedAdAndActsWhenItIsDismissed() throws Exception {
        open("1", "1", "Love");

        tap(0, R.id.relCopy);
        assertEquals(text(0), clipboard());
        assertEquals("2", sharePreference());
        assertTrue(fragment.interstitialAd.isAdLoaded());

        row(1).findViewById(R.id.relShare).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertSendsText(text(1), chosen(shadowOf(activity).getNextStartedActivity()));
        assertEquals("1", sharePreference());

        // At 2 with the ad still loading, the action happens at once, and the ad that loads
        // afterwards puts up no dialog.
        View copy = row(0).findViewById(R.id.relCopy);
        View share = row(1).findViewById(R.id.relShare);
        copy.performClick();
        share.performClick();
        assertSendsText(text(1), chosen(shadowOf(activity).getNextStartedActivity()));
        assertEquals("1", sharePreference());
        assertFalse(fragment.progressDialog.isShowing());
    }

    @Test
    public void facebookShareButtonHoldsTheStoreLinkAndTheRenderedText() throws Exception {
        open("1", "1", "Love");

        ShareLinkContent content = ((ShareButton) row(1).findViewById(R.id.fb_share_button)).getShareContent();
        Uri url = content.getContentUrl();
        assertEquals("play.google.com", url.getHost());
        assertEquals("/store/apps/details", url.getPath());
        assertNull(content.getShareHashtag().getHashtag());
        assertEquals(text(1), content.getQuote());
    }

    @Test
    public void facebookResultsReachTheShareCallback() throws Exception {
        open("1", "1", "Love");

        int requestCode = fragment.shareDialog.getRequestCode();
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, null);
        assertEquals("Successfully posted", ShadowToast.getTextOfLatestToast());
        fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Sharing cancelled", ShadowToast.getTextOfLatestToast());
    }
}
