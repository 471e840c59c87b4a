/*
 * Lists units for a product, where each entry is either an Embalagem or any other object. An
 * Embalagem shows its conversion factor in the title and its unit in the description. Any other
 * object shows a fixed title and its toString text. When the parent is a Spinner, the title is
 * hidden so only the description shows.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;

import java.util.Collection;

public class UnidadeMedidaAdapter extends AbstractAdapter<Object> {
	
	public UnidadeMedidaAdapter(Context context, Collection<Object> unidadesMedida) {
		super(context, unidadesMedida);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.getmInflater().inflate(R.layout.lista_unidade_medida_item, null);
			
			holder = new ViewHolder();
			
			holder.title = (TextView)convertView.findViewById(R.id.tv_unidade_medida_item_title);
			holder.descricao = (TextView)convertView.findViewById(R.id.tv_unidade_medida_item_description);
			
			// Visibility is set only when the row is first inflated; a recycled row keeps the
			// state it was given then.
			if ( parent instanceof Spinner) {
				holder.title.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		if (this.getLista() != null) {
			Object value = (this.getLista().get(position));

			// A null entry leaves the recycled row's earlier text in place.
			if (value != null) {
				if (value instanceof Embalagem) {
					// The conversion factor is formatted with DF before it is appended to the
					// title.
					holder.title.setText("Embalagem com " + DF.format(((Embalagem) value).getFatorConversao()));
					holder.descricao.setText(((Embalagem) value).getUnidadeMedida());
				} else {
					holder.title.setText("Unidade Produto");
					holder.descricao.setText(value.toString());
				}
			}
		}
		return convertView;
	}
	
	/**
	 * A plain static holder, unlike TransportadoraAdapter's, so it carries no user object.
	 */
	static class ViewHolder {
		TextView title, descricao;
	}

}
