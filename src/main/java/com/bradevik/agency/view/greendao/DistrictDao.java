package com.bradevik.agency.view.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DISTRICT (in the form greenDAO 1.3 generates). The key is the server's area id.
 */
public class DistrictDao extends AbstractDao<District, String> {

    public static final String TABLENAME = "DISTRICT";

    /**
     * Properties of entity District.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property DistrictId = new Property(0, String.class, "districtId", true, "DISTRICT_ID");
        public final static Property Fid = new Property(1, String.class, "fid", false, "FID");
        public final static Property Level = new Property(2, String.class, "level", false, "LEVEL");
        public final static Property DistrictName = new Property(3, String.class, "districtName", false, "DISTRICT_NAME");
        public final static Property Checked = new Property(4, Boolean.class, "checked", false, "CHECKED");
    };

    public DistrictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DISTRICT' (" + //
                "'DISTRICT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: districtId
                "'FID' TEXT," + // 1: fid
                "'LEVEL' TEXT," + // 2: level
                "'DISTRICT_NAME' TEXT," + // 3: districtName
                "'CHECKED' INTEGER);"); // 4: checked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DISTRICT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, District entity) {
        stmt.clearBindings();

        String districtId = entity.getDistrictId();
        if (districtId != null) {
            stmt.bindString(1, districtId);
        }

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(3, level);
        }

        String districtName = entity.getDistrictName();
        if (districtName != null) {
            stmt.bindString(4, districtName);
        }

        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(5, checked ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public District readEntity(Cursor cursor, int offset) {
        District entity = new District( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // districtId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // level
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // districtName
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // checked
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, District entity, int offset) {
        entity.setDistrictId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistrictName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChecked(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(District entity, long rowId) {
        return entity.getDistrictId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(District entity) {
        if (entity != null) {
            return entity.getDistrictId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
