package com.download.library;

public final class R {

    private R() {
    }

    public static final class xml {
        public static final int download_files_public = 0x7f130002;

        private xml() {
        }
    }

    public static final class string {
        public static final int download_click_open = 0x7f1000d6;
        public static final int download_coming_soon_download = 0x7f1000d7;
        public static final int download_current_downloaded_length = 0x7f1000d8;
        public static final int download_current_downloading_progress = 0x7f1000d9;
        public static final int download_download_fail = 0x7f1000da;
        public static final int download_file_download = 0x7f1000db;
        public static final int download_paused = 0x7f1000dc;
        public static final int download_tips = 0x7f1000dd;
        public static final int download_trickter = 0x7f1000de;

        private string() {
        }
    }
}
