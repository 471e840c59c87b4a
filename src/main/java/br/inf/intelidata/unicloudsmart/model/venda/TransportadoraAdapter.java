/*
 * Shows carriers (Transportadora) in a list, one row each, with a title built from the id and the
 * carrier's description. Each row's views are looked up once and kept in a ViewHolder stored as
 * the view's tag. Data comes from a TransportadoraBO that is created on first use. findAll and
 * findByPag load every record, and filter loads either a text-matched subset or, for empty text,
 * everything. Each of these replaces the adapter's list and then notifies the view. If loading
 * fails, the exception is shown to the user and printed, the old list stays, and the notification
 * still runs.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.TransportadoraBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class TransportadoraAdapter extends AbstractAdapter<Transportadora> {

	/**
	 * Null until getTransportadoraBO first runs; every load goes through that getter.
	 */
	private TransportadoraBO transportadoraBO;
	
	public TransportadoraAdapter(Context context) {
		super(context);
	}
	
	public TransportadoraAdapter(Context context, Collection<Transportadora> lista) {
		super(context, lista);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and wired to a holder; a recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			convertView = this.getmInflater().inflate(R.layout.lista_transportadora_item, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.tv_transportadora_item_option1);
			holder.descricao = (TextView)convertView.findViewById(R.id.tv_transportadora_item_option2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// With no list at all, a recycled row keeps whatever text it showed before.
		if (this.getLista() != null) {
			Transportadora transportadora = this.getLista().get(position);
			if (transportadora != null) {
				holder.userObject = transportadora;
				// For a carrier with id 7 the title reads "Transportadora 7".
				holder.title.setText("Transportadora " + transportadora.getId());
				holder.descricao.setText(transportadora.getDescricao());
			} else {
				holder.userObject = null;
				holder.title.setText("");
				holder.descricao.setText("");
			}
		}
		return convertView;
	}
	
	public TransportadoraBO getTransportadoraBO() {
		if (this.transportadoraBO == null){
			this.transportadoraBO = new TransportadoraBO(context);
		}
		return this.transportadoraBO;
	}
	
	@Override
	public void filter(Context context, String text, SearchItem filterBy, long pagina) {
		// The text is lowercased with the device locale before it reaches buscarPorFiltro.
		text = text.toLowerCase(Locale.getDefault());
		if (text == null || text.isEmpty()) {
			this.findAll();
		} else {
			try {
				setLista(this.getTransportadoraBO().buscarPorFiltro(text, filterBy));
			} catch (Exception e) {
				Funcoes.showMensagem(context, e);
				e.printStackTrace();
			}
		}
		// Runs whether the load succeeded or failed, so the view always redraws from the current
		// list.
		this.notifyDataSetChanged();
	}

	@Override
	public Collection<Transportadora> findByPag(Long pag) {
		try {
			// The cast needs findAll to return an ArrayList. Otherwise the exception is shown,
			// and the previous list is kept and returned.
			this.setLista((ArrayList<Transportadora>) this.getTransportadoraBO().findAll());
		} catch (Exception e) {
			Funcoes.showMensagem(this.getContext(), e);
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
		// On success this is the newly loaded list; after a failure it is the earlier one.
		return this.getLista();
	}
	
	@Override
	public void findAll() {
		try {
			this.setLista((ArrayList<Transportadora>) this.getTransportadoraBO().findAll());
		} catch (Exception e) {
			Funcoes.showMensagem(this.getContext(), e);
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
	}
	
	public class ViewHolder extends AbstractAdapter<Transportadora>.ViewBrowseHolder {
		TextView title, descricao;
	}

}
