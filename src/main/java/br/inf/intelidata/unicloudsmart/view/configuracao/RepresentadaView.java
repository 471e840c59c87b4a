/*
 * Edits one Representada record, a name plus a CNPJ typed through a mask, in a form. OK hands the
 * object to RepresentadaBO.CRUD. Cancelar offers to delete the record, but only when it already
 * has a positive id. onCreate builds the widgets in initComponents and then, if the launching
 * intent carries a "representada" extra, copies it into the form through setObjeto. getObjeto is
 * how both buttons read the form: it reuses the loaded object or creates a blank one and writes
 * the current text into it. A successful save or delete closes the screen; a failure shows a
 * message and keeps it open.
 */
package br.inf.intelidata.unicloudsmart.view.configuracao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.configuracao.RepresentadaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;

import com.actionbarsherlock.view.MenuItem;

public class RepresentadaView extends BaseActivity {

	private EditText  etNomeRepresentada,etCnpjRepresentada;
	private Button btOK,btCancelar;
	
	/**
	 * Built once by getListenerDeleteItem and reused for every delete confirmation dialog.
	 */
	private DialogInterface.OnClickListener listenerDeleteItem;
	
	//data objects
	private Representada representada;
	// business objects
	private RepresentadaBO representadaBO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.representada_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		initComponents();
		// initComponents must run before this, since setObjeto writes into the EditTexts that
		// initComponents looks up.
		if(getIntent().hasExtra("representada")) {
			Representada representada = (Representada) getIntent().getExtras().get("representada");
			setObjeto(representada);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtno = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			rtno = true;
			break;
		default:
			rtno = super.onOptionsItemSelected(item);
		}
		return rtno;
	}
	
	/********************/
	/* GETTERS/SETTERS */
	/******************/	
	public Representada getObjeto() {
		// A screen opened without an extra starts with representada null, so the first call
		// creates an empty object whose id the delete path then checks; later calls update that
		// same instance.
		if (representada == null)
			representada = new Representada();
		representada.setNome(etNomeRepresentada.getText().toString());
		representada.setCnpj(etCnpjRepresentada.getText().toString());		
		return representada;
	}

	private void setObjeto(Representada representada) {
		this.representada = representada;
		// A null argument leaves the fields as they were, and getObjeto will later create a fresh
		// object from the typed text.
		if (representada != null) 
		{
			etNomeRepresentada.setText(representada.getNome());
			etCnpjRepresentada.setText(representada.getCnpj());
		}  
	}
	
	public RepresentadaBO getRepresentadaBO() {
		if (representadaBO == null)
			representadaBO = new RepresentadaBO(getContext());
		return representadaBO;
	}

	public void initComponents() {
		etNomeRepresentada 	 = (EditText) findViewById(R.id.et_representada_nome);
		etCnpjRepresentada 	 = (EditText) findViewById(R.id.et_representada_cnpj);
		// aplica mascara de cnpj
		etCnpjRepresentada.addTextChangedListener(Funcoes.inserirMascara("##.###.###/####-##",etCnpjRepresentada));
		btCancelar			 = (Button) findViewById(R.id.bt_representada_cancelar);
		btCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Representada representada = getObjeto();
				// Only a record with a positive id brings up the confirmation; for a record not
				// yet saved, Cancelar does nothing.
				if (representada != null && representada.getId() != null && representada.getId() > 0) {
					Funcoes.showOptionMensagem(
							getContext(),
							"A Empresa selecionanda será apagada!\n\nDeseja continuar ? ",
							getListenerDeleteItem());
				}
			}
		});
		btOK			 	 = (Button) findViewById(R.id.bt_representada_ok);
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// getObjeto copies the current text into the object first, so CRUD receives
					// exactly what is on screen, including unsaved edits.
					getRepresentadaBO().CRUD(getObjeto());
					finish();
				} catch (Exception e) {
					Funcoes.showMensagem(getContext(), e);
				}
			}
		});
		etNomeRepresentada.requestFocus();
	}
	
	public DialogInterface.OnClickListener getListenerDeleteItem() {
		if(listenerDeleteItem == null) {
			listenerDeleteItem = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (whichButton) {
					case DialogInterface.BUTTON_POSITIVE:
						try {
							Representada representada = getObjeto();
							// excluir no banco
							RepresentadaBO representadaBO = new RepresentadaBO(getContext());
							// This uses a fresh RepresentadaBO rather than the one cached by
							// getRepresentadaBO, and passes Transacao.EXCLUIR where the OK path
							// passes no transaction.
							representadaBO.CRUD(representada,Transacao.EXCLUIR);
							finish();
						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						}
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						// Declining only closes the dialog; the form stays open with its contents
						// intact.
						dialog.dismiss();
						break;
					}
				}
			};
		}
		return listenerDeleteItem;
	}
}
