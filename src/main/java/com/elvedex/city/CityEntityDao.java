/*
 * Maps rows of the citys table to CityEntity objects for greenDAO. Reads go through readEntity,
 * which takes the ten columns in the order of Properties starting at the cursor offset; writes go
 * through bindValues, which binds the same ten values as positional parameters. Every key hook
 * returns null or false, so greenDAO sees entities without keys, and isEntityUpdateable returning
 * false marks them as not updatable.
 */
package com.elvedex.city;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the citys table; it has no key column, so rows are only read.
 */
public class CityEntityDao extends AbstractDao<CityEntity, Void> {

    public static final String TABLENAME = "citys";

    /**
     * The first Property argument is the column ordinal; it must match both the offset used in
     * readEntity and the index in values(), or reordering one shifts every field.
     */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", false, "code");
        public final static Property CityId = new Property(1, String.class, "cityId", false, "cityId");
        public final static Property City = new Property(2, String.class, "city", false, "city");
        public final static Property Pyname = new Property(3, String.class, "pyname", false, "pyname");
        public final static Property District = new Property(4, String.class, "district", false, "district");
        public final static Property Lat = new Property(5, String.class, "lat", false, "lat");
        public final static Property Lng = new Property(6, String.class, "lng", false, "lng");
        public final static Property Province = new Property(7, String.class, "province", false, "province");
        public final static Property Timezone = new Property(8, String.class, "timezone", false, "timezone");
        public final static Property Apicityid = new Property(9, String.class, "apicityid", false, "apicityid");
    }

    public CityEntityDao(DaoConfig config, CityDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected CityEntity readEntity(Cursor cursor, int offset) {
        CityEntity entity = new CityEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CityEntity entity, int offset) {
        // offset is where this entity's columns start in the cursor, so table column n is read at
        // offset + n; with offset 0, apicityid comes from index 9.
        entity.setCode(cursor.getString(offset));
        entity.setCityId(cursor.getString(offset + 1));
        entity.setCity(cursor.getString(offset + 2));
        entity.setPyname(cursor.getString(offset + 3));
        entity.setDistrict(cursor.getString(offset + 4));
        entity.setLat(cursor.getString(offset + 5));
        entity.setLng(cursor.getString(offset + 6));
        entity.setProvince(cursor.getString(offset + 7));
        entity.setTimezone(cursor.getString(offset + 8));
        entity.setApicityid(cursor.getString(offset + 9));
    }

    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, and the Void type allows only null.
        return null;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CityEntity entity) {
        String[] values = values(entity);
        // SQL parameters are 1-based, so the value at index i binds to parameter i + 1, and a null
        // field binds SQL NULL; the other overload repeats this loop for the Android statement
        // type.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) stmt.bindNull(i + 1); else stmt.bindString(i + 1, values[i]);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CityEntity entity) {
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) stmt.bindNull(i + 1); else stmt.bindString(i + 1, values[i]);
        }
    }

    private static String[] values(CityEntity e) {
        return new String[]{e.getCode(), e.getCityId(), e.getCity(), e.getPyname(), e.getDistrict(),
                e.getLat(), e.getLng(), e.getProvince(), e.getTimezone(), e.getApicityid()};
    }

    @Override
    protected Void updateKeyAfterInsert(CityEntity entity, long rowId) {
        return null;
    }

    @Override
    protected Void getKey(CityEntity entity) {
        return null;
    }

    @Override
    protected boolean hasKey(CityEntity entity) {
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
}
