package GarbeVex;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Types;

/** Encodes the packets of the MySQL text protocol: result headers, columns, rows, EOF, OK, ERR. */
final class RowEncoder {
    /** The width of a packet's length field. */
    static final int DEFAULT_LENGTH_SIZE = 3;
    static final int STATUS_AUTOCOMMIT = 0x0002;
    static final int STATUS_MORE_RESULTS = 0x0008;

    /** What the encoder keeps across the rows of one result. */
    static final class State {
        final Charset charset;

        State(Charset charset) {
            this.charset = charset;
        }
    }

    private RowEncoder() {
    }

    /** The packet that opens a result set: the column count, then the trailer bytes if any. */
    static byte[] encodeHeader(FrameBuffer buf, int version, int columnCount, byte[] trailer) {
        buf.begin(version);
        buf.lenenc(columnCount);
        if (trailer != null)
            buf.bytes(trailer);
        return buf.toPacket();
    }

    /** A column definition (protocol 4.1); fieldList adds the empty default of COM_FIELD_LIST. */
    static byte[] encodeColumn(FrameBuffer buf, int version, ColumnInfo column, String label, boolean fieldList, Charset charset) {
        int type = mysqlType(column.getType());
        boolean text = type == 253;
        buf.begin(version);
        buf.lenencString("def", charset).lenencString("", charset).lenencString("", charset).lenencString("", charset);
        buf.lenencString(label == null ? column.getName() : label, charset).lenencString(column.getName(), charset);
        buf.int1(0x0c).int2(text ? 33 : 63).int4(text ? 65535 : 32).int1(type);
        buf.int2(text ? 0 : 0x80 | (type == 246 || type == 5 ? 0 : 0x8000)).int1(type == 246 ? 10 : text || type == 5 ? 0x1f : 0).int2(0);
        if (fieldList)
            buf.int1(0xFB);
        return buf.toPacket();
    }

    /** EOF: warnings and status; a result that is not the last (sendEnd false) says more follow. */
    static byte[] encodeEnd(FrameBuffer buf, int version, int warnings, int status, boolean sendEnd) {
        buf.begin(version);
        buf.int1(0xFE).int2(warnings).int2(status | STATUS_AUTOCOMMIT | (sendEnd ? 0 : STATUS_MORE_RESULTS));
        return buf.toPacket();
    }

    static byte[] encodeOk(int version, long affectedRows) {
        FrameBuffer buf = new FrameBuffer();
        buf.int1(0).lenenc(affectedRows).lenenc(0).int2(STATUS_AUTOCOMMIT).int2(0);
        return buf.toPacket();
    }

    static byte[] encodeError(int version, SqlError error, Charset charset) {
        FrameBuffer buf = new FrameBuffer();
        buf.int1(0xFF).int2(error.code).bytes(("#" + error.state).getBytes(StandardCharsets.US_ASCII));
        buf.bytes(SettingsUtil.nvl(error.message, "").getBytes(charset));
        return buf.toPacket();
    }

    static void encodeRow(FrameBuffer buf, ResultRequest rq, int row, Charset charset) throws Exception {
        encodeRow(buf, rq, row, charset, new State(charset));
    }

    /** The values of a row as text; row -1 is the current row of a streaming request. */
    static void encodeRow(FrameBuffer buf, ResultRequest rq, int row, Charset charset, State state) throws Exception {
        for (int c = 0; c < rq.getColumnCount(); c++) {
            Object v = rq.getValue(row, c);
            if (v == null)
                buf.int1(0xFB);
            else if (v instanceof byte[])
                buf.lenenc(((byte[]) v).length).bytes((byte[]) v);
            else
                buf.lenencString(toText(v), state.charset);
        }
    }

    private static String toText(Object v) {
        if (v instanceof Boolean)
            return (Boolean) v ? "1" : "0";
        if (v instanceof BigDecimal)
            return ((BigDecimal) v).toPlainString();
        if (v instanceof java.util.Date || v instanceof java.time.temporal.TemporalAccessor)
            return v.toString().replace('T', ' ');
        return v.toString();
    }

    /** The MySQL column type of a java.sql.Types type. */
    static int mysqlType(int sqlType) {
        switch (sqlType) {
            case Types.BIT:
            case Types.BOOLEAN:
            case Types.TINYINT:
                return 1;
            case Types.SMALLINT:
                return 2;
            case Types.INTEGER:
                return 3;
            case Types.BIGINT:
                return 8;
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
                return 5;
            case Types.DECIMAL:
            case Types.NUMERIC:
                return 246;
            case Types.DATE:
                return 10;
            case Types.TIME:
                return 11;
            case Types.TIMESTAMP:
                return 12;
            default:
                return 253;
        }
    }
}
