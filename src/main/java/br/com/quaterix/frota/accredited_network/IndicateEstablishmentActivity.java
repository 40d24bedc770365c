/*
 * Provides a form for suggesting an establishment by name, phone and contact. onCreate sets the
 * layout, status bar and toolbar, then bindViews attaches a phone mask and routes the submit
 * button to submitForm. submitForm validates all three fields and, only when every one passes,
 * builds an EstablishmentDTO and hands it to submitEstablishment. That method shows a loading view
 * and sends the request tagged "IndicateEstablishmentActivity". Each callback fades the loader out
 * before showing a dialog. onDestroy cancels queued requests by the same tag string, so the two
 * must stay identical.
 */
package br.com.quaterix.frota.accredited_network;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.accredited_network.EstablishmentDTO;
import br.com.quaterix.frota.util.mask.MaskUtils;
import br.com.quaterix.frota.util.mask.PhoneMaskWatcher;

import app.service.AccreditedNetworkService;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;

import java.util.HashSet;
import java.util.Set;

public class IndicateEstablishmentActivity extends AppCompatActivity
{

    /**
     * Assigned in bindViews, which onCreate runs before the submit button can call submitForm.
     */
    private EditText nameInput, phoneInput, contactInput;
    private Button submitButton;
    private LoadingView loadingView;

    /**
     * Each of the four outcomes (expired session, error, no connection and success) shows its
     * dialog inside the fade-out callback, so the dialog appears only after the loader is gone.
     */
    private void submitEstablishment(EstablishmentDTO establishment)
    {
        loadingView.setVisibility(View.VISIBLE);
        // The trailing tag argument must equal the string used in onDestroy for cancelAll to reach
        // this request.
        AccreditedNetworkService.indicateEstablishment(this, establishment, new RequestCallback() {

            @Override
            public void onSessionExpired() {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        SessionCleaner.showSessionExpiredDialog(IndicateEstablishmentActivity.this);
                    }
                });
            }

            @Override
            public void onError(final VolleyError volleyError) {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        DialogFactory.createErrorDialog(IndicateEstablishmentActivity.this, volleyError)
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
                        String message = getString(R.string.error_no_connection_message);
                        DialogFactory.createMessageDialog(IndicateEstablishmentActivity.this, title, message)
                                .show();
                    }
                });
            }

            @Override
            public void onSuccess(Object response) {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        String message = getString(R.string.success_indicate_establishment);
                        AlertDialog.Builder builder = new AlertDialog.Builder(IndicateEstablishmentActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        builder.setMessage(message);
                        // The OK button dismisses the dialog and then finishes the screen,
                        // returning to the previous one.
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        }, "IndicateEstablishmentActivity");
    }

    /**
     * Only "(", ")" and "-" are removed, so any other character, such as a space, counts toward
     * the length. For example, "(11)98765-4321" leaves 11 digits and "(11)8765-4321" leaves 10,
     * and both pass.
     */
    private boolean isValidPhone(String phone)
    {
        Set<String> maskLiterals = new HashSet<>();
        maskLiterals.add("(");
        maskLiterals.add(")");
        maskLiterals.add("-");
        String plainPhone = MaskUtils.stripChars(phone, maskLiterals);
        return plainPhone.length() == 10 || plainPhone.length() == 11;
    }

    private void submitForm()
    {
        // Closes the soft keyboard only when some view has focus.
        View currentFocusedView = getCurrentFocus();
        if(currentFocusedView != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Reseta erros
        nameInput.setError(null);
        phoneInput.setError(null);
        contactInput.setError(null);

        // Every check runs, so all field errors are shown at once. Each failure overwrites
        // focusView, so focus goes to the name if it is invalid, otherwise to the phone, otherwise
        // to the contact.
        boolean cancel = false;
        View focusView = null;

        // Recupera os valores dos campos de input
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String contact = contactInput.getText().toString().trim();

        if (TextUtils.isEmpty(contact))
        {
            contactInput.setError(getString(R.string.establishment_contact_error));
            focusView = contactInput;
            cancel = true;
        }

        // Valida o telefone
        if (TextUtils.isEmpty(phone) || !isValidPhone(phone))
        {
            phoneInput.setError(getString(R.string.establishment_phone_error));
            focusView = phoneInput;
            cancel = true;
        }

        // Valida o nome do estabelecimento
        if (TextUtils.isEmpty(name))
        {
            nameInput.setError(getString(R.string.establishment_name_error));
            focusView = nameInput;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            // Move o foco para o campo que tem erro
            focusView.requestFocus();
        }
        else
        {
            // Se não tiver erros, envia o estabelecimento

            // Cria o objeto para ser enviado
            EstablishmentDTO establishment = new EstablishmentDTO(contact, name, phone);

            // The constructor receives contact, name and phone in that order. The phone is sent as
            // typed (trimmed), with its mask characters still in place.
            submitEstablishment(establishment);

        }
    }

    private void bindViews()
    {
        nameInput = (EditText) findViewById(R.id.name_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);

        // Configura a máscara do campo de telefone
        PhoneMaskWatcher maskWatcher = new PhoneMaskWatcher(phoneInput);
        // The watcher formats the phone while it is typed, and isValidPhone strips the "(", ")"
        // and "-" characters before counting digits.
        phoneInput.addTextChangedListener(maskWatcher);

        contactInput = (EditText) findViewById(R.id.contact_input);
        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        // A LoadingView taken from the layout. It is hidden by fadeOut in each request callback.
        loadingView = (LoadingView) findViewById(R.id.loading);
    }

    public void applyStatusBarColor()
    {
        // As on the list screen, the flag is needed on API 21+ for the status bar color to be
        // drawn.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();

            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    public void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is read only after setSupportActionBar has installed this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_indicate_establishment);

        applyStatusBarColor();

        setupToolbar();

        bindViews();
    }

    @Override
    protected void onDestroy()
    {
        // Cancels queued requests before the activity is torn down, so none of their callbacks
        // runs afterward.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("IndicateEstablishmentActivity");
        super.onDestroy();
    }
}
