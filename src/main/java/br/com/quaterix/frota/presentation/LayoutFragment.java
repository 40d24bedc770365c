/*
 * Shows a single static layout whose resource id is given at creation.
 */
package br.com.quaterix.frota.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment {
    /**
     * The id is kept in the arguments Bundle, which survives recreation; a fragment made without
     * this factory has no arguments, and onCreateView then fails.
     */
    public static LayoutFragment newInstance (int layoutRes) {
        Bundle args = new Bundle();
        args.putInt("layoutId", layoutRes);
        LayoutFragment fragment = new LayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getArguments().getInt("layoutId"), container, false);
    }
}
