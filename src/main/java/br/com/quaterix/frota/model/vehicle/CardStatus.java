/*
 * Lists card statuses, each with a display label and an Android color resource. Gson fills
 * VehicleDTO.cardStatus by matching these constant names.
 */
package br.com.quaterix.frota.model.vehicle;

import br.com.quaterix.frota.R;

public enum CardStatus {

    INATIVO("Inativo",R.color.card_status_inactive),
    CANCELADO("Cancelado",R.color.card_status_canceled),
    BLOQUEADO("Bloqueado",R.color.card_status_blocked),
    ATIVO("Ativo",R.color.card_status_active),
    /**
     * SINISTRO shares the canceled color with CANCELADO, just as EM_ANALISE shares the blocked
     * color with BLOQUEADO.
     */
    SINISTRO("Sinistro",R.color.card_status_canceled),
    EM_ANALISE("Em análise",R.color.card_status_blocked);

    private String mLabel;
    private int mColorResId;

    CardStatus(String label, int colorResId){
        mLabel = label;
        mColorResId = colorResId;
    }

    public String getLabel(){
        return mLabel;
    }

    public int getColorResId(){
        return mColorResId;
    }
}
