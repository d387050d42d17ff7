package com.brisanor.android.cmn.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.interfaces.IAbstractApplicationEntity;

import java.util.Collection;
import java.util.HashMap;

/**
 * Base class for <code>Application</code> classes used by client applications.
 * Contains a set of common methods to be used by client <code>Application</code> classes.
 */
public abstract class AbstractDexApplication extends MultiDexApplication implements
        IAbstractApplication {

    /**
     * Created in onCreate, so getEntity must not be called before onCreate has run.
     */
    private                    HashMap<Class<?>, IAbstractApplicationEntity>       entities;
    private                    ApplicationTypeMigrationManager                     mApplicationTypeMigrationManager;
    private static  IAbstractApplication                                instance;
    private static final String PREFERENCES_NAME = "ApplicationPreferences";
    private SharedPreferences mPrefs;

    /**
     * Find specific entity in the map and return it. If entity wasn't found in the map,
     * additional step will populate this entity after which it will be added to hash map.
     */
    public <T extends IAbstractApplicationEntity> T getEntity(Class<T> type){

        // A created entity is cached under the requested type. If creation fails, nothing is
        // cached: null is returned and the next call tries again.
        IAbstractApplicationEntity entity = findEntity(type);
        if(entity == null){
            entity = populateEntity(type);
            if(entity != null){

                entities.put(type,entity);
            }
        }

        return (T) entity;
    }

    /**
     * Find entity in the hash map using specific type.
     * This method implements additional step to find entity
     * using base types for any inheritance involved.
     * @param type <code>Type</code> for requested entity.
     * @param <T> <code>Type Parameter</code> required by java compiler.
     * @return <code>Type</code> instance required by client.
     */
    private <T extends IAbstractApplicationEntity> T findEntity(Class<T> type){

        IAbstractApplicationEntity out = this.entities.get(type);

        if(out == null) {
            Collection<IAbstractApplicationEntity> values = this.entities.values();
            for (IAbstractApplicationEntity o : values) {

                // Falls back to an entity whose direct superclass is the requested type, so asking
                // for an abstract base returns an already registered subclass. Only one level of
                // inheritance is checked.
                if (type == o.getClass().getSuperclass()) {
                    out = o;
                }
            }
        }
        return (T) out;
    }

    /**
     * Use Java Reflection to populate entity of specific type.
     * Class <code>AbstractApplicationEntity</code> should have
     * at least one constructor that takes a single argument of type
     * <code>IAbstractApplication</code>.
     */
    private <T extends IAbstractApplicationEntity> T populateEntity(Class<T> type){

        IAbstractApplicationEntity out = null;
        // The constructor's parameter type must match IAbstractApplication exactly. A constructor
        // declaring a subtype will not be found.
        Class<?>[] args = new Class<?> []{IAbstractApplication.class};

        try
        {
            // An abstract type or a missing constructor throws here. The exception is only printed
            // and null is returned.
            out = type.getDeclaredConstructor(args).newInstance(this);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        return (T) out;
    }

    @Override
    public SharedPreferences getSharedPreferences()
    {
        // Opened on first use and reused afterwards.
        if(mPrefs == null)
        {
            mPrefs = getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        return mPrefs;
    }


    /**
     * Null until onCreate has run.
     */
    public static IAbstractApplication getInstance(){
        
        return instance;
    }

    protected abstract ApplicationTypeMigrationManager instantiateApplicationTypeManager
            (SharedPreferences preferences);

    protected ApplicationTypeMigrationManager runApplicationTypeMigration()
    {
        if(mApplicationTypeMigrationManager == null)
        {
            // Created on first call with the application preferences, then reused, so the
            // migration manager is built at most once per instance.
            mApplicationTypeMigrationManager = instantiateApplicationTypeManager(getSharedPreferences());
        }

        return mApplicationTypeMigrationManager;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;
        
        entities = new HashMap<>();

    }
}
