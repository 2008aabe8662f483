package com.beltero.mainsdk.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The push tags (today/tomorrow and the location city) live with the vendor push SDK's device
 * token; no push SDK is in this build, so there is no token and no tag to send again.
 */
public class PushUtil {
    static Logger logger = LoggerFactory.getLogger("PushUtil");

    public static void reSetPushTag() {
        logger.info("reSetPushTag: no push token");
    }
}
