/*
 * Adapter that lists PautaPreco records with a title line and a description line, reusing rows
 * through a ViewHolder kept in the view's tag. Inside a Spinner the title is hidden, so only the
 * description shows.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;

import java.util.Collection;

public class PautaPrecoAdapter extends AbstractAdapter<PautaPreco> {

	public PautaPrecoAdapter(Context context) {
		this(context, null);
	}

	public PautaPrecoAdapter(Context context, Collection<PautaPreco> pautas) {
		super(context, pautas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getmInflater().inflate(R.layout.lista_pauta_preco_item, null);
			holder = new ViewHolder();
			holder.titulo = (TextView) convertView.findViewById(R.id.tv_pauta_preco_item_option1);
			holder.descrição = (TextView) convertView.findViewById(R.id.tv_pauta_preco_item_option2);
			if (parent instanceof Spinner) {
				holder.titulo.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (super.getLista() != null) {
			PautaPreco pautaPreco = super.getLista().get(position);
			if (pautaPreco != null) {
				// Code "0" becomes "Pauta Padrão", and any other code, such as "12", gives "Pauta
				// 12". getCodigoRepresentada must not be null.
				String descricaoTitulo = "Pauta " + pautaPreco.getCodigoRepresentada();
				if (pautaPreco.getCodigoRepresentada().equalsIgnoreCase("0")) {
					descricaoTitulo = "Pauta Padrão";
				}
				String descricao = pautaPreco.getDescricao();
				// Inactive entries stay in the list but get " (INATIVO)" appended to their
				// description.
				if (pautaPreco.isInativo()) {
					descricao += " (INATIVO)";
				}
				holder.titulo.setText(descricaoTitulo);
				holder.descrição.setText(descricao);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView titulo;
		TextView descrição;
	}
}
