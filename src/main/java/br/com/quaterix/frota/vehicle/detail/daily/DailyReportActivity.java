/*
 * Shows a vehicle's daily report for one day at a time, starting with today and switching to any
 * day the user picks from the toolbar menu. onCreate parses the vehicle from the "vehicleJson"
 * extra and builds one request whose start and final dates are equal. loadReport sends that
 * request once the loading view has faded in. Each outcome toggles between the list and the empty
 * view, and dialogs open only after the loading view has faded out. Every request carries the tag
 * "VehicleDailyStatementActivity", and onDestroy cancels requests with that tag.
 */
package br.com.quaterix.frota.vehicle.detail.daily;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.DatePickerFragment;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.model.vehicle.statement.daily.PaginationDailyReportDTO;
import br.com.quaterix.frota.model.vehicle.statement.daily.RequestDailyReportDTO;
import br.com.quaterix.frota.vehicle.detail.VehicleProvider;

import app.service.VehicleApi;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

public class DailyReportActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, VehicleProvider {

    protected RelativeLayout emptyView;
    protected LoadingView loadingView;
    private RecyclerView reportList;

    /**
     * Built once by createRequest and then changed in place by onDateSet, so each loadReport sends
     * whatever dates it currently holds.
     */
    private RequestDailyReportDTO request;
    /**
     * Replaced on every successful response; showReport reads its content list.
     */
    private PaginationDailyReportDTO pagination;

    private VehicleDTO vehicle;

    /**
     * Holds the picker shown most recently; a new one is created on every menu click.
     */
    private DialogFragment datePicker;

    /**
     * Builds a new adapter and layout manager on every successful load, so the list only ever
     * shows the latest response.
     */
    private void showReport() {
        DailyReportAdapter adapter = new DailyReportAdapter(this, pagination.getContent());
        reportList.setLayoutManager(new LinearLayoutManager(this));
        reportList.setAdapter(adapter);

        showList();
    }

    /**
     * Start and final dates are the same instant, so the first load covers only today; vehicle
     * must already be parsed for getId to work.
     */
    private void createRequest() {
        Date today = new Date();

        request = new RequestDailyReportDTO()
                .setVehicleId(vehicle.getId())
                .setStartDate(today)
                .setFinalDate(today);
    }

    /**
     * Each call parses a new VehicleDTO from the launching intent and replaces the field.
     */
    private void loadVehicle() {
        String vehicleJson = getIntent().getExtras().getString("vehicleJson");
        vehicle = new Gson().fromJson(vehicleJson, VehicleDTO.class);
    }

    private void bindViews() {
        reportList = findViewById(R.id.daily_report_list);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading);
    }

    private void loadReport() {
        // The request is sent from inside the fade-in callback, so it starts only after the
        // loading view is showing.
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {

                VehicleApi.requestDailyReport(DailyReportActivity.this, request, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        // Each failure path hides the list first, so a report for an earlier date
                        // does not stay on screen behind the dialog.
                        showEmptyState();

                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                // Runs only after the fade-out ends, so the dialog never opens
                                // over the loading view.
                                SessionCleaner.showSessionExpiredDialog(DailyReportActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError volleyError) {
                        showEmptyState();

                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(DailyReportActivity.this, volleyError).show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        showEmptyState();

                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String title = getString(R.string.error_title);
                                String message = getString(R.string.error_no_connection_message);

                                DialogFactory.createMessageDialog(DailyReportActivity.this, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object response) {
                        try
                        {
                            Gson gson = new Gson();

                            // The response's string form is parsed as JSON; a parse failure, or
                            // content that is null, throws inside this try.
                            pagination = gson.fromJson(response.toString(), PaginationDailyReportDTO.class);

                            if (pagination.getContent().isEmpty()) {
                                showEmptyState();
                            } else {
                                showReport();
                            }


                            // A null callback means nothing more runs once the success fade-out
                            // finishes.
                            loadingView.fadeOut(null);

                        }catch (Exception e){
                            // Wraps any exception so it follows the same path as a network error:
                            // empty view, fade-out, error dialog.
                            onError(new VolleyError(e));
                        }
                    }
                }, "VehicleDailyStatementActivity");
            }
        });
    }

    private void showEmptyState(){
        reportList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showList(){
        reportList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public VehicleDTO getVehicle() {
        // Parses the vehicle on demand if a caller asks for it before onCreate has loaded it.
        if(vehicle == null) {
            loadVehicle();
        }

        return vehicle;
    }

    @Override
    public boolean isBalanceBlocked() {
        // The daily report always reports the balance as not blocked.
        return false;
    }

    public void applyStatusBarColor() {
        // setStatusBarColor exists only from API 21 onward, so older devices keep the default
        // status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getSupportActionBar is non-null here because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);

        applyStatusBarColor();
        setupToolbar();
        bindViews();
        // The vehicle must be parsed before createRequest, which reads its id. bindViews must also
        // come before loadReport, because the callbacks touch the views.
        loadVehicle();
        createRequest();

        loadReport();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_date_picker, menu);

        MenuItem menuItem = menu.findItem(R.id.item_date_picker);
        MenuItem.OnMenuItemClickListener datePickerListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                DailyReportActivity.this.datePicker = DatePickerFragment.newInstance(-1L, -1L);
                ((DatePickerFragment) DailyReportActivity.this.datePicker).setDateSetListener(DailyReportActivity.this);
                DailyReportActivity.this.datePicker.show(getSupportFragmentManager(), "datePicker");

                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the picker is shown.
                return false;
            }
        };
        menuItem.setOnMenuItemClickListener(datePickerListener);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set keeps the current time of day from getInstance, and monthOfYear is
        // zero-based, so picking 5 March arrives as (year, 2, 5).
        calendar.set(year, monthOfYear, dayOfMonth);

        Date date = new Date(calendar.getTimeInMillis());

        // Both bounds get the same instant, keeping the request to a single day.
        request.setStartDate(date);
        request.setFinalDate(date);

        loadReport();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag before the activity is torn down stops late responses from reaching
        // callbacks that touch its views.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("VehicleDailyStatementActivity");
        super.onDestroy();
    }
}
