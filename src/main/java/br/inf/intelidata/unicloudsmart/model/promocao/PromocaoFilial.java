/*
 * ORMLite entity for table PROMOCAO_FILIAL, one row per branch a promotion covers, linked to the
 * promotion through idPromocao. Branch and financing table are each kept twice, as a numeric key
 * in a CD_ column and as a string identifier in an ID_ column. Nothing here keeps each pair in
 * step, so the code writing a row sets both values itself.
 */
package br.inf.intelidata.unicloudsmart.model.promocao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * As filiais abrangidas (que podem ser todas, ou uma so) são armazenadas gravando um registro
 * para cada filial abrangida.
 */

@DatabaseTable(tableName = "PROMOCAO_FILIAL")
public class PromocaoFilial extends AbstractModel<Long> {
	
	/**
	 * ORMLite generates the key on insert, but allowGeneratedIdInsert lets a row whose id is
	 * already set be inserted with that id; the column is also indexed.
	 */
	@DatabaseField(generatedId = true, columnName = "CD_PROMOCAOFILIAL", index=true, allowGeneratedIdInsert=true)
	private Long id;
	
	@DatabaseField(columnName = "CD_PROMOCAO")
	private Long idPromocao;
	
	@DatabaseField(columnName = "CD_FILIAL")
	private Long idFilial;
	
	@DatabaseField(columnName = "ID_FILIAL")
	private String filial;
	
	@DatabaseField(columnName = "CD_TABELA_FINANCIAMENTO")
	private Long idTabelaFinanciamento;
	
	@DatabaseField(columnName = "ID_TABELA_PRECO")
	private String tabelaFinanciamento;

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getTabelaFinanciamento() {
		return tabelaFinanciamento;
	}

	public void setTabelaFinanciamento(String tabelaFinanciamento) {
		this.tabelaFinanciamento = tabelaFinanciamento;
	}

	public Long getIdTabelaFinanciamento() {
		return idTabelaFinanciamento;
	}

	public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
		this.idTabelaFinanciamento = idTabelaFinanciamento;
	}

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	public Long getIdPromocao() {
		return idPromocao;
	}

	public void setIdPromocao(Long idPromocao) {
		this.idPromocao = idPromocao;
	}

}
