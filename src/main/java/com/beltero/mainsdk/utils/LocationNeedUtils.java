/*
 * Reports whether the shared Global instance already holds a location.
 */
package com.beltero.mainsdk.utils;

import com.elvedex.caiyundata.Global;

public class LocationNeedUtils {
    public  static  boolean isNeedAutoLocation(){
        return Global.create().hasLocation();
    }
}
