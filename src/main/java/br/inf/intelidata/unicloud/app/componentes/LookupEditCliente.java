package br.inf.intelidata.unicloud.app.componentes;

import android.content.Context;
import android.util.AttributeSet;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteAdapter;

/**
 * A client lookup with paging enabled. It rejects clients blocked for sale.
 */
public class LookupEditCliente extends LookupEdit<Cliente> {
	
	/** Construtor */
	public LookupEditCliente(Context context) {
		this(context, null);
	}

	/** Construtor */
	public LookupEditCliente(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** Construtor */
	public LookupEditCliente(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.setPaginado(true);
	}

	/**
	 * Retorna classe do objeto Lookup
	 * @return Class
	 */
	@Override
	public Class getClasseLookup() {
		return Cliente.class;
	}
	
	/**
	 * Retorna a classe Adapter para a lista utilizada pelo browse
	 * @return Class
	 */
	@Override
	public Class getClasseAdapter() {
		return ClienteAdapter.class;
	}

	/**
	 * Replaces the base logic instead of calling super, so the saving of the old object and the
	 * fragment notification are repeated here.
	 */
	@Override
	public void setUserObject(Cliente userObject) {
		this.userObjectOld = getUserObject();
		this.userObject = userObject;

		//Verificar se o cliente pode ser vendido
		if (userObject != null && !userObject.isInativo() && userObject.isPermiteVender()) {
			this.getEditText().setText(userObject.getCodigoRepresentada());
			this.getTextInfolabel().setText(userObject.toString());
		} else if (userObject != null && !userObject.isPermiteVender()){
			Funcoes.showMensagem(getContext(), "Cliente Bloqueado para venda.\n\nNão é permitido emitir venda para cliente bloqueado.");
			// Clearing the object makes isNewAndNotNull false, so a blocked client is never sent
			// to the fragment.
			this.userObject = null;
			this.getEditText().setText("0");
			this.getTextInfolabel().setText(getClasseLookup().getSimpleName() + " bloqueado. ");
		} else {
			// An inactive client is cleared as well, so it is not sent to the fragment either.
			this.userObject = null;
			this.getEditText().setText("0");
			this.getTextInfolabel().setText(getClasseLookup().getSimpleName() + " não encontrado. ");
		}

		if (isNewAndNotNull()) {
			setToFragment(this.userObject);
		}
	}

}
