/*
 * Application subclass that runs once when the process starts. It publishes itself through a
 * static accessor, creates the one shared Volley request queue, then sets up Hawk storage and the
 * Places client with a key string. getInstance() returns null until onCreate has run.
 */
package br.com.quaterix.frota.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.libraries.places.api.Places;
import com.orhanobut.hawk.Hawk;

public class ApplicationSingleton extends Application {

    private static ApplicationSingleton instance;
    private static RequestQueue requestQueue;

    public static ApplicationSingleton getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        Hawk.init(this).build();
        Places.initialize(this, "YOUR_PLACES_API_KEY");

    }

}
