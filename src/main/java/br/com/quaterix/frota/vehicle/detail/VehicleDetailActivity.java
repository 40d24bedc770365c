/*
 * Shows a vehicle's header and a menu of rows, each opening a child screen. The vehicle travels as
 * Gson JSON under "vehicleJson", through the launch intent, the saved state and child results.
 * Children started with request code 42 return an updated JSON, which replaces the vehicle and the
 * intent extra. Later resumes ask VehicleDetailLoader for fresh data, and it calls back setVehicle
 * and refreshHeader. The header fragment reads the vehicle through VehicleProvider and may do so
 * before onCreate finishes.
 */
package br.com.quaterix.frota.vehicle.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.accredited_network.NewAccreditedNetworkActivity;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.util.ToolbarHelper;
import br.com.quaterix.frota.vehicle.detail.daily.DailyReportActivity;
import br.com.quaterix.frota.vehicle.detail.limit.ChangeLimitActivity;
import br.com.quaterix.frota.vehicle.detail.limit.ChangeLimitCotaActivity;
import br.com.quaterix.frota.vehicle.detail.products.ProductsActivity;
import br.com.quaterix.frota.vehicle.detail.reserve_card.ReserveCardActivity;
import br.com.quaterix.frota.vehicle.detail.restriction.ReleaseRestrictionActivity;
import br.com.quaterix.frota.vehicle.detail.second_copy.SecondCopyActivity;
import br.com.quaterix.frota.vehicle.detail.statement.VehicleStatementActivity;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.gson.Gson;

/**
 * Allows access to vehicle details and some vehicle actions.
 *
 * This activity refreshes vehicle details from API every time it returns to foreground status (except the
 * first resume). It gets the vehicle as a JSON extra and inflates components from it. Child activities
 * return the updated vehicle as a result, which refreshes the header.
 */
public class VehicleDetailActivity extends AppCompatActivity implements VehicleProvider {

    protected RelativeLayout reserveCardLayout;
    protected RelativeLayout requestSecondCopyLayout;
    protected RelativeLayout releaseRestrictionLayout;
    protected RelativeLayout changeLimitLayout;
    protected RelativeLayout changeLimitCotaLayout;
    protected RelativeLayout productsLayout;
    protected RelativeLayout statementLayout;
    protected RelativeLayout dailyReportLayout;
    protected RelativeLayout accreditedNetworkLayout;
    /**
     * The current vehicle. It is replaced by the intent, restored state, a child's result or an
     * API load.
     */
    private VehicleDTO vehicle;
    private VehicleDetailLoader loader;

    /**
     * Defines if it is the first time onResume is called (ONLY the first)
     */
    private boolean firstResume = true;

    /**
     * Maps each bound row's id to its child screen. An id not listed leaves intent null, so
     * nothing is started.
     */
    View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.release_restriction_layout:
                    intent = new Intent(VehicleDetailActivity.this, ReleaseRestrictionActivity.class);
                    break;
                case R.id.change_limit_layout:
                    intent = new Intent(VehicleDetailActivity.this, ChangeLimitActivity.class);
                    break;
                case R.id.change_limit_cota_layout:
                    intent = new Intent(VehicleDetailActivity.this, ChangeLimitCotaActivity.class);
                    // Only this child receives the extra flag; the other children get just the
                    // vehicle JSON.
                    intent.putExtra("hideCommomBalance", true);
                    break;
                case R.id.statement_layout:
                    intent = new Intent(VehicleDetailActivity.this, VehicleStatementActivity.class);
                    break;
                case R.id.reserve_card_layout:
                    intent = new Intent(VehicleDetailActivity.this, ReserveCardActivity.class);
                    break;
                case R.id.request_second_copy_layout:
                    intent = new Intent(VehicleDetailActivity.this, SecondCopyActivity.class);
                    break;
                case R.id.daily_report_layout:
                    intent = new Intent(VehicleDetailActivity.this, DailyReportActivity.class);
                    break;
                case R.id.products_layout:
                    intent = new Intent(VehicleDetailActivity.this, ProductsActivity.class);
                    break;
                case R.id.accredited_network_layout:
                    intent = new Intent(VehicleDetailActivity.this, NewAccreditedNetworkActivity.class);
                    break;
            }

            if (intent != null) {
                // Serializes the current vehicle rather than the launch extra, so children see any
                // data refreshed since.
                intent.putExtra("vehicleJson", new Gson().toJson(vehicle));
                // We MUST retrieve the result in all activities, to update vehicle information
                startActivityForResult(intent, 42);
            }
        }
    };

    /**
     * Retrieves VehicleDTO from the JSON stored in the given bundle
     */
    private void loadVehicleFromBundle(Bundle bundle) {
        String vehicleJson = bundle.getString("vehicleJson");
        vehicle = new Gson().fromJson(vehicleJson, VehicleDTO.class);
        // Requires the bundle to hold a valid "vehicleJson"; a missing key leaves vehicle null and
        // the next line throws.
        updateLimitLayout(vehicle.isClienteControlaCotaAbastecimento());
    }

    private void updateLimitLayout(boolean controlsCota) {
        // Called before bindViews (for example through getVehicle from the header fragment), the
        // views are still null and the layout step is skipped.
        if (productsLayout == null || changeLimitCotaLayout == null) return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productsLayout.getLayoutParams();
        // Handle rule
        if (ArrayUtils.contains(params.getRules(), RelativeLayout.BELOW)) {
            params.removeRule(RelativeLayout.BELOW);
        }

        @IdRes int belowId;
        // For a cota-controlled client the cota row shows and products sit under it. Otherwise the
        // cota row is GONE and products sit under the plain limit row.
        if (controlsCota) {
            changeLimitCotaLayout.setVisibility(View.VISIBLE);
            belowId = R.id.change_limit_cota_layout;
        } else {
            changeLimitCotaLayout.setVisibility(View.GONE);
            belowId = R.id.change_limit_layout;
        }

        // Add new rule
        params.addRule(RelativeLayout.BELOW, belowId);
        // Re-setting the params makes the changed rule take effect.
        productsLayout.setLayoutParams(params);
    }

    private void loadVehicleFromIntent() {
        loadVehicleFromBundle(getIntent().getExtras());
    }

    private void bindViews() {
        releaseRestrictionLayout = (RelativeLayout) findViewById(R.id.release_restriction_layout);
        changeLimitLayout = (RelativeLayout) findViewById(R.id.change_limit_layout);
        changeLimitCotaLayout = (RelativeLayout) findViewById(R.id.change_limit_cota_layout);
        statementLayout = (RelativeLayout) findViewById(R.id.statement_layout);
        reserveCardLayout = (RelativeLayout) findViewById(R.id.reserve_card_layout);
        requestSecondCopyLayout = (RelativeLayout) findViewById(R.id.request_second_copy_layout);
        productsLayout = (RelativeLayout) findViewById(R.id.products_layout);
        dailyReportLayout = (RelativeLayout) findViewById(R.id.daily_report_layout);
        accreditedNetworkLayout = (RelativeLayout) findViewById(R.id.accredited_network_layout);

        releaseRestrictionLayout.setOnClickListener(navigationListener);
        changeLimitLayout.setOnClickListener(navigationListener);
        statementLayout.setOnClickListener(navigationListener);
        reserveCardLayout.setOnClickListener(navigationListener);
        requestSecondCopyLayout.setOnClickListener(navigationListener);
        productsLayout.setOnClickListener(navigationListener);
        dailyReportLayout.setOnClickListener(navigationListener);
        accreditedNetworkLayout.setOnClickListener(navigationListener);
        changeLimitCotaLayout.setOnClickListener(navigationListener);
    }

    /**
     * Retrieves vehicle details from API, inflating updated components after that
     */
    private void fetchVehicleDetails() {
        if (isFinishing()) return;

        // The refresh is keyed by plate, so the current vehicle must be non-null here; onResume
        // checks that before calling.
        loader.loadVehicle(this.vehicle.getPlate());
    }

    @Override
    public VehicleDTO getVehicle() {
        // Lazily loads from the intent for callers that arrive before onCreate has loaded the
        // vehicle.
        if (this.vehicle == null) {
            loadVehicleFromIntent();
        }
        return this.vehicle;
    }


    public void setVehicle(VehicleDTO vehicle) {
        this.vehicle = vehicle;
    }

    public void reloadVehicle(String vehicleJson) {
        // Writing back into the intent means a later loadVehicleFromIntent returns this updated
        // vehicle instead of the original one.
        getIntent().putExtra("vehicleJson", vehicleJson);
        this.vehicle = new Gson().fromJson(vehicleJson, VehicleDTO.class);
        refreshHeader();
    }

    @Override
    public boolean isBalanceBlocked() {
        // Always false here, so the header colors the balance by its sign alone.
        return false;
    }

    void refreshHeader() {
        VehicleDetailsHeaderFragment headerFragment = (VehicleDetailsHeaderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.vehicle_detail_header);

        // The header fragment may not be found, in which case the refresh is silently skipped.
        if (headerFragment != null) {
            headerFragment.showVehicle(this.vehicle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from children launched by navigationListener with code 42 and RESULT_OK are
        // read. A null Intent or a failing reload raises inside the try and is swallowed.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            try {
                String updatedVehicleJson = data.getExtras().getString("vehicleJson");
                reloadVehicle(updatedVehicleJson);
            } catch (Exception e) {
                // Keep the current vehicle when the result carries no valid data
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);

        // Created before any resume so fetchVehicleDetails always has a loader.
        loader = new VehicleDetailLoader(this);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.applyStatusBarColor();
        toolbarHelper.setupToolbar();

        // Views must be bound before the vehicle loads, so that updateLimitLayout can adjust the
        // rows.
        bindViews();

        loadVehicleFromIntent();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Prefers the JSON saved in onSaveInstanceState over the launch extra, because it may
        // contain refreshed data.
        loadVehicleFromBundle(savedInstanceState);
        refreshHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume skips the API, since onCreate has just loaded the vehicle. A null
        // vehicle also skips it, because the fetch needs its plate.
        if (this.firstResume || this.vehicle == null) {
            this.firstResume = false;
        }
        else {
            fetchVehicleDetails();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cache updated vehicle object to restore it on recreation
        outState.putString("vehicleJson", new Gson().toJson(this.vehicle));
        super.onSaveInstanceState(outState);
    }
}
