/*
 * Shows each SearchItem from the list held by AbstractAdapter as one row with its display name.
 * Row views are reused, and the TextView is cached in a ViewHolder stored as the view tag.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;

import java.util.Collection;

public class SearchAdapter extends AbstractAdapter<SearchItem> {
	public SearchAdapter(final Context context) {
		// Passes a null collection, so the adapter starts with no items. getView checks for a null
		// list and leaves the label untouched in that case.
		this(context, null);
	}

	public SearchAdapter(final Context context, final Collection<SearchItem> lista) {
		super(context, lista);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		SearchAdapter.ViewHolder holder;

		if (view == null) {
			// Inflation and findViewById run only when no recycled view is offered. Later calls
			// read the holder back from the tag.
			view = this.getmInflater().inflate(R.layout.lista_search_item, null);
			holder = new SearchAdapter.ViewHolder();
			holder.descrição = (TextView) view.findViewById(R.id.tv_search_item_option1);

			view.setTag(holder);
		} else {
			holder = (SearchAdapter.ViewHolder) view.getTag();
		}

		if (this.getLista() != null) {
			final SearchItem objeto = this.getLista().get(position);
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
