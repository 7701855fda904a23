package com.norlador.entity;

/**
 * 活动列表项（列表类型，活动数据本身由 GenericBean 承载）
 */
public class EventCalendarBean {
}
