/*
 * Runs a one-shot picker that hands a directory or file path back to the caller as the activity
 * result. onCreate reads a start path, an optional suffix and a caller uid from the intent, builds
 * a FilePicker and gives it to a FilePickerDialog. The dialog's back key and the adapter's row
 * clicks move that one shared picker through directories, and the dialog title follows the current
 * directory through the picker's listener. The positive button returns the path in the "file"
 * extra, and dismissing the dialog finishes as cancelled.
 */
package com.telvivik.filebrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;

public class FileBrowserActivity extends Activity {
	private FilePicker mPicker;

	public static final int TYPE_SELECT_FILE = 0x00;
	public static final int TYPE_SELECT_DIRECTORY = 0x01;
	/**
	 * Becomes TYPE_SELECT_FILE only when a suffix extra is given; userSetResult uses it to return
	 * either the current directory or the selected file.
	 */
	private int mType = TYPE_SELECT_DIRECTORY;

	private static final String TAG = "FileBrowserActivity";

	public static class FilePickerDialog extends DialogFragment implements
			FilePicker.DirectoryChangedListener {
		private FileAdapter mAdapter;
		private FilePicker mPicker;

		/**
		 * The framework recreates fragments through this no-argument constructor, so the picker
		 * has to be supplied through setFilePicker.
		 */
		public FilePickerDialog() {

		}

		public void setFilePicker(FilePicker picker) {
			mPicker = picker;
			// keep the dialog title in sync with the current directory
			if (picker != null)
				picker.setDirectoryChangedListener(this);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Needs mPicker, so setFilePicker must be called before the fragment is created.
			mAdapter = new FileAdapter(getActivity(), mPicker);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			builder.setTitle(mPicker.getCurrentDir());

			// No item listener here; row clicks reach the adapter's listener, which is set on each
			// row view.
			builder.setAdapter(mAdapter, null);

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back steps up one directory until the picker root is reached; at the root
					// false is returned so the normal back handling applies to the dialog.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (!mPicker.isRoot()) {
								mPicker.backup();
								// The adapter reads the picker's new listing only after this
								// refresh.
								mAdapter.notifyDataSetChanged();
								return true;
							}
						}
					}
					return false;
				}

			});
			builder.setPositiveButton(
					R.string.new_settings_backup_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (getActivity() != null)
								((FileBrowserActivity) getActivity())
										.userSetResult();
						}
					});
			return builder.create();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			if (getActivity() != null)
				((FileBrowserActivity) getActivity()).userCancel();
		}

		@Override
		public void onChanged(String absolutePath) {
			// Null when no dialog is showing, e.g. when the picker's constructor notifies,
			// although no listener is attached at that point.
			AlertDialog dialog = (AlertDialog) getDialog();
			if (dialog != null)
				dialog.setTitle(absolutePath);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialog's picker is not saved, so a recreated activity restores no fragment and
		// shows a new dialog from the intent below.
		super.onCreate(null);

		Intent intent = getIntent();
		String initPath = intent.getStringExtra("path");
		String suffix = intent.getStringExtra("suffix");
		// The default of -1 matches no uid, so getRootPath skips the system-uid case.
		int uid = intent.getIntExtra("android.intent.extra.UID", -1);
		if (TextUtils.isEmpty(initPath)) {
			initPath = getRootPath(uid);
		}
		FileFilter filter = null;
		if (!TextUtils.isEmpty(suffix)) {
			// Adds a leading dot when it is missing: "txt" and ".txt" both become ".txt". The
			// endsWith test that follows is case-sensitive, so "a.TXT" is rejected.
			final String requirements = (suffix.startsWith(".") ? "" : ".")
					+ suffix;
			filter = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					// Directories always pass so the user can still navigate to matching files.
					if (pathname.isDirectory()) {
						return true;
					}

					String filename = pathname.getName();
					return filename.endsWith(requirements);
				}

			};
			mType = TYPE_SELECT_FILE;
		}
		Log.i(TAG, "init FilePicker rootPath = " + initPath);
		mPicker = FilePicker.createFilePicker(initPath, filter);
		// Null when the path does not exist, is not a directory or cannot be read. The activity then
		// finishes as cancelled.
		if (mPicker == null) {
			Log.w(TAG, "create FilePicker failed");
			setResult(RESULT_CANCELED);
			finish();
		} else {
			FilePickerDialog dialog = new FilePickerDialog();
			dialog.setFilePicker(mPicker);
			dialog.show(getFragmentManager(), "filePicker");
		}
	}

	private void userCancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	private void userSetResult() {
		Intent intent = getIntent();
		// The incoming intent is reused as the result with its input extras cleared, so the caller
		// gets back only "file".
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			bundle.clear();
		intent.replaceExtras(bundle);
		if (mType == TYPE_SELECT_DIRECTORY)
			intent.putExtra("file", mPicker.getCurrentDir());
		else
			intent.putExtra("file", mPicker.getSelectedFile());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The system uid always gets /sdcard; for any other uid a writable USB disk wins, then a
	 * writable external SD card, then /sdcard.
	 */
	private String getRootPath(int uid) {
		String path = "/sdcard";
		if (Process.SYSTEM_UID == uid) {
			// the system uid always browses the internal storage
		} else if (isMountUSB()) {
			path = getUsbStorage();
		} else if (isMountExternalSDCard()) {
			path = getExternalSdcard();
		}
		return path;
	}

	private boolean isMountUSB() {
		if (Environment.getUsbStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getUsbStorageDirectory();
			// Unlike the receiver's check, this requires the mount to be writable, not just
			// present.
			if (file.canWrite())
				return true;
		}
		return false;
	}

	private String getUsbStorage() {
		File file = Environment.getUsbStorageDirectory();
		return file.getAbsolutePath();
	}

	private boolean isMountExternalSDCard() {
		if (Environment.getExternalSdcardStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalSdcardStorageDirectory();
			if (file.canWrite())
				return true;
		}
		return false;
	}

	private String getExternalSdcard() {
		File file = Environment.getExternalSdcardStorageDirectory();
		return file.getAbsolutePath();
	}

	/**
	 * Shows the picker's current listing directly, so each notifyDataSetChanged call rereads the
	 * picker. Every item id is 0.
	 */
	static class FileAdapter extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		private FilePicker mPicker;

		public FileAdapter(Context context, FilePicker picker) {
			mContext = context;
			mPicker = picker;
		}

		@Override
		public int getCount() {
			return mPicker.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mPicker.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.file_list_item_layout, null);
				ViewHolder holder = new ViewHolder();
				holder.image = convertView
						.findViewById(R.id.image_file_type);
				holder.text = convertView
						.findViewById(R.id.text_file_name);
				convertView.setTag(holder);
			}
			// New and recycled views both get their holder from the tag. The position is rewritten
			// on each bind because recycled rows move.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			if (mPicker.isDirectory(position)) {
				holder.image.setImageResource(R.drawable.filepicker_folder);
			} else {
				holder.image.setImageResource(R.drawable.filepicker_file);
			}
			holder.text.setText(mPicker.getItem(position));
			// The selection is drawn only if the layout's root view is Checkable.
			if (convertView instanceof Checkable) {
				((Checkable) convertView).setChecked(mPicker
						.isSelected(position));
			}
			convertView.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			int position = holder.position;
			// A directory is entered and a file is selected. The list refreshes in finally even if
			// the picker throws, and an unreadable directory leaves the listing unchanged.
			try {
				if (mPicker.isDirectory(position)) {
					mPicker.into(position);
				} else {
					mPicker.select(position);
				}
			} finally {
				notifyDataSetChanged();
			}
		}
	}

	static class ViewHolder {
		ImageView image;
		TextView text;
		int position;
	}
}
