/*
 * Adapter that shows each branch as a row with a bold code and the company name, reusing rows
 * through a ViewHolder kept in the view's tag. When the parent is a Spinner, the row shows only
 * the name, larger and gray, with the code hidden; the fantasy-name field is always hidden.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;

import java.util.Collection;

/**
 * {@link Adapter} utilizado na listagem de Filiais
 */
public class FilialAdapter extends AbstractAdapter<Filial> {

	public FilialAdapter(Context context, Collection<Filial> filiais) {
		super(context, filiais);
	}


	/**
	 * Na montagem da view é atribuida a cada campo do layout a descrição correspondente
	 * 
	 * @see Adapter
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Styling is applied only when a row is first inflated. A recycled view keeps the look it
		// got then, so the Spinner check is not repeated on reuse.
		if (convertView == null) {
			convertView = getmInflater().inflate(R.layout.lista_filial_item, null);
			holder = new ViewHolder();
			holder.codigo = (TextView) convertView.findViewById(R.id.tv_filial_codigo);
			holder.razao = (TextView) convertView.findViewById(R.id.tv_filial_razao);
			holder.fantasia = (TextView) convertView.findViewById(R.id.tv_filial_fantasia);
			holder.fantasia.setVisibility(View.GONE);
			if (parent instanceof Spinner) {
				holder.razao.setTextSize(16);
				holder.razao.setTextColor(getContext().getResources()
						.getColor(R.color.color_gray_light));
				holder.codigo.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (super.getLista() != null) {
			Filial filial = super.getLista().get(position);
			if (filial != null) {
				String nome = filial.getRazaoSocial();
				// getIdRepresentada must not be null here, or toString throws.
				holder.codigo.setText("Código: " + Funcoes.textToBold(filial.getIdRepresentada().toString()));
				holder.razao.setText(nome);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView codigo, razao, fantasia;
	}
}
