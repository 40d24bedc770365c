// Part of the stand-ins for the Maps SDK's support fragments: an empty view, and callbacks run on
// the main thread once the fragment is attached.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

abstract class ReadyFragment extends Fragment {

    private final List<Runnable> pending = new ArrayList<>();

    void whenAttached(Runnable callback) {
        pending.add(callback);
        if (isAdded()) post();
    }

    private void post() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable callback : pending) {
            handler.post(callback);
        }
        pending.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        post();
    }

    /**
     * An empty View; the SDK's fragment returns its map or panorama view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
