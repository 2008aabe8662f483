// Stand-in for the GDT (Tencent) ad SDK: the host's ask-before-download hook; the stand-in never downloads.
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
