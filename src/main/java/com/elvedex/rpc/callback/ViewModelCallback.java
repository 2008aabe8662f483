package com.elvedex.rpc.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback for the view models: onResponse gets the body of a successful answer, then
 * onFinish tells whether the call failed (transport error, HTTP error or empty body).
 */
public abstract class ViewModelCallback<T> implements Callback<T> {

    public abstract void onResponse(T response);

    public void onFinish(Call<T> call, boolean hasError) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        boolean hasError = !response.isSuccessful() || response.body() == null;
        if (!hasError) {
            onResponse(response.body());
        }
        onFinish(call, hasError);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFinish(call, true);
    }
}
