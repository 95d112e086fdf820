/*
 * Gives access to a bundled SQLite remote-code database that is copied from a raw resource into
 * the app's data folder and then queried for device categories, brands, key codes and key
 * mappings. openDatabased must run before any query, since the query methods read the database
 * field that only it sets; closeDatebase releases it. Each query walks its cursor row by row into
 * model objects, prints any exception and closes the cursor in finally. A failure therefore
 * returns whatever was built before it.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.yk.entity.Keyas;
import com.obsanix.sjtpsq.app.screencast.yk.model.Brand;
import com.obsanix.sjtpsq.app.screencast.yk.model.DeviceType;
import com.obsanix.sjtpsq.app.screencast.yk.model.KeyTest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DbManager {
    public static final String DB_NAME = "irext2.db";
    private static final int BUFFER_SIZE = 2046;
    /**
     * Prefixes the platform data directory with /data and appends the package name; DB_FILE adds
     * the database name to this folder.
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.obsanix.sjtpsq.app.screencast/";
    public static final String DB_FILE = DB_PATH + DB_NAME;
    /**
     * Set only by openDatabased; every query method uses it directly, so it must be open first.
     */
    private SQLiteDatabase database;
    private Context mContext;

    public DbManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the resource only when the file is missing; if the copy fails partway, the partial
     * file is removed and opening fails, so a later call copies again.
     */
    public SQLiteDatabase openDateBase() {
        // The copy runs only when DB_FILE is absent, so an existing file, even an older one, is
        // reused as it is.
        File file = new File(DB_FILE);
        if (!file.exists()) {
            File fileS = new File(DB_PATH);
            if (!file.exists()) {
                fileS.mkdirs();
            }
            // 首次使用时把内置数据库复制到应用目录
            InputStream is;
            is = this.mContext.getResources().openRawResource(R.raw.irext2);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(DB_FILE);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                // read returns -1 at end of stream, which ends the loop; each write uses only the
                // bytes read, so the last partial buffer is not padded.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            } finally {
                // Both streams are closed on every path; the input stream is never null here
                // because it is opened before the try.
                try {
                    if (fos != null) fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The returned database is not stored here; openDatabased is what keeps it in the field.
        // It is opened, not created, so a missing copy is not replaced by an empty database.
        return SQLiteDatabase.openDatabase(DB_FILE, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Does nothing when no database was opened or it is already closed, so it can be called
     * repeatedly.
     */
    public void closeDatebase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
    /**
     * The id is bound as a query argument; only the first matching row is read, and null comes
     * back when no row matches.
     */
    public DeviceType getBean(String type) {
        DeviceType deviceType = null;
        Cursor cursor = database.rawQuery("SELECT * FROM category where id = ?", new String[]{type});
        try {
            int count = cursor.getCount();
            System.out.println(count);
            if (count != 0) {
                cursor.moveToFirst();
                deviceType = new DeviceType();
                deviceType.setTypeId(cursor.getInt(cursor.getColumnIndex("id")));
                deviceType.setName(cursor.getString(cursor.getColumnIndex("name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return deviceType;
    }


    /**
     * Closes any previous handle before reopening, so calling this twice does not leave an extra
     * connection open.
     */
    public void openDatabased() {
        closeDatebase();
        database=openDateBase();
    }
    public ArrayList<DeviceType> getCategoryList() {
        ArrayList<DeviceType> list = new ArrayList<>();
        // Returns only rows with status 1, at most 20 of them, starting at offset 0.
        Cursor cursor = database.rawQuery("SELECT * FROM category  where status = 1 limit 0, 20", null);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                DeviceType deviceType = new DeviceType();
                deviceType.setTypeId(cursor.getInt(cursor.getColumnIndex("id")));
                deviceType.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(deviceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    public ArrayList<Brand> getBrandList(int id) {
        ArrayList<Brand> list = new ArrayList<>();
        // The int id is concatenated into the SQL as a quoted literal; each row's category_id,
        // name and id fill one Brand.
        Cursor cursor = database.rawQuery("SELECT * FROM brand  where category_id ='" + id + "'", null);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Brand deviceType = new Brand();
                deviceType.setTypeId(cursor.getInt(cursor.getColumnIndex("category_id")));
                deviceType.setName(cursor.getString(cursor.getColumnIndex("name")));
                deviceType.setBrandId(cursor.getInt(cursor.getColumnIndex("id")));
                list.add(deviceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    public ArrayList<KeyTest> getKeyList(int category_id, int brand_id) {
        ArrayList<KeyTest> list = new ArrayList<>();
        // Keeps only rows whose key_number is 0, one KeyTest per matching row; each carries its
        // remote_index_id, the value getDecodeRemote filters on.
        Cursor cursor = database.rawQuery("SELECT * FROM decode_remote  where category_id ='" + category_id + "' and brand_id ='" + brand_id + "' and key_number = 0", null);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                KeyTest test = new KeyTest();
                test.setTypeId(cursor.getInt(cursor.getColumnIndex("category_id")));
                test.setDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
                test.setBrandId(cursor.getInt(cursor.getColumnIndex("brand_id")));
                test.setData(cursor.getString(cursor.getColumnIndex("key_value")));
                test.setName(cursor.getString(cursor.getColumnIndex("key_name")));
                test.setRemote_index_id(cursor.getInt(cursor.getColumnIndex("remote_index_id")));
                list.add(test);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the keys column of the last matching row, since each iteration overwrites the
     * variable: with three matching rows the third row's value wins, and with none the result is
     * null.
     */
    public String getKeyList(int category_id) {
        String list = null;
        Cursor cursor = database.rawQuery("SELECT * FROM key_mapping  where category_id ='" + category_id + "'", null);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                list = cursor.getString(cursor.getColumnIndex("keys"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
    /**
     * Returns every decode_remote row for one remote index; key_name fills both the command and
     * the name of each Keyas.
     */
    public List<Keyas> getDecodeRemote(int  remote_index_id) {
        List<Keyas> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM decode_remote  where remote_index_id ='" + remote_index_id + "'", null);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Keyas keyas = new Keyas();
                keyas.setDevice_id(cursor.getInt(cursor.getColumnIndex("id")));
                keyas.setCmd(cursor.getString(cursor.getColumnIndex("key_name")));
                keyas.setData(cursor.getString(cursor.getColumnIndex("key_value")));
                keyas.setName(cursor.getString(cursor.getColumnIndex("key_name")));
                list.add(keyas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }
}
