/*
 * Lets the user switch products on or off for one vehicle and send the result to the server.
 * onCreate builds the views, reads the vehicle from the launching intent, then fetches the
 * vehicle's product list as JSON, which Gson turns into ProductDTO objects handed to
 * ProductAdapter. The switches edit those objects in place, and the confirm button posts that same
 * list wrapped in RequestProductDTO. Both requests fade the loading overlay in first and fade it
 * out on every outcome, and both carry a tag so onDestroy can cancel whatever is still pending.
 */
package br.com.quaterix.frota.vehicle.detail.products;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.vehicle.ProductDTO;
import br.com.quaterix.frota.model.vehicle.RequestProductDTO;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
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

public class ProductsActivity extends AppCompatActivity implements VehicleProvider {

  /**
   * Parsed from the vehicleJson intent extra; its id keys both the load and the save request.
   */
  private VehicleDTO vehicle;

  private LoadingView loadingView;

  private RecyclerView productsList;

  /**
   * Created only when the load succeeds, and owns the same product list that saveProducts submits.
   */
  private ProductAdapter adapter;

  private Button confirmButton;

  private void loadProducts() {

    // The request starts inside the fade-in callback, so the overlay is up before any response can
    // arrive and fade it out.
    loadingView.fadeIn(new LoadingView.Callback() {
      @Override
      public void run() {

        // The last argument is the request tag; onDestroy cancels by the same string, so a request
        // still running when the screen closes is dropped.
        VehicleApi.loadProducts(ProductsActivity.this,
          vehicle.getId(), new RequestCallback() {
            @Override
            public void onSuccess(Object object) {

              final String json = object.toString();

              Type type = new TypeToken<ArrayList<ProductDTO>>() {
              }.getType();

              // The TypeToken keeps the generic element type, so Gson builds ProductDTO objects
              // rather than untyped maps.
              final ArrayList<ProductDTO> products = new Gson().fromJson(json, type);

              adapter = new ProductAdapter(products);

              productsList.setAdapter(adapter);

              // Nothing has to wait for the fade here, unlike the failure branches, which show
              // their dialog only once the fade-out ends.
              loadingView.fadeOut(null);
            }

            @Override
            public void onSessionExpired() {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {
                  SessionCleaner.showSessionExpiredDialog(ProductsActivity.this);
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

                  final Dialog dialog = DialogFactory.createMessageDialog(ProductsActivity.this, title, message);
                  dialog.show();
                }
              });
            }

            @Override
            public void onError(VolleyError error) {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {
                  DialogFactory.createErrorDialog(ProductsActivity.this, error).show();
                }
              });
            }
          }, "SecondCopyActivity"
        );
      }
    });
  }

  /**
   * Reads the extras without a null check, so the activity must be started with a vehicleJson
   * string extra.
   */
  private void loadVehicle() {
    final String json = getIntent().getExtras().getString("vehicleJson");
    vehicle = new Gson().fromJson(json, VehicleDTO.class);
  }

  private void initViews() {

    productsList = (RecyclerView) findViewById(R.id.products_list);

    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    productsList.setLayoutManager(manager);
    productsList.setHasFixedSize(true);

    confirmButton = (Button) findViewById(R.id.button);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Nothing to save until the products have loaded.
        if (adapter != null) {
          saveProducts();
        }
      }
    });

    loadingView = (LoadingView) findViewById(R.id.loading);
  }

  private void saveProducts() {

    loadingView.fadeIn(new LoadingView.Callback() {
      @Override
      public void run() {

        // Sends the adapter's list itself, so every switch the user flipped is included.
        RequestProductDTO requestProductDTO = new RequestProductDTO(adapter.getProducts());

        VehicleApi.requestProducts(ProductsActivity.this, vehicle.getId(),
          requestProductDTO, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {

                  String message = getString(R.string.success_save_products);

                  AlertDialog.Builder builder = new AlertDialog.Builder(
                    ProductsActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

                  builder.setMessage(message);

                  builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                      dialog.dismiss();

                      // The screen closes only after the user taps OK, so the success message
                      // stays until acknowledged.
                      finish();
                    }
                  });

                  AlertDialog dialog = builder.create();

                  dialog.show();
                }
              });
            }

            @Override
            public void onSessionExpired() {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {
                  SessionCleaner.showSessionExpiredDialog(ProductsActivity.this);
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

                  final Dialog dialog = DialogFactory.createMessageDialog(ProductsActivity.this, title, message);
                  dialog.show();
                }
              });
            }

            @Override
            public void onError(VolleyError error) {

              loadingView.fadeOut(new LoadingView.Callback() {
                @Override
                public void run() {
                  DialogFactory.createErrorDialog(ProductsActivity.this, error).show();
                }
              });
            }
          }, "SecondCopyActivity"
        );
      }
    });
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
    // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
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
    setContentView(R.layout.activity_products);
    applyStatusBarColor();
    setupToolbar();
    // Order matters: initViews assigns loadingView and productsList, loadVehicle assigns vehicle,
    // and loadProducts dereferences all three.
    initViews();

    loadVehicle();
    loadProducts();
  }

  @Override
  protected void onDestroy() {
    // Cancelled Volley requests deliver no response, so pending callbacks will not try to touch
    // this finished activity.
    ApplicationSingleton.getInstance().getRequestQueue().cancelAll("SecondCopyActivity");
    super.onDestroy();
  }
}
