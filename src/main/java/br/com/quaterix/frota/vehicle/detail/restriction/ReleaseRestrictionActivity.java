/*
 * Lets the user tick restrictions on one vehicle to release, enter a reason, and submit them.
 * onCreate binds the views, reads the vehicle JSON from the intent and loads the restriction
 * types. On success the parsed ReleaseRestrictionsDTO replaces the field and feeds a
 * RestrictionAdapter, whose checkboxes flip each restriction's released flag in place. The release
 * button validates the reason and selection, then posts that same DTO. Both requests carry the tag
 * "ReleaseRestrictionActivity", which onDestroy uses to cancel them, and every callback fades the
 * loading view out.
 */
package br.com.quaterix.frota.vehicle.detail.restriction;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.vehicle.ReleaseRestrictionsDTO;
import br.com.quaterix.frota.model.vehicle.RestrictionDTO;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.util.ToolbarHelper;
import br.com.quaterix.frota.vehicle.detail.VehicleProvider;

import app.service.VehicleApi;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRestrictionActivity extends AppCompatActivity implements VehicleProvider {

    /**
     * Created only in setupRecycler, after the restriction list has loaded.
     */
    private RestrictionAdapter adapter;
    private RecyclerView restrictionsRecycler;
    private TextInputEditText reasonInput;
    private TextInputLayout reasonLayout;
    /**
     * Holds both the listed restrictions and the payload sent on release. It starts empty and is
     * replaced wholesale by the fetch result. The vehicle id and the trimmed reason are written
     * into it before submission.
     */
    private ReleaseRestrictionsDTO releaseRestrictions = new ReleaseRestrictionsDTO();
    private LoadingView loadingView;
    private VehicleDTO vehicle;

    /**
     * Matches each description against the query as a case-insensitive substring. For example,
     * "lic" matches "Licensing". It scans the full list in releaseRestrictions, not the adapter's
     * current list, so widening the query brings items back. An empty query matches everything,
     * because contains("") is true. The filtered list holds the same DTO objects, so ticks made
     * while filtering still land in the full list.
     */
    private void filterRestrictions(String query) {
        List<RestrictionDTO> filteredRestrictions = new ArrayList<>();

        for (RestrictionDTO restriction : releaseRestrictions.getRestrictions()) {
            if (restriction.getDescription().toLowerCase().contains(query.toLowerCase())) {
                filteredRestrictions.add(restriction);
            }
        }

        adapter.setRestrictions(filteredRestrictions);
    }

    /**
     * The request starts only inside the fade-in callback, so the loading view is showing before
     * any response arrives. On error or no connection, the dialog's OK button finishes the
     * activity, since there is nothing to list.
     */
    private void fetchRestrictions() {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                VehicleApi.loadRestrictionTypes(ReleaseRestrictionActivity.this, vehicle.getId(), new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(ReleaseRestrictionActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                AlertDialog dialog = DialogFactory.createErrorDialog(
                                        ReleaseRestrictionActivity.this,
                                        error
                                );
                                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.st_generic_title_dialog_button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                AlertDialog dialog = DialogFactory.createMessageDialog(
                                        ReleaseRestrictionActivity.this,
                                        getString(R.string.error_title),
                                        getString(R.string.error_no_connection_message)
                                );
                                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.st_generic_title_dialog_button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object transformedJson) {
                        // This replaces the whole DTO, dropping the vehicle id set in
                        // readVehicleFromIntent, which is why the id is copied again below.
                        // setupRecycler must follow this assignment so the adapter binds the new
                        // list.
                        releaseRestrictions = new Gson().fromJson(transformedJson.toString(), ReleaseRestrictionsDTO.class);

                        setupRecycler();
                        if (vehicle != null && vehicle.getId() != null) {
                            releaseRestrictions.setVehicleId(vehicle.getId());
                        }

                        // A reason the server already holds is shown and locked. hasInvalidInput
                        // still reads the field, so that same reason is sent back on release.
                        if (releaseRestrictions.getReason() != null && !releaseRestrictions.getReason().equals("")) {
                            reasonInput.setText(releaseRestrictions.getReason());
                            reasonInput.setEnabled(false);
                        }

                        loadingView.fadeOut(null);
                    }
                },
                        "ReleaseRestrictionActivity");
            }
        });
    }

    /**
     * Sends releaseRestrictions as it stands: the released flags were toggled by the adapter and
     * the reason was set by hasInvalidInput. On error or no connection the dialog only closes,
     * leaving the screen open for another try. Only the success dialog's OK finishes the activity.
     */
    private void submitRelease() {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                VehicleApi.releaseRestrictions(ReleaseRestrictionActivity.this, releaseRestrictions, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(ReleaseRestrictionActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(ReleaseRestrictionActivity.this, error).show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createMessageDialog(
                                        ReleaseRestrictionActivity.this,
                                        getString(R.string.error_title),
                                        getString(R.string.error_no_connection_message)
                                ).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object transformedJson) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String message = getString(R.string.success_release_restriction_message);

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ReleaseRestrictionActivity.this,
                                        R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                                builder.setMessage(message);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                                builder.create().show();
                            }
                        });
                    }
                },
                        "ReleaseRestrictionActivity");
            }
        });
    }

    // Returns true when the reason is missing or nothing is ticked.
    private boolean hasInvalidInput() {
        // Both checks run even when the first fails, so a missing reason and an empty selection
        // are reported together.
        boolean hasError = false;

        // Hides the soft keyboard so the error text and the toast are not covered.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        if (TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
            reasonLayout.setError(getString(R.string.report_release_reason));
            reasonLayout.requestFocus();
            hasError = true;
        } else {
            // A reason made only of spaces fails the check above.
            releaseRestrictions.setReason(reasonInput.getText().toString().trim());
            // Clears any error left over from an earlier failed attempt.
            reasonLayout.setError("");
        }

        // Asked of the DTO, not of the adapter's possibly filtered list.
        if (!releaseRestrictions.hasSelected()) {
            Toast.makeText(this, getString(R.string.select_release_reason), Toast.LENGTH_SHORT).show();
            hasError = true;
        }

        return hasError;
    }

    /**
     * Runs on each successful fetch. The adapter gets the DTO's own list object, so checkbox
     * toggles write into the data that submitRelease sends.
     */
    private void setupRecycler() {
        // create layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // create and set adapter
        adapter = new RestrictionAdapter(this, releaseRestrictions.getRestrictions());

        // bind layout manager and adapter with recycler
        restrictionsRecycler.setLayoutManager(layoutManager);
        restrictionsRecycler.setAdapter(adapter);
    }

    private void readVehicleFromIntent() {
        // Expects a "vehicleJson" extra holding the vehicle serialized as JSON.
        String jsonVehicle = getIntent().getExtras().getString("vehicleJson");
        vehicle = new Gson().fromJson(jsonVehicle, VehicleDTO.class);

        // The id is copied only when both the vehicle and its id are present.
        if (vehicle != null && vehicle.getId() != null) {
            releaseRestrictions.setVehicleId(vehicle.getId());
        }
    }

    private void bindViews() {
        reasonLayout = (TextInputLayout) findViewById(R.id.input_layout);
        reasonInput = (TextInputEditText) findViewById(R.id.release_reason_input);
        Button releaseButton = (Button) findViewById(R.id.release_button);
        SearchView restrictionSearch = (SearchView) findViewById(R.id.release_restriction_search);
        restrictionsRecycler = (RecyclerView) findViewById(R.id.release_restriction_recycler);
        Button selectAllButton = (Button) findViewById(R.id.release_select_all_button);
        Button unselectAllButton = (Button) findViewById(R.id.release_unselect_all_button);

        // Every keystroke goes through onQueryTextSubmit, so the list filters live. Returning
        // false leaves the SearchView's default handling in place.
        restrictionSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterRestrictions(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return onQueryTextSubmit(newText);
            }
        });

        // Closing the search restores the full list in place of the filtered one.
        restrictionSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                adapter.setRestrictions(releaseRestrictions.getRestrictions());
                return false;
            }
        });

        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes the error as soon as the reason text changes.
                reasonLayout.setError("");
            }
        });

        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The release is submitted only when validation finds nothing missing.
                if (!hasInvalidInput()) {
                    submitRelease();
                }
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.releaseAll();
            }
        });

        unselectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearReleases();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading);
    }

    /**
     * Reads the vehicle from the intent if it is not set yet, so a caller that asks before
     * onCreate reaches readVehicleFromIntent still gets a value.
     */
    @Override
    public VehicleDTO getVehicle() {
        if (vehicle == null) {
            readVehicleFromIntent();
        }

        return vehicle;
    }

    @Override
    public boolean isBalanceBlocked() {
        // This screen reports no balance block.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_restriction);
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setupToolbar();
        toolbarHelper.applyStatusBarColor();
        // The order matters. bindViews must run first because fetchRestrictions uses loadingView,
        // and readVehicleFromIntent must run before the fetch because the request needs
        // vehicle.getId().
        bindViews();
        readVehicleFromIntent();
        fetchRestrictions();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still queued under this screen's tag, so their callbacks are not
        // delivered to a destroyed activity.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("ReleaseRestrictionActivity");
        super.onDestroy();
    }
}
