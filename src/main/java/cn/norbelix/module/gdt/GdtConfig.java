package cn.norbelix.module.gdt;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/** GDT options: whether app downloads from an ad ask first, and the hook that asks. Off by default. */
public class GdtConfig {
    public static boolean downloadConfirmEnabled = false;
    public static DownloadConfirmListener downloadConfirmListener;
}
