/*
 * Fragment for the import page: it inflates comunicacao_importacao and keeps references to the
 * client and product import buttons.
 */
package br.inf.intelidata.unicloudsmart.view.comunicacao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.inf.intelidata.unicloudsmart.R;

import com.actionbarsherlock.app.SherlockFragment;

public class ComunicacaoImportacaoView extends SherlockFragment {

    private Button botaoClientes;
    private Button botaoProdutos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.comunicacao_importacao, container, false);
        initComponents(view);
        return view;
    }

    /**
     * Looks up the two buttons by id in the view that was just inflated.
     */
    public void initComponents(View view) {
        botaoClientes = (Button) view.findViewById(R.id.bt_import_clientes);
        botaoProdutos = (Button) view.findViewById(R.id.bt_import_produtos);

    }

}
