/*
 * Lets the user pick a reserve card and an optional end date, then associates that card with the
 * vehicle passed in the launching intent. onCreate reads the vehicle and fetches the available
 * cards; an empty list shows a notice and closes the screen, otherwise the cards fill a spinner
 * drawn by CardSpinnerAdapter. Tapping the date area opens a DatePickerFragment whose onDateSet
 * stores selectedDate, and the confirm button stamps that date on the chosen card in UTC and posts
 * it. On success the server's updated vehicle refreshes the header fragment and becomes the
 * activity result.
 */
package br.com.quaterix.frota.vehicle.detail.reserve_card;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.DatePickerFragment;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.vehicle.ReserveCardDTO;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReserveCardActivity extends AppCompatActivity
  implements DatePickerDialog.OnDateSetListener, VehicleProvider {

  /**
   * Filled from the server response; the spinner's adapter shares this list, so a card changed in
   * submitReservation stays changed for later submissions.
   */
  private ArrayList<ReserveCardDTO> cards;

  /**
   * Replaced by the server's copy after a successful association.
   */
  private VehicleDTO vehicle;

  private LoadingView loadingView;

  private Spinner cardSpinner;

  private TextView dateText;

  /**
   * Receives the clicks that open the date picker; dateText only displays the chosen date.
   */
  private View dummyView;

  private Button confirmButton;

  private DialogFragment datePicker;

  /**
   * Null until a date is picked; holds the chosen day at the time of day when it was picked, see
   * onDateSet.
   */
  private Date selectedDate;

  /**
   * Draws the closed spinner as a plain styled TextView showing each card's cartao text; dropdown
   * rows are left to ArrayAdapter's default drawing with the layout set in loadCards.
   */
  private class CardSpinnerAdapter extends ArrayAdapter<ReserveCardDTO> {

    //data that will be provided in the ui spinner
    public CardSpinnerAdapter(Context context, int resource, List<ReserveCardDTO> objects) {
      super(context, resource, objects);
    }

    //multiplies the value by the screen density factor (xdpi / 160)
    public int dpToPx(int dp) {
      float density = getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
      // For example, a screen with xdpi 320 gives a density of 2.0, so 12 dp becomes 24 px.
      return Math.round(dp * density);
    }

    //expected ui output in the spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      //verifies if there is a cached view
      if (convertView == null) {

        //creates a simple TextView that holds the text
        TextView view = new TextView(parent.getContext());

        //stretches the view width to fill the parent
        view.setLayoutParams(
          new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
        );

        //gives some margin so the text is not stick to left border
        final int paddingTop = dpToPx(12);
        view.setPadding(0, paddingTop, 0, 0);

        //sets text size in pixels from the dimension resource
        final float textSize = parent.getContext().getResources().getDimension(R.dimen.normal_font);
        // getDimension already returns pixels for this device, so the size is passed as
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        //sets font colour
        final int colour = parent.getContext().getResources().getColor(R.color.colorPrimaryBlueDark);
        view.setTextColor(colour);

        //sets font
        view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        //move a reference to the view
        convertView = view;
      }

      //object that holds data
      final ReserveCardDTO card = getItem(position);

      //associates the string of the data
      ((TextView) convertView).setText(card.getCartao());

      // A recycled view skips the styling block and keeps the look set when it was built; only its
      // text is replaced.
      return convertView;
    }
  }

  /**
   * Posts the given card for this vehicle; on success the response body is parsed as vehicle JSON
   * and replaces the current vehicle.
   */
  private void associateCard(final ReserveCardDTO card) {

    loadingView.fadeIn(new LoadingView.Callback() {
      @Override
      public void run() {

        // Requests carry the tag that onDestroy cancels, so none is left delivering to a closed
        // screen.
        VehicleApi.reserveCard(ReserveCardActivity.this, vehicle.getId(), card,
          new RequestCallback() {
            @Override
            public void onSuccess(Object object) {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {

                  final String message =
                    getString(R.string.success_associate_reserve_card);

                  final AlertDialog.Builder builder = new AlertDialog.Builder(
                    ReserveCardActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

                  builder.setMessage(message);

                  builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                      dialog.dismiss();

                      finish();
                    }
                  });

                  AlertDialog dialog = builder.create();
                  // The dialog is shown before the refresh below, but finish runs only when the
                  // user taps OK, so setResult is already in place when the activity closes.
                  dialog.show();

                  //updates the current vehicle to refresh the screen
                  final String json = object.toString();

                  vehicle = new Gson().fromJson(json, VehicleDTO.class);

                  //gets the header from the xml
                  final VehicleDetailsHeaderFragment headerFragment =
                    (VehicleDetailsHeaderFragment)getSupportFragmentManager()
                      .findFragmentById(R.id.vehicle_detail_header);

                  //loads the data of the vehicle to be updated
                  headerFragment.showVehicle(vehicle);

                  //sets the activity result with the new data
                  final Intent data = new Intent();
                  data.putExtra("vehicleJson", json);
                  // The caller receives the updated vehicle under the same vehicleJson key this
                  // screen was started with.
                  setResult(Activity.RESULT_OK, data);
                }
              });
            }

            @Override
            public void onSessionExpired() {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {
                  SessionCleaner.showSessionExpiredDialog(ReserveCardActivity.this);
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

                  final Dialog dialog = DialogFactory.createMessageDialog(ReserveCardActivity.this, title, message);
                  dialog.show();
                }
              });
            }

            @Override
            public void onError(VolleyError error) {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {
                  DialogFactory.createErrorDialog(ReserveCardActivity.this, error).show();
                }
              });
            }
          }, "ReserveCardActivity"
        );
      }
    });
  }

  private void submitReservation() {

    final View view = getCurrentFocus();
    // With no focused view there is no window token to pass, so the keyboard step is skipped.
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    final ReserveCardDTO card = (ReserveCardDTO) cardSpinner.getSelectedItem();
    // No card list was loaded, so there is no card to reserve.
    if (card == null) {
      return;
    }

    // Without a picked date the card is sent with whatever dataFimAssociacao it already had.
    if (selectedDate != null) {
      //the API expects the date in UTC
      final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
      // Example: picking a day at 22:00 in a zone three hours behind UTC yields the following day
      // at 01:00 in the sent string.
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

      final String date = sdf.format(selectedDate);
      // This changes the card object inside cards, so the date stays on it if the request fails
      // and the user submits again.
      card.setDataFimAssociacao(date);
    }

    associateCard(card);
  }

  private void loadCards() {

    loadingView.fadeIn(new LoadingView.Callback() {
      @Override
      public void run() {

        VehicleApi.loadReserveCards(ReserveCardActivity.this, new RequestCallback() {
          @Override
          public void onSuccess(Object object) {

            // The list is parsed inside the fade-out callback, so the spinner or the no-card
            // notice appears only after the overlay is gone.
            loadingView.fadeOut(new LoadingView.Callback() {
              @Override
              public void run() {

                final String json = object.toString();

                final Type type = new TypeToken<ArrayList<ReserveCardDTO>>() {
                }.getType();

                cards = new Gson().fromJson(json, type);

                // An empty list leaves nothing to reserve, so a notice is shown whose OK closes
                // the screen; the spinner then has no adapter, and submitReservation's null check
                // covers a confirm tap.
                if (cards.size() > 0) {
                  //first the adapter for custom style/data
                  CardSpinnerAdapter adapter =
                    new CardSpinnerAdapter(ReserveCardActivity.this,
                      android.R.layout.simple_spinner_item, cards);

                  //second the style for the dropdown (default required)
                  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                  //assigns the adapter to populate the spinner
                  cardSpinner.setAdapter(adapter);
                } else {
                  AlertDialog.Builder builder =
                    new AlertDialog.Builder(ReserveCardActivity.this,
                      R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                  builder.setTitle(R.string.title_no_card);
                  builder.setMessage(R.string.message_no_card);
                  builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                      dialog.cancel();
                      finish();
                    }
                  });
                  builder.create().show();
                }
              }
            });
          }

          @Override
          public void onSessionExpired() {

            loadingView.fadeOut(new LoadingView.Callback() {
              @Override
              public void run() {
                SessionCleaner.showSessionExpiredDialog(ReserveCardActivity.this);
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

                final Dialog dialog = DialogFactory.createMessageDialog(ReserveCardActivity.this, title, message);
                dialog.show();
              }
            });
          }

          @Override
          public void onError(VolleyError error) {

            loadingView.fadeOut(new LoadingView.Callback() {
              @Override
              public void run() {
                DialogFactory.createErrorDialog(ReserveCardActivity.this, error).show();
              }
            });
          }
        }, "ReserveCardActivity"
        );
      }
    });
  }

  private void loadVehicle() {
    // Reads the extras without a null check, so the activity must be started with a vehicleJson
    // string extra.
    final String json = getIntent().getExtras().getString("vehicleJson");
    vehicle = new Gson().fromJson(json, VehicleDTO.class);
  }

  private void initViews() {

    cardSpinner = (Spinner) findViewById(R.id.reserve_card_spinner);
    dateText = (TextView) findViewById(R.id.association_date);

    dummyView = findViewById(R.id.dummy_view);
    dummyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // A new fragment is made on every tap, and this activity is set as its listener, so each
        // pick lands in onDateSet.
        datePicker = DatePickerFragment.newInstance(-1L, -1L);

        ((DatePickerFragment) datePicker).setDateSetListener(ReserveCardActivity.this);
        datePicker.show(getSupportFragmentManager(), "datePicker");
      }
    });

    confirmButton = (Button) findViewById(R.id.button);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitReservation();
      }
    });

    loadingView = (LoadingView) findViewById(R.id.loading);
  }

  @Override
  protected void onDestroy() {
    // Cancelled Volley requests deliver no response, so pending callbacks will not touch this
    // finished activity.
    ApplicationSingleton.getInstance().getRequestQueue().cancelAll("ReserveCardActivity");
    super.onDestroy();
  }

  /**
   * Parses the vehicle on demand if a caller asks before onCreate's loadVehicle has run;
   * afterwards the cached object is returned.
   */
  @Override
  public VehicleDTO getVehicle() {

    if (vehicle == null) {
      loadVehicle();
    }

    return vehicle;
  }

  @Override
  public boolean isBalanceBlocked() {
    // Returns a constant false for this screen.
    return false;
  }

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
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_reserve_card);

    setupToolbar();
    applyStatusBarColor();

    // initViews must come before loadCards, which fades in loadingView, and loadVehicle before any
    // reservation, which reads the vehicle's id.
    initViews();
    loadVehicle();
    loadCards();
  }

  /**
   * monthOfYear is zero-based, as in Calendar, which is why the label adds one: day 5 with
   * monthOfYear 2 shows as 05/03 followed by the year.
   */
  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    //creates a calendar in the default time zone
    final Calendar c = Calendar.getInstance();
    // set leaves the hour, minute and second that getInstance took from the current time, so
    // selectedDate is the picked day at the moment of picking.
    c.set(year, monthOfYear, dayOfMonth);
    selectedDate = new Date(c.getTimeInMillis());

    //UI (date info) - dd/MM/yyyy (becomes string)
    String date = String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year);

    //updates the ui in the activity
    dateText.setText(date);
  }
}
