/*
 * Shows TipoFrete values as rows with their display names. The row layout is inflated and its
 * TextView cached in a ViewHolder only when no recycled view is offered; otherwise the holder
 * comes back from the view tag.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoFrete;

import java.util.Collection;

public class TipoFreteAdapter extends AbstractAdapter<TipoFrete> {
	public TipoFreteAdapter(final Context context, final Collection<TipoFrete> lista) {
		super(context, lista);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		TipoFreteAdapter.ViewHolder holder;

		if (view == null) {
			view = this.getmInflater().inflate(R.layout.lista_tipo_frete, null);
			holder = new TipoFreteAdapter.ViewHolder();
			holder.descrição = (TextView) view.findViewById(R.id.tv_tipo_frete_option1);

			view.setTag(holder);
		} else {
			holder = (TipoFreteAdapter.ViewHolder) view.getTag();
		}

		// The text is set only when both the list and the element at this position are non-null;
		// otherwise the row keeps its earlier label.
		if (this.getLista() != null) {
			final TipoFrete objeto = this.getLista().get(position);
			if (objeto != null) {
				holder.descrição.setText(objeto.getDisplayName());
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView descrição;
	}
}
