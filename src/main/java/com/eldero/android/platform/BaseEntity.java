/*
 * Gives every entity one Serializable supertype with a fixed serialVersionUID.
 */
package com.eldero.android.platform;

import java.io.Serializable;

/**
 * 实体基类：空的标记类，各实体继承它。
 * 不声明任何字段（xUtils DbUtils 也会映射父类字段）。
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
