/*
 * Runs a three-page introduction in a ViewPager and then opens the login screen. setupViews
 * connects the pager to PresentationPagerAdapter and uses reflection to swap in
 * PresentationScroller, which gives page turns a fixed 600 ms. On each page selection it updates
 * the arrows, the begin button and the radio indicators. One click listener serves both arrows and
 * the begin button, switching on the clicked view's id.
 */
package br.com.quaterix.frota.presentation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.account.LoginActivity;

import java.lang.reflect.Field;

public class PresentationActivity extends AppCompatActivity {

    private ViewPager viewPager;

    private View leftArrow;
    private View rightArrow;
    private View beginButton;

    private RadioButton navOneButton;
    private RadioButton navTwoButton;
    private RadioButton navThreeButton;

    /**
     * Arrows move one page with smooth scrolling; ViewPager clamps the index into 0 to 2, so a
     * move past either end stays put.
     */
    private View.OnClickListener arrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = viewPager.getCurrentItem();

            switch (view.getId()) {
                case R.id.presentation_right_arrow:
                    viewPager.setCurrentItem(position + 1, true);
                    break;
                case R.id.presentation_left_arrow:
                    viewPager.setCurrentItem(position - 1, true);
                    break;
                case R.id.presentation_begin:
                    // Login opens on top of this activity; overridePendingTransition must follow
                    // startActivity directly to replace the default transition with the slide
                    // animations.
                    Intent intent = new Intent(PresentationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
            }
        }
    };

    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.presentation_pager);
        viewPager.setAdapter(new PresentationPagerAdapter(getSupportFragmentManager()));

        // Replaces the pager's internal scroller to slow down page transitions
        try {
            Field scrollerField;
            // "mScroller" is a private ViewPager field, so it is reached by reflection; if it is
            // missing or inaccessible the exceptions are ignored and the pager keeps its default
            // scroller and speed.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            PresentationScroller scroller = new PresentationScroller(viewPager.getContext(), new DecelerateInterpolator(1));
            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        // Registered before the arrow and radio fields are assigned below; that works because they
        // are read only when a page is later selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the left arrow, page 2 hides the right arrow and shows begin, and
                // page 1 shows both arrows; hidden arrows are INVISIBLE so they keep their space,
                // while begin is GONE on the first two pages.
                switch (position) {
                    case 0:
                        navOneButton.setChecked(true);
                        leftArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                        beginButton.setVisibility(View.GONE);
                        break;

                    case 1:
                        navTwoButton.setChecked(true);
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.VISIBLE);
                        beginButton.setVisibility(View.GONE);
                        break;

                    case 2:
                        navThreeButton.setChecked(true);
                        leftArrow.setVisibility(View.VISIBLE);
                        rightArrow.setVisibility(View.INVISIBLE);
                        beginButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        leftArrow = findViewById(R.id.presentation_left_arrow);
        leftArrow.setOnClickListener(arrowClickListener);
        rightArrow = findViewById(R.id.presentation_right_arrow);
        rightArrow.setOnClickListener(arrowClickListener);
        beginButton = findViewById(R.id.presentation_begin);
        beginButton.setOnClickListener(arrowClickListener);

        navOneButton = (RadioButton) findViewById(R.id.presentation_nav_one);
        navTwoButton = (RadioButton) findViewById(R.id.presentation_nav_two);
        navThreeButton = (RadioButton) findViewById(R.id.presentation_nav_three);

        // The listener is not called for the initial page, so the first-page state is set by hand;
        // begin starts INVISIBLE here rather than GONE.
        leftArrow.setVisibility(View.INVISIBLE);
        beginButton.setVisibility(View.INVISIBLE);
        navOneButton.setChecked(true);
    }

    /**
     * The bar is given colorPrimaryDark. setStatusBarColor exists from API 21, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for it to take effect.
     */
    public void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setupViews, whose findViewById calls need the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);
        applyStatusBarColor();
        setupViews();
    }
}
