/*
 * Shows a client's unique-record details in four text views found when the view is built. It reads
 * no model and fills nothing itself, leaving the public fields for other code to set once
 * onCreateView has run.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;

import com.actionbarsherlock.app.SherlockFragment;

public class ClienteUnicoView extends SherlockFragment {

    /**
     * Null until onCreateView runs.
     */
    public TextView tvCodigoUnico, tvFilial, tvLimiteCredito, tvObsFinanceira;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cadastro_cliente_unico, container, false);

        this.tvCodigoUnico = (TextView) view.findViewById(R.id.tv_cadastroclienteunico_codigounico);
        this.tvFilial = (TextView) view.findViewById(R.id.tv_cadastroclienteunico_filialunico);
        this.tvLimiteCredito = (TextView) view.findViewById(R.id.tv_cadastroclienteunico_limitecredito);
        this.tvObsFinanceira = (TextView) view.findViewById(R.id.tv_cadastroclienteunico_obsfinanceiras);

        return view;
    }
}
