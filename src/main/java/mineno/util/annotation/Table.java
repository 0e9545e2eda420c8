package mineno.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * JDBC 데이터 베이스 작업에 필요한 데이터 테이블 정보를 제공합니다.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    /** This is special string for unspeified field */
    public static final String NULL = "This is special string for unspeified field";

    /** 이름을 제공합니다. 데이터 베이스 테이블로 등록으로 테이블의 명이 됩니다. */
    String name() default NULL;
}
