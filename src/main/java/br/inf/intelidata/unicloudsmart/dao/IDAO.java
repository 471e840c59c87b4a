/*
 * Data access contract for one entity type: its class, its OrmLite DAO and helper, and operations
 * to add, edit, delete, find by key, list and clear.
 */
package br.inf.intelidata.unicloudsmart.dao;

import com.j256.ormlite.dao.Dao;

import java.util.List;

interface IDAO<C> {
	
	Class getEntityClass();
	
	Dao<C, Object> getConnection() throws Exception;
	
	DatabaseAdapterHelper getHelper();
	
	boolean add(C c) throws Exception;

	boolean edit(C c) throws Exception;

	boolean delete(C c) throws Exception;

	C findByPK(Object id) throws Exception;

	List<C> findAll() throws Exception;
		
	void removeAll() throws Exception;
	
}
