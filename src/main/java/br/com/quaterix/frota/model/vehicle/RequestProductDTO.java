/*
 * Wraps a list of ProductDTO. The constructor and the setter store the given list itself, so later
 * changes to that list show through here.
 */
package br.com.quaterix.frota.model.vehicle;

import java.util.ArrayList;

public class RequestProductDTO {

    private ArrayList<ProductDTO> produtoVeiculoDTO;

    public RequestProductDTO(ArrayList<ProductDTO> produtoVeiculoDTO) {
        this.produtoVeiculoDTO = produtoVeiculoDTO;
    }

    public ArrayList<ProductDTO> getProdutoVeiculoDTO() {
        return produtoVeiculoDTO;
    }

    public void setProdutoVeiculoDTO(ArrayList<ProductDTO> produtoVeiculoDTO) {
        this.produtoVeiculoDTO = produtoVeiculoDTO;
    }
}
