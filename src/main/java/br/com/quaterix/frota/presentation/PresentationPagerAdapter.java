/*
 * Supplies the three introduction pages as LayoutFragments, one layout each; the count of 3
 * matches the page cases handled in PresentationActivity.
 */
package br.com.quaterix.frota.presentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.quaterix.frota.R;

public class PresentationPagerAdapter extends FragmentPagerAdapter {

    public PresentationPagerAdapter (FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        int layoutRes;
        // Positions 1 and 2 pick the second and third layouts; any other position, including 0,
        // falls to the first.
        switch (position) {
            case 1:
                layoutRes = R.layout.fragment_presentation_second;
                break;
            case 2:
                layoutRes = R.layout.fragment_presentation_third;
                break;
            default:
                layoutRes = R.layout.fragment_presentation_first;
                break;
        }

        // FragmentPagerAdapter calls getItem only for positions whose fragment the manager does
        // not already hold.
        return LayoutFragment.newInstance(layoutRes);
    }
}
