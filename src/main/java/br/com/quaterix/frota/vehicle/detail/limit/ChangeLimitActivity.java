/*
 * Lets the user raise or lower a vehicle's limit by giving a reason, a period, a direction and an
 * amount. The amount field reformats itself as digits are typed, and a preview line shows the
 * resulting limit. Confirming runs validateForm, which either focuses a failing field or calls
 * submitChange. submitChange builds a ChangeLimitDTO from the inputs and the spinner positions and
 * sends it with the tag "ChangeLimitActivity". On success the header fragment is refreshed, and
 * the new vehicle JSON is returned as a RESULT_OK result before the activity finishes.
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

public class ChangeLimitActivity extends AppCompatActivity implements VehicleProvider {

    private EditText reasonInput;
    private AppCompatSpinner periodSpinner;
    private AppCompatSpinner changeTypeSpinner;
    private EditText limitInput;
    private TextView newLimitText;
    private Button confirmButton;
    private LoadingView loadingView;

    private VehicleDTO vehicle;

    /**
     * Starts from the "showBalanceInRed" extra, is cleared after a successful change, and is what
     * isBalanceBlocked returns.
     */
    private boolean showBalanceInRed;
    /**
     * Read from session prefs in onCreate before bindViews, which uses it to choose the period
     * list.
     */
    private int productId;


    /**
     * Collects every error before deciding anything. When both fields fail, focus goes to the
     * limit input, because it is checked last and overwrites firstFocusView.
     */
    private void validateForm() {
        boolean canSubmit = true;
        View firstFocusView = null;

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before any error or loading view appears.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Reset reason error.
        reasonInput.setError(null);

        // Reason
        String reason = reasonInput.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            reasonInput.setError(getString(R.string.change_limit_reason_validation_error));
            firstFocusView = reasonInput;
            canSubmit = false;
        }

        // Value
        String limit = limitInput.getText().toString().trim();
        // An empty field becomes -1 so it fails the value < 0 check below. Zero passes.
        double value = TextUtils.isEmpty(limit) ? -1 : CurrencyUtils.parseCurrency(limit);
        if (value < 0) {
            limitInput.setError(getString(R.string.value_validation_error));
            firstFocusView = limitInput;
            canSubmit = false;
        }

        if (!canSubmit) {
            firstFocusView.requestFocus();
        } else {
            // Reached only when firstFocusView is still null, so requestFocus above is never
            // called on null.
            submitChange();
        }
    }

    private void submitChange() {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                ChangeLimitDTO changeLimitInput = new ChangeLimitDTO();

                changeLimitInput.setReason(reasonInput.getText().toString().trim());
                // The amount is parsed a second time from the text rather than carried over from
                // validateForm.
                changeLimitInput.setValue(CurrencyUtils.parseCurrency(limitInput.getText().toString().trim()));
                // The spinner position is used as an enum ordinal, so the string arrays must list
                // their entries in the same order as the ChangeLimitPeriod and ChangeLimitType
                // constants.
                changeLimitInput.setPeriod(ChangeLimitPeriod.values()[periodSpinner.getSelectedItemPosition()]);
                changeLimitInput.setType(ChangeLimitType.values()[changeTypeSpinner.getSelectedItemPosition()]);

                VehicleApi.updateLimit(ChangeLimitActivity.this, vehicle.getId(), changeLimitInput, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(ChangeLimitActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError volleyError) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(ChangeLimitActivity.this, volleyError).show();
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

                                DialogFactory.createMessageDialog(ChangeLimitActivity.this, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Object response) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                String message = getString(R.string.success_change_limit_message);

                                // The confirmation dialog finishes the activity only when OK is
                                // pressed. The result and header update below run first, while the
                                // dialog is still showing.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ChangeLimitActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                                builder.setMessage(message);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                                builder.create().show();

                                showBalanceInRed = false;
                                // The response is treated as the updated vehicle's JSON and
                                // replaces the one loaded from the intent.
                                vehicle = new Gson().fromJson(response.toString(), VehicleDTO.class);

                                ((VehicleDetailsHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.vehicle_detail_header)).showVehicle(vehicle);

                                Intent intent = new Intent();
                                // The raw response goes back to the caller under the same
                                // "vehicleJson" key this activity reads on launch.
                                intent.putExtra("vehicleJson", response.toString());
                                setResult(RESULT_OK, intent);
                            }
                        });
                    }
                }, "ChangeLimitActivity", false);
            }
        });
    }

    private void loadVehicle() {
        // Parses a new VehicleDTO from the "vehicleJson" extra on each call.
        String vehicleJson = getIntent().getExtras().getString("vehicleJson");

        vehicle = new Gson().fromJson(vehicleJson, VehicleDTO.class);
    }

    private void bindViews() {
        reasonInput = findViewById(R.id.reason_input);
        periodSpinner = findViewById(R.id.limit_period);
        changeTypeSpinner = findViewById(R.id.limit_increase_decrease);

        ArrayAdapter<String> adapterPeriod;

        // productId comes from session prefs. Product 21 gets the list with only the current
        // period. This value must be set before bindViews runs.
        if(productId == 21) {
            adapterPeriod = new StyledSpinnerAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.period_array_only_current));
        } else{
            adapterPeriod = new StyledSpinnerAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.period_array));
        }

        // Only the drop-down rows use the platform layout. The closed spinner is drawn by
        // StyledSpinnerAdapter.getView.
        adapterPeriod.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<String> adapterIncDec = new StyledSpinnerAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.increase_decrease_array));
        adapterIncDec.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        periodSpinner.setAdapter(adapterPeriod);
        changeTypeSpinner.setAdapter(adapterIncDec);

        limitInput = findViewById(R.id.limit_input);

        // Puts the cursor at the end of whatever text the layout starts with.
        limitInput.setSelection(limitInput.getText().length());

        limitInput.addTextChangedListener(new TextWatcher() {
            // Set just before this watcher calls setText on its own field. That call fires
            // onTextChanged again synchronously, and without the flag the reformat would loop
            // forever.
            boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reformatted text has just been applied, so the cursor is moved to the end
                // and processing stops.
                if (isUpdating) {
                    isUpdating = false;
                    limitInput.setSelection(limitInput.getText().length());

                    return;
                }

                isUpdating = true;

                String text = s.toString();
                // Every non-digit is dropped and the remaining digits are read as cents. For
                // example, "12a34" becomes 1234, which becomes 12.34.
                String cleanedText = text.replaceAll("[^0-9]", "");
                // A cleared field counts as zero
                if (cleanedText.isEmpty()) {
                    cleanedText = "0";
                }
                Double parsedValue = Double.valueOf(cleanedText);
                Double currency = parsedValue / 100;

                String[] splitCurrency = CurrencyUtils.splitCurrency(currency);
                String formattedValue = splitCurrency[0] + " " + splitCurrency[1];

                // The preview follows whichever direction is selected when the amount changes.
                // Changing only the direction spinner does not recompute it.
                ChangeLimitType limitType = ChangeLimitType.values()[changeTypeSpinner.getSelectedItemPosition()];

                // The amount is parsed back from the second part of the split and added to or
                // subtracted from the vehicle's current limit. For example, a limit of 500 with an
                // increase of 12.34 previews 512.34.
                Double calculatedLimit =  limitType == ChangeLimitType.AUMENTAR_VALOR?
                        vehicle.getLimit() + CurrencyUtils.parseCurrency(splitCurrency[1]) :
                        vehicle.getLimit() - CurrencyUtils.parseCurrency(splitCurrency[1])
                        ;

                String[] splitNewLimit = CurrencyUtils.splitCurrency(calculatedLimit);

                newLimitText.setText(getString(R.string.st_preview_new_limit, splitNewLimit[0], splitNewLimit[1]));

                // Writing the formatted value back fires this watcher again; the isUpdating branch
                // handles that call.
                limitInput.setText(formattedValue);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirmButton = findViewById(R.id.change_limit_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateForm();
            }
        });

        loadingView = findViewById(R.id.loading);

        newLimitText = findViewById(R.id.new_limit);

        String splitNewLimit = "";
        String currentLimit;

        try {
            // Any exception while formatting the current limit falls back to the zero-currency
            // string. The preview's second argument starts empty until the user types an amount.
            String[] splitLimit = CurrencyUtils.splitCurrency(vehicle.getLimit());
            currentLimit = splitLimit[0] + " " + splitLimit[1];
        } catch (Exception e) {
            currentLimit = getString(R.string.currency_zero);
        }

        newLimitText.setText(getString(R.string.st_preview_new_limit, currentLimit, splitNewLimit));
    }

    @Override
    public VehicleDTO getVehicle() {
        if(vehicle == null){
            loadVehicle();
        }

        return vehicle;
    }

    @Override
    public boolean isBalanceBlocked() {
        // false after a successful change, otherwise the value from the launching extras.
        return showBalanceInRed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // getExtras is read with no null check, so this activity expects to be launched with
        // extras.
        showBalanceInRed = extras.getBoolean("showBalanceInRed", false);
        productId = SessionPrefs.getProductId(this);

        setContentView(R.layout.activity_change_limit);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setupToolbar();
        toolbarHelper.applyStatusBarColor();

        // The vehicle must be loaded before bindViews, which reads its limit for the initial
        // preview.
        loadVehicle();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending limit update with this tag, so its callbacks do not run against a
        // destroyed activity.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("ChangeLimitActivity");
        super.onDestroy();
    }

    private class StyledSpinnerAdapter extends ArrayAdapter<String> {

        public StyledSpinnerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        /**
         * Scales by the horizontal physical dpi over DENSITY_DEFAULT (160), not by the logical
         * density. At an xdpi of 320, 12 dp gives 24 px.
         */
        public int dpToPx(int dp) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            TextView textView;

            // Styling is applied only when a new TextView is created. A recycled view already
            // carries it, and only its text is replaced.
            if (convertView == null) {
                textView = new TextView(parent.getContext());
                v = textView;
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                v.setPadding(0, dpToPx(12), 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.normal_font));
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.colorPrimaryBlueDark));
                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            }

            String value = this.getItem(position);

            // This cast relies on convertView being a TextView created by this same method.
            TextView textView2 = (TextView) v;
            textView2.setText(value);

            return v;
        }
    }
}
