/*
 * Lets the user look up a card by vehicle plate and then switch it between active, inactive and
 * blocked. The search button checks the plate, and loadCardStatus fetches the card through
 * VehicleApi. It stores the parsed reply in the cardStatus field, which showCardStatus renders as
 * a header and a set of status radios. The confirm button first writes the checked radio's code
 * into that same cardStatus object through applySelectedStatus. It then sends the object back with
 * changeCardStatus, which closes the screen once the server accepts it. Both requests start inside
 * a LoadingView fade-in, and each failure shows its dialog from the fade-out callback.
 */
package br.com.quaterix.frota.card_status;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.card.CardStatusDTO;
import br.com.quaterix.frota.model.card.CardStatusType;
import br.com.quaterix.frota.util.ToolbarHelper;

import app.service.VehicleApi;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

public class CardStatusActivity extends AppCompatActivity {

    private TextView cardNumberTextView;
    private TextView statusTextView;
    private EditText plateEditText;
    private TextInputLayout plateInputLayout;
    private Button searchButton;
    private LinearLayout successLayout;
    private AppCompatRadioButton activeRadio;
    private AppCompatRadioButton inactiveRadio;
    private AppCompatRadioButton blockedRadio;
    private Button confirmButton;
    private LoadingView loadingView;

    /**
     * Holds the last parsed lookup reply. applySelectedStatus changes it in place and
     * changeCardStatus sends that same object, so the status sent is the one picked in the radios,
     * not the one loaded.
     */
    private CardStatusDTO cardStatus;

    /**
     * Fetches the card for a plate that the search button has already trimmed and checked to be
     * non-empty. The request is issued only inside the fadeIn callback. Each failure path shows
     * its dialog from the fadeOut callback, so the message follows the loading view going away.
     */
    private void loadCardStatus(final String plate) {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                // The trailing string tags the request with this screen's name.
                VehicleApi.loadCardData(plate, CardStatusActivity.this, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(CardStatusActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(CardStatusActivity.this, error).show();
                            }
                        });
                    }

                    @Override
                    public void onNoConnection() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                final String title = getString(R.string.error_title);
                                final String message = getString(R.string.error_no_connection_message);
                                DialogFactory.createMessageDialog(CardStatusActivity.this, title, message).show();
                            }
                        });

                    }

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            // The text form of the reply is parsed with Gson. A malformed body
                            // throws and reaches the catch below, which reuses onError, so the
                            // user sees the same error dialog as for a network failure.
                            cardStatus = new Gson().fromJson(response.toString(), CardStatusDTO.class);
                            // A reply counts as a found card only if id is not -1 and both status
                            // and card number are present. Anything else, for example an id of -1,
                            // is reported through onError with the typing-error message instead of
                            // being shown.
                            if(cardStatus.getId() != -1 && cardStatus.getStatus() != null && cardStatus.getCardNumber() != null) {
                                // showCardStatus runs before fadeOut, so the result layout is
                                // already visible when the overlay is asked to leave. It may also
                                // close the screen for an unknown status.
                                showCardStatus();
                                loadingView.fadeOut(null);
                            } else {
                                onError(new VolleyError(getString(R.string.st_card_status_error_typing)));
                            }
                        } catch (Exception e) {
                            onError(new VolleyError(e));
                        }
                    }
                }, "CardStatusActivity");
            }
        });
    }

    /**
     * Watcher that forces the plate to upper case while it is typed and withdraws any result
     * already on screen.
     */
    private TextWatcher createPlateWatcher() {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String plate = s.toString();
                // Editing the plate clears the empty-plate error and hides the previous result,
                // since that result belongs to the plate as it was searched.
                plateInputLayout.setError("");
                successLayout.setVisibility(View.GONE);
                // setText below fires this watcher again. On that second pass the text is already
                // upper case, so this check fails and the recursion stops after one round.
                // Example: typing 'abc' is rewritten to 'ABC', the watcher re-enters, finds 'ABC'
                // equal to its upper case and returns.
                if (!plate.equals(plate.toUpperCase())) {
                    plate = plate.toUpperCase();
                    plateEditText.setText(plate);
                    // Replacing the text moves the cursor, so it is put back at the end so the
                    // user can keep typing in place.
                    plateEditText.setSelection(plateEditText.length());
                }
            }
        };
    }

    /**
     * Must run before setListeners and before any lookup, because every other method reads these
     * fields. The result layout starts hidden and stays so until a lookup succeeds.
     */
    private void bindViews() {
        cardNumberTextView = findViewById(R.id.card_number_text_view);
        statusTextView = findViewById(R.id.status_text_view);
        plateEditText = findViewById(R.id.matricule_edit_text);
        plateInputLayout = findViewById(R.id.matricle_input_layout);
        searchButton = findViewById(R.id.search_button);
        successLayout = findViewById(R.id.success_layout);
        activeRadio = findViewById(R.id.radio_active);
        inactiveRadio = findViewById(R.id.radio_inactive);
        blockedRadio = findViewById(R.id.radio_blocked);
        confirmButton = findViewById(R.id.confirm_button);
        loadingView = findViewById(R.id.loading);

        plateEditText.addTextChangedListener(createPlateWatcher());
        successLayout.setVisibility(View.GONE);
    }

    private void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: the checked radio's code has to be copied into cardStatus
                // before changeCardStatus sends it.
                applySelectedStatus();
                changeCardStatus();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The plate is trimmed both for this check and for the lookup. So '  ABC1234 '
                // searches 'ABC1234', and an entry of only spaces just sets the field error
                // without any request.
                if (plateEditText.getText().toString().trim().isEmpty()) {
                    plateInputLayout.setError(getString(R.string.st_card_status_empty_plate));
                } else {
                    loadCardStatus(plateEditText.getText().toString().trim());
                }
            }
        });
    }

    /**
     * The radio for the current status is hidden, those of an earlier lookup are shown again, and
     * another option is pre-checked. ACTIVE pre-selects inactive, while INACTIVE and BLOCKED
     * pre-select active. Any other status type shows a toast and closes the screen.
     */
    private void showCardStatus() {
        successLayout.setVisibility(View.VISIBLE);
        // getType maps the raw status string of the reply to the enum whose description fills the
        // status header and whose value picks the branch below.
        CardStatusType status = CardStatusType.getType(cardStatus.getStatus());
        cardNumberTextView.setText(getString(R.string.st_card_status_card_number_header, cardStatus.getCardNumber()));
        statusTextView.setText(getString(R.string.st_card_status_status_header, status.getDescription()));
        activeRadio.setVisibility(View.VISIBLE);
        inactiveRadio.setVisibility(View.VISIBLE);
        blockedRadio.setVisibility(View.VISIBLE);
        switch (status) {
            case ACTIVE:
                activeRadio.setVisibility(View.GONE);
                inactiveRadio.setChecked(true);
                break;
            case INACTIVE:
                inactiveRadio.setVisibility(View.GONE);
                activeRadio.setChecked(true);
                break;
            case BLOCKED:
                blockedRadio.setVisibility(View.GONE);
                activeRadio.setChecked(true);
                break;
            default:
                Toast.makeText(CardStatusActivity.this, getString(R.string.st_card_number_status_wrong), Toast.LENGTH_SHORT).show();
                // Closing here means no change request can be sent for a status the screen cannot
                // represent.
                finish();
        }
    }

    /**
     * Sends the edited cardStatus, and does nothing when no lookup has stored one. The result
     * layout is hidden while the request runs. Both failure paths show it again, so the user can
     * press confirm once more without searching again. After a session-expired reply it stays
     * hidden.
     */
    private void changeCardStatus() {
        if (cardStatus != null) {
            loadingView.fadeIn(new LoadingView.Callback() {
                @Override
                public void run() {
                    successLayout.setVisibility(View.GONE);
                    VehicleApi.changeCardStatus(CardStatusActivity.this, cardStatus, new RequestCallback() {
                        @Override
                        public void onSessionExpired() {
                            loadingView.fadeOut(new LoadingView.Callback() {
                                @Override
                                public void run() {
                                    SessionCleaner.showSessionExpiredDialog(CardStatusActivity.this);
                                }
                            });
                        }

                        @Override
                        public void onError(final VolleyError error) {
                            loadingView.fadeOut(new LoadingView.Callback() {
                                @Override
                                public void run() {
                                    successLayout.setVisibility(View.VISIBLE);
                                    DialogFactory.createErrorDialog(CardStatusActivity.this, error).show();
                                }
                            });
                        }

                        @Override
                        public void onNoConnection() {
                            loadingView.fadeOut(new LoadingView.Callback() {
                                @Override
                                public void run() {
                                    successLayout.setVisibility(View.VISIBLE);
                                    final String title = getString(R.string.error_title);
                                    final String message = getString(R.string.error_no_connection_message);
                                    DialogFactory.createMessageDialog(CardStatusActivity.this, title, message).show();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object response) {
                            // On success the loading view fades out with no follow-up, the
                            // confirmation toast is shown and the screen closes.
                            loadingView.fadeOut(null);
                            Toast.makeText(CardStatusActivity.this, R.string.st_card_status_changed, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }, "CardStatusActivity");
                }
            });
        }
    }

    /**
     * Copies the code of the first checked radio into cardStatus, testing active, then inactive,
     * then blocked. If none is checked, only a toast is shown and cardStatus is left as it was.
     */
    private void applySelectedStatus() {
        if (activeRadio.isChecked()) {
            cardStatus.setStatus(CardStatusType.ACTIVE.getCode());
        } else if (inactiveRadio.isChecked()) {
            cardStatus.setStatus(CardStatusType.INACTIVE.getCode());
        } else if (blockedRadio.isChecked()) {
            cardStatus.setStatus(CardStatusType.BLOCKED.getCode());
        } else {
            Toast.makeText(CardStatusActivity.this, getString(R.string.st_card_status_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard before a search. When nothing holds focus, a new View is created so
     * there is a non-null view to ask for a window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_status);
        // Views are bound before the toolbar helper and the listeners are set up, since
        // setListeners uses the bound buttons.
        bindViews();

        ToolbarHelper helper = new ToolbarHelper(this);
        helper.applyStatusBarColor();
        helper.setupToolbar();

        setListeners();
    }
}
