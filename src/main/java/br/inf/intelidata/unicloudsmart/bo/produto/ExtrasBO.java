package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.ExtrasDAO;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;

public class ExtrasBO extends AbstractBO<Extras, Long, ExtrasDAO> {

	public ExtrasBO(Context context) {
		super(context, Extras.class);
	}
	
	/**
	 * Looks up the Extras entry for the given class description through the repository.
	 */
	public Extras buscarPorClasse(String dsClasse) throws Exception {
		return getRepository().buscarPorClasse(dsClasse);
	}
}
