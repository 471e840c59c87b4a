/*
 * Gives access to Embalagem records through EmbalagemDAO, with lookups for all records or by
 * product, batch saving, and an import that is handed to an EmbalagemSincronia built on demand.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.EmbalagemDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.sync.EmbalagemSincronia;

import java.util.Collection;
import java.util.List;

public class EmbalagemBO extends AbstractBO<Embalagem, Long, EmbalagemDAO> {
	private EmbalagemSincronia embalagemSincronia;
	
	public EmbalagemBO(final Context context) {
		super(context, Embalagem.class);
	}

	public void getImportacaoEmbalagem() throws Exception {
		getEmbalagemSincronia().getImportarEmbalagens();
	}
	
	/**
	 * Built once on first use and given this BO, so later imports reuse the same instance.
	 */
	private EmbalagemSincronia getEmbalagemSincronia(){
		if(embalagemSincronia == null){
			embalagemSincronia = new EmbalagemSincronia(getContext(), this);
		}

		return embalagemSincronia;
	}
	
	public List<Embalagem> buscarTodos() throws Exception {
		return getRepository().findAll();
	}
	
	public Collection<Embalagem> buscarPorProduto(Produto produto) throws Exception {
		return getRepository().buscarPorProduto(produto);
	}
	
	public void incluirEmabalagens(Collection<Embalagem> embalagens) throws Exception {
		// Inclusion is sent as Transacao.ALTERAR, so incoming packages go through the update path
		// of CRUD.
		CRUD(embalagens, Transacao.ALTERAR, true);
	}
	
}
