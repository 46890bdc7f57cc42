/*
 * Rewrites the error path of an RxJava Observable so that a Retrofit HTTP failure with a readable
 * body surfaces as a ServerException. Items and completion pass through unchanged.
 */
package me.zalvolin.app.data.repository.cloud.exception;

import android.text.TextUtils;

import com.google.gson.Gson;

import retrofit2.HttpException;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

/**
 * Replaces an HttpException that has a non-empty body with a ServerException parsed from that body;
 * other errors pass through unchanged.
 */
public class ServerExceptionTransformer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> tObservable) {
        return tObservable.onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable throwable) {
                if (throwable instanceof HttpException) {
                    HttpException exception = (HttpException) throwable;
                    try {
                        ResponseBody errorBody = exception.response().errorBody();
                        if (errorBody != null) {
                            // string() consumes the body, so it can be read only once.
                            String body = errorBody.string();
                            if (!TextUtils.isEmpty(body)) {
                                // Gson builds the ServerException from the body JSON alone. The
                                // HTTP status of the response is not copied into it.
                                return Observable.error(new Gson().fromJson(body,
                                        ServerException.class));
                            }
                        }
                    } catch (IOException e) {
                        // When reading the body fails, the IOException replaces the original
                        // HttpException downstream.
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                }
                // Reached for errors that are not HTTP failures and for null or empty error
                // bodies. The original throwable is re-emitted unchanged.
                return Observable.error(throwable);
            }
        });
    }
}
