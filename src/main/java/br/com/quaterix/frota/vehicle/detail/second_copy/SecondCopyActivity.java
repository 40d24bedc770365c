/*
 * Lets the user request a second copy for one vehicle. It reads the vehicle from the launching
 * Intent's "vehicleJson" extra, fetches a list of reasons into a spinner, and on submit sends the
 * typed description with the chosen reason. Both network calls follow one pattern: the loading
 * overlay fades in, the VehicleApi call starts in the fade-in callback, and each outcome fades the
 * overlay out before showing a dialog or updating views. On success the returned vehicle JSON
 * replaces the vehicle field, refreshes the header fragment and becomes the activity result under
 * the same "vehicleJson" key. Requests carry a tag that onDestroy cancels.
 */
package br.com.quaterix.frota.vehicle.detail.second_copy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.vehicle.RequestSecondCopyDTO;
import br.com.quaterix.frota.model.vehicle.SecondCopyReasonsDTO;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.vehicle.detail.VehicleDetailsHeaderFragment;
import br.com.quaterix.frota.vehicle.detail.VehicleProvider;

import app.service.VehicleApi;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a VehicleProvider: getVehicle hands out the parsed vehicle, and isBalanceBlocked always
 * reports false.
 */
public class SecondCopyActivity extends AppCompatActivity implements VehicleProvider {

    private TextView descriptionInput;
    private Spinner reasonSpinner;
    private Button submitButton;
    private LoadingView loadingView;

    /**
     * Set from the Intent in onCreate and replaced by the server's vehicle after a successful
     * request; sendSecondCopy reads its id, so it must be set before a submit.
     */
    private VehicleDTO vehicle;
    /**
     * Filled only by a successful loadReasons and handed to the spinner adapter; stays null if
     * that request fails.
     */
    private ArrayList<SecondCopyReasonsDTO> reasons;

    /**
     * The request is started inside the fade-in callback, so the overlay is fully shown before it
     * goes out. Every outcome fades the overlay out first and only then shows its dialog, so no
     * dialog opens beneath the overlay.
     */
    private void sendSecondCopy(final RequestSecondCopyDTO request) {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                // The tag string must stay equal to the one onDestroy passes to cancelAll, or this
                // request is not cancelled with the activity.
                VehicleApi.requestSecondCopy(SecondCopyActivity.this, vehicle.getId(), request, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(SecondCopyActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError volleyError) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(SecondCopyActivity.this, volleyError).show();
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
                                DialogFactory.createMessageDialog(SecondCopyActivity.this, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Object response) {
                        // The dialog is shown before the response is parsed, but finish runs only
                        // when OK is tapped. By then setResult below has already run, so the
                        // caller receives the updated vehicle JSON.
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String successMessage = getString(R.string.success_second_copy);
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SecondCopyActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                                dialogBuilder.setMessage(successMessage);
                                dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialogBuilder.create().show();

                                // The response's string form is parsed as a full VehicleDTO,
                                // replacing the one read from the Intent.
                                vehicle = new Gson().fromJson(response.toString(), VehicleDTO.class);
                                // The header fragment is looked up by id in this layout and
                                // redrawn with the new vehicle.
                                VehicleDetailsHeaderFragment header = (VehicleDetailsHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.vehicle_detail_header);
                                header.showVehicle(vehicle);

                                Intent data = new Intent();
                                // Uses the same "vehicleJson" key that loadVehicleFromIntent
                                // reads, so callers can parse the result the same way.
                                data.putExtra("vehicleJson", response.toString());
                                setResult(RESULT_OK, data);
                            }
                        });
                    }
                }, "SecondCopyActivity");
            }
        });
    }

    /**
     * Validates the form and sends it. The soft keyboard is hidden only when some view has focus,
     * since getCurrentFocus can be null. Any previous error on the description is cleared first so
     * a now-valid value does not keep the old message.
     */
    private void submitDescription() {
        if(getCurrentFocus() != null){
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        descriptionInput.setError(null);

        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and fails the
        // check below.
        String description = descriptionInput.getText().toString().trim();
        boolean cancel = false;
        View focusView = null;

        if (description.isEmpty()) {
            focusView = descriptionInput;
            descriptionInput.setError(getString(R.string.second_copy_description_validation_error));
            cancel = true;
        }

        // Only the description is validated; when it fails, the field takes focus and no request
        // is sent.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The cast holds because the spinner's adapter is the ReasonSpinnerAdapter built in
            // loadReasons.
            SecondCopyReasonsDTO reasonValue = (SecondCopyReasonsDTO) reasonSpinner.getSelectedItem();
            RequestSecondCopyDTO requestBody = new RequestSecondCopyDTO(description, reasonValue);
            sendSecondCopy(requestBody);
        }
    }

    /**
     * Fetches the reasons with the same fade-in, call, fade-out pattern as sendSecondCopy; only
     * the success path differs, filling the spinner.
     */
    private void loadReasons() {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                VehicleApi.loadSecondCopyReasons(SecondCopyActivity.this, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(SecondCopyActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError volleyError) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(SecondCopyActivity.this, volleyError).show();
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
                                DialogFactory.createMessageDialog(SecondCopyActivity.this, title, message).show();
                            }
                        }); }

                    @Override
                    public void onSuccess(final Object response) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                // A TypeToken keeps the generic element type, which a plain class
                                // literal would lose to erasure, so Gson builds
                                // SecondCopyReasonsDTO objects rather than maps.
                                Type listType = new TypeToken<ArrayList<SecondCopyReasonsDTO>>() {}.getType();
                                reasons = new Gson().fromJson(response.toString(), listType);

                                ReasonSpinnerAdapter reasonSpinnerAdapter = new ReasonSpinnerAdapter(SecondCopyActivity.this, android.R.layout.simple_spinner_item, reasons);
                                // Only the closed spinner view is custom, through getView; open
                                // dropdown rows use the standard platform layout set here.
                                reasonSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                reasonSpinner.setAdapter(reasonSpinnerAdapter);
                            }
                        });
                    }
                }, "SecondCopyActivity");
            }
        });
    }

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
     * Must run after setContentView, since every lookup here depends on the inflated layout; the
     * submit button routes to submitDescription.
     */
    private void bindViews(){
        reasonSpinner = (Spinner) findViewById(R.id.second_copy_spinner);
        descriptionInput = (TextView) findViewById(R.id.description_input);
        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDescription();
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading);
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
    public boolean isBalanceBlocked() {
        return false;
    }

    /**
     * setStatusBarColor exists only from API 21, hence the check; the flag makes the window draw
     * the status bar background so the color shows.
     */
    public void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The up arrow finishes this activity rather than navigating to a parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Order matters: the layout must exist before the toolbar and views are found, bindViews must
     * set loadingView before loadReasons uses it, and the vehicle is parsed before any submit can
     * read its id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_copy);
        setupToolbar();
        applyStatusBarColor();
        bindViews();
        loadVehicleFromIntent();
        loadReasons();
    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests carrying this activity's tag before teardown, so their callbacks
        // do not touch destroyed views.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("SecondCopyActivity");
        super.onDestroy();
    }

    /**
     * Spinner adapter whose closed view shows each reason's getMotivo text with the app's font
     * size, color and typeface.
     */
    private class ReasonSpinnerAdapter extends ArrayAdapter<SecondCopyReasonsDTO> {

        public ReasonSpinnerAdapter(Context context, int resource, List<SecondCopyReasonsDTO> objects) {
            super(context, resource, objects);
        }

        /**
         * Scales by horizontal dpi over the 160 dpi baseline and rounds. For example, at xdpi 320
         * the ratio is 2, so 12 dp gives 24 px.
         */
        public int dpToPx(int dp) {
            float xdpi = getContext().getResources().getDisplayMetrics().xdpi;
            float ratio = xdpi/ DisplayMetrics.DENSITY_DEFAULT;
            return Math.round(dp*ratio);
        }

        /**
         * Builds a styled TextView only when no recycled view is offered; a reused view keeps its
         * styling and gets only new text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if(view == null){
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setPadding(0,dpToPx(12),0,0);
                // getDimension already returns pixels scaled for the screen, so the unit is PX to
                // avoid scaling the size a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.normal_font));
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.colorPrimaryBlueDark));
                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

                view = textView;
            }

            // Text is set on every call, including reused views, so a recycled view never shows a
            // stale reason.
            SecondCopyReasonsDTO reason = getItem(position);
            ((TextView) view).setText(reason.getMotivo());

            return view;
        }
    }
}
