/*
 * Product entry with an id, a produto text and a liberado flag. There are no annotations, so any
 * JSON mapping uses the field names as keys.
 */
package br.com.quaterix.frota.model.vehicle;

public class ProductDTO {

    private int id;
    private String produto;
    private boolean liberado;

    public int getId() {
        return id;
    }

    public String getProduto() {
        return produto;
    }

    public boolean isLiberado() {
        return liberado;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiberado(boolean liberado) {
        this.liberado = liberado;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    @Override
    public String toString() {
        // Shows only produto as text, and returns null when produto was never set.
        return produto;
    }
}
