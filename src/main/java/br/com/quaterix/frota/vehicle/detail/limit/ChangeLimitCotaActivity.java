/*
 * Shows one vehicle's quota limit and lets the user send an increase or decrease of it, with a
 * reason and a period. The vehicle arrives as JSON in the intent extras. The amount field is
 * reformatted as currency on every edit, and the preview of the new limit is recomputed from it.
 * The button validates the inputs, then sends a ChangeLimitDTO through VehicleApi.updateLimit
 * behind a loading view. On success the vehicle is replaced by the server's copy, the header
 * fragment is refreshed, and the activity's result carries the new JSON. Requests are tagged with
 * the class's simple name so onDestroy can cancel them.
 */
package br.com.quaterix.frota.vehicle.detail.limit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.vehicle.ChangeLimitDTO;
import br.com.quaterix.frota.model.vehicle.ChangeLimitPeriod;
import br.com.quaterix.frota.model.vehicle.ChangeLimitType;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.util.CurrencyUtils;
import br.com.quaterix.frota.util.ToolbarHelper;
import br.com.quaterix.frota.vehicle.detail.VehicleDetailsHeaderFragment;
import br.com.quaterix.frota.vehicle.detail.VehicleProvider;

import app.prefs.SessionPrefs;
import app.service.VehicleApi;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

public class ChangeLimitCotaActivity extends AppCompatActivity implements VehicleProvider {

    /**
     * Loaded from the intent, then replaced by the server response after a successful change; the
     * previews and getVehicle read whichever copy is current.
     */
    private VehicleDTO vehicle;

    private AppCompatSpinner periodSpinner;
    private AppCompatSpinner increaseSpinner;

    private EditText reasonInput;
    private EditText limitInput;

    private Button changeButton;
    private LoadingView loadingView;

    private TextView newLimitView;

    /**
     * Read from the "showBalanceInRed" extra (default false), exposed through isBalanceBlocked,
     * and cleared once a change succeeds.
     */
    private boolean showBalanceInRed;
    /**
     * Read from SessionPrefs in onCreate before bindViews runs, because bindViews uses it to pick
     * the period list.
     */
    private int productId;

    /**
     * Hides the keyboard, then checks the reason and the amount independently and submits only
     * when both pass; when both fail, focus goes to the amount field because it is checked last.
     */
    private void validateInput() {
        boolean cancel = false;
        View focusView = null;

        if(getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        reasonInput.setError(null);

        String reason = reasonInput.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            reasonInput.setError(getString(R.string.change_limit_reason_validation_error));
            focusView = reasonInput;
            cancel = true;
        }

        String limitString = limitInput.getText().toString().trim();
        // The -1 sentinel makes an empty field fail the amount < 0 check below, as does any
        // negative parsed value; zero passes.
        double amount = -1.0;
        if (!TextUtils.isEmpty(limitString)) {
            amount = CurrencyUtils.parseCurrency(limitString);
        }

        if (amount < 0.0) {
            limitInput.setError(getString(R.string.value_validation_error));
            focusView = limitInput;
            cancel = true;
        }

        if (cancel) {
            // focusView is never null here, because every branch that sets cancel also sets
            // focusView.
            focusView.requestFocus();
        } else {
            submitChange();
        }
    }

    private void submitChange() {
        // The DTO is built and the request sent only inside the fade-in callback, so the loading
        // view is showing before the call starts.
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                ChangeLimitDTO dto = new ChangeLimitDTO();

                dto.setReason(reasonInput.getText().toString().trim());
                dto.setValue(CurrencyUtils.parseCurrency(limitInput.getText().toString().trim()));
                // The selected position indexes the enum's values() directly, so the entries in
                // either period array must follow ChangeLimitPeriod's declaration order, and the
                // type array must follow ChangeLimitType's.
                dto.setPeriod(ChangeLimitPeriod.values()[periodSpinner.getSelectedItemPosition()]);
                dto.setType(ChangeLimitType.values()[increaseSpinner.getSelectedItemPosition()]);

                // The tag passed here, the class's simple name, is the same one onDestroy uses to
                // cancel pending requests.
                VehicleApi.updateLimit(ChangeLimitCotaActivity.this, vehicle.getId(), dto, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        // Every outcome first fades the loading view out and only then shows its
                        // dialog, so the dialog never appears under the overlay.
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(ChangeLimitCotaActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory
                                        .createErrorDialog(ChangeLimitCotaActivity.this, error)
                                        .show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String title = getString(R.string.error_title);
                                String body = getString(R.string.error_no_connection_message);

                                DialogFactory.createMessageDialog(ChangeLimitCotaActivity.this, title, body).show();
                            }
                        });

                    }

                    @Override
                    public void onSuccess(final Object response) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                final String msg = getString(R.string.success_change_limit_message);

                                // The OK button finishes the activity. The result is set further
                                // down in this same callback, so the caller receives RESULT_OK
                                // with the new vehicle.
                                AlertDialog.Builder builder =
                                new AlertDialog
                                        .Builder(ChangeLimitCotaActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                                builder.setMessage(msg);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ChangeLimitCotaActivity.this.finish();
                                    }
                                });

                                builder.create().show();

                                // Cleared before the header is refreshed so that isBalanceBlocked
                                // reports false when the header reads it again.
                                showBalanceInRed = false;

                                vehicle = new Gson().fromJson(response.toString(), VehicleDTO.class);

                                // Assumes the layout holds a VehicleDetailsHeaderFragment under
                                // this id; the cast and call would fail otherwise.
                                VehicleDetailsHeaderFragment fragment = (VehicleDetailsHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.vehicle_detail_header);
                                fragment.showVehicle(vehicle);

                                Intent intent = new Intent();
                                // Uses the same "vehicleJson" key that loadVehicleFromIntent
                                // reads, so the caller can parse the result the same way it built
                                // the input.
                                intent.putExtra("vehicleJson", response.toString());
                                ChangeLimitCotaActivity.this.setResult(RESULT_OK, intent);
                            }
                        });
                    }
                }, ChangeLimitCotaActivity.class.getSimpleName(), true);
            }
        });
    }

    /**
     * Called from onCreate and lazily from getVehicle. It reads the vehicle JSON and the
     * "hideCommomBalance" flag, spelled as the sender must spell it.
     */
    private void loadVehicleFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String vehicleJson = bundle.getString("vehicleJson");
        vehicle = new Gson().fromJson(vehicleJson, VehicleDTO.class);
        vehicle.setHideBalanceHeader(bundle.getBoolean("hideCommomBalance"));
    }

    private void bindViews() {
        reasonInput = (EditText) findViewById(R.id.reason_input);

        periodSpinner = (AppCompatSpinner) findViewById(R.id.limit_period);
        increaseSpinner = (AppCompatSpinner) findViewById(R.id.limit_increase_decrease);

        ArrayAdapter<String> adapterPeriod;

        // When productId is 21 the period list is period_array_only_current; otherwise it is
        // period_array.
        if(productId == 21) {
            adapterPeriod = new StyledSpinnerAdapter(
                    this,
                    android.R.layout.simple_spinner_item,
                    getResources().getStringArray(R.array.period_array_only_current)
            );
        }else{
            adapterPeriod = new StyledSpinnerAdapter(
                    this,
                    android.R.layout.simple_spinner_item,
                    getResources().getStringArray(R.array.period_array)
            );
        }

        adapterPeriod.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The order of this array's items must match ChangeLimitType.values(), since both the
        // preview and submitChange map positions onto that enum.
        ArrayAdapter<String> adapterType = new StyledSpinnerAdapter(
                this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.increase_decrease_array)
        );

        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        periodSpinner.setAdapter(adapterPeriod);
        increaseSpinner.setAdapter(adapterType);

        limitInput = (EditText) findViewById(R.id.limit_input);
        // Puts the cursor at the end, where the text watcher's digit-shifting expects new digits
        // to arrive.
        limitInput.setSelection(limitInput.getText().length());

        increaseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This uses the same cents conversion as the text watcher, so switching between
                // increase and decrease refreshes the preview against the current amount.
                // An empty field gives 0.
                String digits = limitInput.getText().toString().replaceAll("[^0-9]", "");
                double amount = (digits.isEmpty() ? 0.0 : Double.valueOf(digits)) / 100;
                final String limitStr = CurrencyUtils.formatCurrency(amount);

                double newLimit;
                if (ChangeLimitType.values()[increaseSpinner.getSelectedItemPosition()] == ChangeLimitType.AUMENTAR_VALOR) {
                    newLimit = vehicle.getLimitCota() + CurrencyUtils.parseCurrency(limitStr);
                } else {
                    newLimit = vehicle.getLimitCota() - CurrencyUtils.parseCurrency(limitStr);
                }

                newLimitView.setText(getString(R.string.st_preview_new_limit_cota, CurrencyUtils.formatCurrency(newLimit)));
                // This setText fires the text watcher, which reformats the same digits again; the
                // watcher's own rewrite is then skipped by its flag.
                limitInput.setText(limitStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Treats the field as a count of cents: every change strips non-digits, divides by 100,
        // writes the formatted value back, and updates the preview.
        limitInput.addTextChangedListener(new TextWatcher() {
            // Set while the watcher rewrites the text itself, so the resulting callback is skipped.
            boolean textChanging = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is the callback caused by the watcher's own setText below, so it only
                // resets the flag and moves the cursor back to the end.
                if (textChanging) {
                    textChanging = false;
                    limitInput.setSelection(limitInput.getText().length());
                    return;
                }

                // Raised before the setText further down so that the nested callback it triggers
                // is ignored.
                textChanging = true;

                // Example: the field holds digits 1234 (12.34) and the user types 5, giving 12345,
                // so the amount becomes 123.45; deleting a digit from 1234 gives 123, which
                // becomes 1.23.
                String digits = s.toString().replaceAll("[^0-9]", "");
                double amount = (digits.isEmpty() ? 0.0 : Double.valueOf(digits)) / 100;
                final String limitStr = CurrencyUtils.formatCurrency(amount);

                double newLimit;
                // The amount goes through format and then parse before it is used. Example: a
                // limit of 500 with a decrease of 123.45 previews 376.55; an increase would
                // preview 623.45.
                if (ChangeLimitType.values()[increaseSpinner.getSelectedItemPosition()] == ChangeLimitType.AUMENTAR_VALOR) {
                    newLimit = vehicle.getLimitCota() + CurrencyUtils.parseCurrency(limitStr);
                } else {
                    newLimit = vehicle.getLimitCota() - CurrencyUtils.parseCurrency(limitStr);
                }

                newLimitView.setText(getString(R.string.st_preview_new_limit_cota, CurrencyUtils.formatCurrency(newLimit)));
                limitInput.setText(limitStr);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        changeButton = (Button) findViewById(R.id.change_limit_button);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading);
        newLimitView = (TextView) findViewById(R.id.new_limit);

        // If reading or formatting the current limit throws anything, the initial preview falls
        // back to the zero string resource.
        String newLimit;
        try {
            newLimit = CurrencyUtils.formatCurrency(vehicle.getLimitCota());
        } catch (Exception e) {
            newLimit = getString(R.string.zero);
        }
        newLimitView.setText(getString(R.string.st_preview_new_limit_cota, newLimit));
    }

    @Override
    public VehicleDTO getVehicle() {
        if (vehicle == null) {
            loadVehicleFromIntent();
        }

        return vehicle;
    }

    @Override
    public boolean isBalanceBlocked() {
        return showBalanceInRed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: productId must be read before bindViews chooses the period list, the
        // layout must be set before any findViewById, and the vehicle must be loaded before
        // bindViews reads its limit for the preview.
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getExtras();
        showBalanceInRed = data.getBoolean("showBalanceInRed", false);

        productId = SessionPrefs.getProductId(this);

        setContentView(R.layout.activity_change_cota_limit);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setupToolbar();
        toolbarHelper.applyStatusBarColor();

        loadVehicleFromIntent();

        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight updateLimit requests by their tag, so their callbacks do not touch
        // this activity's views after it is destroyed.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll(ChangeLimitCotaActivity.class.getSimpleName());
        super.onDestroy();
    }

    /**
     * Builds the collapsed spinner views itself, as styled TextViews. Drop-down rows still come
     * from the drop-down resource set in bindViews.
     */
    private class StyledSpinnerAdapter extends ArrayAdapter<String> {

        public StyledSpinnerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        public int dpToPx(int dp) {
            // Scales by the screen's physical horizontal dpi divided by DENSITY_DEFAULT (160), not
            // by the density bucket. For example, at an xdpi of 320, 12 dp becomes 24 px.
            float density = getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
            return Math.round(dp * density);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only when a new TextView is created. A recycled convertView keeps
            // its earlier styling and only gets its text replaced.
            TextView textView = (TextView) convertView;

            if (convertView == null) {
                textView = new TextView(parent.getContext());
                convertView = textView;
                convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setPadding(0, dpToPx(12), 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.normal_font));
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.colorPrimaryBlueDark));
                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            }

            String item = getItem(position);
            textView.setText(item);

            return convertView;
        }
    }

}
