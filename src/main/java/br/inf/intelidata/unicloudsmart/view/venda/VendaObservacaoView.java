/*
 * Shows and edits the free-text note of a sale on a fragment page. setVenda must run before the
 * view is created for the saved note to appear, and getObjeto returns whatever text the field
 * holds at the time it is called.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import com.actionbarsherlock.app.SherlockFragment;

public class VendaObservacaoView extends SherlockFragment {
    
    private Venda venda;
    
    public EditText etObservacao;
    
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
	View view = inflater.inflate(R.layout.venda_observacao, container, false);
	
	initComponents(view);
	setObjeto(venda);
	return view;
    }
   
    public String getObjeto() {
	
	return etObservacao.getText().toString();
    }
    
    public void setVenda(Venda venda) {
		this.venda = venda;
	}
    
    /**
     * A null sale leaves the field with the text from the layout.
     */
    private void setObjeto(Venda venda) {
	if (venda != null){
	    etObservacao.setText(venda.getObservacao());
	}
    }
    
    public void initComponents(View view) {
	etObservacao = (EditText) view.findViewById(R.id.et_venda_observacao);
    }  
}
