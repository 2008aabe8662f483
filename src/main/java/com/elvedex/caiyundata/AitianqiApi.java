package com.elvedex.caiyundata;

/**
 * Registered by CaiYunRPCManager with the aitianqi host; no call in this tree uses it.
 */
public interface AitianqiApi {
}
