/*
 * Lists TipoOrdenacao values as rows that show each display name, reusing recycled rows and the
 * TextView cached in a ViewHolder kept as the view tag.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoOrdenacao;

import java.util.Collection;

public class TipoOrdenacaoAdapter extends AbstractAdapter<TipoOrdenacao> {
	public TipoOrdenacaoAdapter(final Context context, final Collection<TipoOrdenacao> lista) {
		super(context, lista);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		TipoOrdenacaoAdapter.ViewHolder holder;

		// A new row is built only when Android has none to recycle. setTag stores the holder so
		// the else branch can get it back without another findViewById.
		if (view == null) {
			view = this.getmInflater().inflate(R.layout.lista_tipo_ordenacao, null);
			holder = new ViewHolder();
			holder.descrição = (TextView) view.findViewById(R.id.tv_tipo_ordenacao_option1);

			view.setTag(holder);
		} else {
			holder = (TipoOrdenacaoAdapter.ViewHolder) view.getTag();
		}

		if (this.getLista() != null) {
			// A null element at this position leaves the recycled label unchanged instead of
			// clearing it.
			final TipoOrdenacao tipoOrdenacao = this.getLista().get(position);
			if (tipoOrdenacao != null) {
				holder.descrição.setText(tipoOrdenacao.getDisplayName());
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView descrição;
	}
}
