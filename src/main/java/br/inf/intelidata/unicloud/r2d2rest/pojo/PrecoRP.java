/*
 * Bean for one product price per branch: seven nullable properties, each reached only through its
 * getter and setter, with no logic or checks between them.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.math.BigDecimal;

/**
 * Transfer object for a branch price of a product; converted by PrecoBO.
 */
public class PrecoRP extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	/**
	 * Numeric branch id, kept beside the filial and nomeFilial texts; nothing here keeps the three
	 * consistent.
	 */
	private Long idFilial;
	private String filial;
	private String nomeFilial;
	/**
	 * BigDecimal keeps the price exact. Null means no price was set, so callers must check it
	 * before doing arithmetic.
	 */
	private BigDecimal preco;
	private String produto;
	private String tabelaFinanciamento;

	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public Long getIdFilial() {
		return idFilial;
	}
	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}
	public String getFilial() {
		return filial;
	}
	public void setFilial(String filial) {
		this.filial = filial;
	}
	public String getNomeFilial() {
		return nomeFilial;
	}
	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}
	public BigDecimal getPreco() {
		return preco;
	}
	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
	public String getProduto() {
		return produto;
	}
	public void setProduto(String produto) {
		this.produto = produto;
	}
	public String getTabelaFinanciamento() {
		return tabelaFinanciamento;
	}
	public void setTabelaFinanciamento(String tabelaFinanciamento) {
		this.tabelaFinanciamento = tabelaFinanciamento;
	}
}
