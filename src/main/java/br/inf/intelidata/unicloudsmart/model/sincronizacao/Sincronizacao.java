/*
 * ORMLite entity for the SINCRONIZACAO table, recording one synchronisation: the class name, the
 * table name and the moment it happened. The data fields can only be written through setters, and
 * the id is read and written through the AbstractModel overrides.
 */
package br.inf.intelidata.unicloudsmart.model.sincronizacao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Log row: the class and table that were synchronised, and when.
 */
@DatabaseTable(tableName = "SINCRONIZACAO")
public class Sincronizacao extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * ORMLite's allowGeneratedIdInsert lets an insert keep an id that is already set; with no id
	 * set, the database generates one.
	 */
	@DatabaseField(columnName = "CD_SINCRONIZACAO", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	@DatabaseField(columnName = "DS_CLAZZ")
	private String clazz;

	@DatabaseField(columnName = "DS_TABELA")
	private String tabela;

	/**
	 * DataType.DATE makes the mapping of the Date column explicit rather than leaving it to
	 * ORMLite's default.
	 */
	@DatabaseField(columnName = "DT_SINCRONIZACAO", dataType = DataType.DATE)
	private Date dataSincronizacao;

	public Sincronizacao() {
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public void setDataSincronizacao(Date dataSincronizacao) {
		this.dataSincronizacao = dataSincronizacao;
	}
}
