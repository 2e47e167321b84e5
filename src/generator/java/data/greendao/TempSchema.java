package data.greendao;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * greenDAO schema of the app's database: the build runs it to write BleTemp, its DAO, DaoMaster
 * and DaoSession into the folder given as the only argument.
 */
public class TempSchema {

    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "data.greendao.bean");
        schema.setDefaultJavaPackageDao("data.greendao.dao");
        // A body-temperature reading of the watch, its time as "yyyy-MM-dd HH:mm:ss".
        Entity bleTemp = schema.addEntity("BleTemp");
        bleTemp.addIdProperty();
        bleTemp.addFloatProperty("temp");
        bleTemp.addStringProperty("dateTime").index();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
