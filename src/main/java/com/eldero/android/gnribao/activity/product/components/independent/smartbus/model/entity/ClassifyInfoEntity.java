package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity;

/**
 * 分类页的一个分类（页签）
 */
public class ClassifyInfoEntity {
}
