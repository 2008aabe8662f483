package com.elvedex.location;

/**
 * What a location request reports back.
 */
public abstract class BaseLocationService {

    public interface Callback {
        void onLocation(HyLocation location);

        void onError(String errorInfo);
    }
}
