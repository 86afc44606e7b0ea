package com.telvivik.filebrowser;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int filepicker_file=0x7f020000;
        public static final int filepicker_folder=0x7f020001;
        public static final int list_row_background=0x7f020002;
        public static final int list_selected_holo_light=0x7f020003;
    }
    public static final class id {
        public static final int image_file_type=0x7f060000;
        public static final int text_file_name=0x7f060001;
    }
    public static final class layout {
        public static final int file_list_item_layout=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int new_settings_backup_ok=0x7f040001;
        public static final int new_settings_backup_directory_is_null=0x7f040002;
    }
    public static final class style {
        public static final int HoloTransparent=0x7f050000;
    }
}
