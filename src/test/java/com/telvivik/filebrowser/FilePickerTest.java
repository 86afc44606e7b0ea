/*
 * Tests FilePicker on its own, without an Android runner, over a temporary tree root/a/b with a
 * file root/a/x.txt. It covers moving into directories and back up, the listener told of each
 * directory change, bounds on positions, when a file can be selected, and which start paths are
 * accepted.
 */
package com.telvivik.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("root");
        new File(root, "a/b").mkdirs();
        new File(root, "a/x.txt").createNewFile();
    }

    /**
     * Finds an item's position by name, so no listing order is assumed.
     */
    private static int position(FilePicker picker, String name) {
        for (int i = 0; i < picker.getCount(); i++) {
            if (name.equals(picker.getItem(i))) return i;
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void backupStopsAtTheRootAndTellsEachChange() {
        FilePicker picker = FilePicker.createFilePicker(root.getPath(), null);
        List<String> changes = new ArrayList<>();
        // The listener receives the new directory path on each change.
        picker.setDirectoryChangedListener(changes::add);
        picker.into(position(picker, "a"));
        picker.into(position(picker, "b"));
        picker.backup();
        picker.backup();
        // Two backups from a/b reach the start directory, which counts as the root; a third backup
        // stays there and reports nothing, so the list ends with four entries.
        assertTrue(picker.isRoot());
        picker.backup();
        assertEquals(root.getAbsolutePath(), picker.getCurrentDir());
        assertEquals(List.of(root + "/a", root + "/a/b", root + "/a", root.getPath()), changes);
    }

    @Test
    public void outOfRangePositionsAndFilesChangeNothing() {
        FilePicker picker = FilePicker.createFilePicker(root.getPath(), null);
        // Root holds only a, so positions 1 and -1 lie outside the list, and into returns null
        // without moving.
        assertNull(picker.into(1));
        assertNull(picker.into(-1));
        // a file, or a directory that cannot be read, is no directory to go into
        FilePicker files = FilePicker.createFilePicker(root + "/a", null);
        assertNull(files.into(position(files, "x.txt")));
        // The failed into leaves the listing as it was, with b and x.txt.
        assertEquals(2, files.getCount());
        assertNull(picker.getItem(1));
        assertFalse(picker.isDirectory(-1));
        assertEquals(root.getAbsolutePath(), picker.getCurrentDir());
    }

    @Test
    public void selectionNeedsAFilterAndEndsWithTheDirectory() {
        FilePicker directories = FilePicker.createFilePicker(root + "/a", null);
        // With a null filter no file can be selected, so there is no selected file.
        directories.select(position(directories, "x.txt"));
        assertNull(directories.getSelectedFile());

        FilePicker files = FilePicker.createFilePicker(root + "/a", file -> true);
        files.select(position(files, "x.txt"));
        assertEquals(root + "/a/x.txt", files.getSelectedFile());
        // Entering a directory clears the selection.
        files.into(position(files, "b"));
        assertNull(files.getSelectedFile());
    }

    @Test
    public void onlyAnExistingDirectoryCanBeTheRoot() {
        // Creation returns null for a path that is a file or that does not exist.
        assertNull(FilePicker.createFilePicker(root + "/a/x.txt", null));
        assertNull(FilePicker.createFilePicker(root + "/missing", null));
    }
}
