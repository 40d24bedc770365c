/*
 * Looks up a driver by the matricule typed on screen and lets the user change that driver's
 * status. The search button calls searchDriver, which asks DriverService for the driver's data.
 * Once the loading overlay has faded, the response is parsed with Gson, kept in driverInfo and
 * shown by showDriverInfo. The confirm button turns the checked radio into a status string through
 * getSelectedStatus and passes it to updateStatus, which sends the held DTO to
 * DriverService.changeStatus and closes the screen on success. Editing the matricule hides the
 * result panel, so a result shown for one matricule goes away once the text changes.
 */
package br.com.quaterix.frota.driver_status;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.driver.DriverInfoDTO;
import br.com.quaterix.frota.util.ToolbarHelper;

import app.service.DriverService;
import app.session.SessionCleaner;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

public class DriverStatusActivity extends AppCompatActivity {
    private TextView nameTextView;
    private TextView cpfTextView;
    private TextView statusTextView;
    private EditText matriculeEditText;
    private TextInputLayout matriculeInputLayout;
    private Button searchButton;
    private LinearLayout successLayout;
    private AppCompatRadioButton activeRadio;
    private AppCompatRadioButton inactiveRadio;
    private AppCompatRadioButton bloquedRadio;
    private AppCompatRadioButton canceledRadio;
    private Button confirmButton;

    private LoadingView loadingView;

    /**
     * Null until the first successful search, and replaced by each later one; updateStatus does
     * nothing while it is null and sends this same object to the server.
     */
    private DriverInfoDTO driverInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_status);
        // Must run before setListeners, because the click listeners and the text watcher read the
        // view fields that bindViews assigns.
        bindViews();
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.applyStatusBarColor();
        toolbarHelper.setupToolbar();
        setListeners();
    }

    /**
     * Each text view is written only when its value is non-null, so a missing CPF or name leaves
     * whatever text the view already had, possibly from an earlier search; a null status skips the
     * radio handling entirely.
     */
    private void showDriverInfo(DriverInfoDTO driverInfoDTO) {
        if (driverInfoDTO.getCpf() != null) {
            cpfTextView.setText(driverInfoDTO.getCpf());
        }
        if (driverInfoDTO.getNomeCompleto() != null) {
            nameTextView.setText(driverInfoDTO.getNomeCompleto());
        }
        if (driverInfoDTO.getStatus() != null) {
            String status = driverInfoDTO.getStatus();
            statusTextView.setText(status);

            // Hide the option of the current status and preselect another one
            RadioButton radioToCheck;
            // A String switch compares with equals, so the match is exact and case-sensitive.
            // Radios hidden by an earlier search on the same screen are shown again first.
            activeRadio.setVisibility(View.VISIBLE);
            inactiveRadio.setVisibility(View.VISIBLE);
            bloquedRadio.setVisibility(View.VISIBLE);
            canceledRadio.setVisibility(View.VISIBLE);
            // Example: "BLOQUEADO" hides the blocked radio and preselects active, while "ATIVO" is
            // the only case that preselects inactive; an unknown value such as "ativo" in lower
            // case shows a toast and closes the screen. The null check above keeps this switch
            // from ever receiving null.
            switch (status) {
                case "ATIVO":
                    activeRadio.setVisibility(View.GONE);
                    radioToCheck = inactiveRadio;
                    break;
                case "BLOQUEADO":
                    bloquedRadio.setVisibility(View.GONE);
                    radioToCheck = activeRadio;
                    break;
                case "INATIVO":
                    inactiveRadio.setVisibility(View.GONE);
                    radioToCheck = activeRadio;
                    break;
                case "CANCELADO":
                    canceledRadio.setVisibility(View.GONE);
                    radioToCheck = activeRadio;
                    break;
                default:
                    Toast.makeText(this, getString(R.string.driver_status_wrong), Toast.LENGTH_SHORT).show();
                    finish();
                    // Returning here skips setChecked, since radioToCheck is assigned only in the
                    // four known cases.
                    return;
            }
            radioToCheck.setChecked(true);
        }
    }

    private void searchDriver(String matricule) {
        // The overlay stays visible until one of the four callbacks below fades it out.
        loadingView.setVisibility(View.VISIBLE);

        DriverService.getData(matricule, this, new RequestCallback() {
            @Override
            public void onSessionExpired() {
                // Every callback fades the overlay first and does its UI work in the fade
                // callback, so dialogs and results appear only after the overlay is gone.
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        SessionCleaner.showSessionExpiredDialog(DriverStatusActivity.this);
                    }
                });
            }

            @Override
            public void onError(VolleyError volleyError) {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        DialogFactory.createErrorDialog(DriverStatusActivity.this, volleyError).show();
                    }
                });
            }

            @Override
            public void onNoConnection() {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        String message = getString(R.string.error_no_connection_message);
                        DialogFactory.createMessageDialog(DriverStatusActivity.this,
                                getString(R.string.error_title), message).show();
                    }
                });
            }

            @Override
            public void onSuccess(final Object response) {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        // The response is turned back into text with toString and parsed as JSON
                        // into the DTO.
                        DriverInfoDTO driverInfoDTO = new Gson().fromJson(response.toString(), DriverInfoDTO.class);
                        // The panel is shown before the status is checked, so for an unknown
                        // status it appears briefly before the activity finishes.
                        successLayout.setVisibility(View.VISIBLE);
                        driverInfo = driverInfoDTO;
                        showDriverInfo(driverInfoDTO);
                    }
                });
            }
        }, DriverStatusActivity.class.getSimpleName());
    }

    private void updateStatus(String selectedStatus) {
        if (driverInfo == null) {
            return;
        }
        // The chosen status is written into the held DTO before the request, so the object sent
        // already carries it; if the request fails, the DTO keeps the chosen status while the
        // status text view still shows the old one.
        driverInfo.setStatus(selectedStatus);
        loadingView.setVisibility(View.VISIBLE);
        // The panel stays hidden while the request runs. On error or no connection it is shown
        // again, and on success the activity finishes instead.
        successLayout.setVisibility(View.GONE);

        DriverService.changeStatus(this, driverInfo, new RequestCallback() {
            @Override
            public void onSessionExpired() {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        SessionCleaner.showSessionExpiredDialog(DriverStatusActivity.this);
                    }
                });
            }

            @Override
            public void onError(VolleyError volleyError) {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        // Shows the panel again so the user can keep the same driver and try
                        // another confirm.
                        successLayout.setVisibility(View.VISIBLE);
                        DialogFactory.createErrorDialog(DriverStatusActivity.this, volleyError).show();
                    }
                });
            }

            @Override
            public void onNoConnection() {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        successLayout.setVisibility(View.VISIBLE);
                        String message = getString(R.string.error_no_connection_message);
                        DialogFactory.createMessageDialog(DriverStatusActivity.this,
                                getString(R.string.error_title), message).show();
                    }
                });
            }

            @Override
            public void onSuccess(final Object response) {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        Toast.makeText(DriverStatusActivity.this, R.string.driver_status_changed, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }
        }, DriverStatusActivity.class.getSimpleName());
    }

    private void onConfirm() {
        String selectedStatus = getSelectedStatus();
        // Null means no radio is checked.
        if (selectedStatus == null) {
            Toast.makeText(this, getString(R.string.driver_status_not_found), Toast.LENGTH_SHORT).show();
        } else {
            updateStatus(selectedStatus);
        }
    }

    /**
     * Checks run in a fixed order and the first checked radio wins. The returned strings are the
     * same four that the switch in showDriverInfo accepts.
     */
    private String getSelectedStatus() {
        if (activeRadio.isChecked()) {
            return "ATIVO";
        }
        if (inactiveRadio.isChecked()) {
            return "INATIVO";
        }
        if (bloquedRadio.isChecked()) {
            return "BLOQUEADO";
        }
        if (canceledRadio.isChecked()) {
            return "CANCELADO";
        }
        return null;
    }

    private TextWatcher createMatriculeWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the field, removes the empty-matricule error and
                // hides the previous result; driverInfo itself stays set.
                matriculeInputLayout.setError("");
                successLayout.setVisibility(View.GONE);
            }
        };
    }

    private void bindViews() {
        nameTextView = findViewById(R.id.name_text_view);
        cpfTextView = findViewById(R.id.cpf_text_view);
        statusTextView = findViewById(R.id.status_text_view);
        matriculeEditText = findViewById(R.id.matricule_edit_text);
        matriculeInputLayout = findViewById(R.id.matricle_input_layout);
        searchButton = findViewById(R.id.search_button);
        successLayout = findViewById(R.id.success_layout);
        activeRadio = findViewById(R.id.radio_active);
        inactiveRadio = findViewById(R.id.radio_inactive);
        bloquedRadio = findViewById(R.id.radio_bloqued);
        canceledRadio = findViewById(R.id.radio_canceled);
        confirmButton = findViewById(R.id.confirm_button);
        loadingView = findViewById(R.id.loading);

        // Attached only after matriculeInputLayout and successLayout are bound, since the watcher
        // uses both.
        matriculeEditText.addTextChangedListener(createMatriculeWatcher());

        // Results stay hidden until a search succeeds.
        successLayout.setVisibility(View.GONE);
    }

    private void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a truly empty field is rejected; text such as a single space passes and is
                // sent to searchDriver as typed.
                if (matriculeEditText.getText().toString().isEmpty()) {
                    matriculeInputLayout.setError(getString(R.string.driver_status_empty_matricule));
                } else {
                    hideKeyboard();
                    searchDriver(matriculeEditText.getText().toString());
                }
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With nothing focused, a new View stands in so there is still an object to read a window
        // token from.
        View focusedView = getCurrentFocus();
        if (focusedView == null) {
            focusedView = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                0);
    }
}
