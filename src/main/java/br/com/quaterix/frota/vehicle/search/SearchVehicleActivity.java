/*
 * Hosts the vehicle search screen: it inflates the layout, colors the status bar, looks up the
 * views, and hands the screen logic to a SearchVehiclePresenter. The search field swaps a left
 * search icon for a right clear icon depending on whether it holds text. Every edit is trimmed,
 * uppercased and forwarded to the presenter. onResume asks the presenter to reload recents, and
 * onDestroy releases it.
 */
package br.com.quaterix.frota.vehicle.search;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.custom.LoadingView;

import java.util.Locale;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class SearchVehicleActivity extends AppCompatActivity {
    protected RecyclerView recentsList;
    protected RelativeLayout emptyView;
    protected EditText searchEditText;
    protected LoadingView loadingView;

    protected LinearLayout searchLayout;
    protected View recentsContainer;

    protected TextView searchLabel;

    private SearchVehiclePresenter presenter;

    private void bindViews() {
        recentsList = (RecyclerView) findViewById(br.com.quaterix.frota.R.id.recents_list);

        // The layout manager comes from org.solovyev.android.views.llm, not androidx, and lays
        // rows out vertically and not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        recentsList.setLayoutManager(layoutManager);

        searchLayout = (LinearLayout) findViewById(br.com.quaterix.frota.R.id.search_vehicle_layout);
        searchLabel = (TextView) findViewById(R.id.search_label);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        recentsContainer = findViewById(R.id.recents_container);

        loadingView = (LoadingView) findViewById(br.com.quaterix.frota.R.id.loading);
    }

    public void configureStatusBar() {
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        Window window = getWindow();
        // Without this flag the window does not draw the status bar background, and the color set
        // below would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(br.com.quaterix.frota.R.color.colorPrimaryDark));
    }

    public void setupSearchField() {
        Toolbar toolbar = (Toolbar) findViewById(br.com.quaterix.frota.R.id.toolbar);

        searchEditText = (EditText) toolbar.findViewById(br.com.quaterix.frota.R.id.search_vehicle_edit_text);

        final Drawable clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        // setCompoundDrawables uses each drawable's own bounds, so bounds must be set here or the
        // icons draw with zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        final Drawable search = getResources().getDrawable(R.drawable.ic_empty_search_small);
        search.setBounds(0, 0, search.getIntrinsicWidth(), search.getIntrinsicHeight());

        // Initial state: an empty field shows only the search icon on the left, and a non-empty
        // one shows only the clear icon on the right.
        Drawable leftIcon = searchEditText.getText().toString().isEmpty() ? search : null;
        Drawable rightIcon = searchEditText.getText().toString().isEmpty() ? null : clearIcon;

        searchEditText.setCompoundDrawables(leftIcon, null, rightIcon, null);
        searchEditText.setCompoundDrawablePadding(7);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the field and trimmed, so a field holding only spaces
                // counts as empty; "  abc1234 " reaches the presenter as "ABC1234".
                String query = searchEditText.getText().toString().trim();

                Drawable leftIcon = query.isEmpty() ? search : null;
                Drawable rightIcon = query.isEmpty() ? null : clearIcon;

                searchEditText.setCompoundDrawables(leftIcon, null, rightIcon, null);

                // Locale.US keeps uppercasing independent of the device locale, so a Turkish
                // locale cannot turn "i" into a dotted capital.
                presenter.onQueryChanged(query.toUpperCase(Locale.US));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable. It is null while the field is empty, so there is
                // no clear icon to hit.
                if (searchEditText.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Touch on the clear icon at the right edge empties the field
                if (event.getX() > searchEditText.getWidth() - searchEditText.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    // The hit area is the strip right of width − right padding − icon width; with
                    // width 300, padding 10 and icon 24, only x > 266 clears. setText fires
                    // onTextChanged, which also sends an empty query to the presenter.
                    searchEditText.setText("");

                    searchEditText.setCompoundDrawables(search, null, null, null);
                }
                // Returning false in every case lets the EditText still handle the touch itself,
                // for focus and cursor placement.
                return false;
            }
        });

        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(br.com.quaterix.frota.R.layout.activity_search_vehicle);

        configureStatusBar();
        bindViews();

        // The presenter's constructor reads searchLayout, so bindViews must run first. The text
        // watcher calls the presenter, so setupSearchField comes after it.
        presenter = new SearchVehiclePresenter(this);
        setupSearchField();
    }

    @Override
    protected void onDestroy() {
        // Releasing before super.onDestroy cancels pending vehicle requests and gives back the
        // database helper while the activity is still intact.
        presenter.release();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recents are reloaded on each resume, so a query saved before opening the detail screen
        // is listed on return.
        presenter.onResume();
    }
}
