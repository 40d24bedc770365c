/*
 * Shows the statement for the vehicle passed as "vehicleJson" in the launching Intent. onCreate
 * sets up the layout, parses the vehicle and calls loadStatement, which fades in the loading
 * overlay and then asks VehicleApi for the statement by vehicle id. A successful response is
 * parsed into a VehicleStatementDTO; with at least one element its content feeds a new
 * StatementAdapter that reports taps back to this activity, otherwise the list is hidden and the
 * empty view shown. Failures fade the overlay out and then show a session, error or no-connection
 * dialog. Requests carry a tag that onDestroy cancels.
 */
package br.com.quaterix.frota.vehicle.detail.statement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.model.vehicle.statement.latest.StatementItemDTO;
import br.com.quaterix.frota.model.vehicle.statement.latest.VehicleStatementDTO;
import br.com.quaterix.frota.vehicle.detail.VehicleProvider;

import app.service.VehicleApi;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

public class VehicleStatementActivity extends AppCompatActivity implements StatementAdapter.OnItemClickListener, VehicleProvider {

    protected RecyclerView statementList;
    protected RelativeLayout emptyView;
    protected LoadingView loadingView;

    private StatementAdapter adapter;

    private VehicleDTO vehicle;
    /**
     * The last parsed response, replaced on each successful load.
     */
    private VehicleStatementDTO statement;

    /**
     * Parses the "vehicleJson" extra into the vehicle field, replacing any value already there.
     */
    private void loadVehicleFromIntent(){
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        String vehicleJson = args.getString("vehicleJson");
        this.vehicle = new Gson().fromJson(vehicleJson, VehicleDTO.class);
    }

    /**
     * The LinearLayoutManager makes the statement a vertical scrolling list; it must be set before
     * the list can show rows.
     */
    private void bindViews(){
        statementList = (RecyclerView) findViewById(R.id.statement_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        statementList.setLayoutManager(layoutManager);

        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        loadingView = (LoadingView) findViewById(R.id.loading);
    }

    /**
     * The request starts only inside the fade-in callback, so the overlay is fully shown first;
     * each failure fades it out before showing its dialog.
     */
    private void loadStatement() {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                // The tag string must match the one onDestroy cancels.
                VehicleApi.loadStatement(VehicleStatementActivity.this, vehicle.getId(), new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(VehicleStatementActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError volleyError) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(VehicleStatementActivity.this, volleyError).show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String title = getString(R.string.error_title);
                                String message = getString(R.string.error_no_connection_message);
                                DialogFactory.createMessageDialog(VehicleStatementActivity.this, title, message).show();
                            }
                        });
                    }

                    // Unlike the failure paths, views are switched before the fade-out, so the
                    // list or empty view is already in place when the overlay disappears. fadeOut
                    // gets no follow-up callback.
                    @Override
                    public void onSuccess(final Object response) {

                        statement = new Gson().fromJson(response.toString(), VehicleStatementDTO.class);

                        // Visibility depends on getNumberOfElements, while the rows come from
                        // getContent; at zero elements no adapter is set and the empty view is
                        // shown instead.
                        if (statement.getNumberOfElements() > 0) {
                            // A new adapter is built on each success, with this activity as the
                            // tap listener.
                            adapter = new StatementAdapter(VehicleStatementActivity.this, statement.getContent(), VehicleStatementActivity.this);
                            statementList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            statementList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            statementList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        loadingView.fadeOut(null);

                    }

                }, "VehicleStatementActivity");
            }
        });
    }

    /**
     * Parses the Intent on first use, so a caller asking before onCreate's own
     * loadVehicleFromIntent still gets a vehicle.
     */
    @Override
    public VehicleDTO getVehicle() {
        if(vehicle == null){
            loadVehicleFromIntent();
        }
        return vehicle;
    }

    @Override
    public void onItemClick(final StatementItemDTO item) {

    }

    @Override
    public boolean isBalanceBlocked() {
        return false;
    }

    /**
     * setStatusBarColor exists only from API 21; the flag lets the window draw the status bar
     * background so the color shows.
     */
    public void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    /**
     * setSupportActionBar installs the toolbar, so getSupportActionBar is non-null on the next
     * line; the up arrow finishes this activity.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout must be set before views are found, and loadVehicleFromIntent must run before
     * loadStatement, which reads the vehicle id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_statement);
        applyStatusBarColor();
        setupToolbar();

        bindViews();
        loadVehicleFromIntent();
        loadStatement();
    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests carrying this activity's tag before teardown, so their callbacks
        // do not update destroyed views.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("VehicleStatementActivity");
        super.onDestroy();
    }

}
