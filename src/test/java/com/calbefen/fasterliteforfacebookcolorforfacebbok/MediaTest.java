/*
 * Robolectric tests of the media paths. They cover the coloured site's video link handling and its
 * script bridge, image saving from the long-press menu, the downloads list, and
 * VideoPlayerActivity's timer, play button, share, delete and back. Storage permission is granted
 * only in tests that need it, so the others see the refusal toast. MockWebServer serves image
 * bytes on a free port. Videos are made as files in the video folder or as temp files for the
 * player.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static com.calbefen.fasterliteforfacebookcolorforfacebbok.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * The src parameter of this link, URL-decoded, is the address that the Watch choice must hand
     * to the player.
     */
    private static final String VIDEO_LINK = "https://m.facebook.com/video_redirect/?src=https%3A%2F%2Fvideo.example%2Fv%2F123456789012345_n.mp4%3Foh%3D1&source=media";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        resetIds();
        // Any free port will do, since the image URL is taken from server.url.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void grantStorage() {
        // Both storage permissions are granted together; tests that skip this expect the
        // Permission not given toast.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File videoFolder() {
        // This is the folder that MyDownloadActivity lists.
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.video_folder));
    }

    /** Opens the coloured site, lets its page open the video link and picks a button of the dialog. */
    private void chooseOnVideoFound(int button) {
        CALBEFEN_FbColor site = start(CALBEFEN_FbColor.class, new Intent().putExtra("FileName", "gold.css"));
        // A true result means the WebView does not load the link itself; the found-video dialog
        // must be showing afterwards.
        assertTrue(shadowOf(site.colorWeb).getWebViewClient().shouldOverrideUrlLoading(site.colorWeb, VIDEO_LINK));
        AlertDialog found = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(found.isShowing());
        found.getButton(button).performClick();
        // The checks follow idleFor(0), so work queued by the click has run.
        idleFor(0);
    }

    @Test
    public void videoFoundDownloadsIntoTheVideoFolder() {
        grantStorage();
        chooseOnVideoFound(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one DownloadManager request is expected, and the video folder must exist by
        // then.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertTrue(videoFolder().isDirectory());
    }

    @Test
    public void videoFoundWithoutPermissionDownloadsNothing() {
        // Without grantStorage, the same Download choice only shows the refusal toast and queues
        // nothing.
        chooseOnVideoFound(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Permission not given", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    @Test
    public void videoFoundWatchPlaysTheLinkWithoutTheShareBar() {
        chooseOnVideoFound(DialogInterface.BUTTON_NEGATIVE);
        Intent watch = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), watch.getComponent().getClassName());
        // The player gets the decoded src value, not the redirect link itself.
        assertEquals("https://video.example/v/123456789012345_n.mp4?oh=1", watch.getStringExtra(VideoPlayerActivity.PATH));

        VideoPlayerActivity player = start(VideoPlayerActivity.class, watch);
        // For a streamed link the share and delete bar sd_lay is hidden; for a local file the
        // downloads test expects it visible.
        assertEquals(View.GONE, player.sd_lay.getVisibility());
    }

    @Test
    public void videoLinksNotInTheExpectedFormAreDropped() {
        CALBEFEN_FbColor site = start(CALBEFEN_FbColor.class, new Intent().putExtra("FileName", "gold.css"));
        WebViewClient client = shadowOf(site.colorWeb).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(site.colorWeb, "https://m.facebook.com/v/?src=video.example%2Fa_n.mp4&source=media"));
        assertTrue(client.shouldOverrideUrlLoading(site.colorWeb, "https://m.facebook.com/v/?src=https%3A%2F%2Fv.example%2F1.mp4&source=media"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pageScriptAsksForAVideoOnlyOnTheSite() throws Exception {
        CALBEFEN_FbColor site = start(CALBEFEN_FbColor.class, new Intent().putExtra("FileName", "gold.css"));
        // The object registered under FBDownloader is the activity itself, so script calls reach
        // its processVideo.
        CALBEFEN_FbColor bridge = (CALBEFEN_FbColor) shadowOf(site.colorWeb).getJavascriptInterface("FBDownloader");
        // After the gsearch item, a video reported by script must raise no dialog; after home1,
        // the same kind of call must show one.
        shadowOf(site).clickMenuItem(R.id.gsearch);
        callFromScript(() -> bridge.processVideo("https://files.example/x.mp4", "x"));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(site).clickMenuItem(R.id.home1);
        callFromScript(() -> bridge.processVideo("https://video.example/v.mp4", "v"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Calls as page script does, on a thread of the bridge's own. */
    private static void callFromScript(Runnable call) throws InterruptedException {
        // join waits for the call to finish, and idleFor(0) then runs whatever it posted to the
        // main thread, so any dialog it asks for exists before the assertion.
        Thread script = new Thread(call);
        script.start();
        script.join();
        idleFor(0);
    }

    /** Long-presses an image of the coloured site and picks Save Image. */
    private void saveImage(String url) {
        CALBEFEN_FbColor site = start(CALBEFEN_FbColor.class, new Intent().putExtra("FileName", "gold.css"));
        // The hit test result makes the WebView report an image at url, as a long press on that
        // image would.
        shadowOf(site.colorWeb).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        ContextMenuBuilder menu = new ContextMenuBuilder(site);
        site.onCreateContextMenu(menu, site.colorWeb, null);
        // performIdentifierAction runs the item with id 1 directly, without showing the menu.
        menu.performIdentifierAction(1, 0);
    }

    @Test
    public void savedImageLandsInTheImagesFolder() throws Exception {
        grantStorage();
        // The bytes are arbitrary; the saved file must match them byte for byte.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3})));
        saveImage(server.url("/photo.jpg").toString());
        // The test waits for the File downloaded toast before it looks at the folder, since the
        // save does not finish within saveImage.
        await(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()));

        // Images are expected in the image folder under a public directory, not under the external
        // storage root used for videos.
        File images = new File(Environment.getExternalStoragePublicDirectory("Faster Lite For Facebook"), app().getString(R.string.image_folder));
        File[] saved = images.listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void imageSavingRefusesAnInvalidUrlOrAMissingPermission() {
        // Without permission the refusal toast comes even for a well-formed URL. With permission,
        // a string that is not a URL gets its own toast.
        saveImage("https://example.org/a.jpg");
        assertEquals("Permission not given", ShadowToast.getTextOfLatestToast());
        grantStorage();
        saveImage("not a url");
        assertEquals("Invalid image url.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myDownloadsListsTheVideosAndPlaysOne() throws Exception {
        File folder = videoFolder();
        // mkdirs must return true, so the folder is new and holds only the three files made here.
        assertTrue(folder.mkdirs());
        File video = new File(folder, "b.mp4");
        assertTrue(video.createNewFile());
        assertTrue(new File(folder, "a.mp4").createNewFile());
        assertTrue(new File(folder, "notes.txt").createNewFile());

        MyDownloadActivity downloads = start(MyDownloadActivity.class, new Intent());
        ListView list = (ListView) ((android.view.ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
        // notes.txt is left out, which leaves two entries. Sorting puts a.mp4 before b.mp4, so
        // position 1 is b.mp4.
        assertEquals(2, list.getAdapter().getCount());
        // A null view is enough because the item listener reads only the position.
        assertTrue(list.performItemClick(null, 1, 1));
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra(VideoPlayerActivity.PATH));

        VideoPlayerActivity player = start(VideoPlayerActivity.class, play);
        // For a local file the share and delete bar stays visible.
        assertEquals(View.VISIBLE, player.sd_lay.getVisibility());
    }

    private VideoPlayerActivity player(File video) {
        return start(VideoPlayerActivity.class, new Intent().putExtra(VideoPlayerActivity.PATH, video.getAbsolutePath()));
    }

    @Test
    public void playerShowsTimesAndSwapsPlayAndPause() throws Exception {
        VideoPlayerActivity player = player(File.createTempFile("clip", ".mp4"));
        // Before a duration is known the end time reads 00:00. After setDuration and 100 ms of
        // idle time the update loop shows 125000 ms as 02:05, since 125 s is 2 min 5 s.
        assertEquals("00:00", player.end_time.getText().toString());
        shadowOf(player.bg_video).setDuration(125_000);
        idleFor(100);
        assertEquals("02:05", player.end_time.getText().toString());

        // Each tap toggles playback and swaps the drawable to match: pause_click while playing,
        // play_click when paused.
        player.play_pause.performClick();
        assertTrue(player.bg_video.isPlaying());
        assertEquals(R.drawable.pause_click, shadowOf(player.play_pause.getDrawable()).getCreatedFromResId());
        player.play_pause.performClick();
        assertFalse(player.bg_video.isPlaying());
        assertEquals(R.drawable.play_click, shadowOf(player.play_pause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playerSharesTheFile() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        VideoPlayerActivity player = player(video);
        tap(player.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("file://" + video.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void playerDeletesAfterConfirmationAndCloses() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        VideoPlayerActivity player = player(video);
        tap(player.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps both the file and the screen. Only the positive one deletes
        // the file, toasts dlt_success and finishes.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(video.exists());
        assertFalse(player.isFinishing());

        tap(player.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(video.exists());
        assertEquals(player.getString(R.string.dlt_success), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerBackClosesAndEndsTheUpdateLoop() throws Exception {
        // An ActivityController is used so that the test can destroy the screen and then inspect
        // seekHandler.
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(app(), VideoPlayerActivity.class).putExtra(VideoPlayerActivity.PATH, File.createTempFile("clip", ".mp4").getAbsolutePath())).setup();
        VideoPlayerActivity player = screen.get();
        tap(player.back);
        assertTrue(player.isFinishing());
        screen.pause().stop().destroy();
        // After destroy no callback of run may stay queued on seekHandler, so the loop that
        // refreshes the times does not outlive the screen.
        assertFalse(player.seekHandler.hasCallbacks(player.run));
    }
}
