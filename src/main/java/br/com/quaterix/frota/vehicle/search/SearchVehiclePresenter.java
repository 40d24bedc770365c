/*
 * Drives the search screen: it tracks the current query, enables the search button only for plate
 * or chassis patterns, and looks the vehicle up over the network. On success it saves the query as
 * a recent entry and opens the detail screen with the vehicle as JSON. It holds an ORMLite helper
 * from construction until release. loadRecents rebuilds the adapter from the database. Requests
 * share one tag so release can cancel them, and failure paths fade out the loading view before
 * showing a dialog.
 */
package br.com.quaterix.frota.vehicle.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.DatabaseOpenHelper;
import br.com.quaterix.frota.model.recent.RecentEntity;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.vehicle.detail.VehicleDetailActivity;

import app.service.VehicleApi;
import app.session.SessionCleaner;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.text.MessageFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchVehiclePresenter implements RecentAdapter.RecentSelectListener {
    private SearchVehicleActivity activity;
    /**
     * Set from onQueryChanged (trimmed and uppercased) or from a selected recent entry.
     */
    private String query;
    private VehicleDTO vehicle;
    private List<RecentEntity> recents;
    private RecentAdapter adapter;

    private DatabaseOpenHelper dbHelper;

    private RecentEntity.RecentDbHelper recentDbHelper;

    /**
     * Attached to searchLayout, which serves as the search button.
     */
    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitSearch();
        }
    };

    public SearchVehiclePresenter(SearchVehicleActivity activity) {
        this.activity = activity;

        openDatabase();

        this.activity.searchLayout.setOnClickListener(submitListener);
    }

    private void setSearchEnabled(boolean enabled) {
        activity.searchLayout.setEnabled(enabled);
        // A disabled button is dimmed to 40% opacity.
        activity.searchLayout.setAlpha(enabled ? 1 : 0.4f);
    }

    private boolean isChassisNumber(String value) {
        // matches() needs the whole string to be exactly 17 digits: "12345678901234567" passes,
        // and "1234567890123456A" fails.
        Pattern pattern = Pattern.compile("[0-9]{17}");
        Matcher matcher = pattern.matcher(value);

        return matcher.matches();
    }

    private boolean hasValidQuery() {
        boolean validPlate = false;
        // A query is valid if it is either a plate or a chassis.
        if (isPlateNumber(query)) {
            validPlate = true;
        }

        boolean validChassis = false;
        if (isChassisNumber(query)) {
            validChassis = true;
        }

        return validChassis || validPlate;
    }

    private boolean isPlateNumber(String value) {
        // Because of the top-level |, matches() accepts either optional leading spaces plus 3 word
        // characters, an optional hyphen and 4 word characters, or 3 letters, an optional hyphen,
        // 4 digits and optional trailing spaces. \w includes digits, so "ABC1D23", "ABC-1234" and
        // "1234567" all match.
        Pattern pattern = Pattern.compile("\\s*(\\w{3}-?\\w{4})|([a-zA-Z]{3}-?[0-9]{4})\\s*");
        Matcher matcher = pattern.matcher(value);

        return matcher.matches();
    }

    private void openDatabase() {

        // OpenHelperManager counts references, so an open helper is released before a new one is
        // taken to keep the count balanced.
        if (dbHelper != null) {
            closeDatabase();
        }

        dbHelper = OpenHelperManager.getHelper(activity, DatabaseOpenHelper.class);
        recentDbHelper = new RecentEntity.RecentDbHelper(
                dbHelper.getRecentDao());
    }


    private void searchByChassis(final String chassis) {
        activity.loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {

                // The request is issued only inside the fadeIn callback. Its tag must match the
                // one cancelled in release.
                VehicleApi.loadVehicleByCard(activity, chassis, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        activity.loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(activity);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        activity.loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(activity, error).show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        activity.loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String title = activity.getString(R.string.error_title);
                                String message = activity.getString(R.string.error_no_connection_message);

                                DialogFactory.createMessageDialog(activity, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Success does not fade out here; openVehicleDetail fades out before it
                        // starts the detail screen.
                        vehicle = new Gson().fromJson(data.toString(), VehicleDTO.class);
                        openVehicleDetail();
                    }
                }, "SearchVehicleActivityController");
            }
        });
    }

    private void loadRecents() {
        // Each call builds a fresh adapter over a newly queried list.
        recents = recentDbHelper.getRecents();
        adapter = new RecentAdapter(activity, recents, this);
        activity.recentsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        updateEmptyState();
    }

    /**
     * Same flow as searchByChassis, but through the plate endpoint.
     */
    private void searchByPlate(final String plate) {
        activity.loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                VehicleApi.loadVehicleByPlate(activity, plate, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        activity.loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(activity);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        activity.loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(activity, error).show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        activity.loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String title = activity.getString(R.string.error_title);
                                String message = activity.getString(R.string.error_no_connection_message);

                                DialogFactory.createMessageDialog(activity, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object data) {
                        vehicle = new Gson().fromJson(data.toString(), VehicleDTO.class);
                        openVehicleDetail();
                    }
                }, "SearchVehicleActivityController");
            }
        });
    }

    private void submitSearch() {
        // The keyboard is hidden only when a view has focus, because the window token comes from
        // that view.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

        // Any query that is not a plate goes to chassis search. Recents reach here without the
        // hasValidQuery check.
        if (isPlateNumber(query)) {
            searchByPlate(query.trim());
        } else {
            searchByChassis(query.trim());
        }
    }

    private void closeDatabase() {
        if (dbHelper != null) {
            // Fields are nulled so that a second close does nothing and does not release the
            // helper twice.
            OpenHelperManager.releaseHelper();
            dbHelper = null;
            recentDbHelper = null;
        }
    }

    private void saveRecent() {
        // The query is stored as held, which means trimmed and uppercased when it was typed.
        RecentEntity recent = new RecentEntity();
        recent.setRecent(query);

        recentDbHelper.createOrUpdate(recent);
    }

    private void updateEmptyState() {
        // The search button is always hidden here. The recents show if any exist, and otherwise
        // the empty view shows.
        activity.searchLayout.setVisibility(View.GONE);

        if (recents != null && recents.size() > 0) {
            activity.recentsContainer.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.recentsContainer.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void openVehicleDetail() {
        saveRecent();

        // saveRecent must run before this line, because setText fires the text watcher, which
        // resets query to "" and restores the empty state.
        activity.searchEditText.setText("");

        String vehicleJson = new Gson().toJson(vehicle);

        final Intent intent = new Intent(activity, VehicleDetailActivity.class);
        // The vehicle travels as a JSON string under the key "vehicleJson".
        intent.putExtra("vehicleJson", vehicleJson);

        // The detail screen starts only after the loading view has faded out.
        activity.loadingView.fadeOut(new LoadingView.Callback() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    public void release() {
        // Cancelling by tag means Volley will not deliver responses for pending lookups after the
        // activity is gone.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("SearchVehicleActivityController");

        closeDatabase();
    }

    @Override
    public void onRecentSelected(RecentEntity recent) {
        // The query comes straight from the entry and skips onQueryChanged, so the field and label
        // stay unchanged.
        query = recent.getRecent();
        submitSearch();
    }

    public void onQueryChanged(String newQuery) {
        query = newQuery;

        // The query fills the label's format argument.
        activity.searchLabel.setText(MessageFormat.format(activity.getString(R.string.search_vehicle_label), query));

        // Non-empty text shows the search button in place of the recents and empty view; empty
        // text falls back to updateEmptyState.
        if (query.length() > 0) {
            activity.searchLayout.setVisibility(View.VISIBLE);
            activity.recentsContainer.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.searchLayout.setVisibility(View.GONE);
            updateEmptyState();
        }

        // Recomputed on every change: "ABC1234" enables the button, and "ABC12" disables it.
        setSearchEnabled(hasValidQuery());
    }

    public void onResume() {
        loadRecents();
    }
}
