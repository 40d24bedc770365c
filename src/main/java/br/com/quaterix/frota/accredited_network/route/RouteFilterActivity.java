/*
 * Collects a route search (an origin and a destination picked through the Places autocomplete
 * overlay, a fuel product from a spinner filled by the server, a maximum price and a perimeter
 * switch) and posts it, opening RouteMapActivity when establishments come back. onCreate binds the
 * views, may seed the origin from the "userLat"/"userLng" extras, then loads the products. Picked
 * places return through onActivityResult into originLatLng and destinationLatLng, which
 * submitSearch validates before requestRoute sends them. Both network calls share loadingView: it
 * fades in before the request and fades out before any dialog or navigation. Each request is
 * tagged with CLASS_TAG so onDestroy can cancel it.
 */
package br.com.quaterix.frota.accredited_network.route;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.accredited_network.RouteRequestDTO;
import br.com.quaterix.frota.model.accredited_network.RouteResponseDTO;
import br.com.quaterix.frota.model.vehicle.ProductDTO;
import br.com.quaterix.frota.util.CurrencyUtils;

import app.service.AccreditedNetworkService;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RouteFilterActivity extends AppCompatActivity {

    /**
     * Holds the maximum price as formatted text; the TextWatcher in bindViews keeps rewriting it,
     * so submitSearch reads it back through CurrencyUtils.parseCurrency.
     */
    private EditText maxPriceInput;
    private AppCompatSpinner productSpinner;
    private SwitchCompat perimeterSwitch;
    private AppCompatEditText originInput;
    /**
     * The click on this view, not on originInput, is what opens the autocomplete for the origin;
     * the input only shows the picked name.
     */
    private View originDummyView;
    private AppCompatEditText destinationInput;
    private View destinationDummyView;
    private Button searchButton;
    private LoadingView loadingView;

    /**
     * Filled by loadProducts from the server's JSON and backs the spinner adapter, so while it is
     * unset or empty the spinner has no selectable product.
     */
    private ArrayList<ProductDTO> products;

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * decide whether a picked place fills the origin or the destination.
     */
    private static final int ORIGIN_POINT_REQUEST = 23;
    private static final int DESTINATION_POINT_REQUEST = 42;

    /**
     * Null until a place is picked (the origin may instead be seeded from extras in onCreate);
     * submitSearch refuses to send while either is null, and requestRoute's success path reads
     * both again for the map.
     */
    private LatLng originLatLng;
    private LatLng destinationLatLng;

    /**
     * Tag put on both Volley requests from this screen so onDestroy can cancel them in one call.
     */
    private static final String CLASS_TAG = "RouteFilterActivity";

    /**
     * Opens the Places autocomplete overlay under requestCode. The picked place is stored only
     * when requestCode is ORIGIN_POINT_REQUEST or DESTINATION_POINT_REQUEST.
     */
    private void startPlaceAutocomplete(int requestCode) {
        PlacesClient placesClient = Places.createClient(this);

        List<Place.Field> fields = new ArrayList<>();
        fields.add(Place.Field.ID);
        fields.add(Place.Field.NAME);
        fields.add(Place.Field.LAT_LNG);

        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry("BR")
                .setSessionToken(token)
                .build();
        placesClient.findAutocompletePredictions(request);

        // The overlay returns the place with only ID, NAME and LAT_LNG filled, and
        // onActivityResult reads only the name and coordinates.
        Intent intent =
                new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY,
                        fields).build(this);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the loading overlay, then posts the route from inside the fade-in callback, so the
     * request starts only once the overlay is up. Every outcome fades the overlay out first and
     * only then shows a dialog or opens the map.
     */
    private void requestRoute(final String origin, final String destination, final boolean perimeter,
                              final int productID, final float value) {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                RouteRequestDTO sendDTO = new RouteRequestDTO(origin, destination, perimeter, productID, value);
                AccreditedNetworkService.postRoute(RouteFilterActivity.this, sendDTO, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(RouteFilterActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(RouteFilterActivity.this, error).show();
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
                                DialogFactory.createMessageDialog(RouteFilterActivity.this, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Object response) {
                        // Parsed before the fade-out so the list check below runs on a ready
                        // object; the raw response string, not this object, is what gets forwarded
                        // to the map.
                        final RouteResponseDTO routeDto = (new Gson()).fromJson(response.toString(), RouteResponseDTO.class);

                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                // A missing or empty establishment list shows a dialog and stays
                                // on this screen instead of opening an empty map.
                                if (routeDto.getEstabelecimentoLocalizacao() != null &&
                                        routeDto.getEstabelecimentoLocalizacao().size() > 0) {

                                    // These extra keys, including "routeResut" as spelled, must
                                    // match what RouteMapActivity.onOriginUpdated reads. The
                                    // coordinates are taken from the fields when the response
                                    // arrives, not when the request was sent.
                                    Intent intent = new Intent(RouteFilterActivity.this, RouteMapActivity.class);
                                    intent.putExtra("routeResut", response.toString());
                                    intent.putExtra("originLat", originLatLng.latitude);
                                    intent.putExtra("originLng", originLatLng.longitude);
                                    intent.putExtra("destinationLat", destinationLatLng.latitude);
                                    intent.putExtra("destinationLng", destinationLatLng.longitude);
                                    startActivity(intent);

                                } else {
                                    showNoEstablishmentsDialog();
                                }
                            }
                        });
                    }
                }, CLASS_TAG);
            }
        });
    }

    /**
     * Hides the keyboard, clears old errors, validates every field, then either focuses a failing
     * input or calls requestRoute. Checks run destination, origin, price, so when several fail the
     * focus ends on the last one: price wins over origin, origin over destination.
     */
    private void submitSearch() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Errors are cleared first so a field fixed since the last attempt loses its old message.
        maxPriceInput.setError(null);
        originInput.setError(null);
        destinationInput.setError(null);

        View editTextFocus = null;
        boolean cancel = false;

        if (destinationLatLng == null) {
            destinationInput.setError(getString(R.string.destination_error_msg));
            editTextFocus = destinationInput;
            cancel = true;
        }

        if (originLatLng == null) {
            originInput.setError(getString(R.string.origin_error_msg));
            editTextFocus = originInput;
            cancel = true;
        }

        boolean perimeter = perimeterSwitch.isChecked();
        ProductDTO product = (ProductDTO) productSpinner.getSelectedItem();
        String valueStr = maxPriceInput.getText().toString().trim();
        double value;

        if (TextUtils.isEmpty(valueStr)) {
            // An empty field becomes -1 so it fails the same value <= 0 check as a parsed zero.
            value = -1;
        } else {
            value = CurrencyUtils.parseCurrency(valueStr);
        }

        if (value <= 0) {
            maxPriceInput.setError(getString(R.string.value_validation_error));
            editTextFocus = maxPriceInput;
            cancel = true;
        }

        // No fuel list was loaded, so there is no product to search for.
        if (product == null) {
            // No error text or focus is set for this case, so the search simply does not run.
            cancel = true;
        }

        if (cancel) {
            if (editTextFocus != null) {
                editTextFocus.requestFocus();
            }
        } else {
            // Coordinates go to the server as "lat,lng" strings built from the doubles, e.g. -23.5
            // and -46.6 give "-23.5,-46.6".
            String origin = originLatLng.latitude + "," +
                    originLatLng.longitude;
            String destination = destinationLatLng.latitude + "," +
                    destinationLatLng.longitude;

            // The price is narrowed to float here because requestRoute takes a float.
            requestRoute(origin, destination, perimeter, product.getId(), (float) value);
        }
    }

    /**
     * Fetches the fuel list behind the loading overlay and fills productSpinner; until this
     * succeeds the spinner has no selected item and submitSearch cancels.
     */
    private void loadProducts() {
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                AccreditedNetworkService.getFuels(RouteFilterActivity.this, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(RouteFilterActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(RouteFilterActivity.this, error).show();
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
                                DialogFactory.createMessageDialog(RouteFilterActivity.this, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Object response) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                // A TypeToken is needed because ArrayList<ProductDTO>.class cannot
                                // carry the element type; without it Gson would not build
                                // ProductDTO elements.
                                Type productType = (new TypeToken<ArrayList<ProductDTO>>() {
                                }).getType();
                                products = (new Gson()).fromJson(response.toString(), productType);

                                if (products.size() > 0) {
                                    ArrayAdapter<ProductDTO> adapter =
                                            new ProductAdapter(RouteFilterActivity.this,
                                                    android.R.layout.simple_spinner_item, products);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    productSpinner.setAdapter(adapter);

                                } else {
                                    // With no fuels the screen cannot search, so pressing OK on
                                    // this dialog closes the activity.
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(RouteFilterActivity.this,
                                            R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                                    dialog.setTitle(R.string.error_title);
                                    dialog.setMessage(R.string.error_no_fuel_founded_msg);
                                    dialog.setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    RouteFilterActivity.this.finish();
                                                }
                                            });

                                    dialog.create().show();
                                }
                            }
                        });
                    }
                }, CLASS_TAG);
            }
        });
    }

    private void bindViews() {
        maxPriceInput = (EditText) findViewById(R.id.max_price_input);
        maxPriceInput.setSelection(maxPriceInput.getText().length());

        // Treats every typed digit as cents: non-digits are stripped and the number divided by
        // 100, e.g. typing 1, 2, 3, 4 gives 1234 / 100 = 12.34. CurrencyUtils.splitCurrency turns
        // that into two parts, written back joined by a space.
        maxPriceInput.addTextChangedListener(new TextWatcher() {
            // Set while the formatted text is written back, so that change is not reformatted
            boolean isChanging = false;

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // setText below fires onTextChanged again; this nested call only resets the flag
                // and moves the cursor to the end, so the text is not reformatted in a loop and
                // the caret stays after the last digit.
                if (isChanging) {
                    isChanging = false;
                    maxPriceInput.setSelection(maxPriceInput.getText().length());
                    return;
                }

                isChanging = true;

                String filterStr = s.toString();
                String valueStr = filterStr.replaceAll("[^0-9]", "");
                // Deleting every digit leaves an empty string, read as 0 so Double.valueOf does
                // not throw and the field shows a zero amount.
                if (valueStr.isEmpty()) {
                    valueStr = "0";
                }
                double value = Double.valueOf(valueStr);
                double newValue = value / 100;
                String[] priceValues = CurrencyUtils.splitCurrency(newValue);

                String text = priceValues[0] + " " + priceValues[1];
                maxPriceInput.setText(text);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        productSpinner = (AppCompatSpinner) findViewById(R.id.product_spinner);
        perimeterSwitch = (SwitchCompat) findViewById(R.id.perimeter_switch);

        originInput = (AppCompatEditText) findViewById(R.id.point_a_input);
        originDummyView = findViewById(R.id.dummy_view_a);
        originDummyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlaceAutocomplete(ORIGIN_POINT_REQUEST);
            }
        });

        destinationInput = (AppCompatEditText) findViewById(R.id.point_b_input);
        destinationDummyView = findViewById(R.id.dummy_view_b);
        destinationDummyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlaceAutocomplete(DESTINATION_POINT_REQUEST);
            }
        });

        searchButton = (Button) findViewById(R.id.button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch();
            }
        });

        // loadingView must be bound before loadProducts runs in onCreate, since both network
        // methods start with its fadeIn.
        loadingView = (LoadingView) findViewById(R.id.loading);
    }

    /**
     * Shown when the route came back without establishments; OK only closes the dialog and leaves
     * the filters as they were.
     */
    private void showNoEstablishmentsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(RouteFilterActivity.this,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setTitle(R.string.route_no_establishments_title);
        dialog.setMessage(R.string.route_no_establishments_message);
        dialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        dialog.create().show();
    }

    @SuppressWarnings("deprecation")
    public void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, and the system-bar flag is needed for
        // the color to be drawn. Resources.getColor(int) is deprecated, hence the suppression.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    /**
     * The up arrow finishes the activity rather than navigating to a declared parent.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shown when an OK result arrives under a request code this screen did not issue.
     */
    private void showAutocompleteError() {
        String message = getString(R.string.error_place_autocomplete_message);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        dialog.setTitle(R.string.error_title);
        dialog.setMessage(message);
        dialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        dialog.create().show();
    }

    /**
     * Acts only on RESULT_OK: a known code stores the place's coordinates, shows its name, clears
     * the field error and returns without calling super; an unknown code shows the autocomplete
     * error. Cancelled or failed results go straight to super, and the previous pick stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ORIGIN_POINT_REQUEST) {
                Place place = Autocomplete.getPlaceFromIntent(intent);
                originLatLng = place.getLatLng();
                originInput.setText(place.getName());
                originInput.setError(null);
                return;
            }

            if (requestCode == DESTINATION_POINT_REQUEST) {
                Place place = Autocomplete.getPlaceFromIntent(intent);
                destinationLatLng = place.getLatLng();
                destinationInput.setText(place.getName());
                destinationInput.setError(null);
                return;
            }

            showAutocompleteError();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        setStatusBarColor();
        setupToolbar();
        bindViews();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Missing extras read as 0.0, and a pair where either value is exactly 0 is ignored,
            // so the origin is seeded only when both coordinates arrive non-zero; originInput's
            // text is not set here.
            double latVal = extras.getDouble("userLat", 0.0f);
            double lngVal = extras.getDouble("userLng", 0.0f);

            if (latVal != 0.0 && lngVal != 0.0) {
                originLatLng = new LatLng(latVal, lngVal);
            }
        }

        // Runs after bindViews because it needs loadingView and productSpinner.
        loadProducts();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag keeps Volley from delivering responses to callbacks that would touch
        // this destroyed activity's views.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll(RouteFilterActivity.CLASS_TAG);
        super.onDestroy();
    }

    /**
     * Spinner adapter for the closed spinner: getView draws the product's getProduto text in a
     * styled TextView, while dropdown rows use the default layout set in loadProducts.
     */
    private class ProductAdapter extends ArrayAdapter<ProductDTO> {

        public ProductAdapter(Context context, int textViewResourceId, List<ProductDTO> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Scales by xdpi / DENSITY_DEFAULT (160): on a 320 xdpi screen, 12 dp gives round(12 *
         * 2.0) = 24 px.
         */
        public int dpToPx(int dp) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is styled only when there is none to reuse; a recycled view keeps its
            // styling and only gets new text.
            if (convertView == null) {
                TextView textView = new TextView(parent.getContext());
                convertView = textView;
                convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setPadding(0, dpToPx(12), 0, 0);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.normal_font));
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.colorPrimaryBlueDark));
                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            }

            ProductDTO product = getItem(position);
            ((TextView) convertView).setText(product.getProduto());

            return convertView;
        }
    }
}
