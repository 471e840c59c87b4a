/*
 * Carrier lookup field that starts the browse list with an immediate first query and a start limit
 * of zero. It identifies a carrier by its id rather than a represented code.
 */
package br.inf.intelidata.unicloud.app.componentes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.TransportadoraAdapter;

public class LookupEditTransportadora extends LookupEdit<Transportadora> {

	/** Construtor */
	public LookupEditTransportadora(Context context) {
		this(context, null);
	}

	/** Construtor */
	public LookupEditTransportadora(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** Construtor */
	public LookupEditTransportadora(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setLimiteInicio(0);
		this.setPrimeiraBusca(true);
	}

	/**
	 * Retorna classe do objeto Lookup
	 * @return Class
	 */
	@Override
	public Class getClasseLookup() {
		return Transportadora.class;
	}

	/**
	 * Retorna a classe Adapter para a lista utilizada pelo browse
	 * @return Class
	 */
	@Override
	public Class getClasseAdapter() {
		return TransportadoraAdapter.class;
	}

	@Override
	public void setUserObject(Transportadora userObject) {
		this.userObjectOld = getUserObject();
		this.userObject = userObject;
		if (userObject != null) {
			// Shows the id, which matches the base editor action: for TransportadoraDAO it looks
			// carriers up by primary key.
			this.getEditText().setText(userObject.getId().toString());
			this.getTextInfolabel().setText(userObject.toString());
		} else {
			this.getEditText().setText("0");
			this.getTextInfolabel().setText(getClasseLookup().getSimpleName() + " não encontrado. ");
		}
		
		// Hides the keyboard and moves focus on every call, even when nothing is found or the
		// carrier is unchanged. A new carrier then goes through the same steps again inside
		// setToFragment.
		Funcoes.hideTeclado(context, this);
		View next = this.getEditText().focusSearch(View.FOCUS_DOWN);
		if (next != null) {
			next.requestFocus();
		} else {
			this.getEditText().clearFocus();
		}
		
		if (isNewAndNotNull()) {
			setToFragment(userObject);
		}
	}
}
