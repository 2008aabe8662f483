package com.elvedex.common.advertise;

import java.util.HashMap;

/** Ad code ids by slot name, as the ad code API returns them. */
public class AdCodeMap extends HashMap<String, String> {
}
