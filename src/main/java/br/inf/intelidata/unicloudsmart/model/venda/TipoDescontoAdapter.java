/*
 * Lists TipoDesconto values as rows that show each display name. The lista_tipo_desconto layout is
 * inflated only when Android passes no recycled view; otherwise the ViewHolder kept in the view's
 * tag is reused.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDesconto;

import java.util.Collection;

public class TipoDescontoAdapter extends AbstractAdapter<TipoDesconto> {
	public TipoDescontoAdapter(final Context context, final Collection<TipoDesconto> lista) {
		super(context, lista);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		TipoDescontoAdapter.ViewHolder holder;

		if (view == null) {
			view = this.getmInflater().inflate(R.layout.lista_tipo_desconto, null);
			holder = new TipoDescontoAdapter.ViewHolder();
			holder.descrição = (TextView) view.findViewById(R.id.tv_tipo_desconto_option1);

			view.setTag(holder);
		} else {
			holder = (TipoDescontoAdapter.ViewHolder) view.getTag();
		}

		// A null list or a null element skips setText, so a recycled row keeps whatever text it
		// showed for its previous item.
		if (this.getLista() != null) {
			final TipoDesconto tipoDesconto = this.getLista().get(position);
			if (tipoDesconto != null) {
				holder.descrição.setText(tipoDesconto.getDisplayName());
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView descrição;
	}
}
