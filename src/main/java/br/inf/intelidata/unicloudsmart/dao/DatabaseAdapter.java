/*
 * Keeps one lazily created instance that maps database names to their helpers and open SQLite
 * handles, and getHelper hands out the helper for a name. Opening a database through open or
 * getHelper closes every other tracked database, so at most one stays open at a time. close drops
 * the handle and helper for a name but keeps the key, and a later open puts a new helper under it.
 */
package br.inf.intelidata.unicloudsmart.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.utils.Constantes;
import br.inf.intelidata.unicloud.app.utils.Funcoes;

import java.util.Collection;
import java.util.HashMap;

public class DatabaseAdapter {



    private static DatabaseAdapter instance;
    private static Context context;

    /**
     * Both maps use the exact name as given, and a closed entry stays in the map as a key with a
     * null value.
     */
    private final HashMap<String, SQLiteOpenHelper> mDatabaseManager = new HashMap<String, SQLiteOpenHelper>();
    private final HashMap<String, SQLiteDatabase> mDatabases = new HashMap<String, SQLiteDatabase>();

    /**
     * The context is read from UnimobileApplication.getInstance() only when the instance is first
     * created.
     */
    public static DatabaseAdapter getInstance() {
        if (instance == null) {
            context = UnimobileApplication.getInstance();
            instance = new DatabaseAdapter();
        }

        return instance;
    }

    public void checkDbState(String dataBaseName) {
        if (mDatabases.get(dataBaseName) == null || !mDatabases.get(dataBaseName).isOpen())
            throw new IllegalStateException("The database has not been opened");
    }

    public void close(String dataBaseName) {
        // The helper is closed only when the handle was still open.
        if (mDatabases.get(dataBaseName) != null && mDatabases.get(dataBaseName).isOpen()) {
            mDatabases.get(dataBaseName).close();
            mDatabases.put(dataBaseName, null);

            if(mDatabaseManager.get(dataBaseName) != null) {
            	mDatabaseManager.get(dataBaseName).close();
            	mDatabaseManager.put(dataBaseName, null);
            }
        }
    }
    
    public void closeOthers(String dataBaseName) {
    	Collection<String> keySet = mDatabaseManager.keySet();
    	
    	if(!Funcoes.isEmpty(keySet)) {
	        for (String key : keySet) {
	        	// Names that equal the kept name when case is ignored are skipped, so they stay
	        	// open.
	        	if(!key.equalsIgnoreCase(dataBaseName)) {
	        		close(key);
	        	}
			}
        }
    	
    }

    public boolean isOpen(String dataBaseName)  {
    	return mDatabases.get(dataBaseName) != null && mDatabases.get(dataBaseName).isOpen();
    }

    public void open(String dataBaseName) {
        if (mDatabaseManager.get(dataBaseName) == null) {
        	mDatabaseManager.put(dataBaseName, new DatabaseAdapterHelper(context, dataBaseName,Constantes.DATABASE_VERSION));
        }

        if (!isOpen(dataBaseName)) {
            mDatabases.put(dataBaseName, mDatabaseManager.get(dataBaseName).getWritableDatabase());
        }
        
        closeOthers(dataBaseName);
    }
    
    public DatabaseAdapterHelper getHelper(String dataBaseName) {
    	
    	if(!isOpen(dataBaseName)) {
    		
    		open(dataBaseName);
    	}
    
    	// The cast holds because open only ever stores DatabaseAdapterHelper instances in
    	// mDatabaseManager.
    	return ( DatabaseAdapterHelper ) mDatabaseManager.get(dataBaseName);
    }
    
}
