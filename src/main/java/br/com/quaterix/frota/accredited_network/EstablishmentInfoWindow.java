/*
 * Builds the custom info window for every marker on the map, reusing one view inflated in the
 * constructor and refilled on each getInfoWindow call. Snippets that do not start with '{' are
 * plain titles and show only the name row. JSON snippets are parsed as an EstablishmentDTO to fill
 * name, distance, two address or price lines, and phone. getInfoContents returns null because
 * getInfoWindow supplies the whole window.
 */
package br.com.quaterix.frota.accredited_network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.accredited_network.AddressDTO;
import br.com.quaterix.frota.model.accredited_network.EstablishmentDTO;
import br.com.quaterix.frota.util.CurrencyUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Locale;

public class EstablishmentInfoWindow implements GoogleMap.InfoWindowAdapter {

    /**
     * Used for colours, strings and the layout inflater.
     */
    private Context context;

    private TextView nameView;
    private TextView distanceView;
    private TextView phoneView;
    private ImageView phoneIconView;

    private TextView addressLine1View;

    private TextView addressLine2View;

    /**
     * One view shared by all markers, so each call resets every row's visibility, since a previous
     * marker may have hidden rows.
     */
    private View contentView;

    public EstablishmentInfoWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.content_info_window, null);

        nameView = (TextView) contentView.findViewById(R.id.info_name);
        distanceView = (TextView) contentView.findViewById(R.id.establishment_distance);
        addressLine1View = (TextView) contentView.findViewById(R.id.info_address_line1);
        addressLine2View = (TextView) contentView.findViewById(R.id.info_address_line2);
        phoneView = ((TextView) contentView.findViewById(R.id.info_phone));
        phoneIconView = ((ImageView) contentView.findViewById(R.id.info_phone_image));
        // The phone icon is tinted with the dark primary blue.
        phoneIconView.setColorFilter(
                this.context.getResources().getColor(R.color.colorPrimaryBlueDark));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        String content = marker.getSnippet();

        // With a null view from both adapter methods, the map falls back to its default window.
        if (content == null) {
            return null;
        }

        // Title-only markers, such as origin or destination, hide every row except the name.
        if (content.charAt(0) != '{') {
            nameView.setText(content);
            distanceView.setVisibility(View.GONE);
            addressLine1View.setVisibility(View.GONE);
            addressLine2View.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            phoneIconView.setVisibility(View.GONE);
        } else {
            // Rows are re-shown first, because the title branch or a missing distance may have
            // hidden them on an earlier marker.
            distanceView.setVisibility(View.VISIBLE);
            addressLine1View.setVisibility(View.VISIBLE);
            addressLine2View.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
            phoneIconView.setVisibility(View.VISIBLE);

            String line1 = "";
            String line2 = "";
            String phone = "";

            EstablishmentDTO dto = new Gson().fromJson(content, EstablishmentDTO.class);

            // get name
            String name = dto.getNome() != null ? dto.getNome() : "";
            // When getNome is null or empty, the name falls back to getNomeEstabelecimento, and
            // then to an empty string.
            if (name.isEmpty()) {
                name = dto.getNomeEstabelecimento() != null ? dto.getNomeEstabelecimento() : "";
            }
            nameView.setText(name);

            // get and set distance
            Double distance = dto.getDistancia();
            if (distance != null) {
                // Two decimals in the default locale, e.g. 1.5 becomes "1.50 km", or "1,50 km"
                // under a pt-BR default.
                distanceView.setText(String.format("%.2f", distance) + " km");
            } else {
                distanceView.setVisibility(View.GONE);
            }

            // get and set address
            AddressDTO addressDTO = dto.getEndereco();
            if (addressDTO != null) {
                line1 += addressDTO.getTipoLogradouro() != null
                        ? addressDTO.getTipoLogradouro() : "";
                line1 += " ";
                line1 += addressDTO.getLogradouro() != null
                        ? addressDTO.getLogradouro() : "";
                line1 +=  ", ";
                line1 += addressDTO.getNumero() != null
                        ? addressDTO.getNumero() : "";
                line1 += ", ";
                line1 += addressDTO.getBairro() != null
                        ? addressDTO.getBairro() : "";

                line2 += addressDTO.getLocalidade() != null
                        ? addressDTO.getLocalidade() : "";
                line2 += " - ";
                line2 += addressDTO.getEstado() != null
                        ? addressDTO.getEstado() : "";
            } else {
                String product = dto.getProduto() != null ? dto.getProduto() : "";
                String[] split = CurrencyUtils.splitCurrency(Double.valueOf(dto.getValor().floatValue()));
                line1 += product + " - " + split[0] + split[1];

                long time = dto.getDataAtualizacao();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                String format = context.getString(R.string.date_format_with_hours);
                Locale locale = new Locale("pt", "BR");
                line2 = String.format(
                        locale,
                        format,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                );
            }

            addressLine1View.setText(line1);
            addressLine2View.setText(line2);

            // The phone text is set even when empty; dialling is handled by the activity's
            // info-window click.
            phone = dto.getTelefone() != null ? dto.getTelefone() : "";
            phoneView.setText(phone);
        }

        return contentView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
