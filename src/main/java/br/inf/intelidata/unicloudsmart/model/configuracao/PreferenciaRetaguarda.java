/*
 * Holds six Boolean back-office switches as one row of PREFERENCIA_RETAGUARDA through ORMLite.
 * Every getter turns a null column into false through its setter and keeps that value, so a
 * freshly created or partially filled row reads as all switches off and is saved that way
 * afterwards.
 */
package br.inf.intelidata.unicloudsmart.model.configuracao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PREFERENCIA_RETAGUARDA")
public class PreferenciaRetaguarda extends AbstractModel<Long> {
	
	private static final long serialVersionUID = 1L;
	
	@DatabaseField(columnName = "CD_PREFERENCIARETAGUARDA", allowGeneratedIdInsert = true, generatedId = true) 
	private Long id;
	
	/**
	 * Fields stay as Boolean wrappers so ORMLite can load a null column; the getters below are
	 * where null becomes false.
	 */
	@DatabaseField(columnName = "ID_PRECO_POR_FILIAL")
	private Boolean precoPorFilial;
	
	@DatabaseField(columnName = "ID_PROMOCAO_DIA_SEMANA")
	private Boolean promocaoDiaSemana;
	
	@DatabaseField(columnName = "ID_VISUAL_INFO_ADIC_PDT_NF")
	private Boolean visualizarInfProdutoNota;
	 
	@DatabaseField(columnName = "ID_COMPORTAMENTO_ESTOQUE_NEGATIVO")
	private Boolean comportamentoEstoqueNegativo;
	
	@DatabaseField(columnName = "ID_PERMITE_VENDA_PRODUTO_SERVICO_INATIVO")
	private Boolean permiteVenderProdutoInativo;
	
	@DatabaseField(columnName = "ID_ALTERAR_PRECO")
	private Boolean permiteAlterarPreco;
	
	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Caso ainda não tenha sido inicializado irá retornar False.
	 * @return Boolean
	 */
	public Boolean isPrecoPorFilial() {
		if (this.precoPorFilial == null) {
			this.setPrecoPorFilial(false);
		}
		
		return precoPorFilial;
	}
	
	public void setPrecoPorFilial(Boolean precoPorFilial) {
		this.precoPorFilial = precoPorFilial;
	}
	

	/**
	 * Returns a primitive, and the matching setter takes a primitive, so these accessors can never
	 * put null back into the field; the same holds for permiteAlterarPreco.
	 */
	public boolean isPromocaoDiaSemana() {
		if(this.promocaoDiaSemana == null) {
			this.setPromocaoDiaSemana(false);
		}
		return promocaoDiaSemana;
	}
	
	public void setPromocaoDiaSemana(boolean promocaoDiaSemana) {
		this.promocaoDiaSemana = promocaoDiaSemana;
	}
	
	public void setVisualizarInfProdutoNota(Boolean visualizarInfProdutoNota) {
		this.visualizarInfProdutoNota = visualizarInfProdutoNota;
	}
	
	/**
	 * Unlike the primitive pairs, setVisualizarInfProdutoNota accepts null, and the next read
	 * turns it back into false.
	 */
	public Boolean isVisualizarInfProdutoNota() {
		if(this.visualizarInfProdutoNota == null) {
			this.setVisualizarInfProdutoNota(false);
		}
		
		return this.visualizarInfProdutoNota;
	}

	public boolean isPermiteAlterarPreco() {
		if(permiteAlterarPreco == null) {
			this.setPermiteAlterarPreco(false);
		}
		return permiteAlterarPreco;
	}

	public void setPermiteAlterarPreco(boolean permiteAlterarPreco) {
		this.permiteAlterarPreco = permiteAlterarPreco;
	}

	/**
	 * Returns the wrapper, but the result is never null because the check above stores false
	 * first.
	 */
	public Boolean isComportamentoEstoqueNegativo() {
		if(comportamentoEstoqueNegativo == null) {
			this.setComportamentoEstoqueNegativo(false);
		}
		return comportamentoEstoqueNegativo;
	}

	public void setComportamentoEstoqueNegativo(Boolean comportamentoEstoqueNegativo) {
		this.comportamentoEstoqueNegativo = comportamentoEstoqueNegativo;
	}

	public Boolean isPermiteVenderProdutoInativo() {
		if(permiteVenderProdutoInativo == null) {
			this.setPermiteVenderProdutoInativo(false);
		}
		return permiteVenderProdutoInativo;
	}

	public void setPermiteVenderProdutoInativo(Boolean permiteVenderProdutoInativo) {
		this.permiteVenderProdutoInativo = permiteVenderProdutoInativo;
	}
}
