package GarbeVex;

/** Writes a value as an OData URL literal of its Edm type. */
public class ValueFormatter {

    /**
     * Strings (and Guid/unknown types) are quoted with '' escaping; OData 2 dates take the datetime
     * prefix; numbers, booleans and OData 4 dates are written as they are.
     */
    public static String format(String dataType, String value, double version, String prefix, boolean quoteAll,
            String dateFormat, String dateTimeFormat, String dateTimeZoneFormat, String timeZone, boolean escape) {
        String type = SettingsUtil.nvl(dataType, "Edm.String");
        if (!quoteAll && type.matches("Edm\\.(Int\\d+|Byte|SByte|Decimal|Double|Single|Boolean)")) {
            return value;
        }
        if (!quoteAll && type.matches("Edm\\.(Date|DateTimeOffset|TimeOfDay)") && version >= 4) {
            return value;
        }
        String quoted = "'" + (escape ? value.replace("'", "''") : value) + "'";
        return prefix + (type.startsWith("Edm.DateTime") && version < 4 ? "datetime" + quoted : quoted);
    }
}
