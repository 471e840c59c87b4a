/*
 * Bean for one supplier rule of a promotion: the supplier as text and as a numeric id, idPromocao,
 * and a discount given as percentual or valor, all nullable and with no logic. Its fields are
 * those of PromocaoFornecedorHierarquiaRP without the hierarchy pair.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

import java.math.BigDecimal;

/**
 * Transfer object for a supplier promotion; converted by PromocaoFornecedorBO.
 */
public class PromocaoFornecedorRP extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	private String fornecedor;
	private Long idFornecedor;
	private Long idPromocao;
	/**
	 * Either percentual or valor may be null, and nothing here picks the one in force.
	 */
	private BigDecimal percentual;
	private BigDecimal valor;

	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public String getFornecedor() {
		return fornecedor;
	}
	public void setFornecedor(String fornecedor) {
		this.fornecedor = fornecedor;
	}
	public Long getIdFornecedor() {
		return idFornecedor;
	}
	public void setIdFornecedor(Long idFornecedor) {
		this.idFornecedor = idFornecedor;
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
	public BigDecimal getValor() {
		return valor;
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
