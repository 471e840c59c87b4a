/*
 * Shows each TipoDocumento as a row with its description and marks inactive ones. Rows are
 * recycled through a ViewHolder stored in the view tag, so the lookup of the TextView happens once
 * per inflated row.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;

import java.util.Collection;

public class TipoDocumentoAdapter extends AbstractAdapter<TipoDocumento> {
	public TipoDocumentoAdapter(final Context context, final Collection<TipoDocumento> tiposDocumento) {
		super(context, tiposDocumento);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		TipoDocumentoAdapter.ViewHolder holder;

		if (view == null) {
			view = this.getmInflater().inflate(R.layout.lista_tipo_documento_item, null);
			holder = new ViewHolder();
			// The holder caches the TextView, so findViewById runs only when a row is first
			// inflated, not on each rebind.
			holder.descricao = (TextView) view.findViewById(R.id.tv_tipo_documento_item_option1);

			view.setTag(holder);
		} else {
			holder = (TipoDocumentoAdapter.ViewHolder) view.getTag();
		}

		if (this.getLista() != null) {
			final TipoDocumento tipoDocumento = this.getLista().get(position);
			if (tipoDocumento != null) {
				String descricao = tipoDocumento.getDescricao();
				// Inactive documents keep their place in the list but get " (INATIVO)" appended,
				// so a description "Cheque" is shown as "Cheque (INATIVO)".
				if (tipoDocumento.isInativo()) {
					descricao += " (INATIVO)";
				}

				holder.descricao.setText(descricao);
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView descricao;
	}
}
