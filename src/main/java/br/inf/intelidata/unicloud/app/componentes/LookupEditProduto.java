/*
 * Product lookup field: it opens a paged browse list of products. When a product is picked or
 * typed, it shows that product, unless the product is inactive; then it warns, clears the
 * selection and shows "0".
 */
package br.inf.intelidata.unicloud.app.componentes;

import android.content.Context;
import android.util.AttributeSet;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoAdapter;

public class LookupEditProduto extends LookupEdit<Produto> {
	
	/** Construtor */
	public LookupEditProduto(Context context) {
		this(context, null);
	}

	/** Construtor */
	public LookupEditProduto(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** Construtor */
	public LookupEditProduto(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.setPaginado(true);
	}

	/**
	 * Retorna classe do objeto Lookup
	 * @return Class
	 */
	@Override
	public Class getClasseLookup() {
		return Produto.class;
	}
	
	/**
	 * Retorna a classe Adapter para a lista utilizada pelo browse
	 * @return Class
	 */
	@Override
	public Class getClasseAdapter() {
		return ProdutoAdapter.class;
	}

	@Override
	public void setUserObject(Produto userObject) {
		// Kept so isNewAndNotNull can tell whether the selection changed.
		this.userObjectOld = getUserObject();
		this.userObject = userObject;
		
		if(userObject != null && !userObject.isInativo()){
            this.getEditText().setText(userObject.getCodigoRepresentada());
            this.getTextInfolabel().setText(userObject.toString());
		} else if(userObject != null && userObject.isInativo()){
			Funcoes.showMensagem(getContext(), "Não é permitido emitir venda com produto inativo.");
            // Clearing it makes isNewAndNotNull false, so an inactive product is never sent to the
            // fragment.
            this.userObject = null;
            this.getEditText().setText("0");
            this.getTextInfolabel().setText(getClasseLookup().getSimpleName() + " inativo.");
        } else {
            this.getEditText().setText("0");
            this.getTextInfolabel().setText(getClasseLookup().getSimpleName() + " não encontrado. ");
        }
		// A non-null selection reaches this point only in the active case, where the parameter
		// equals the stored object. setToFragment then hides the keyboard, moves focus and passes
		// the product on.
		if (isNewAndNotNull()) {
			setToFragment(userObject);
		}
	}

}
