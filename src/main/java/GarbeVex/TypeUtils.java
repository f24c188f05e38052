package GarbeVex;

import java.sql.Types;

/** Edm types and java.sql.Types of columns. */
public class TypeUtils {
    private static final String[][] TYPES = {{"Edm.String", "" + Types.VARCHAR}, {"Edm.Int32", "" + Types.INTEGER},
        {"Edm.Int64", "" + Types.BIGINT}, {"Edm.Int16", "" + Types.SMALLINT}, {"Edm.Byte", "" + Types.TINYINT},
        {"Edm.Decimal", "" + Types.DECIMAL}, {"Edm.Double", "" + Types.DOUBLE}, {"Edm.Single", "" + Types.REAL},
        {"Edm.Boolean", "" + Types.BOOLEAN}, {"Edm.Date", "" + Types.DATE}, {"Edm.DateTimeOffset", "" + Types.TIMESTAMP},
        {"Edm.DateTime", "" + Types.TIMESTAMP}, {"Edm.TimeOfDay", "" + Types.TIME}, {"Edm.Binary", "" + Types.VARBINARY}};

    public static boolean isInputParameter(ColumnDefinition col) {
        return SettingsUtil.toBoolean(col.getProperty("other:InputParameter"), false);
    }

    /** The Edm type name of a java.sql.Types code (Edm.String for others). */
    public static String getTypeName(int type) {
        for (String[] t : TYPES) {
            if (t[1].equals("" + type)) {
                return t[0];
            }
        }
        return "Edm.String";
    }

    /** The java.sql.Types code of an Edm type (VARCHAR for others). */
    public static int getSqlType(String edmType) {
        for (String[] t : TYPES) {
            if (t[0].equals(edmType)) {
                return Integer.parseInt(t[1]);
            }
        }
        return Types.VARCHAR;
    }
}
