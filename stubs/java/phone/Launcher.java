/*
 * Starts the app as the phone does, under Robolectric with the stand-ins of this folder, and
 * prints what a user would see. It is no test: README.md says how to run it.
 *
 *   open [path=DIR] [suffix=S] [uid=N] [storage...] [tap=N ...] [ok | back ...]
 *     launches FileBrowserActivity with those extras, prints the dialog's title and rows, taps the
 *     rows by position and presses OK or Back, printing the dialog after each step, then the
 *     result code and the "file" extra that the activity finished with.
 *   broadcast action=ACTION [state=N] [record=PATH] [storage...]
 *     sends the broadcast to the app's receivers, runs the service that a receiver started, and
 *     prints Record File Path before and after.
 *   storage: usb=DIR and sd=DIR are mounted at DIR; usb-state=S and sd-state=S set another
 *     Environment state, such as unmounted.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvivik.config.Config.TeleConfig;
import com.telvivik.filebrowser.FileBrowserActivity;
import com.telvivik.filebrowser.FileBrowserService;
import com.telvivik.filebrowser.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(PhoneRunner.class)
public class Launcher {
    private static final String ARGS = "phone.launcher.args";

    public static void main(String[] args) {
        // Robolectric runs the app in its own class loader; the words reach it as a property.
        System.setProperty(ARGS, String.join("\n", args));
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> words = new ArrayList<>(Arrays.asList(System.getProperty(ARGS).split("\n")));
        String mode = words.isEmpty() ? "" : words.remove(0);
        Map<String, String> options = new LinkedHashMap<>();
        List<String> steps = new ArrayList<>();
        for (String word : words) {
            int eq = word.indexOf('=');
            if (word.startsWith("tap=") || eq < 0) {
                steps.add(word);
            } else {
                options.put(word.substring(0, eq), word.substring(eq + 1));
            }
        }
        setStorage(options);
        if ("open".equals(mode)) {
            open(options, steps);
        } else if ("broadcast".equals(mode)) {
            broadcast(options);
        } else {
            throw new IllegalArgumentException("the first word is open or broadcast, not: " + mode);
        }
    }

    private static void setStorage(Map<String, String> options) {
        if (options.containsKey("usb")) {
            PhoneStorage.setUsb(options.getOrDefault("usb-state", Environment.MEDIA_MOUNTED),
                    new File(options.get("usb")));
        }
        if (options.containsKey("sd")) {
            PhoneStorage.setExternalSdcard(
                    options.getOrDefault("sd-state", Environment.MEDIA_MOUNTED),
                    new File(options.get("sd")));
        }
    }

    private static void open(Map<String, String> options, List<String> steps) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (options.containsKey("path")) intent.putExtra("path", options.get("path"));
        if (options.containsKey("suffix")) intent.putExtra("suffix", options.get("suffix"));
        if (options.containsKey("uid")) {
            intent.putExtra("android.intent.extra.UID", Integer.parseInt(options.get("uid")));
        }
        ActivityController<FileBrowserActivity> controller =
                Robolectric.buildActivity(FileBrowserActivity.class, intent).setup();
        Activity activity = controller.get();
        idle();
        for (String step : steps) {
            if (activity.isFinishing()) break;
            AlertDialog dialog = dialog(activity);
            if (dialog == null) break;
            printDialog(dialog);
            System.out.println("> " + step);
            if (step.startsWith("tap=")) {
                int position = Integer.parseInt(step.substring(4));
                ListView list = dialog.getListView();
                list.getAdapter().getView(position, null, list).performClick();
            } else if ("ok".equals(step)) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // The dialog posts the click, then its dismissal, which cancels. On a phone the
                // first finish() delivers the result, so it is read before the dismissal runs.
                shadowOf(Looper.getMainLooper()).runOneTask();
                printResult(activity);
                return;
            } else if ("back".equals(step)) {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                throw new IllegalArgumentException("a step is tap=N, ok or back, not: " + step);
            }
            idle();
        }
        AlertDialog dialog = dialog(activity);
        if (!activity.isFinishing() && dialog != null) {
            printDialog(dialog);
        }
        printResult(activity);
    }

    private static AlertDialog dialog(Activity activity) {
        DialogFragment fragment =
                (DialogFragment) activity.getFragmentManager().findFragmentByTag("filePicker");
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static void printDialog(AlertDialog dialog) {
        System.out.println(shadowOf(dialog).getTitle());
        ListView list = dialog.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            ImageView icon = row.findViewById(R.id.image_file_type);
            TextView name = row.findViewById(R.id.text_file_name);
            boolean folder = shadowOf(icon.getDrawable()).getCreatedFromResId()
                    == R.drawable.filepicker_folder;
            System.out.println("  " + i + " " + (folder ? "[folder] " : "[file]   ")
                    + name.getText());
        }
    }

    private static void printResult(Activity activity) {
        if (!activity.isFinishing()) {
            System.out.println("still open");
            return;
        }
        int code = shadowOf(activity).getResultCode();
        Intent data = shadowOf(activity).getResultIntent();
        System.out.println("result " + (code == Activity.RESULT_OK ? "RESULT_OK"
                : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : String.valueOf(code))
                + ", file = " + (data == null ? null : data.getStringExtra("file")));
    }

    private static void broadcast(Map<String, String> options) throws Exception {
        ConfigService config = ConfigService.publish();
        if (options.containsKey("record")) {
            config.setConfig(TeleConfig.MODULE, TeleConfig.SUBMODULE, TeleConfig.RECORD_FILE_PATH,
                    options.get("record"));
        }
        System.out.println("Record File Path before: "
                + config.getConfig(TeleConfig.MODULE, TeleConfig.SUBMODULE,
                        TeleConfig.RECORD_FILE_PATH));
        // Robolectric matches manifest receivers without their <data> part, so a broadcast with
        // the system's file: URI would reach none; this one carries no data.
        Intent intent = new Intent(options.get("action"));
        if (options.containsKey("state")) {
            intent.putExtra(FileBrowserService.EXTRA_STATE, Integer.parseInt(options.get("state")));
        }
        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(intent);
        idle();
        // The receivers only ask for the service; running it is the phone's part.
        Intent started = shadowOf(application).getNextStartedService();
        if (started != null) {
            System.out.println("service started: " + started.getComponent().getShortClassName());
            Robolectric.buildService(FileBrowserService.class, started).create().startCommand(0, 1);
            idle();
        }
        System.out.println("Record File Path after: "
                + config.getConfig(TeleConfig.MODULE, TeleConfig.SUBMODULE,
                        TeleConfig.RECORD_FILE_PATH));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
