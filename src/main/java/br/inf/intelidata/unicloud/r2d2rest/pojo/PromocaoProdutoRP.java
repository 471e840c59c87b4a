/*
 * Bean for one product line of a promotion: the product id, idPromocao, a gift flag, and the
 * percentual, valor, quantidade and valorMinimo amounts, all nullable. Its properties match
 * PromocaoProduto's setters one for one.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.math.BigDecimal;

/**
 * Transfer object for a product promotion line; converted by PromocaoProdutoBO.
 */
public class PromocaoProdutoRP extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	/**
	 * Boolean wrapper with three states: true, false, or null when unset. if (getBrinde()) throws
	 * NullPointerException on null.
	 */
	private Boolean brinde;
	private Long idProduto;
	private Long idPromocao;
	private BigDecimal percentual;
	/**
	 * BigDecimal, so fractional quantities are kept exactly.
	 */
	private BigDecimal quantidade;
	private BigDecimal valor;
	/**
	 * Like the other amounts, this may be null, and nothing checks it against valor.
	 */
	private BigDecimal valorMinimo;

	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public Boolean getBrinde() {
		return brinde;
	}
	public void setBrinde(Boolean brinde) {
		this.brinde = brinde;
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
	public BigDecimal getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
	public BigDecimal getValor() {
		return valor;
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	public BigDecimal getValorMinimo() {
		return valorMinimo;
	}
	public void setValorMinimo(BigDecimal valorMinimo) {
		this.valorMinimo = valorMinimo;
	}
}
