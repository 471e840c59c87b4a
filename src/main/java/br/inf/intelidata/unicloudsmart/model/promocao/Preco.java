package br.inf.intelidata.unicloudsmart.model.promocao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Tabela de Preços dos produtos. O preço é relativo á uma Filial,
 * uma Tabela Financeira e um Produto.
 */

@DatabaseTable(tableName = "PRECO")
public class Preco extends AbstractModel<Long> {
	
	/**
	 * Entity rows come from the PRECO table through ORMLite. The holder class for a product's
	 * prices is ProdutoPreco.
	 */
	private static final long serialVersionUID = 1L;
	
	@DatabaseField(generatedId = true, columnName = "CD_PRECO", index=true, allowGeneratedIdInsert=true)
	private Long id;
	
	@DatabaseField(columnName = "ID_PRODUTO")
	private String produto;
	
	@DatabaseField(columnName = "ID_FILIAL")
	private String filial;
	
	@DatabaseField(columnName = "VL_PRECO")
	private BigDecimal preco;
	
	@DatabaseField(columnName = "ID_TABELA_PRECO")
	private String tabelaFinanciamento;
	
	
	
	private transient Long idFilial;
	private transient String nomeFilial;

	

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getProduto() {
		return produto;
	}
	
	public void setProduto(String produto) {
		this.produto = produto;
	}
	
	public String getFilial() {
		return filial;
	}
	
	public void setFilial(String filial) {
		this.filial = filial;
	}
	
	public BigDecimal getPreco() {
		return preco;
	}
	
	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
	
	public String getTabelaFinanciamento() {
		return tabelaFinanciamento;
	}
	
	public void setTabelaFinanciamento(String tabelaFinanciamento) {
		this.tabelaFinanciamento = tabelaFinanciamento;
	}
	
	
	
	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	/**
	 * Recebe um preço e um percentual; 
	 * devolve o valor do desconto ({@code percentual} por cento do preço),
	 * truncado para {@code digitosDecimais} casas decimais.
	 */
	public static BigDecimal valorDesconto(BigDecimal preco, BigDecimal percentual, int digitosDecimais){
		// Moving the point two places turns the percentage into a fraction. RoundingMode.DOWN
		// truncates toward zero. Example: 19.99 at 15 gives 0.1999 × 15 = 2.9985, which becomes
		// 2.99 at 2 digits. A null price or percentage throws.
		return  (preco.movePointLeft(2).multiply(percentual)).setScale(digitosDecimais, RoundingMode.DOWN);
	}
	
	/**
	 * Recebe um preço e um percentual; 
	 * devolve o valor do Preço com o desconto de {@code percentual} aplicado.
	 */
	public static BigDecimal valorComDesconto(BigDecimal preco, BigDecimal percentual, int digitosDecimais){
		// Because the discount is truncated, the result is never below the exact discounted price.
		// Example: 19.99 − 2.99 = 17.00.
		return  (preco.subtract(valorDesconto(preco, percentual, digitosDecimais)));
	}
	
}
