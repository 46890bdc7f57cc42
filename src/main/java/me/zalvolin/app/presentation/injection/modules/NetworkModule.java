/*
 * Assembles the HTTP stack: a CookieManager backed by AppCookieStore, and a Retrofit CloudApi. Its
 * OkHttp client rewrites every request, keeps cookies through that manager and passes auth
 * challenges to AuthAuthenticator. Responses are parsed by Gson with two custom deserializers, and
 * an RxJava call adapter runs calls on the io scheduler. provideCloudService takes the
 * CookieManager that provideCookieManager returns, along with Resources and Locale, so those are
 * needed first.
 */
package me.zalvolin.app.presentation.injection.modules;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Locale;

import javax.inject.Singleton;

import me.zalvolin.app.AppSettings;
import me.zalvolin.app.DeviceTypes;
import me.zalvolin.app.R;
import me.zalvolin.app.data.repository.cloud.CloudApi;
import me.zalvolin.app.data.repository.cloud.auth.AuthAuthenticator;
import me.zalvolin.app.data.repository.cloud.cookie.AppCookieStore;
import me.zalvolin.app.data.repository.cloud.deserializer.PreviewProductRecomendationDeserializer;
import me.zalvolin.app.data.repository.cloud.deserializer.PreviewProductsDeserializer;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    @Singleton
    public CookieManager provideCookieManager(Activity activity){
        // Passes the application context, not the Activity, to the cookie store. ACCEPT_ALL keeps
        // cookies from any host.
        return new CookieManager(new AppCookieStore(activity.getApplicationContext()), CookiePolicy.ACCEPT_ALL);
    }

    @Singleton
    public CloudApi provideCloudService(Resources resources, CookieManager manager, Activity activity, Locale locale) {
        // Adds the locale query parameter and a device-specific user agent to every request
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain)
                    throws IOException {
                Request originalRequest = chain.request();
               // The locale is captured when the client is built, so a later change of device
               // language does not reach this client. With en_US, getLanguage() gives "en", and
               // .../items?page=2 becomes .../items?page=2&locale=en. addQueryParameter appends
               // even when a locale parameter is already present.
               HttpUrl localeUrl = originalRequest.url().newBuilder().addQueryParameter("locale", locale.getLanguage()).build();

                // This plain value is kept when AppSettings.defaultDevice matches neither branded
                // device type. Each of the two branches below replaces it with its own string.
                String userAgent = "Android";

                if (AppSettings.defaultDevice == DeviceTypes.DeviceType.FISCHER) {
                    userAgent = "Acme Android";
                }
                else if (AppSettings.defaultDevice == DeviceTypes.DeviceType.IDFITS) {
                    userAgent = "Globex Android";
                }

                // header() replaces any User-Agent already on the request, whereas addHeader would
                // add a second one.
                Request request = originalRequest.newBuilder().url(localeUrl).header("User-Agent", userAgent).build();

                // Logs the final header at debug level for each request that passes through.
                Log.d("OkHttp", "Request user agent: " + request.headers().get("User-Agent"));

                return chain.proceed(request);
            }
        };
        // As an application interceptor it runs once per call, before OkHttp adds cookies. The
        // authenticator is asked for credentials when a response is 401.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .cookieJar(new JavaNetCookieJar(manager))
                .authenticator(new AuthAuthenticator(activity))
                .build();

        GsonBuilder builder = new GsonBuilder();

        // The anonymous TypeToken subclasses keep the full generic type. This deserializer is
        // therefore bound to exactly List<PreviewProduct> and not to other lists.
        builder.registerTypeAdapter(new TypeToken<List<PreviewProduct>>() {
        }.getType(), new PreviewProductsDeserializer());
        builder.registerTypeAdapter(new TypeToken<PreviewProductRecommendation>() {
        }.getType(), new PreviewProductRecomendationDeserializer());
        Gson gson = builder.create();

        // server_url must be an absolute URL ending in "/", otherwise Retrofit's baseUrl throws
        // IllegalArgumentException. createWithScheduler subscribes each call on the io scheduler.
        return new Retrofit.Builder()
                .baseUrl(resources.getString(R.string.server_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .build()
                .create(CloudApi.class);
    }

}
