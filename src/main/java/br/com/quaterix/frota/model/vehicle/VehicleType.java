/*
 * Vehicle categories that Gson matches by exact constant name.
 */
package br.com.quaterix.frota.model.vehicle;

public enum VehicleType {
    AUTOMOVEL,CAMINHAO,CAMIONETE,EMPILHADEIRA,EQUIPAMENTOS,MAQUINA,MOTOCICLETA,ONIBUS,ROCADEIRA,TRATOR,EQUIPAMENTOS_MAQUINAS,MAQUINAS_EQUIPAMENTOS,OUTROS
}
