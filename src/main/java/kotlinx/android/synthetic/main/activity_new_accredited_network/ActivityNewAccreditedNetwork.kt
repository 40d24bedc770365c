/*
 * Extension properties that let any Activity reach the new accredited network screen's views by
 * id. Each is a getter, so every read runs findViewById again and nothing is cached. The !! turns
 * a view missing from the current content view, such as before setContentView, into an immediate
 * exception.
 */
package kotlinx.android.synthetic.main.activity_new_accredited_network

import android.app.Activity
import android.view.View
import android.widget.TextView
import br.com.quaterix.frota.R
import br.com.quaterix.frota.custom.LoadingView

// The view accessors the Kotlin Android Extensions plugin generated from layout
// activity_new_accredited_network, for the ids NewAccreditedNetworkActivity uses.
val Activity.loading get() = findViewById<LoadingView>(R.id.loading)!!
/**
 * Views typed as plain View expose only View members, such as visibility and click listeners,
 * without a cast.
 */
val Activity.new_accredited_network_map get() = findViewById<View>(R.id.new_accredited_network_map)!!
/**
 * TextView typing lets callers set and read the text directly.
 */
val Activity.generic_autocomplete_text get() = findViewById<TextView>(R.id.generic_autocomplete_text)!!
val Activity.new_accredited_network_places_layout get() = findViewById<View>(R.id.new_accredited_network_places_layout)!!
val Activity.toolbar_return get() = findViewById<View>(R.id.toolbar_return)!!
val Activity.gas_network_map_route_layout get() = findViewById<View>(R.id.gas_network_map_route_layout)!!
val Activity.gas_network_map_filter_layout get() = findViewById<View>(R.id.gas_network_map_filter_layout)!!
val Activity.new_accredited_network_details_layout get() = findViewById<View>(R.id.new_accredited_network_details_layout)!!
/**
 * The details_ name, address, city, distance and phone accessors are TextViews for their text,
 * while the three details buttons are plain Views.
 */
val Activity.new_accredited_network_details_estab_name get() = findViewById<TextView>(R.id.new_accredited_network_details_estab_name)!!
val Activity.new_accredited_network_details_estab_address get() = findViewById<TextView>(R.id.new_accredited_network_details_estab_address)!!
val Activity.new_accredited_network_details_estab_city get() = findViewById<TextView>(R.id.new_accredited_network_details_estab_city)!!
val Activity.new_accredited_network_details_distance get() = findViewById<TextView>(R.id.new_accredited_network_details_distance)!!
val Activity.new_accredited_network_details_estab_phone get() = findViewById<TextView>(R.id.new_accredited_network_details_estab_phone)!!
val Activity.new_accredited_network_details_phone_button get() = findViewById<View>(R.id.new_accredited_network_details_phone_button)!!
val Activity.new_accredited_network_details_close_button get() = findViewById<View>(R.id.new_accredited_network_details_close_button)!!
val Activity.new_accredited_network_details_street_view_button get() = findViewById<View>(R.id.new_accredited_network_details_street_view_button)!!
