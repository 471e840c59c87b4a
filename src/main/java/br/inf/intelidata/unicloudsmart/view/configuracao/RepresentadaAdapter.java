/*
 * List adapter that renders each Representada as two text lines, its name and its CNPJ. Row views
 * are reused through a ViewHolder kept in the view's tag. When the parent is a Spinner, the row is
 * restyled as a single larger gray line.
 */
package br.inf.intelidata.unicloudsmart.view.configuracao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;
import br.inf.intelidata.unicloudsmart.model.venda.AbstractAdapter;

import java.util.Collection;

public class RepresentadaAdapter extends AbstractAdapter<Representada> {

	/**
	 * Starts with a null list; getView tolerates that until a list is supplied.
	 */
	public RepresentadaAdapter(Context mContext) {
		super(mContext, null);
	}
	
	public RepresentadaAdapter(Context mContext, Collection<Representada> lista) {
  		super(mContext, lista);
  	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		ViewHolder holder;

		if (view == null) {
			
			view = getmInflater().inflate(R.layout.lista_representada_item, null);
			holder = new ViewHolder();
			
			holder.razao = (TextView) view.findViewById(R.id.tv_representada_codigo);
			holder.cnpj = (TextView) view.findViewById(R.id.tv_representada_razao);
			
			// Styling is applied only when a row is inflated, so a recycled view keeps the look it
			// was created with.
			if ( viewGroup instanceof Spinner ) {
				holder.razao.setTextSize(16);
				holder.razao.setTextColor(getContext().getResources().getColor(R.color.color_gray_light));
				holder.cnpj.setVisibility( View.GONE );
			}
			
			view.setTag(holder);
			
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// With no list, the row is returned with whatever text it already had.
		if ( getLista() != null ) {
			
			Representada representada = getLista().get(i);
			
			if ( representada != null ) {
				holder.razao.setText(representada.getNome());
				holder.cnpj.setText(representada.getCnpj());
			}
		}
		
		return view;
	}
	
	static class ViewHolder {
		TextView razao;
		TextView cnpj;
	}
}
