package br.com.quaterix.frota.model.accredited_network;

/**
 * Carries a route request: origin and destination as coordinate strings, an urban-perimeter flag,
 * a product id and a product value. All fields are primitives or Strings, so an unset flag is
 * false and unset numbers are 0.
 */
public class RouteRequestDTO {
    private String latLongDestino;
    private String latLongOrigem;
    private boolean perimetroUrbano;
    private int produtoId;
    private float valorProduto;

    /**
     * Arguments come in origin-then-destination order, the reverse of the field order above.
     * Swapping the first two arguments would silently exchange start and end, since both are
     * Strings.
     */
    public RouteRequestDTO(String latLongOrigem, String latLongDestino, boolean perimetroUrbano,
                           int produtoId, float valorProduto) {
        this.latLongDestino = latLongDestino;
        this.latLongOrigem = latLongOrigem;
        this.perimetroUrbano = perimetroUrbano;
        this.produtoId = produtoId;
        this.valorProduto = valorProduto;
    }

    public String getLatLongDestino() {
        return latLongDestino;
    }

    public String getLatLongOrigem() {
        return latLongOrigem;
    }

    public int getProdutoId() {
        return produtoId;
    }

    public float getValorProduto() {
        return valorProduto;
    }

    public boolean isPerimetroUrbano() {
        return perimetroUrbano;
    }

    public void setLatLongDestino(String latLongDestino) {
        this.latLongDestino = latLongDestino;
    }

    public void setLatLongOrigem(String latLongOrigem) {
        this.latLongOrigem = latLongOrigem;
    }

    public void setPerimetroUrbano(boolean perimetroUrbano) {
        this.perimetroUrbano = perimetroUrbano;
    }

    public void setProdutoId(int produtoId) {
        this.produtoId = produtoId;
    }

    public void setValorProduto(float valorProduto) {
        this.valorProduto = valorProduto;
    }
}
