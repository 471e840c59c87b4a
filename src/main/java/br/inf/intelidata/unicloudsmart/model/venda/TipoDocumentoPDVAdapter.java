/*
 * Shows TipoDocumentoPDV values as rows with their display names, inflating
 * lista_tipo_documento_pdv only for new rows and reusing the ViewHolder from the view tag for
 * recycled ones.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDocumentoPDV;

import java.util.Collection;

public class TipoDocumentoPDVAdapter extends AbstractAdapter<TipoDocumentoPDV> {
	public TipoDocumentoPDVAdapter(final Context context, final Collection<TipoDocumentoPDV> lista) {
		super(context, lista);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		TipoDocumentoPDVAdapter.ViewHolder holder;

		if (view == null) {
			// Inflating with a null root means the row's root layout_ attributes are not resolved
			// against the list parent.
			view = this.getmInflater().inflate(R.layout.lista_tipo_documento_pdv, null);
			holder = new TipoDocumentoPDVAdapter.ViewHolder();
			holder.descrição = (TextView) view.findViewById(R.id.tv_tipo_documento_pdv);

			view.setTag(holder);
		} else {
			holder = (TipoDocumentoPDVAdapter.ViewHolder) view.getTag();
		}

		// If the list or the element is null, the label is left as it was, which on a recycled row
		// is the previous item's text.
		if (this.getLista() != null) {
			final TipoDocumentoPDV objeto = this.getLista().get(position);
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
