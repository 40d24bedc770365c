/*
 * Shows a list of ProductDTO entries as rows, each with a switch labelled with the product name
 * and a divider below it. Flipping a switch writes the new state straight into that product
 * object, so the list returned by getProducts carries the user's choices with no separate
 * bookkeeping.
 */
package br.com.quaterix.frota.vehicle.detail.products;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.ProductDTO;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held by reference as given to the constructor, so the switches edit the caller's list in
   * place; a null list yields zero rows.
   */
  private ArrayList<ProductDTO> products;

  public ArrayList<ProductDTO> getProducts() {
    return products;
  }

  public ProductAdapter(ArrayList<ProductDTO> products) {
    this.products = products;
  }

  @Override
  public int getItemCount() {
    return products != null ? products.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    final ProductViewHolder itemHolder = (ProductViewHolder) holder;
    final ProductDTO product = products.get(position);

    itemHolder.switchControl.setText(product.getProduto());

    // Detaches the listener a recycled row kept from its previous product; otherwise setChecked
    // below would write this product's state into that older product.
    itemHolder.switchControl.setOnCheckedChangeListener(null);
    itemHolder.switchControl.setChecked(product.isLiberado());
    itemHolder.switchControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        product.setLiberado(isChecked);
      }
    });

    // Hides the divider under the final row only: with three products lastIndex is 2, so positions
    // 0 and 1 show it and position 2 is GONE.
    final int lastIndex = products.size() - 1;
    final int dividerVisibility = position != lastIndex ? View.VISIBLE : View.GONE;
    itemHolder.divider.setVisibility(dividerVisibility);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_product, parent, false);

    return new ProductViewHolder(v);
  }

  private class ProductViewHolder extends RecyclerView.ViewHolder {

    SwitchCompat switchControl;
    View divider;

    public ProductViewHolder(View itemView) {
      super(itemView);

      switchControl = (SwitchCompat) itemView.findViewById(R.id.switch_control);
      divider = itemView.findViewById(R.id.divider);
    }
  }
}
