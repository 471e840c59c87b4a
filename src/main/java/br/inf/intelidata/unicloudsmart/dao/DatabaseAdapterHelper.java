/*
 * Opens a named SQLite file through OrmLite and keeps its schema in line with the entity classes
 * from SystemClassHelper.getSystemClass(). On create, the tables are made. On upgrade, missing
 * tables are made first. Then each table's live columns are compared with the mapped fields, and
 * an ALTER TABLE ADD COLUMN statement runs for each field the table lacks. getDAO hands out
 * OrmLite DAOs and caches one per entity class.
 */
package br.inf.intelidata.unicloudsmart.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.SystemClassHelper;
import br.inf.intelidata.unicloudsmart.R;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DatabaseAdapterHelper extends OrmLiteSqliteOpenHelper {

	private final String TAG = DatabaseAdapterHelper.class.getName();
	private Map<Class, Dao<AbstractModel<Long>, Object>> daos;
	
	private Context context;
	
	public DatabaseAdapterHelper(Context context, String dataBaseName,int versionDataBase) {
		// A .db suffix is added to the name, and OrmLite reads the table configuration from the
		// raw ormlite_config resource.
		super(context, dataBaseName + ".db", null, versionDataBase, R.raw.ormlite_config);
		daos = new HashMap<Class, Dao<AbstractModel<Long>, Object>>();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		Log.i(TAG, "onCreate Database");

		Log.i(TAG, "Create table MeuBean");
		try {
			// A SQLException is logged and not rethrown.
			creatTablesIfNotExists(connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("Erro", e.getMessage());
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try { 

			// Tables are created first, so the column check below only queries tables that exist.
			creatTablesIfNotExists(connectionSource);
			
			// Statements for all classes are collected before any of them runs. A failure is shown
			// through Funcoes.showMensagem, and the remaining statements do not run.
			Collection<String> allSql = atualizarTabelas(db,connectionSource);
			
			for (String sql : allSql) {
				db.execSQL(sql);
			}
			
		} catch (Exception e) {
			Funcoes.showMensagem(context, e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try { 
			// Runs the same column sync as onUpgrade but does not create missing tables first.
			// connectionSource here is the field inherited from OrmLiteSqliteOpenHelper.
			Collection<String> allSql = atualizarTabelas(db,connectionSource);
			
			for (String sql : allSql) {
				db.execSQL(sql);
			}
			
		} catch (Exception e) {
			Funcoes.showMensagem(context, e);
			e.printStackTrace();
		}
	}
	

	@SuppressWarnings("unchecked")
	public <T> Dao<T, Object> getDAO(Class<T> entidadeClass) throws UniCloudException,SQLException {
		if (daos.get(entidadeClass) == null) {
			// The raw cast lets every entity class share the one map.
			Dao<AbstractModel<Long>, Object> dao = (Dao) getDao(entidadeClass);
			daos.put(entidadeClass, dao);
		}
		
		return (Dao<T, Object>) daos.get(entidadeClass);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Collection<String> getColumnsToUpdate(SQLiteDatabase db,ConnectionSource connectionSource,Class clazz,Collection<String> allSql) throws Exception {
        
		DatabaseTableConfig dtc = DatabaseTableConfig.fromClass(connectionSource, clazz);

		// Empty query, used only to read the table's current columns
		Cursor c = db.query(dtc.getTableName(), null, " 1 = 2 ", null, null, null, null, "1");

		if (c != null) {
			
			FieldType[] fields = dtc.getFieldTypes(connectionSource.getDatabaseType());

			ArrayList<FieldType> camposNaoEncontrados = new ArrayList<FieldType>();

			for (FieldType f : fields) {

				// Fields typed as Collection are skipped, so they never get a column.
				if (Collection.class.equals(f.getType())) {
					continue;
				}
				
				boolean jaExiste = false;

				for (int column = 0; column < c.getColumnCount(); column++) {
					// Column names are compared without regard to case. For example, table columns
					// ID and NOME against field columns id, nome and email leave only email
					// missing.
					if (f.getColumnName().equalsIgnoreCase(c.getColumnName(column))) {
						jaExiste = true;
						break;
					}
				}

				if (!jaExiste) {
					camposNaoEncontrados.add(f);
				}
			}
			
			for (FieldType f : camposNaoEncontrados) {

				if (Collection.class.equals(f.getType())) {
					continue;
				}

				// No type follows the column name, so SQLite adds the column without a declared
				// type. The statement is added to the caller's collection, which is then returned.
				StringBuffer coluna = new StringBuffer("ALTER TABLE " + DatabaseTableConfig.extractTableName(clazz) + " ADD COLUMN " + f.getColumnName() + " ");

				allSql.add(coluna.toString());
			}

			c.close();
			return allSql;
		}

		return allSql;
	}

	
	/**
	 * One list is built up across all system classes, in the order they are returned.
	 */
	public Collection<String> atualizarTabelas(SQLiteDatabase db,ConnectionSource connectionSource) throws Exception{
		
		Collection<String> allSql = new ArrayList<String>();
		
		for (Class clazz : SystemClassHelper.getSystemClass()) {
			allSql = getColumnsToUpdate(db,connectionSource, clazz,allSql);
		}
		return allSql;
	}

	public void creatTablesIfNotExists(ConnectionSource connectionSource) throws SQLException {
		for (Class clazz : SystemClassHelper.getSystemClass()) {
			TableUtils.createTableIfNotExists(connectionSource, clazz);
		}
	}
	

	

}
