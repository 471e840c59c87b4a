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
 * {@link BaseAdapter} utilizado na listagem de Planos de Pagamento
 * @see PlanoPagamento
 */
public class PlanoPagamentoAdapter extends AbstractAdapter<PlanoPagamento> {

	public PlanoPagamentoAdapter(Context context, Collection<PlanoPagamento> planosPagamento) {
		super(context, planosPagamento);
	}


	/**
	 * Na montagem da view é atribuida a cada campo do layout a descrição correspondente
	 * 
	 * @see BaseAdapter
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getmInflater().inflate(R.layout.lista_plano_pagamento_item, null);
			holder = new ViewHolder();
			holder.titulo = (TextView) convertView.findViewById(R.id.tv_plano_pagamento_item_option1);
			holder.descricao = (TextView) convertView.findViewById(R.id.tv_plano_pagamento_item_option2);
			// Inside a Spinner the title gets a larger, lighter text and the description is
			// hidden, although it is still set below.
			if(parent instanceof Spinner){
				holder.titulo.setTextSize(16);
				holder.titulo.setTextColor(getContext().getResources().getColor(R.color.color_gray_light));
				holder.descricao.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (super.getLista() != null) {
			PlanoPagamento plano = super.getLista().get(position);
			if (plano != null) {
				String nome = plano.getDescricao();
				if(plano.isInativo()){
					nome += " (INATIVO)";
				}
				// Bold text is used only outside a Spinner.
				if(!(parent instanceof Spinner)){
					holder.titulo.setText(Funcoes.textToBold(nome));
				}else{
					holder.titulo.setText(nome);
				}
				// tipoPagamento must not be null. A null percentual shows the type name alone.
				// Example: 3 is shown as "3.00%" after the type name.
				String descricao = plano.getTipoPagamento().getDisplayName() +
						(plano.getPercentual() == null ? "" : " " + DF.format(plano.getPercentual()) + "%");
				holder.descricao.setText(descricao);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView titulo, descricao;
	}
}
