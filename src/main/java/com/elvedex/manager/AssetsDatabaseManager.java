/*
 * Copies a database file bundled in the app's assets into the app's databases directory so it can
 * be opened from disk. initDatabase resolves the target path and checks two things: a per-name
 * flag in private shared preferences and whether the file exists. It calls copyAsset only when
 * either check fails, and sets the flag after a successful copy. A single instance is created
 * lazily from AppContext and keeps that context for all later calls.
 */
package com.elvedex.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.elvedex.common.base.AppContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetsDatabaseManager {

    private Context context = null;
    static Logger logger = LoggerFactory.getLogger("AssetsDatabaseManager");

    /**
     * Passed to getDatabasePath only to locate a file inside the databases directory; only the
     * parent is used, so no file with this name is created.
     */
    private static String dirName = "AssetsDatabase";//存放的目录
    private static String databasesPathFormat = "/data/data/%s/databases";

    private AssetsDatabaseManager(Context context)
    {
        this.context = context;
    }

    /**
     * 把Assets中的数据库文件拷贝到私有名录下
     *
     * @param assetsSrc  拷贝文件的源
     * @param des   拷贝文件的目的地.
     * @return 拷贝成功返回true  , 失败返回 false
     */
    private boolean copyAsset(String assetsSrc, String des)
    {
        logger.info("Copy " + assetsSrc + " to " + des);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetsSrc);
            os = new FileOutputStream(des);

            // 将读出来的东西放到File中
            byte[] buffer = new byte[1024];
            int length = -1;

            //把assets目录下的文件读取到data/data/packname目录下的数据库文件里面
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // initDatabase does not set the preference flag after this failure path, so its next
            // call attempts the copy again.
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
            return false;
        }
    }

    // 获取指定数据库文件的路径
    private String getDatabasePath(String dbfile)
    {
        return getDatabaseDir() + "/" + dbfile;
    }

    private String getDatabaseDir(){
        return context.getDatabasePath(dirName).getParent();
    }

    //单例
    private static AssetsDatabaseManager instance = null;
    public static AssetsDatabaseManager getInstance()
    {
        if (instance == null)
        {
            instance = new AssetsDatabaseManager(AppContext.getContext());
        }
        return instance;
    }

    public boolean initDatabase(String assetsAndDbName)
    {
        logger.info(String.format("init database %s",assetsAndDbName));
        String databaseDir = this.getDatabaseDir();
        String databaseFilenames = this.getDatabasePath(assetsAndDbName);
        File databaseFile = new File(databaseFilenames);
        // The preferences file is named by the class's toString, "class
        // com.elvedex.manager.AssetsDatabaseManager".
        SharedPreferences dbPreferences = context.getSharedPreferences(AssetsDatabaseManager.class.toString(), Context.MODE_PRIVATE);
        // A copy runs when the flag is unset or the file is gone, so a true flag with a deleted
        // file still gets a fresh copy; with both present the method just returns true.
        if (!dbPreferences.getBoolean(assetsAndDbName, false) || !databaseFile.exists())
        {
            File dir = new File(databaseDir);
            if (!dir.exists() && !dir.mkdirs())
            {
                logger.info("Create \"" + databaseDir + "\" fail!");
                return false;
            }

            if (!this.copyAsset(assetsAndDbName, databaseFilenames))
            {
                logger.info(String.format("Copy %s to %s fail!",assetsAndDbName,databaseFilenames));
                return false;
            }
            logger.info(String.format("Copy %s to %s success!",assetsAndDbName,databaseFilenames));
            // commit writes the flag synchronously before returning.
            dbPreferences.edit().putBoolean(assetsAndDbName, true).commit();
        }else{
            logger.info(String.format("db %s is already existed!",assetsAndDbName));
        }
        return true;
    }
}
