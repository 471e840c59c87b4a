/*
 * Business logic for sale items (VendaItem): lookups passed through to VendaItemDAO and a
 * field-by-field copy used when a sale is duplicated.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.venda.VendaItemDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import java.util.Collection;

public class VendaItemBO extends AbstractBO<VendaItem, Long, VendaItemDAO> {

	public VendaItemBO(Context context) {
		super(context, VendaItem.class);
	}

	public Collection<VendaItem> buscarTodos() throws Exception {
		return getRepository().findAll();
	}

	public Collection<VendaItem> buscarPorFiltro(String value, SearchItem searchItem) throws Exception {
		return getRepository().buscarPorFiltro(value, searchItem);
	}

	/**
	 * Copies only the listed fields into a new, unsaved item; the link to a sale is left unset,
	 * and VendaBO.add sets it through setVenda when the copy's sale is saved. A null itemOriginal
	 * throws NullPointerException.
	 */
	public VendaItem copyObject(VendaItem itemOriginal) {
		VendaItem itemNovo = new VendaItem();

		itemNovo.setBrinde(itemOriginal.getBrinde());
		itemNovo.setEmbalagem(itemOriginal.getEmbalagem());
		itemNovo.setNrItem(itemOriginal.getNrItem());
		itemNovo.setProduto(itemOriginal.getProduto());
		itemNovo.setQuantidade(itemOriginal.getQuantidade());
		itemNovo.setStatusObjeto(itemOriginal.getStatusObjeto());
		itemNovo.setTipoDesconto(itemOriginal.getTipoDesconto());
		itemNovo.setUnidadeMedida(itemOriginal.getUnidadeMedida());
		itemNovo.setValorDesconto(itemOriginal.getValorDesconto());
		itemNovo.setValorUnitario(itemOriginal.getValorUnitario());

		return itemNovo;
	}
}
