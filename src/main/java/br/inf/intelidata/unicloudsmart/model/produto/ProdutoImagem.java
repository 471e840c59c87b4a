package br.inf.intelidata.unicloudsmart.model.produto;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Product image table. Only created at database creation/upgrade; nothing reads or writes it yet.
 */
@DatabaseTable(tableName = "PRODUTO_IMAGEM")
public class ProdutoImagem extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "CD_PRODUTOIMAGEM", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	public ProdutoImagem() {
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}
}
