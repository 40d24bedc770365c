/*
 * Header showing a vehicle's plate, model, card, balances, limits and type icon. On view creation
 * it binds its views and pulls the vehicle from the host through VehicleProvider. The host then
 * calls showVehicle again whenever the vehicle changes. Amounts come from
 * CurrencyUtils.splitCurrency and are colored red when negative.
 */
package br.com.quaterix.frota.vehicle.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.util.CurrencyUtils;

public class VehicleDetailsHeaderFragment extends Fragment {

    private ImageView vehicleImage;

    private TextView plateLabel;
    private TextView modelLabel;
    private TextView cardNumberLabel;
    private TextView cardStatusLabel;
    private TextView balanceLabel;
    private TextView limitLabel;
    private TextView balanceCotaLabel;
    private TextView limitCotaLabel;
    private LinearLayout balanceCotaRow;
    private LinearLayout balanceRow;

    private void loadVehicle() {
        // The host activity must implement VehicleProvider, otherwise this cast throws.
        VehicleProvider provider = (VehicleProvider) getActivity();
        VehicleDTO vehicle = provider.getVehicle();
        showVehicle(vehicle);
    }

    /**
     * Builds the text from the two parts of splitCurrency applied to the absolute value, adding
     * the sign by hand. When cota is true the first part is left out. With parts [a, b], a
     * negative value gives "- b" for cota and "-a b" otherwise.
     */
    private void formatAmount(double value, TextView target, Boolean cota) {
        boolean isNegative = value < 0;

        String[] parts = CurrencyUtils.splitCurrency(new Double(Math.abs(value)));
        String amount = parts[0];
        String cents = parts[1];
        String formatted = (isNegative)
                ? "-" +(!cota ? amount : "") + " " + cents
                : (!cota ? amount : "") + " " + cents;
        // Red marks negative amounts; zero and positive values use the dark blue color.
        target.setTextColor(getResources().getColor(isNegative ? R.color.red : R.color.colorPrimaryBlueDark));
        target.setText(formatted);
    }

    /**
     * Must run before showVehicle, since every label field is null until bound here.
     */
    private void bindViews(View view) {
        this.plateLabel = (TextView) view.findViewById(R.id.vehicle_plate_label);
        this.modelLabel = (TextView) view.findViewById(R.id.vehicle_model_label);
        this.cardNumberLabel = (TextView) view.findViewById(R.id.card_number_label);
        this.balanceLabel = (TextView) view.findViewById(R.id.vehicle_balance_label);
        this.limitLabel = (TextView) view.findViewById(R.id.vehicle_limit_label);
        this.vehicleImage = (ImageView) view.findViewById(R.id.vehicle_img);
        this.cardStatusLabel = (TextView) view.findViewById(R.id.card_status_label);
        this.balanceCotaRow = (LinearLayout) view.findViewById(R.id.row_saldo_cota);
        this.balanceRow = (LinearLayout) view.findViewById(R.id.row_saldo);
        this.balanceCotaLabel = (TextView) view.findViewById(R.id.vehicle_balance_cota_label);
        this.limitCotaLabel = (TextView) view.findViewById(R.id.vehicle_limit_cota_label);
    }

    public void showBalanceCota(double value) {
        formatAmount(value, this.balanceCotaLabel, true);
    }

    /**
     * Needs bound views and a non-null vehicle. The activity calls it through refreshHeader after
     * each vehicle change.
     */
    public void showVehicle(VehicleDTO vehicle) {
        this.plateLabel.setText(vehicle.getPlate());
        this.modelLabel.setText(vehicle.getModel());

        if (vehicle.getCard() != null) {
            this.cardNumberLabel.setText(vehicle.getCard());
            if (vehicle.getCardStatus() != null) {
                // The " - " separator is appended only when a status exists to follow the card
                // number.
                this.cardNumberLabel.setText(this.cardNumberLabel.getText() + " - ");
                this.cardStatusLabel.setTextColor(getResources().getColor(vehicle.getCardStatus().getColorResId()));
                this.cardStatusLabel.setText(vehicle.getCardStatus().getLabel());
            }
        } else {
            // Without a card, a placeholder is shown and any previous status text is cleared.
            this.cardNumberLabel.setText(R.string.no_content);
            this.cardStatusLabel.setText("");
        }

        boolean isNegative = vehicle.getBalance() < 0;

        String[] parts = CurrencyUtils.splitCurrency(new Double(Math.abs(vehicle.getBalance())));
        String amount = parts[0];
        String cents = parts[1];
        String formatted = (isNegative)
                ? "-"+amount+" "+cents
                : amount+" "+cents;

        // The balance turns red when negative or when the provider reports it blocked.
        this.balanceLabel.setTextColor(getResources()
                .getColor(!isNegative && !((VehicleProvider) getActivity()).isBalanceBlocked()
                        ? R.color.colorPrimaryBlueDark
                        : R.color.red));
        this.balanceLabel.setText(formatted);

        // The plain limit shows both parts, while the cota values below show the shortened form.
        formatAmount(vehicle.getLimit(), this.limitLabel, false);
        showLimitCota(vehicle.getLimitCota());
        showBalanceCota(vehicle.getBalanceCota());

        // With a null type, the image is left unchanged. CAMINHAO maps to the truck icon,
        // MOTOCICLETA to the motorcycle icon, and every other type to the car icon.
        if (vehicle.getVehicleType() != null) {
            int imageRes;
            switch (vehicle.getVehicleType()) {
                case CAMINHAO:
                    imageRes = R.drawable.ic_truck;
                    break;
                case MOTOCICLETA:
                    imageRes = R.drawable.ic_motorcycle;
                    break;
                default:
                    imageRes = R.drawable.ic_car;
                    break;
            }
            this.vehicleImage.setImageDrawable(getResources().getDrawable(imageRes));
        }

        // The cota balance row shows only for cota-controlled clients, and the main balance row
        // can be hidden by the vehicle's flag.
        balanceCotaRow.setVisibility(vehicle.isClienteControlaCotaAbastecimento() ? View.VISIBLE : View.GONE);
        balanceRow.setVisibility(vehicle.isHideBalanceHeader() ? View.GONE : View.VISIBLE);
    }

    public void showLimitCota(double value) {
        formatAmount(value, this.limitCotaLabel, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceBundle) {
        View v = inflater.inflate(R.layout.fragment_vehicle_details_header, container, false);

        bindViews(v);

        // Loading runs after bindViews so showVehicle finds its labels.
        loadVehicle();

        return v;
    }
}
