/*
 * Turns price records received as PrecoRP into stored Preco entities, and looks up the price of a
 * product for a given filial through PrecoDAO.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PrecoRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.PrecoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.Preco;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;

import java.util.ArrayList;
import java.util.Collection;

public class PrecoBO extends AbstractBO<Preco, Long, PrecoDAO> {
 
	
	public PrecoBO(Context context) {
		super(context, Preco.class);
	}
	
	public Collection<Preco> convertToPreco(Collection<PrecoRP>pojos) throws Exception {
		Collection<Preco> precos = new ArrayList<Preco>();
		Preco preco;
		if (!Funcoes.isEmpty(pojos)) {
			for (PrecoRP precoRP : pojos) {
				// The PrecoRP id is matched against idRepresentada, so a known price is updated in
				// place: an incoming id 7 that already exists reuses that Preco, while an unknown
				// id gets a new one.
				preco = buscarPorIdRepresentada(precoRP.getId());
				if (preco == null) {
					preco = new Preco();
				}
				preco.setIdRepresentada(precoRP.getId());
				preco.setIdFilial(precoRP.getIdFilial());
				preco.setFilial(precoRP.getFilial());
				preco.setNomeFilial(precoRP.getNomeFilial());
				preco.setPreco(precoRP.getPreco());
				preco.setProduto(precoRP.getProduto());
				preco.setTabelaFinanciamento(precoRP.getTabelaFinanciamento());
				precos.add(preco);
			}
		}
		// Runs outside the if, so an empty input still calls CRUD with an empty list; otherwise
		// all converted prices are saved together as ALTERAR.
		CRUD(precos, Transacao.ALTERAR);
		return precos;
	}
	
	public Preco buscarPrecoPorProdutoFilial(Produto produto, Filial filial) throws Exception {
		return getRepository().buscarPrecoPorProdutoFilial(produto, filial);
	}
}
