/*
 * Base for the list adapters: it keeps the item list, the inflater and the context, and answers
 * BaseAdapter's count, item and id queries from that list. Subclasses supply getView. The filter,
 * findAll and paged-lookup hooks here only show an error message or return an empty list, so a
 * subclass used for searching overrides them.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter generico para todas as listagens utilizadas no aplicativo
 * 
 */
public abstract class AbstractAdapter<C> extends BaseAdapter {
	

	private LayoutInflater mInflater;
	private ArrayList<C> lista;
	public Context context;
	/**
	 * Money format with grouping and two decimals, using the default locale's separators; for
	 * example, 1234.5 prints as 1.234,50 under Brazilian Portuguese.
	 */
	public DecimalFormat DF = new DecimalFormat("#,##0.00");
	public static final BigDecimal CEM = new BigDecimal("100");
	
	public void setLista(Collection<C> lista) {
		// The collection is cast, not copied. Any non-null collection that is not an ArrayList
		// throws ClassCastException, and later changes to the caller's list show through here.
		this.lista = (ArrayList<C>) lista;
		notifyDataSetChanged();
	}
	
	public ArrayList<C> getLista() {
		if(lista == null){
			lista = new ArrayList<C>();
		}
		return lista;
	}

	public AbstractAdapter(Context context) {
		this(context, null);
	}


	public AbstractAdapter(Context context, Collection<C> lista) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		setLista(lista);
	}

	@Override
	public int getCount() {
		return (lista == null) ? 0 : lista.size();
	}

	@Override
	public C getItem(int position) {
		C o = null;
		try {
			// An index outside the list returns null instead of throwing, because the exception is
			// caught and dropped.
			o = (lista == null) ? null : lista.get(position);
		} catch (Exception e) {

		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return (lista == null) ? 0 : position;
	}

	public class ViewBrowseHolder {
		public AbstractModel userObject;
	}

	/**
	 * Counts the items before the first one equal to item. If nothing matches, pos reaches the
	 * size and becomes -1; for example, in [a, b], b is found at 1 and c gives -1.
	 */
	public int getPosicaoItem(C item) {
		Collection<C> c = this.getLista();
		int pos = 0;
		if(item != null && c != null && !c.isEmpty()){
			for(Object o : c){
				if(!o.equals(item)){
					pos++;
				}else{
					break;
				}
			}
		}
		
		if(pos >= c.size()){
			pos=-1;
		}
		
		return pos;
	}
	
	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void filter(Context context, String textFilter, SearchItem filterBy, long nrPagina){
		this.filter(context, textFilter, filterBy, false, null);
	}
	
	public void findAll() {
		Funcoes.showMensagem(this.getContext(),"ERRO: FindAll deve ser implementado na Classe: " + this.getClass());
	}
	
	/**
	 * Busca os registros da página indicada; por padrão devolve uma lista vazia.
	 */

	public Collection<C> findByPag(Long inicio){
	return new ArrayList<>();	
	};
	
	public Context getContext() {
		return context;
	}

	public Collection<C> findByPag(Long nrPagina, Boolean somentePendentesSincronização) {
	    Funcoes.showMensagem(this.getContext(),"ERRO: FindByPag deve ser implementado na Classe: " + this.getClass());
		return new  ArrayList<>();
	}	
	
	
	public void filter(Context context, String textFilter, SearchItem filterBy, Boolean somentePendentesSincronização, Cliente cliente){
		Funcoes.showMensagem(this.getContext(),"ERRO: Filter deve ser implementado na Classe: " + this.getClass());
	}
}
