/*
 * Plain holder that pairs a price with a promotional price and with the code and id of the
 * promotion giving it; it has no database annotations, so it is only built in memory.
 */
package br.inf.intelidata.unicloudsmart.model.promocao;

import java.math.BigDecimal;

public class ProdutoPreco {

	BigDecimal preco;
	BigDecimal precoPromocao;
	String codigoPromocao;
	Long idPromocao;
	
	public BigDecimal getPrecoPromocao() {
		// A null promotional price is replaced by zero and stored, so this getter never returns
		// null and an unset price reads the same as an explicit zero.
		if (precoPromocao == null){
			setPrecoPromocao(BigDecimal.ZERO);
		}
		return precoPromocao;
	}

	public void setPrecoPromocao(BigDecimal precoPromocao) {
		this.precoPromocao = precoPromocao;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public String getCodigoPromocao() {
		return codigoPromocao;
	}

	public void setCodigoPromocao(String codigoPromocao) {
		this.codigoPromocao = codigoPromocao;
	}

	public Long getIdPromocao() {
		return idPromocao;
	}

	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
}
