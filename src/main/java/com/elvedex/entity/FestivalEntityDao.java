/*
 * Maps Festival objects to and from the FESTIVAL table for greenDAO. Property ordinals, the CREATE
 * statement, the bind indexes and the cursor offsets must keep one column order: _id, NAME, MONTH,
 * DATE, LUNAR. Keys are nullable Long ids. An insert without an id lets SQLite choose one, and
 * updateKeyAfterInsert writes it back into the entity.
 */
package com.elvedex.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FESTIVAL".
 */
public class FestivalEntityDao extends AbstractDao<Festival, Long> {

    public static final String TABLENAME = "FESTIVAL";

    public static class Properties {
        /**
         * Ordinals count from 0 while statement bindings count from 1, so the column with ordinal
         * n binds at n+1 and is read at offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Month = new Property(2, int.class, "month", false, "MONTH");
        public final static Property Date = new Property(3, int.class, "date", false, "DATE");
        public final static Property Lunar = new Property(4, int.class, "lunar", false, "LUNAR");
    }

    public FestivalEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FESTIVAL\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"NAME\" TEXT,"
                + "\"MONTH\" INTEGER NOT NULL,\"DATE\" INTEGER NOT NULL,\"LUNAR\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FESTIVAL\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Festival entity) {
        // A statement is reused across entities, so clearing comes first; otherwise a null id or
        // name would keep the previous entity's value instead of staying NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            // With no id bound, the _id parameter stays NULL and AUTOINCREMENT assigns the next
            // key.
            stmt.bindLong(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        // month, date and lunar are primitives, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(3, entity.month);
        stmt.bindLong(4, entity.date);
        stmt.bindLong(5, entity.lunar);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Festival entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column is returned as a null Long rather than as a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Festival readEntity(Cursor cursor, int offset) {
        Festival entity = new Festival();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Festival entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // These three columns are NOT NULL, so they are read without a null check.
        entity.month = cursor.getInt(offset + 2);
        entity.date = cursor.getInt(offset + 3);
        entity.lunar = cursor.getInt(offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(Festival entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the SQLite row id is the _id itself, so the new row's key is
        // stored on the entity.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Festival entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(Festival entity) {
        // Only the id is checked; the entity itself must not be null here, unlike in getKey.
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
