/*
 * Abstract base screen that shows establishments on a Google map around an origin point, using
 * location services for the starting position. onCreate builds a GoogleApiClient. onStart asks for
 * fine-location permission or connects the client behind a loading animation. onConnected adds a
 * map fragment; once the map has loaded, it centres on an existing origin or on the device's last
 * or a freshly requested location, then hands control to subclasses through onOriginUpdated.
 * Subclasses fill the map with showEstablishments and drawRoute. The saved resolvingError flag
 * blocks repeated connection attempts while a Google Play services resolution screen or error
 * dialog is pending. Marker snippets are plain text for origin and destination and JSON of an
 * EstablishmentDTO for establishments; EstablishmentInfoWindow and onInfoWindowClick both decode
 * them.
 */
package br.com.quaterix.frota.accredited_network;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.accredited_network.EstablishmentDTO;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;

public abstract class AccreditedNetworkActivity
        extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * REQUEST_RESOLVE_GOOGLE_ERROR is passed both to startResolutionForResult and to the Google
     * error dialog, so either path returns to the same branch of onActivityResult.
     * REQUEST_CHOOSE_DESTINATION is the code whose OK result carries the "indexToCenter" extra.
     */
    private static final int REQUEST_RESOLVE_GOOGLE_ERROR = 11;
    protected static final int REQUEST_CHOOSE_DESTINATION = 81;
    private static final int REQUEST_PERMISSION_ACCESS_FINE_LOCATION = 22;

    protected FrameLayout fragmentContainer;
    protected LoadingView loadingView;
    protected View referencePointContainer;
    protected AppCompatEditText referencePointInput;
    protected ImageView clearButton;

    private GoogleApiClient apiClient;
    private GoogleMap map;

    /**
     * True while a resolution screen or error dialog is pending; onStart skips connecting and
     * onConnectionFailed ignores further failures while it is set.
     */
    private boolean resolvingError = false;
    /**
     * Single-shot listener created in onCreate and removed again in onStop and on its first fix.
     */
    private LocationListener locationListener;

    /**
     * originLocation is the point the camera and the origin marker use, and null means "take the
     * device position". deviceLocation is set only by locationListener. When destinationLocation
     * is non-null, showEstablishments switches to origin and destination markers with fixed
     * titles.
     */
    protected LatLng deviceLocation;
    protected LatLng originLocation;
    protected LatLng destinationLocation;

    /**
     * Index into the list last passed to showEstablishments, or -1 for none; it decides between
     * fitting all markers and zooming on one establishment.
     */
    protected int selectedIndex = -1;

    /**
     * Subclass hooks: hasReferencePoint is read in bindViews during onCreate, onOriginUpdated runs
     * after each camera move to the origin, and resetSearch runs when the clear button drops the
     * origin.
     */
    protected abstract boolean hasReferencePoint();
    protected abstract void onDummyViewClicked();
    protected abstract void onOriginUpdated();
    protected abstract void resetSearch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and view binding, since both look up views in
        // it.
        setContentView(R.layout.activity_accredited_network);
        setupStatusBar();
        setupToolbar();
        readVehicleExtra();
        bindViews();

        // Restoring the flag keeps a recreated activity from starting a second resolution while
        // one is still on screen.
        resolvingError = savedInstanceState != null
                && savedInstanceState.getBoolean("resolving_error", false);

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            // The listener unregisters itself, so only the first fix is used. Device and origin
            // both take that fix, and the camera then centres on it.
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    apiClient, this);
                deviceLocation = new LatLng(location.getLatitude(), location.getLongitude());
                originLocation = new LatLng(location.getLatitude(), location.getLongitude());
                centerOnOrigin();
            }
        };

        // The client is only built here; it connects from onStart, after a permission grant, or
        // after a successful resolution.
        buildApiClient();
    }

    // Bind views
    // --------------------------------------------------------------------------------------------

    private void readVehicleExtra() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        String vehicleJson;
        // The extra is read only when the intent has extras and the "vehicleJson" key holds a
        // string.
        if (b != null && (vehicleJson = b.getString("vehicleJson")) != null) {
            VehicleDTO vehicle = new Gson().fromJson(vehicleJson, VehicleDTO.class);
        }
    }

    private void bindViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        loadingView = (LoadingView) findViewById(R.id.loading);
        referencePointInput = (AppCompatEditText) findViewById(R.id.reference_point_input);
        findViewById(R.id.dummy_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDummyViewClicked();
            }
        });
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the origin makes requestLastLocation fill it again from the device.
                // resetSearch runs before the new origin triggers onOriginUpdated, and the input
                // label returns to the "my location" text.
                originLocation = null;
                resetSearch();
                requestLastLocation();
                clearButton.setVisibility(View.GONE);
                referencePointInput.setText(R.string.my_location);
            }
        });
        referencePointContainer = findViewById(R.id.reference_point_container);
        // The reference point row stays visible only for subclasses that report having one.
        if (!hasReferencePoint()) {
            referencePointContainer.setVisibility(View.GONE);
        }
    }

    //region Toolbar
    // --------------------------------------------------------------------------------------------

    public void setupStatusBar() {
        // setStatusBarColor exists only from API 21, so older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow closes this screen directly through the navigation listener below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //endregion

    //region Life cycle callbacks
    // --------------------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        // Without the permission, connecting is deferred to onRequestPermissionsResult. With it,
        // the client connects only after the loading view has faded in, and not while a resolution
        // is pending.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION_ACCESS_FINE_LOCATION);
        } else if (!resolvingError) {
            loadingView.fadeIn(new LoadingView.Callback() {
                @Override
                public void run() {
                    apiClient.connect();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Removing updates can throw when the client never connected. That failure is ignored so
        // the client still disconnects and super.onStop always runs.
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    apiClient, locationListener);
        } catch (Exception e) { /* Noop */ }
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so onCreate can restore it after recreation.
        outState.putBoolean("resolving_error", resolvingError);
    }

    //endregion

    //region Activity results callbacks
    // --------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chosen destination stores the establishment index; the next showEstablishments call
        // opens that marker's window and zooms on it.
        if (requestCode == REQUEST_CHOOSE_DESTINATION && resultCode == Activity.RESULT_OK) {
            selectedIndex = data.getIntExtra("indexToCenter", -1);
        }
        // The resolution screen has closed: onStart skipped connecting while it was open, so a
        // resolved error connects here; a cancelled one connects at the next onStart.
        if (requestCode == REQUEST_RESOLVE_GOOGLE_ERROR) {
            resolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
                apiClient.connect();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Exactly one granted result connects the client. A denial, or an empty result array from
        // a cancelled request, finishes the activity because the screen cannot locate the user.
        switch(requestCode) {
            case REQUEST_PERMISSION_ACCESS_FINE_LOCATION: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    apiClient.connect();
                } else {
                    finish();
                }
            }
        }
    }

    //endregion

    //region GoogleApiClient.ConnectionCallbacks implementation
    // --------------------------------------------------------------------------------------------

    @Override
    public void onConnected(Bundle bundle) {
        // The map is created only after the client connects, so the location calls made once it
        // loads have a connected client.
        addMapFragment();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspension only hides the loading view; nothing here reconnects.
        loadingView.fadeOut(null);
    }

    //endregion

    //region GoogleApiClient.OnConnectionFailedListener implementation
    // --------------------------------------------------------------------------------------------

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // While a resolution or error dialog is pending, repeated failures are dropped.
        if (resolvingError) {
            return;
        }
        // A resolvable failure opens the resolution screen, whose outcome arrives in
        // onActivityResult. An unresolvable one shows the error dialog and leaves the flag set, so
        // onStart will not reconnect; dismissing that dialog closes the activity.
        if (result.hasResolution()) {
            try {
                resolvingError = true;
                result.startResolutionForResult(this, REQUEST_RESOLVE_GOOGLE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                resolvingError = false;
                apiClient.connect();
            }
        } else {
            showErrorDialog(result.getErrorCode());
            resolvingError = true;
        }
    }

    //endregion

    //region OnMapReadyCallback implementation
    // --------------------------------------------------------------------------------------------

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The adapter renders every marker window. The built-in my-location layer is off because
        // the origin is drawn as its own marker.
        googleMap.setInfoWindowAdapter(new EstablishmentInfoWindow(this));
        map.setMyLocationEnabled(false);
        map.setOnInfoWindowClickListener(this);
        // Camera work waits until the map has loaded. An origin set earlier, for example a chosen
        // reference point, is recentred; otherwise the device location is fetched.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (AccreditedNetworkActivity.this.originLocation == null) {
                    AccreditedNetworkActivity.this.requestLastLocation();
                } else {
                    AccreditedNetworkActivity.this.centerOnOrigin();
                }
            }
        });
    }

    //endregion

    //region GoogleMap.OnInfoWindowClickListener implementation
    // --------------------------------------------------------------------------------------------

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only establishment markers carry JSON snippets, so origin and destination markers return
        // here without dialling.
        String snippet = marker.getSnippet();
        if (snippet == null) return;
        if (snippet.charAt(0) != '{') return;
        EstablishmentDTO dto = new Gson().fromJson(snippet, EstablishmentDTO.class);
        String phone = dto.getTelefone() != null ? dto.getTelefone() : "";
        if (phone.isEmpty()) return;
        // Non-digits are stripped before building the tel: URI, e.g. "(11) 3456-7890" becomes
        // "1134567890"; ACTION_DIAL opens the dialer without placing the call.
        String numbers = phone.replaceAll("[^0-9]", "");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + numbers));
        startActivity(intent);
    }

    //endregion

    //region Error fragment
    // --------------------------------------------------------------------------------------------

    public static class ErrorDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The error code comes from the arguments set in showErrorDialog, and the shared
            // request code routes any resolution started from the dialog back to onActivityResult.
            int errorCode = getArguments().getInt("dialog_error");
            return GoogleApiAvailability.getInstance().getErrorDialog(
                    getActivity(), errorCode, REQUEST_RESOLVE_GOOGLE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            ((AccreditedNetworkActivity) getActivity()).closeActivity();
        }
    }

    /**
     * Active markers open their info window 1.5 seconds later on the main thread; the map shows
     * one window at a time, so the last one opened stays visible.
     */
    private void addMarker(LatLng latLng, String snippet, int iconResource, final boolean active) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(iconResource));

        final Marker marker = map.addMarker(markerOptions);

        if (active) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marker.showInfoWindow();
                }
            }, 1500);
        }
    }

    /**
     * Jumps without animation to zoom level 16 on the given point.
     */
    private void moveCameraTo(Double lat, Double lng) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(lat, lng)).zoom(16f).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    //endregion

    //region Private auxiliary methods
    // --------------------------------------------------------------------------------------------

    private void showErrorDialog(int errorCode) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialog_error", errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // Each provider is checked separately, and an exception from either counts as disabled;
        // location is treated as enabled if GPS or network is on.
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        try {
            network_enabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }
        return gps_enabled || network_enabled;
    }

    private void buildApiClient() {
        // Only the location services API is added, with this activity receiving connection and
        // failure callbacks.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void addMapFragment() {
        // A new map fragment is added on each successful connection; getMapAsync calls onMapReady
        // once the map is available.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions());
        mapFragment.getMapAsync(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragmentContainer.getId(), mapFragment);
        ft.commit();
    }

    private void centerOnOrigin() {
        // Needs a non-null originLocation, which every caller sets first; onOriginUpdated fires
        // after the camera has moved.
        moveCameraTo(originLocation.latitude, originLocation.longitude);
        onOriginUpdated();
    }

    private void requestLastLocation() {
        // getLastLocation can return null when no fix is cached; then a fresh single update is
        // requested, or the user is prompted to enable location.
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (location != null) {
            originLocation = new LatLng(location.getLatitude(), location.getLongitude());
            centerOnOrigin();
        } else {
            requestLocationOrPrompt();
        }
    }

    private void clearMap() {
        map.clear();
    }

    //endregion

    //region Other auxiliary methods
    // --------------------------------------------------------------------------------------------

    public void closeActivity() {
        finish();
    }

    protected void showEstablishments(
            final ArrayList<EstablishmentDTO> establishments, String originTitle) {

        // map.clear removes every marker and polyline, so a route must be drawn with drawRoute
        // after this call.
        clearMap();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds start with the origin, so the fitted view always contains it along with every
        // establishment.
        builder.include(new LatLng(originLocation.latitude, originLocation.longitude));

        // With a destination, origin and destination get fixed titles and no window opens
        // automatically. Otherwise the origin uses originTitle and opens its window when no
        // establishment is selected.
        if (destinationLocation != null) {
            addMarker(originLocation, getString(R.string.origin), R.drawable.ic_map_marker_user, false);
            addMarker(destinationLocation, getString(R.string.destination), R.drawable.ic_map_marker_finish, false);
        } else {
            addMarker(originLocation, originTitle, R.drawable.ic_map_marker_user, selectedIndex < 0);
        }

        for (int i = 0; i < establishments.size(); ++i) {
            EstablishmentDTO est = establishments.get(i);
            LatLng latLng = new LatLng(est.getLatitude(), est.getLongitude());
            // Example: with selectedIndex 2, the third establishment's window opens and the camera
            // zooms to 15 on it; with -1, the camera fits all included points with 20 px padding.
            boolean active = i == selectedIndex;
            builder.include(latLng);
            // The whole establishment is serialized into the snippet so the info window and the
            // click handler can read its fields back.
            addMarker(latLng, new Gson().toJson(est),
                    R.drawable.ic_map_marker_establishment, active);
        }

        final LatLngBounds bounds = builder.build();

        // The camera animates only after the loading overlay has finished fading out.
        loadingView.fadeOut(new LoadingView.Callback() {
            @Override
            public void run() {
                if (selectedIndex < 0) {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                } else {
                    EstablishmentDTO est = establishments.get(selectedIndex);
                    LatLng latLng = new LatLng(est.getLatitude(), est.getLongitude());
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(15f)
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }

    protected void drawRoute(PolylineOptions polylineOptions) {
        // The colour is applied to the added polyline, replacing any colour set in the options.
        map.addPolyline(polylineOptions).setColor(getResources().getColor(R.color.light_blue));
    }

    private void requestLocationOrPrompt() {
        if (isLocationEnabled()) {
            // Asks for one balanced-power fix, delivered to locationListener.
            LocationRequest locationRequest = new LocationRequest();
            locationRequest
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setNumUpdates(1);
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(apiClient, locationRequest, locationListener);
        } else {
            // With both providers off, the dialog offers the location settings screen or closes
            // this screen. Returning from settings runs onStart again, which reconnects and
            // repeats the map and location flow.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                    AccreditedNetworkActivity.this,
                    R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            alertBuilder.setTitle(R.string.title_enable_location_services);
            alertBuilder.setMessage(R.string.message_enable_location_services);
            alertBuilder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
            alertBuilder.setNegativeButton(android.R.string.no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            AccreditedNetworkActivity.this.finish();
                        }
                    });
            alertBuilder.show();
        }
    }

    //endregion
}
