/*
 * Bean for one product variation rule of a promotion. It holds the product as text and as a
 * numeric id, idPromocao, the variacao number, descricao, a selection flag and a discount given as
 * percentual or valor. Its properties match PromocaoVariacao's setters one for one.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.math.BigDecimal;

/**
 * Transfer object for a product variation promotion; converted by PromocaoVariacaoBO. produto is
 * the product code.
 */
public class PromocaoVariacaoRP extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	private String descricao;
	private Long idProduto;
	private Long idPromocao;
	private BigDecimal percentual;
	private String produto;
	/**
	 * Primitive, unlike the other fields, so it cannot hold null and reads false until set. Its
	 * getter is isSelecionado, which still names the bean property selecionado.
	 */
	private boolean selecionado;
	private BigDecimal valor;
	/**
	 * Integer wrapper, so it is null when no variation number was set.
	 */
	private Integer variacao;

	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public Long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	public Long getIdPromocao() {
		return idPromocao;
	}
	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}
	public BigDecimal getPercentual() {
		return percentual;
	}
	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}
	public String getProduto() {
		return produto;
	}
	public void setProduto(String produto) {
		this.produto = produto;
	}
	public boolean isSelecionado() {
		return selecionado;
	}
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
	public BigDecimal getValor() {
		return valor;
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	public Integer getVariacao() {
		return variacao;
	}
	public void setVariacao(Integer variacao) {
		this.variacao = variacao;
	}
}
