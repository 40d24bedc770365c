package br.com.quaterix.frota.model.accredited_network;

import java.util.ArrayList;

/**
 * Holds a computed route: origin and destination coordinates, the distance travelled, a travel
 * time kept as text, an overview polyline and the establishments found along the way. The
 * coordinates are boxed Doubles and the distance is a boxed Float, so any of them can be null when
 * not set and must be checked before unboxing. The getter for establishments returns the stored
 * list itself, and a null list means none was set, which is not the same as an empty one.
 */
public class RouteResponseDTO {
    private Double destinationLat;
    private Double destinationLng;
    private Float distanciaPercorrida;
    private ArrayList<EstablishmentDTO> estabelecimentoLocalizacao;
    private Double originLat;
    private Double originLng;
    private PolylineDTO overviewPolyline;
    private String tempoViagem;

    public Double getDestinationLat() {
        return destinationLat;
    }

    public Double getDestinationLng() {
        return destinationLng;
    }

    public Float getDistanciaPercorrida() {
        return distanciaPercorrida;
    }

    public ArrayList<EstablishmentDTO> getEstabelecimentoLocalizacao() {
        return estabelecimentoLocalizacao;
    }

    public Double getOriginLat() {
        return originLat;
    }

    public Double getOriginLng() {
        return originLng;
    }

    public PolylineDTO getOverviewPolyline() {
        return overviewPolyline;
    }

    public String getTempoViagem() {
        return tempoViagem;
    }

    public void setDestinationLat(Double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public void setDestinationLng(Double destinationLng) {
        this.destinationLng = destinationLng;
    }

    public void setDistanciaPercorrida(Float distanciaPercorrida) {
        this.distanciaPercorrida = distanciaPercorrida;
    }

    public void setEstabelecimentoLocalizacao(ArrayList<EstablishmentDTO> estabelecimentoLocalizacao) {
        this.estabelecimentoLocalizacao = estabelecimentoLocalizacao;
    }

    public void setOriginLat(Double originLat) {
        this.originLat = originLat;
    }

    public void setOriginLng(Double originLng) {
        this.originLng = originLng;
    }

    public void setOverviewPolyline(PolylineDTO overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public void setTempoViagem(String tempoViagem) {
        this.tempoViagem = tempoViagem;
    }
}
