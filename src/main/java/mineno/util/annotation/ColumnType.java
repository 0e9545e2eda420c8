package mineno.util.annotation;

/**
 * JDBC 데이터 베이스 작업에 필요한 정보를 제공합니다.
 *
 */
public enum ColumnType {

    /**
     * Created as a string column, and bound as VARCHAR when null.
     */
    UNDEFINED,

    STRING,

    NUMERIC,

    DATE,

    BINARY
}
