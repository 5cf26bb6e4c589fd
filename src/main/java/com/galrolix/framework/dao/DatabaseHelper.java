/*
 * Opens one SQLite database per combination of session, locale, framework version, environment and
 * zone, and hands out ORMLite DAOs for its eleven entity tables. A static instance is built lazily
 * by getInstance, discarded by initInstance, and rebuilt by resetInstance when forced or when the
 * derived name no longer matches the stored one; resetInstance also replaces the static profile
 * cache in ProfileDaoImpl. onCreate builds the tables in a new file, onUpgrade adds profile
 * columns step by step, and initDatabase wipes and rebuilds them. Each DAO getter creates its DAO
 * on first call and caches it on the instance, so a rebuilt instance starts with fresh DAOs.
 */
package com.galrolix.framework.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galrolix.framework.dao.entity.CallLogEntity;
import com.galrolix.framework.dao.entity.FunctionEntity;
import com.galrolix.framework.dao.entity.FunctionParameterEntity;
import com.galrolix.framework.dao.entity.LocationEntity;
import com.galrolix.framework.dao.entity.MediaActionEntity;
import com.galrolix.framework.dao.entity.MediaEntity;
import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.dao.entity.ProfileListEntity;
import com.galrolix.framework.dao.entity.ProfileListItemEntity;
import com.galrolix.framework.dao.entity.ProfileListSectionEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Crypto;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;

/**
 * DatabaseHelper database management
 *
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    /**
     * Filled in order by getDatabaseHelperName with the encoded session id, locale, framework
     * version, environment key and zone id, so each distinct combination opens a separate database
     * file.
     */
    private static final String DATABASE_NAME = "bee%s_%s_%s_%s_%s.db";

    /**
     * Passed to the SQLite open helper; a file created under a lower number goes through
     * onUpgrade, so raising this value needs a matching step there.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Cached DAOs, null until their getter first runs; each field belongs to one helper instance
     * and is not carried over when the singleton is replaced.
     */
    private ProfileDao profileDao = null;

    private ProfileListDao profileListDao = null;

    private ProfileListSectionDao profileListSectionDao = null;

    private ProfileListItemDao profileListItemDao = null;

    private LocationDao locationDao = null;

    private FunctionDao functionDao = null;

    private FunctionParameterDao functionParameterDao = null;

    private MessageDao messageDao = null;

    private CallLogDao callLogDao = null;

    private MediaDao mediaDao = null;

    private MediaActionDao mediaActionDao = null;

    /**
     * Singleton slot, read and written only inside the three static synchronized methods, so they
     * share the class lock.
     */
    private static DatabaseHelper _instance;
    /**
     * Name recorded right after construction and compared in resetInstance; getInstance stores the
     * plain derived name, while resetInstance stores it with an "r " prefix.
     */
    private String currentDatabaseName;

    /**
     * Derives the file name from current login and app state. If Crypto.encodePassword throws, the
     * exception is dropped and sessionKey stays null, which String.format writes as the text
     * "null", so a name is still produced.
     */
    private static String getDatabaseHelperName() {
        String sessionKey = null;
        try {
            sessionKey = Crypto.encodePassword(LoginModel.getInstance().getSessionId());
        } catch (Exception ex) {

        }
        // Argument order must follow the five %s slots in DATABASE_NAME; the zone id is turned
        // into text with String.valueOf.
        String databaseName = String.format(DATABASE_NAME, sessionKey, Resources.StringResources.LOCALE(), GalrolixApp.getInstance().getFrameworkVersion(), GalrolixApp.getInstance().getEnvironment().getKey(), String.valueOf(LoginModel.getInstance().getZoneId()));
        Log.d("Galrolix", "Open database : " + databaseName);
        Log.d("TEST", "DatabaseHelp.getDatabaseHelperName => " + databaseName);
        return databaseName;
    }

    /**
     * Only empties the slot and does not touch the old helper; the next getInstance call builds a
     * helper for whatever name the current state yields.
     */
    public static synchronized void initInstance() {
        Log.d("Galrolix", "DatabaseHelper.initInstance");
        _instance = null;
    }

    /**
     * Builds the helper only when the slot is empty, so later changes to session, locale or zone
     * keep the same database open until initInstance or resetInstance runs. The name is derived
     * again after construction and stored for comparison.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (_instance == null) {
            _instance = new DatabaseHelper(Util.getAppContext());
            _instance.setCurrentDatabaseName(getDatabaseHelperName());
        }

        return _instance;
    }

    /**
     * Always replaces the profile cache first, even when the existing helper is kept. A new helper
     * is built when force is true, when none exists, or when the stored name differs from the name
     * now derived; otherwise the current one is returned unchanged.
     */
    public static synchronized DatabaseHelper resetInstance(boolean force) {
        Log.d("TEST", "DatabaseHelper.resetInstance");
        ProfileDaoImpl.loadedProfiles = Collections.synchronizedMap(new HashMap<Long, ProfileEntity>());
        if (force || _instance == null || !_instance.getCurrentDatabaseName().equals(getDatabaseHelperName())) {
            Log.d("TEST", "DatabaseHelper.resetInstance => new instance");
            _instance = new DatabaseHelper(Util.getAppContext());
            _instance.setCurrentDatabaseName("r " + getDatabaseHelperName());
        }

        return _instance;
    }

    /**
     * Constructor
     */
    public DatabaseHelper(Context context) {
        // The name derived here fixes which file this helper opens; it is computed before the
        // object exists, so it can rely only on static state.
        super(context, getDatabaseHelperName(), null, DATABASE_VERSION);
    }

    /**
     * Table Definitions: onCreate
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs only for a database file that has no tables yet; a creation error is rethrown as
        // RuntimeException.
        try {

            createTables();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * onUpgrade management
     */

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Steps are cumulative, not exclusive: a file at version 1 runs all three blocks, one at 2
        // runs the last two, and one at 3 only adds subscribedTypesCount. Each ALTER goes through
        // the profile DAO, which is created on demand here; any SQLException is rethrown
        // unchecked.
        try {
            if (oldVersion <= 1) {
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN ownerId LONG");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN startDate DATE");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN endDate DATE");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN publicSubscribersMaybeCount INTEGER");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN coverUrl STRING");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN fullDay BOOLEAN");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN gender STRING");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN originalUrl STRING");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN commonUserSubscriptionsCount INTEGER");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN subscribedUsersCount INTEGER");
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN publicSubscribedIds STRING");

                // The version-1 step also creates the media table, so files upgraded from that
                // version end up with it.
                TableUtils.createTable(connectionSource, MediaEntity.class);
            }
            if (oldVersion <= 2) {
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN zoneId LONG");
            }
            if (oldVersion <= 3) {
                getProfileDao().executeRaw("ALTER TABLE 'profile' ADD COLUMN subscribedTypesCount STRING");
            }

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Destroys all stored rows: every entity table is dropped and then recreated empty in this
     * helper's database.
     */
    public void initDatabase() {
        try {

            dropTables();
            createTables();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Called from onCreate for a new file and from initDatabase after dropTables; this form of
     * createTable has no if-not-exists guard, so a table that already exists makes it fail.
     */
    private void createTables() throws SQLException {
        TableUtils.createTable(connectionSource, MessageEntity.class);
        TableUtils.createTable(connectionSource, FunctionParameterEntity.class);
        TableUtils.createTable(connectionSource, FunctionEntity.class);
        TableUtils.createTable(connectionSource, LocationEntity.class);
        TableUtils.createTable(connectionSource, ProfileEntity.class);
        TableUtils.createTable(connectionSource, ProfileListEntity.class);
        TableUtils.createTable(connectionSource, ProfileListSectionEntity.class);
        TableUtils.createTable(connectionSource, ProfileListItemEntity.class);
        TableUtils.createTable(connectionSource, CallLogEntity.class);
        TableUtils.createTable(connectionSource, MediaEntity.class);
        TableUtils.createTable(connectionSource, MediaActionEntity.class);
    }

    /**
     * Drops every entity table with ignoreErrors set, so a missing table does not stop the rest.
     * Called alone, it leaves the database without tables until initDatabase rebuilds them.
     */
    public void dropTables() throws SQLException {
        TableUtils.dropTable(connectionSource, CallLogEntity.class, true);
        TableUtils.dropTable(connectionSource, ProfileListItemEntity.class, true);
        TableUtils.dropTable(connectionSource, ProfileListSectionEntity.class, true);
        TableUtils.dropTable(connectionSource, ProfileListEntity.class, true);
        TableUtils.dropTable(connectionSource, ProfileEntity.class, true);
        TableUtils.dropTable(connectionSource, LocationEntity.class, true);
        TableUtils.dropTable(connectionSource, FunctionEntity.class, true);
        TableUtils.dropTable(connectionSource, FunctionParameterEntity.class, true);
        TableUtils.dropTable(connectionSource, MessageEntity.class, true);
        TableUtils.dropTable(connectionSource, MediaEntity.class, true);
        TableUtils.dropTable(connectionSource, MediaActionEntity.class, true);
    }

    /**
     * Create Daos: each Dao is created on first use, afterwards the cached one is returned.
     */

    public ProfileDao getProfileDao() {
        // On the first call the DAO is built through DaoManager and kept in the field; later calls
        // return that same object. A SQLException during creation is rethrown unchecked. The same
        // pattern holds for every getter below.
        if (profileDao == null) {
            try {
                profileDao = DaoManager.createDao(connectionSource, ProfileEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return profileDao;
    }

    public ProfileListDao getProfileListDao() {
        if (profileListDao == null) {
            try {
                profileListDao = DaoManager.createDao(connectionSource, ProfileListEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return profileListDao;
    }

    public ProfileListSectionDao getProfileListSectionDao() {
        if (profileListSectionDao == null) {
            try {
                profileListSectionDao = DaoManager.createDao(connectionSource, ProfileListSectionEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return profileListSectionDao;
    }

    public ProfileListItemDao getProfileListItemDao() {
        if (profileListItemDao == null) {
            try {
                profileListItemDao = DaoManager.createDao(connectionSource, ProfileListItemEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return profileListItemDao;
    }

    public LocationDao getLocationDao() {
        if (locationDao == null) {
            try {
                locationDao = DaoManager.createDao(connectionSource, LocationEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return locationDao;
    }

    public FunctionDao getFunctionDao() {
        if (functionDao == null) {
            try {
                functionDao = DaoManager.createDao(connectionSource, FunctionEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return functionDao;
    }

    public FunctionParameterDao getFunctionParameterDao() {
        if (functionParameterDao == null) {
            try {
                functionParameterDao = DaoManager.createDao(connectionSource, FunctionParameterEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return functionParameterDao;
    }

    public MessageDao getMessageDao() {
        if (messageDao == null) {
            try {
                messageDao = DaoManager.createDao(connectionSource, MessageEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return messageDao;
    }

    public CallLogDao getCallLogDao() {
        if (callLogDao == null) {
            try {
                callLogDao = DaoManager.createDao(connectionSource, CallLogEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return callLogDao;
    }

    public MediaDao getMediaDao() {
        if (mediaDao == null) {
            try {
                mediaDao = DaoManager.createDao(connectionSource, MediaEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return mediaDao;
    }

    public MediaActionDao getMediaActionDao() {
        if (mediaActionDao == null) {
            try {
                mediaActionDao = DaoManager.createDao(connectionSource, MediaActionEntity.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return mediaActionDao;
    }

    /**
     * getters and setters
     */

    public String getCurrentDatabaseName() {
        return currentDatabaseName;
    }

    /**
     * Called right after construction by getInstance and resetInstance; the stored value drives
     * the name comparison in resetInstance.
     */
    public void setCurrentDatabaseName(String currentDatabaseName) {
        this.currentDatabaseName = currentDatabaseName;
    }
}
