/*
 * Read-only holder of a single encoded string, points, returned unchanged by getPoints.
 */
package br.com.quaterix.frota.model.accredited_network;

/**
 * A route's polyline in the encoded polyline format that PolyUtil.decode reads.
 */
public class PolylineDTO {

    private String points;

    public String getPoints() {
        return points;
    }
}
