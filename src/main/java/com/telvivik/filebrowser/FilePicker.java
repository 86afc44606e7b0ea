/*
 * Keeps a view of one directory tree that cannot be left above its root. It holds the current
 * directory (mParent), its filtered entries (mItems) and a selected index. into and backup move
 * down or up and relist, and each move clears the selection and reports the new absolute path to
 * the listener. Without a caller filter an accept-all filter is used and selection is turned off,
 * so only a directory can be chosen.
 */
package com.telvivik.filebrowser;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

class FilePicker {
	interface DirectoryChangedListener {
		void onChanged(String absolutePath);
	}

	private File mRoot;
	private File mParent;
	private int mSelected = -1;
	private File[] mItems;
	private FilenameFilter mNameFilter;
	private FileFilter mFilter;
	private DirectoryChangedListener mListener;
	/**
	 * When false, select is ignored and getSelectedFile returns null.
	 */
	private boolean mHasFilter = true;

	private FilePicker(File root, FileFilter filter) {
		mRoot = root;
		mFilter = filter;
		if (mFilter == null) {
			mFilter = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return true;
				}
			};
			mHasFilter = false;
		}
		// Wraps mFilter so that list(mNameFilter) gives the same entries as listFiles(mFilter).
		mNameFilter = new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				File file = new File(dir, filename);
				return mFilter.accept(file);
			}
		};
		mParent = mRoot;
		mItems = mParent.listFiles(mFilter);
		// No listener is attached yet, so here this only resets the selection.
		notifyDirectoryChanged();
	}

	public static FilePicker createFilePicker(String rootPath, FileFilter filter) {
		File rootFile = new File(rootPath);
		if (rootFile.exists() && rootFile.isDirectory() && rootFile.canRead())
			return new FilePicker(rootFile, filter);
		else
			return null;
	}

	public void setDirectoryChangedListener(DirectoryChangedListener listener) {
		mListener = listener;
	}

	public boolean isRoot() {
		// File.equals compares paths, so the root is recognised by path.
		return mParent.equals(mRoot);
	}

	public boolean isDirectory(int position) {
		if (position < 0 || position >= mItems.length)
			return false;
		return mItems[position].isDirectory();
	}

	public boolean isSelected(int position) {
		return mSelected == position;
	}

	/**
	 * An out-of-range position, or one that cannot be listed (a file or an unreadable directory),
	 * returns null and leaves the directory unchanged. Otherwise returns the names in the new
	 * directory.
	 */
	public String[] into(int position) {
		if (position < 0 || position >= mItems.length)
			return null;
		File[] items = mItems[position].listFiles(mFilter);
		if (items == null)
			return null;
		mParent = mItems[position];
		mItems = items;
		notifyDirectoryChanged();
		return mParent.list(mNameFilter);
	}

	public String[] backup() {
		if (!mParent.equals(mRoot)) {
			// into only ever descends from the root, so climbing parent by parent always gets back
			// to it.
			mParent = mParent.getParentFile();
			mItems = mParent.listFiles(mFilter);
			notifyDirectoryChanged();
		}
		return mParent.list(mNameFilter);
	}

	public void select(int position) {
		// The index refers to mItems of the current directory; the adapter only calls this for
		// files.
		if (mHasFilter)
			mSelected = position;
	}

	public int getCount() {
		return mItems.length;
	}

	public String getItem(int position) {
		if (position < 0 || position >= mItems.length)
			return null;
		return mItems[position].getName();
	}

	public String getCurrentDir() {
		return mParent.getAbsolutePath();
	}

	public String getSelectedFile() {
		if (!mHasFilter || mSelected < 0 || mSelected >= mItems.length)
			return null;
		else
			return mItems[mSelected].getAbsolutePath();
	}

	private void notifyDirectoryChanged() {
		// A selected index has no meaning in the new listing, so it is cleared on every directory
		// change.
		mSelected = -1;
		if (mListener != null)
			mListener.onChanged(mParent.getAbsolutePath());
	}
}
