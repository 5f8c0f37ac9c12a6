/*
 * Tests the device-side helpers of XiYouHelper and XiYouHandler under Robolectric: opening links,
 * making and deleting files, the loading dialog, and device facts. Most tests launch the game
 * through NativeGame and call the helper directly. They then idle the main looper before checking,
 * so anything posted to the main thread has run. Files go in a TemporaryFolder, which JUnit
 * deletes after each test.
 */
package com.garririx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XiYouHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void openURLViewsItInTheBrowser() {
        Activity game = NativeGame.launch();
        XiYouHelper.openURL("http://example.com/news");
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://example.com/news"), intent.getData());
        // The short form is the package, then the class with the package prefix cut. So the intent
        // names the stock browser explicitly.
        assertEquals("com.android.browser/.BrowserActivity", intent.getComponent().flattenToShortString());
    }

    @Test
    public void openURLWithoutTheStockBrowserViewsItInAnother() throws Exception {
        Activity game = NativeGame.launch();
        // With checkActivities on, Robolectric throws ActivityNotFoundException when an intent
        // matches no registered activity, so the stock browser counts as absent.
        shadowOf(game.getApplication()).checkActivities(true);
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Viewer");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("http");
        // The viewer takes VIEW intents with the DEFAULT category on http, so an implicit intent
        // for the link can resolve to it.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(viewer, links);
        XiYouHelper.openURL("http://example.com/news");
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Uri.parse("http://example.com/news"), intent.getData());
        // A null component means the started intent is implicit rather than naming the browser.
        assertNull(intent.getComponent());
    }

    @Test
    public void createDirectoryMakesItsMissingParents() {
        NativeGame.launch();
        // Neither save nor slot1 exists yet, so the call is expected to make the parent as well.
        File dir = new File(folder.getRoot(), "save/slot1");
        XiYouHelper.createDirectory(dir.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dir.isDirectory());
    }

    @Test
    public void deleteFileRemovesAFileAndLeavesAMissingPathAlone() throws Exception {
        NativeGame.launch();
        File file = folder.newFile("old.sav");
        File missing = new File(folder.getRoot(), "none.sav");
        XiYouHelper.deleteFile(file.getPath());
        // A path that does not exist is expected to pass without an exception.
        XiYouHelper.deleteFile(missing.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        assertFalse(missing.exists());
    }

    @Test
    public void loadingDialogShowsTheTipUntilHidden() {
        NativeGame.launch();
        // There is no idle before the checks, so the dialog is expected to be showing as soon as
        // showLoading returns.
        XiYouHelper.showLoading("Loading...");

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", shadowOf(dialog).getMessage());
        // Not cancelable means the Back key cannot close it.
        assertFalse(shadowOf(dialog).isCancelable());

        XiYouHelper.hideLoading();
        // The second call finds no dialog and is expected not to throw.
        XiYouHelper.hideLoading();
        assertFalse(dialog.isShowing());
        assertNull(XiYouHelper.progressDialog);
    }

    @Test
    public void deviceAndGameFacts() {
        Activity game = NativeGame.launch();
        WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The colons are expected to be stripped: "AA:BB:CC:01:02:03" becomes "AABBCC010203".
        shadowOf(info).setMacAddress("AA:BB:CC:01:02:03");
        shadowOf(wifi).setConnectionInfo(info);
        // getDeviceId is expected to read this serial property.
        ShadowSystemProperties.override("ro.serialno", "SN0042");

        // Two calls are expected to give different ids, so getUUID makes a new one each time
        // instead of keeping one.
        assertNotEquals(XiYouHandler.getUUID(), XiYouHandler.getUUID());
        assertEquals("AABBCC010203", XiYouHandler.getMacAddr());
        assertEquals("SN0042", XiYouHandler.getDeviceId());
        assertEquals("1", XiYouHandler.getGameVersion());
    }
}
