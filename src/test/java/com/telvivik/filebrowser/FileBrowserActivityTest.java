/*
 * Runs FileBrowserActivity under Robolectric over a temporary tree holding a music folder with one
 * file, notes.txt and photo.jpg. The tests work the picker dialog as a user would: reading its
 * rows and title, tapping rows, and pressing back and OK. The helpers always reach the dialog
 * through the filePicker fragment tag, and they call idle after each action so posted work has run
 * before any assertion. Results come from the finished activity's result code and intent, and the
 * chosen start directory comes from the activity's log.
 */
package com.telvivik.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivik.config.TestPhone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import phone.PhoneRunner;
import phone.PhoneStorage;

@RunWith(PhoneRunner.class)
public class FileBrowserActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() throws Exception {
        TestPhone.reset();
        root = tmp.newFolder("root");
        new File(root, "music").mkdir();
        new File(root, "music/song.txt").createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(root, "photo.jpg").createNewFile();
    }

    /**
     * Passes only the extras given: a null path or suffix, or a negative uid, leaves that extra
     * out so the activity's defaults apply.
     */
    private Activity launch(String path, String suffix, int uid) {
        Intent intent = new Intent();
        if (path != null) intent.putExtra("path", path);
        if (suffix != null) intent.putExtra("suffix", suffix);
        if (uid >= 0) intent.putExtra("android.intent.extra.UID", uid);
        // setup drives the activity through its start-up lifecycle, and idle then runs anything
        // posted while starting, before the dialog is inspected.
        Activity activity = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
        TestPhone.idle();
        return activity;
    }

    private static AlertDialog dialog(Activity activity) {
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("filePicker")).getDialog();
    }

    /** Each row as the user sees it: "+" for a folder icon, "-" for a file icon, then the name. */
    private static List<String> rows(Activity activity) {
        ListView list = dialog(activity).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The icon is identified by the drawable resource it was created from.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.image_file_type)).getDrawable())
                    .getCreatedFromResId();
            rows.add((icon == R.drawable.filepicker_folder ? "+" : "-")
                    + ((TextView) row.findViewById(R.id.text_file_name)).getText());
        }
        // Sorted by name with the marker skipped, so the assertions do not depend on the adapter's
        // order.
        rows.sort((a, b) -> a.substring(1).compareTo(b.substring(1)));
        return rows;
    }

    private static void tap(Activity activity, String name) {
        ListView list = dialog(activity).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by their adapter item, the plain file name, and clicked through
            // their own view so the row's click handler runs.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
                TestPhone.idle();
                return;
            }
        }
        // Fails the test instead of silently tapping nothing.
        throw new AssertionError("no row " + name);
    }

    private static String title(Activity activity) {
        return String.valueOf(shadowOf(dialog(activity)).getTitle());
    }

    private static void back(Activity activity) {
        // Sends a full key press, down then up, as a real back key reaches the dialog.
        dialog(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestPhone.idle();
    }

    /** Presses OK and returns the "file" extra of the result, asserting RESULT_OK and no other extra. */
    private static String ok(Activity activity) {
        dialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click runs first; the dismissal after it would cancel, which a phone ignores once
        // the activity has finished with its result.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // the launching extras are cleared: the result holds "file" alone
        assertEquals(Set.of("file"), Set.copyOf(result.getExtras().keySet()));
        return result.getStringExtra("file");
    }

    @Test
    public void picksADirectory() {
        Activity activity = launch(root.getPath(), null, -1);
        // The dialog title is the current directory.
        assertEquals(root.getPath(), title(activity));
        assertEquals(List.of("+music", "-notes.txt", "-photo.jpg"), rows(activity));
        // the names must be light to be read on the dark dialog
        ListView list = dialog(activity).getListView();
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.text_file_name);
        // Luminance above 0.5 means the text colour is nearer white than black.
        assertTrue(Color.luminance(name.getCurrentTextColor()) > 0.5f);

        // Tapping a file does not enter it and, with no suffix, does not become the result;
        // tapping the folder enters it and changes the title.
        tap(activity, "photo.jpg");
        tap(activity, "music");
        assertEquals(new File(root, "music").getPath(), title(activity));
        assertEquals(List.of("-song.txt"), rows(activity));

        // Back inside the tree returns to the parent without finishing, and OK then returns that
        // directory.
        back(activity);
        assertEquals(root.getPath(), title(activity));
        assertFalse(activity.isFinishing());
        assertEquals(root.getPath(), ok(activity));
    }

    @Test
    public void aRecreatedActivityShowsItsDialogAgain() {
        // recreate destroys and rebuilds the activity, and the rebuilt one must show its picker
        // with the same listing.
        Activity activity = Robolectric.buildActivity(FileBrowserActivity.class,
                new Intent().putExtra("path", root.getPath())).setup().recreate().get();
        TestPhone.idle();
        assertEquals(List.of("+music", "-notes.txt", "-photo.jpg"), rows(activity));
        assertEquals(root.getPath(), ok(activity));
    }

    @Test
    public void picksAFileOfTheSuffix() {
        Activity activity = launch(root.getPath(), "txt", -1);
        // The suffix txt keeps all folders but only the files ending in it.
        assertEquals(List.of("+music", "-notes.txt"), rows(activity));
        tap(activity, "notes.txt");
        assertEquals(new File(root, "notes.txt").getPath(), ok(activity));
    }

    @Test
    public void suffixWithItsDotFiltersAlikeAndNoSelectionGivesNoFile() {
        // A suffix given with its dot filters the same as one without; selecting a file and then
        // entering a folder drops the selection, so OK returns no file.
        Activity activity = launch(root.getPath(), ".jpg", -1);
        assertEquals(List.of("+music", "-photo.jpg"), rows(activity));
        tap(activity, "photo.jpg");
        tap(activity, "music");
        assertNull(ok(activity));
    }

    @Test
    public void backAtTheStartDirectoryCancels() {
        Activity activity = launch(root.getPath(), null, -1);
        // The first back climbs from music to the start directory; the second, made at the start,
        // finishes with RESULT_CANCELED.
        tap(activity, "music");
        back(activity);
        back(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aMissingStartDirectoryCancelsAtOnce() {
        // A start path that does not exist finishes the activity as cancelled before the dialog is
        // used.
        Activity activity = launch(new File(root, "gone").getPath(), null, -1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void startsOnUsbThenSdcardThenInternalStorageButTheSystemOnInternal() throws Exception {
        File usb = tmp.newFolder("usb");
        File sdcard = tmp.newFolder("sdcard");
        // With both volumes mounted, USB is chosen; with USB unmounted, the sdcard is chosen, even
        // for uid 1001.
        PhoneStorage.setExternalSdcard(Environment.MEDIA_MOUNTED, sdcard);
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        assertEquals(usb.getPath(), title(launch(null, null, -1)));

        PhoneStorage.setUsb(Environment.MEDIA_UNMOUNTED, usb);
        assertEquals(sdcard.getPath(), title(launch(null, null, 1001)));

        // MEDIA_CHECKING counts as not mounted, so the start falls back to /sdcard, which this
        // machine may lack and is therefore read from the log; uid 1000 starts there even while
        // USB is mounted.
        PhoneStorage.setExternalSdcard(Environment.MEDIA_CHECKING, sdcard);
        assertEquals("/sdcard", startDirectory(null, -1));
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        assertEquals("/sdcard", startDirectory(null, 1000));
    }

    /** The directory the activity set out to browse, whether or not this machine has it. */
    private String startDirectory(String path, int uid) {
        ShadowLog.clear();
        launch(path, null, uid);
        // Takes the first message under the activity's tag and drops everything up to two
        // characters past its equals sign, so a message ending in "= /sdcard" gives /sdcard.
        String message = ShadowLog.getLogsForTag("FileBrowserActivity").get(0).msg;
        return message.substring(message.indexOf('=') + 2);
    }
}
