/*
 * Shows how much of the contract's balance is left, either as a list of vehicles or as a single
 * meter, as chosen by the balance-control field of the server reply. onResume fetches the balance
 * through AccountService each time the screen comes to the front. It keeps the parsed
 * ContractBalanceDTO in the contractBalance field, and the inner adapter and view holder read
 * their rows straight from that field. In per-vehicle mode a tapped row opens ChangeLimitActivity
 * for that vehicle. Otherwise the available amount and the total limit are shown with a meter
 * fill. Requests carry the screen name as a tag and are cancelled in onDestroy.
 */
package br.com.quaterix.frota.contract;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.FuelMeter;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.model.account.ContractBalanceDTO;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.util.CurrencyUtils;
import br.com.quaterix.frota.vehicle.detail.limit.ChangeLimitActivity;

import app.service.AccountService;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.SessionCleaner;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

public class ContractBalanceActivity extends AppCompatActivity {


    /**
     * Row view for one vehicle. Its click handler finds the vehicle by adapter position at tap
     * time, in whatever contractBalance holds then, instead of keeping a reference from bind time.
     */
    private class VehicleViewHolder extends RecyclerView.ViewHolder {

        ImageView vehicleImage;
        TextView plateLabel;
        TextView modelLabel;
        TextView cardNumberLabel;
        TextView cardStatusLabel;
        TextView balanceLabel;
        TextView limitLabel;
        View divider;

        public VehicleViewHolder(View itemView) {
            super(itemView);

            plateLabel = itemView.findViewById(R.id.vehicle_plate_label);
            modelLabel = itemView.findViewById(R.id.vehicle_model_label);
            cardNumberLabel = itemView.findViewById(R.id.card_number_label);
            balanceLabel = itemView.findViewById(R.id.vehicle_balance_label);
            limitLabel = itemView.findViewById(R.id.vehicle_limit_label);
            vehicleImage = itemView.findViewById(R.id.vehicle_img);
            cardStatusLabel = itemView.findViewById(R.id.card_status_label);
            divider = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VehicleDTO vehicle = contractBalance.getVeiculos().getContent().get(getAdapterPosition());
                    // The vehicle travels as Gson JSON under 'vehicleJson', so ChangeLimitActivity
                    // gets a serialized copy, together with 'showBalanceInRed' set to true.
                    String vJson = new Gson().toJson(vehicle);

                        Intent intent = new Intent(ContractBalanceActivity.this, ChangeLimitActivity.class);
                        intent.putExtra("vehicleJson", vJson);
                        intent.putExtra("showBalanceInRed", true);

                        startActivity(intent);
                }
            });
        }
    }

    /**
     * Adapter with no list of its own: both the count and the rows are read from the outer
     * contractBalance field. A new adapter set after each load therefore shows that reply.
     */
    private class VehicleAdapter extends RecyclerView.Adapter {

        /**
         * Fills every view on each bind because holders are recycled. That is why the status label
         * is cleared before the card checks; otherwise a row without a status could show the
         * status of an earlier row.
         */
        public void bindVehicle(VehicleDTO vehicle, VehicleViewHolder holder) {
            holder.plateLabel.setText(vehicle.getPlate());
            holder.modelLabel.setText(vehicle.getModel());
            holder.cardStatusLabel.setText("");

            // With a card, the number is shown. Only when a status also exists is ' - ' appended
            // to the number and the status label given the status's own text and colour. Without a
            // card, the placeholder string is shown.
            if(vehicle.getCard() != null) {
                holder.cardNumberLabel.setText(vehicle.getCard());

                if (vehicle.getCardStatus() != null) {
                    holder.cardNumberLabel.setText(holder.cardNumberLabel.getText() + " - ");
                    holder.cardStatusLabel.setTextColor(getResources().getColor(vehicle.getCardStatus().getColorResId()));
                    holder.cardStatusLabel.setText(vehicle.getCardStatus().getLabel());
                }
            } else {
                holder.cardNumberLabel.setText(R.string.no_content);
            }

            // The sign is stripped before formatting and put back as a leading '-'. A balance of
            // -12.5 is formatted from 12.5 and shown as '-' followed by the two returned parts
            // joined by a space.
            boolean balanceIsNegative = vehicle.getBalance() < 0;
            String[] splitedBalance = CurrencyUtils.splitCurrency(new Double(Math.abs(vehicle.getBalance())));
            final String balanceLabel = balanceIsNegative ? "-" + splitedBalance[0] + " " + splitedBalance[1] : splitedBalance[0] + " " + splitedBalance[1];

            //Forced to red:
            holder.balanceLabel.setTextColor(getResources().getColor(R.color.red));
            holder.balanceLabel.setText(balanceLabel);

            // Unlike the balance, the limit is coloured by its sign.
            setAmountText(vehicle.getLimit(), holder.limitLabel);

            // CAMINHAO gets the truck icon, MOTOCICLETA the motorcycle icon and any other type the
            // car icon. With a null type the image view is left untouched.
            if(vehicle.getVehicleType() != null) {
                final int imgId;
                switch (vehicle.getVehicleType()){
                    case CAMINHAO:
                        imgId = R.drawable.ic_truck;
                        break;
                    case MOTOCICLETA:
                        imgId = R.drawable.ic_motorcycle;
                        break;
                    default:
                        imgId = R.drawable.ic_car;

                }
                holder.vehicleImage.setImageDrawable(getResources().getDrawable(imgId));
            }
        }

        /**
         * Formats an amount the same way as the balance: the absolute value is split by
         * CurrencyUtils and '-' is prepended when it is negative. Negative amounts are drawn red,
         * zero or positive ones dark blue.
         */
        private void setAmountText(double number, TextView holderView) {
            boolean negativeValue = number < 0;

            String[] splitedValue = CurrencyUtils.splitCurrency(new Double(Math.abs(number)));
            final String value = negativeValue ? "-" + splitedValue[0] + " " + splitedValue[1] : splitedValue[0] + " " + splitedValue[1];
            final int color = negativeValue ? R.color.red : R.color.colorPrimaryBlueDark;
            holderView.setTextColor(getResources().getColor(color));
            holderView.setText(value);
        }

        /**
         * Returns 0 while any level (reply, vehicles, content) is null, so the list is simply
         * empty before a reply with vehicles has arrived.
         */
        @Override
        public int getItemCount() {
            int size = 0;

            if (contractBalance != null && contractBalance.getVeiculos() != null
                    && contractBalance.getVeiculos().getContent() != null){
                size = contractBalance.getVeiculos().getContent().size();
            }

            return size;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VehicleDTO vehicle = contractBalance.getVeiculos().getContent().get(position);

            VehicleViewHolder vehHolder = (VehicleViewHolder) holder;
            // Only the last row drops its divider. With 3 vehicles, rows 0 and 1 show it and row 2
            // hides it.
            vehHolder.divider.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
            bindVehicle(vehicle, vehHolder);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final int layoutId;
            layoutId = R.layout.fragment_vehicle_details_header;
            View listHeader = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            return new VehicleViewHolder(listHeader);
        }
    }

    private TextView balanceTextView;
    private TextView totalTextView;
    private FuelMeter balanceMeter;
    private RecyclerView vehiclesList;
    private LoadingView loadingView;
    private RelativeLayout fuelMeterContainer;
    private RelativeLayout listContainer;
    /**
     * Last parsed getBalance reply. It is null until the first load and replaced on every resume.
     */
    private ContractBalanceDTO contractBalance;

    private void bindViews() {
        fuelMeterContainer = findViewById(R.id.fuel_meter_container);
        listContainer = findViewById(R.id.list_container);

        balanceTextView = findViewById(R.id.balance);
        totalTextView = findViewById(R.id.total);
        balanceMeter = findViewById(R.id.balance_meter);
        vehiclesList = findViewById(R.id.vehicles_list);

        vehiclesList.setLayoutManager(new LinearLayoutManager(this));

        loadingView = findViewById(R.id.loading);
    }

    /**
     * Error dialog whose OK button both dismisses it and closes the screen. It is used whenever
     * the reply lacks the data needed for the chosen display.
     */
    private void showUnavailableDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(R.string.error_title);
        builder.setMessage(R.string.error_msg_unavailable_function);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.create().show();
    }

    public void configureStatusBar() {
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    public void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed. The up
        // arrow and the navigation click both just finish the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_balance);

        // Only views are set up here. Data loads in onResume, which runs after onCreate, so
        // loadingView is already bound when it is used.
        setupToolbar();
        configureStatusBar();

        bindViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request tagged with this screen's name before teardown, so Volley
        // does not deliver their replies to a destroyed activity.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll("ContractBalanceActivity");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Loads on every resume, including the return from ChangeLimitActivity, so a limit changed
        // there is shown here afterwards.
        super.onResume();
        loadingView.fadeIn(new LoadingView.Callback() {
            @Override
            public void run() {
                AccountService.getBalance(ContractBalanceActivity.this, new RequestCallback() {
                    @Override
                    public void onSessionExpired() {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                SessionCleaner.showSessionExpiredDialog(ContractBalanceActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                DialogFactory.createErrorDialog(ContractBalanceActivity.this, error).show();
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
                                DialogFactory.createMessageDialog(ContractBalanceActivity.this, title, message).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The reply is parsed before the fade-out and examined in its callback. A
                        // null parse result leads to the unavailable dialog.
                        contractBalance = new Gson().fromJson(response.toString(), ContractBalanceDTO.class);

                        loadingView.fadeOut(new LoadingView.Callback() {
                            @Override
                            public void run() {
                                if (contractBalance == null) {
                                    showUnavailableDialog();
                                } else if (contractBalance.getEntidaControleSaldo().equals("VEICULO")) {
                                    if (contractBalance.getVeiculos() != null) {
                                        // A new adapter is set on each load, so the list reflects
                                        // this reply. The meter is hidden and the list shown. A
                                        // reply without vehicles falls back to the unavailable
                                        // dialog.
                                        final VehicleAdapter adapter = new VehicleAdapter();
                                        vehiclesList.setAdapter(adapter);

                                        fuelMeterContainer.setVisibility(View.GONE);
                                        listContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        showUnavailableDialog();
                                    }
                                } else {
                                    // get percent
                                    if (contractBalance.getLimiteTotal() != null && contractBalance.getSaldoDisponivel() != null) {
                                        fuelMeterContainer.setVisibility(View.VISIBLE);
                                        listContainer.setVisibility(View.GONE);
                                        // Percent of the limit still available. Below 1 the meter
                                        // is emptied; from 1 up it is raised to at least 5 and
                                        // passed as a fraction. For example, 250 of 1000 gives 25
                                        // and a fill of 0.25. 30 of 1000 gives 3, raised to 5, for
                                        // a fill of 0.05. 5 of 1000 gives 0.5, so the fill is 0.
                                        float percent = 100 * (contractBalance.getSaldoDisponivel() / contractBalance.getLimiteTotal());

                                        if (percent < 1) {
                                            balanceMeter.setPercent(0);
                                        } else {
                                            // never below 5
                                            percent = Math.max(percent, 5);
                                            balanceMeter.setPercent(percent / 100);
                                        }

                                        // The text fields show the exact available amount and
                                        // limit, even when the meter fill was raised to 5 percent
                                        // or set to 0.
                                        String[] currency = CurrencyUtils.splitCurrency(contractBalance.getSaldoDisponivel().doubleValue());
                                        balanceTextView.setText(currency[0] + " " + currency[1]);

                                        currency = CurrencyUtils.splitCurrency(contractBalance.getLimiteTotal().doubleValue());
                                        totalTextView.setText(currency[0] + " " + currency[1]);
                                    } else {
                                        showUnavailableDialog();
                                    }
                                }
                            }
                        });

                    }
                }, "ContractBalanceActivity");

            }
        });
    }
}
