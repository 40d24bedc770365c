/*
 * Shows a scrolling list of establishments that arrives as a JSON string extra. onCreate decodes
 * that JSON with Gson into the establishments field, which both the inner adapter and the view
 * holders read, and only then attaches the adapter. Each row shows a name, a distance, two address
 * lines and a phone. When an establishment has no address, the fuel product with its price and the
 * last update time fill those two lines instead. Tapping the phone icon opens the dialer, and
 * tapping a row finishes the screen with RESULT_OK and an "indexToCenter" extra holding the tapped
 * position.
 */
package br.com.quaterix.frota.accredited_network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.accredited_network.AddressDTO;
import br.com.quaterix.frota.model.accredited_network.EstablishmentDTO;
import br.com.quaterix.frota.util.CurrencyUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EstablishmentsListActivity extends AppCompatActivity {

    /**
     * Decoded once in onCreate and shared by the adapter and every holder's click listener. It is
     * null when the "establishments" extra is absent, and getItemCount then reports zero rows.
     */
    private ArrayList<EstablishmentDTO> establishments;
    private RecyclerView establishmentsRecyclerView;

    /**
     * Only on API 21 and up does the window draw its own bar backgrounds, and setStatusBarColor
     * needs that flag to take effect. On older versions nothing changes.
     */
    public void applyStatusBarColor() {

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
        // The toolbar must be installed first, because getSupportActionBar on the next line
        // returns the action bar backed by it.
        setSupportActionBar(toolbar);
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

        setContentView(R.layout.activity_establishments_list);

        applyStatusBarColor();

        setupToolbar();

        // Recupera o ArrayList de estabelecimentos passados via extras
        Type type = new TypeToken<ArrayList<EstablishmentDTO>>(){}.getType();
        // getExtras() must not be null, so the starting intent has to carry extras.
        establishments = new Gson().fromJson(getIntent().getExtras().getString("establishments"), type);

        establishmentsRecyclerView = (RecyclerView) findViewById(R.id.establishments_list);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        establishmentsRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        // The adapter reads the outer establishments field directly, so it is attached only after
        // decoding has finished.
        establishmentsRecyclerView.setAdapter(new EstablishmentsAdapter());

    }

    /**
     * Uses a single view type, and every holder it creates is an EstablishmentViewHolder, which
     * makes the cast in onBindViewHolder hold.
     */
    private class EstablishmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        @Override
        public int getItemCount() {
            return establishments != null ? establishments.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            EstablishmentDTO establishment = establishments.get(position);
            EstablishmentViewHolder establishmentViewHolder = (EstablishmentViewHolder)holder;

            // Configura o nome do estabelecimento
            String establishmentName = establishment.getNome() != null ? establishment.getNome() : "";
            // A null or empty getNome falls back to getNomeEstabelecimento. When both are missing,
            // the row shows empty text.
            if (establishmentName.isEmpty()) {
                establishmentName = establishment.getNomeEstabelecimento() != null ? establishment.getNomeEstabelecimento() : "";
            }
            establishmentViewHolder.nameView.setText(establishmentName);

            // Configura a distância
            Double distanceInKm = establishment.getDistancia();
            if(distanceInKm != null)
            {
                // The format uses the device's default locale, so 3.456 shows as "3.46 km" or
                // "3,46 km". When the distance is null, the view is cleared.
                String distance = String.format("%.2f", distanceInKm) + " km";
                establishmentViewHolder.distanceView.setText(distance);
            } else {
                // Rows are recycled, so without this a row could keep the distance of the
                // establishment it showed before.
                establishmentViewHolder.distanceView.setText("");
            }

            // Configura o endereço
            String address;
            String addressExtra; // Complemento
            AddressDTO addressDTO = establishment.getEndereco();
            // Null parts become empty strings but their separators stay. For example, "Rua", "A",
            // "10" and "Centro" give "Rua A, 10, Centro", and a missing number gives "Rua A, ,
            // Centro".
            if (addressDTO != null)
            {
                address = addressDTO.getTipoLogradouro() != null ? addressDTO.getTipoLogradouro() : "";
                address += " " + (addressDTO.getLogradouro() != null ? addressDTO.getLogradouro() : "");
                address += ", " + (addressDTO.getNumero() != null ? addressDTO.getNumero() : "");
                address += ", " + (addressDTO.getBairro() != null ? addressDTO.getBairro() : "");

                // The second line joins city and state, for example "Cidade - UF".
                addressExtra = addressDTO.getLocalidade() != null ? addressDTO.getLocalidade() : "";
                addressExtra += " - " + (addressDTO.getEstado() != null ? addressDTO.getEstado() : "");
            }
            else
            {
                // Se o estabelecimento não possuir endereço associado, mostramos o produto e o valor como o "endereço" e a última atualização como "complemento"
                final String FUEL_PRICE_FORMAT = "%s%s";
                String fuelName = establishment.getProduto() != null ? establishment.getProduto() : "";
                // The price passes through floatValue, so it keeps only float precision before
                // being widened back to double. CurrencyUtils returns at least two parts, and
                // FUEL_PRICE_FORMAT joins the first two with no separator.
                String[] currencyComponents = CurrencyUtils.splitCurrency((double) establishment.getValor().floatValue());
                address = fuelName + " - " + String.format(FUEL_PRICE_FORMAT, currencyComponents[0], currencyComponents[1]);

                // Read as epoch milliseconds. Calendar splits them into fields in the device's
                // default time zone.
                long lastUpdateDate = establishment.getDataAtualizacao();
                Calendar lastUpdateCalendar = Calendar.getInstance();
                lastUpdateCalendar.setTimeInMillis(lastUpdateDate);

                String pattern = getString(R.string.date_format_with_hours);
                // The pattern receives day, month, year, hour and minute in that order.
                // Calendar.MONTH is zero-based, so March reads 2 and is shown as 3.
                addressExtra = String.format(new Locale("pt", "BR"), pattern, lastUpdateCalendar.get(Calendar.DAY_OF_MONTH), lastUpdateCalendar.get(Calendar.MONTH) + 1, lastUpdateCalendar.get(Calendar.YEAR), lastUpdateCalendar.get(Calendar.HOUR_OF_DAY), lastUpdateCalendar.get(Calendar.MINUTE));
            }
            establishmentViewHolder.addressLine1View.setText(address);
            establishmentViewHolder.addressLine2View.setText(addressExtra);

            // Configura o telefone
            String phone = establishment.getTelefone() != null ? establishment.getTelefone() : "";
            establishmentViewHolder.phoneView.setText(phone);
            // Esconde o divider se for o último item
            int lastItemIndex = getItemCount() - 1;
            View dividerView = establishmentViewHolder.dividerView;
            if (position == lastItemIndex) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself. The parent
            // is still passed so the layout params from the XML apply.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_establishment_list, parent, false);
            return new EstablishmentViewHolder(itemView);
        }

    }

    /**
     * An inner (non-static) class, so its listeners can reach the establishments list,
     * startActivity, setResult and finish of the enclosing activity.
     */
    private class EstablishmentViewHolder extends RecyclerView.ViewHolder
    {

        TextView nameView, distanceView, addressLine1View, addressLine2View, phoneView;
        View dividerView;
        ImageView phoneImageView;

        public EstablishmentViewHolder(View view)
        {
            super(view);

            nameView = (TextView) view.findViewById(R.id.establishment_name);
            distanceView = (TextView) view.findViewById(R.id.establishment_distance);
            addressLine1View = (TextView) view.findViewById(R.id.establishment_address_line1);
            addressLine2View = (TextView) view.findViewById(R.id.establishment_address_line2);
            phoneView = (TextView) view.findViewById(R.id.establishment_phone);
            dividerView = view.findViewById(R.id.divider);

            // Configura o ícone de telefone
            phoneImageView = (ImageView) view.findViewById(R.id.info_phone_image);
            int primaryDarkBlueColor = getResources().getColor(R.color.colorPrimaryBlueDark);
            phoneImageView.setColorFilter(primaryDarkBlueColor);
            phoneImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects whichever item the
                    // holder is showing now, not the one it was created for.
                    EstablishmentDTO establishment = establishments.get(getAdapterPosition());
                    String phone = establishment.getTelefone() != null ? establishment.getTelefone() : "";
                    if (phone.isEmpty()) return;
                    // Keeps digits only, for example "(11) 98765-4321" becomes "11987654321".
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    phone = phone.replaceAll("[^0-9]", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent resultIntent = new Intent();
                    // The caller receives the list position of the tapped row, which matches its
                    // index in the decoded list.
                    resultIntent.putExtra("indexToCenter", getAdapterPosition());
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
        }
    }
}
