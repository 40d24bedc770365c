package br.com.quaterix.frota.model.accredited_network;

/**
 * Holds one establishment: its names, contact and phone, city and state, a nested AddressDTO,
 * coordinates, a distance, a product with its value, and an update time. Every field except the
 * three set by the constructor starts as null, because all of them are object types. Both a
 * general name and an establishment name are kept, and the state appears both here and inside the
 * nested address, so callers must pick which one they read. The Long, Double and Float getters
 * return boxed values, which must be checked for null before use in arithmetic.
 */
public class EstablishmentDTO {
    private String cidade;
    private String contato;
    private Long dataAtualizacao;
    private Double distancia;
    private AddressDTO endereco;
    private String estado;
    private Integer id;
    private Double latitude;
    private Double longitude;
    private String nome;
    private String nomeEstabelecimento;
    private String produto;
    private String telefone;
    private Float valor;

    /**
     * This is the only constructor, so creating an instance needs a contact, a name and a phone,
     * and each of them may be null.
     */
    public EstablishmentDTO(String contato, String nome, String telefone) {
        this.contato = contato;
        this.nome = nome;
        this.telefone = telefone;
    }

    public String getCidade() {
        return cidade;
    }

    public String getContato() {
        return contato;
    }

    public Long getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Double getDistancia() {
        return distancia;
    }

    public AddressDTO getEndereco() {
        return endereco;
    }

    public String getEstado() {
        return estado;
    }

    public Integer getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeEstabelecimento() {
        return nomeEstabelecimento;
    }

    public String getProduto() {
        return produto;
    }

    public String getTelefone() {
        return telefone;
    }

    public Float getValor() {
        return valor;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public void setDataAtualizacao(Long dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDistancia(Double distancia) {
        this.distancia = distancia;
    }

    public void setEndereco(AddressDTO endereco) {
        this.endereco = endereco;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNomeEstabelecimento(String nomeEstabelecimento) {
        this.nomeEstabelecimento = nomeEstabelecimento;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setValor(Float valor) {
        this.valor = valor;
    }
}
