/*
 * Contract for a business object over model type C with key type PK. It pairs validation hooks
 * (analize, split into default and custom checks) with single-object add, edit, remove, key lookup
 * and full listing.
 */
package br.inf.intelidata.unicloudsmart.bo;

import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;

import java.util.Collection;

public interface IGenericBO<C, PK> {

	public void analize(C object, Transacao tipoTransacao) throws Exception;
	
	public void analizeDefault(C object, Transacao tipoTransacao) throws Exception;
	
	public void analizeCustom(C object, Transacao tipoTransacao) throws Exception;

	public C add(C object) throws Exception;

	public boolean edit(C object) throws Exception;

	public void remove(C object) throws Exception;

	public C findByID(PK id) throws Exception;

	public Collection<C> findAll() throws Exception;

}
