package com.elvedex.rpc;

/**
 * The calendar models' way to the services; the same services as RPCApiFactory.
 */
public class RetrofitClient {
    public static <T> T create(Class<T> api) {
        return RPCApiFactory.create(api);
    }
}
